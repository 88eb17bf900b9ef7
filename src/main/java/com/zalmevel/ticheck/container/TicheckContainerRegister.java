/*
 * Fills the static TicheckContainer once at startup from annotated beans. Each bean carrying
 * WeaTicheckScene is registered under its bean name, its sceneId and its app name. Each
 * WeaTicheckRule bean is then attached to the scene class its belong() names and is given the
 * shared ApplicationContextUtil. Sorting runs last, after both loops, so it sees every scene and
 * rule.
 */
package com.zalmevel.ticheck.container;

import com.zalmevel.common.async.util.ApplicationContextUtil;
import com.zalmevel.ticheck.domain.AbstractWeaTicheckRule;
import com.zalmevel.ticheck.domain.AbstractWeaTicheckScene;
import com.zalmevel.ticheck.domain.anno.WeaTicheckRule;
import com.zalmevel.ticheck.domain.anno.WeaTicheckScene;

import java.util.Map;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 启动时将检测场景、检测规则注册到TicheckContainer
 */
@Component
public class TicheckContainerRegister implements SmartInitializingSingleton {

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private ApplicationContextUtil applicationContextUtil;

    /**
     * Spring calls this once, after all non-lazy singletons exist, so getBeansWithAnnotation finds
     * every scene and rule bean.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void afterSingletonsInstantiated() {
        for (Map.Entry<String, Object> sceneEntry : applicationContext.getBeansWithAnnotation(WeaTicheckScene.class).entrySet()) {
            Class<AbstractWeaTicheckScene> sceneClass = (Class<AbstractWeaTicheckScene>) sceneEntry.getValue().getClass();
            WeaTicheckScene weaTicheckScene = sceneClass.getAnnotation(WeaTicheckScene.class);
            TicheckContainer.addTiCheckSceneBeanNameSchema(sceneEntry.getKey(), sceneClass);
            TicheckContainer.addTiCheckSceneIdSchema(weaTicheckScene.sceneId(), sceneClass);
            TicheckContainer.addScenesToApp(weaTicheckScene.appEnum().getName(), sceneClass);
        }
        for (Map.Entry<String, Object> ruleEntry : applicationContext.getBeansWithAnnotation(WeaTicheckRule.class).entrySet()) {
            WeaTicheckRule weaTicheckRule = ruleEntry.getValue().getClass().getAnnotation(WeaTicheckRule.class);
            // belong() is typed Class<? extends AbstractWeaTicheckScene>, which Java will not cast
            // straight to Class<AbstractWeaTicheckScene>, so the value is widened through Class<?>
            // first. Every rule bean must extend AbstractWeaTicheckRule, or the next line throws
            // ClassCastException.
            TicheckContainer.addRulesToScene((Class<AbstractWeaTicheckScene>) (Class<?>) weaTicheckRule.belong(), ruleEntry.getKey());
            ((AbstractWeaTicheckRule) ruleEntry.getValue()).setApplicationContextUtil(applicationContextUtil);
        }
        TicheckContainer.scenesSort();
    }
}
