/*
 * Contract for running the check scenes registered for an application and writing their outcomes
 * into the given response.
 */
package com.zalmevel.ticheck.service;

import com.zalmevel.ticheck.domain.AppInfo;
import com.zalmevel.ticheck.domain.TicheckRequest;
import com.zalmevel.ticheck.domain.TicheckResponse;

/**
 * 执行应用下的所有检测场景
 */
public interface TicheckSceneCheckService {

    void checkScenes(TicheckRequest request, TicheckResponse response, AppInfo appInfo);
}
