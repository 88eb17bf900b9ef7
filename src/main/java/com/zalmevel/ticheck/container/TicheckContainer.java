/*
 * Holds static registries that link applications, scenes and rules. Scenes are registered by bean
 * name and by scene id and appended to per-application lists, which scenesSort later reorders in
 * place. Rule bean names are appended to per-scene lists. All four maps are plain HashMaps shared
 * class-wide. scenesSort has to run after the last addScenesToApp call, because later additions
 * are appended unsorted.
 */
package com.zalmevel.ticheck.container;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zalmevel.ticheck.comparator.TicheckScenesComparator;
import com.zalmevel.ticheck.domain.AbstractWeaTicheckScene;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * TI-CHECK初始化容器重要数据
 */
public class TicheckContainer {

    /**
     * 应用名称 => 场景类列表
     */
    private static final Map<String, List<Class<? extends AbstractWeaTicheckScene>>> TI_CHECK_APP_SCENES_CONTAINERS_SCHEMA = Maps.newHashMap();

    /**
     * beanName => 场景类
     */
    private static final Map<String, Class<AbstractWeaTicheckScene>> TI_CHECK_SCENE_BEAN_NAME_CONTAINERS_SCHEMA = Maps.newHashMap();

    /**
     * sceneId => 场景类
     */
    private static final Map<String, Class<AbstractWeaTicheckScene>> TI_CHECK_SCENE_ID_CONTAINERS_SCHEMA = Maps.newHashMap();

    /**
     * 场景类 => 规则 bean 名称列表
     */
    private static final Map<Class<AbstractWeaTicheckScene>, List<String>> TI_CHECK_SCENE_ID_AND_RULES_SCHEMA = Maps.newHashMap();


    /**
     * 按场景顺序排序各应用下的场景类
     */
    public static void scenesSort() {
        // One comparator serves every list because it keeps no state.
        TicheckScenesComparator comparator = new TicheckScenesComparator();
        for (Map.Entry<String, List<Class<? extends AbstractWeaTicheckScene>>> scenesEntry : TI_CHECK_APP_SCENES_CONTAINERS_SCHEMA.entrySet()) {
            List<Class<? extends AbstractWeaTicheckScene>> sceneClasses = scenesEntry.getValue();
            // Null or empty lists are skipped; sort then reorders the stored list itself, the same
            // object getAppScenes hands out.
            if (CollectionUtils.isEmpty(sceneClasses)) {
                continue;
            }
            sceneClasses.sort(comparator);
        }
    }


    /**
     * 检测场景对象 bean 名称 与 场景类 映射关系
     */
    public static void addTiCheckSceneBeanNameSchema(String beanName, Class<AbstractWeaTicheckScene> sceneClass) {
        // A repeated bean name replaces the class stored earlier.
        TI_CHECK_SCENE_BEAN_NAME_CONTAINERS_SCHEMA.put(beanName, sceneClass);
    }

    /**
     * 检测场景对象 bean名称 对应的 场景类
     */
    public static Class<AbstractWeaTicheckScene> getTiCheckRuleBeanNameSchema(String beanName) {
        // Returns null for a bean name that was never registered.
        return TI_CHECK_SCENE_BEAN_NAME_CONTAINERS_SCHEMA.get(beanName);
    }


    /**
     * 检测场景对象 场景Id 与 场景类 映射关系
     */
    public static void addTiCheckSceneIdSchema(String sceneId, Class<AbstractWeaTicheckScene> sceneClass) {
        // A repeated scene id replaces the earlier class, so scene ids need to be unique for
        // lookups to find the intended scene.
        TI_CHECK_SCENE_ID_CONTAINERS_SCHEMA.put(sceneId, sceneClass);
    }

    /**
     * 检测场景对象 场景Id 对应的 场景类
     */
    public static Class<AbstractWeaTicheckScene> getTiCheckSceneIdSchema(String sceneId) {
        // Returns null for an unknown scene id.
        return TI_CHECK_SCENE_ID_CONTAINERS_SCHEMA.get(sceneId);
    }


    /**
     * 将检测场景添加到指定的应用下
     */
    public static void addScenesToApp(String appName, Class<? extends AbstractWeaTicheckScene> sceneClass) {
        // computeIfAbsent creates the list on first use; duplicates are not checked, so
        // registering the same scene twice lists it twice.
        List<Class<? extends AbstractWeaTicheckScene>> appScenes = TI_CHECK_APP_SCENES_CONTAINERS_SCHEMA.computeIfAbsent(appName, k -> Lists.newArrayList());
        appScenes.add(sceneClass);
    }


    /**
     * 获取App应用下的所有场景
     */
    public static List<Class<? extends AbstractWeaTicheckScene>> getAppScenes(String appName) {
        // Returns the stored list itself, or null when the application has no scenes, so changes
        // made by the caller alter the registry.
        return TI_CHECK_APP_SCENES_CONTAINERS_SCHEMA.get(appName);
    }


    /**
     * 将检测规则添加到场景下
     */
    public static void addRulesToScene(Class<AbstractWeaTicheckScene> sceneClass, String ruleBeanName) {
        // No method in this class sorts these lists, so rule names stay in the order they were
        // added.
        List<String> sceneRules = TI_CHECK_SCENE_ID_AND_RULES_SCHEMA.computeIfAbsent(sceneClass, k -> Lists.newArrayList());
        sceneRules.add(ruleBeanName);
    }


    /**
     * 获取指定场景下的所有检测规则
     */
    public static List<String> getRulesByScene(Class<? extends AbstractWeaTicheckScene> sceneClass) {
        // The lookup succeeds only for the exact Class object used at registration and returns
        // null otherwise; the returned list is the stored one, not a copy.
        return TI_CHECK_SCENE_ID_AND_RULES_SCHEMA.get(sceneClass);
    }


}
