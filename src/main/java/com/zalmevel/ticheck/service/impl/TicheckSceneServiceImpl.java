/*
 * Runs, in the order the container returns them, the scene classes registered for the app name in
 * appInfo. Each scene is fetched as a Spring bean, has its rules set up from the context, then
 * runs its check and adds its outcome to the shared response.
 */
package com.zalmevel.ticheck.service.impl;

import com.zalmevel.ticheck.container.TicheckContainer;
import com.zalmevel.ticheck.domain.AbstractWeaTicheckScene;
import com.zalmevel.ticheck.domain.AppInfo;
import com.zalmevel.ticheck.domain.TicheckRequest;
import com.zalmevel.ticheck.domain.TicheckResponse;
import com.zalmevel.ticheck.service.TicheckSceneCheckService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * 按场景顺序执行应用下的检测场景
 */
@Service("ticheckSceneServiceImpl")
public class TicheckSceneServiceImpl implements TicheckSceneCheckService {

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public void checkScenes(TicheckRequest request, TicheckResponse response, AppInfo appInfo) {
        List<Class<? extends AbstractWeaTicheckScene>> sceneClasses = TicheckContainer.getAppScenes(appInfo.getAppName());
        // An unknown or empty app name yields no scenes; returning here leaves the response
        // untouched.
        if (CollectionUtils.isEmpty(sceneClasses)) {
            return;
        }
        for (Class<? extends AbstractWeaTicheckScene> sceneClass : sceneClasses) {
            AbstractWeaTicheckScene scene = applicationContext.getBean(sceneClass);
            // Rules are set up from the context before the check, on every call.
            scene.initRules(applicationContext);
            scene.sceneCheck(request, response, appInfo);
        }
    }
}
