/*
 * Exposes one HTTP endpoint that runs the scene-check service for a named application and returns
 * the collected results as JSON. Each call builds a fresh app descriptor, request and response and
 * passes them to the service. It then serializes the response, so no result state is shared
 * between calls.
 */
package com.zalmevel.ticheck.controller;

import static com.zalmevel.ticheck.contants.TicheckErrorCodeContants.TICHECK_CHECK_SCENES_ERROR_001;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.authority.annotation.WeaPermission;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.ticheck.domain.AppInfo;
import com.zalmevel.ticheck.domain.TicheckRequest;
import com.zalmevel.ticheck.domain.TicheckResponse;
import com.zalmevel.ticheck.service.TicheckSceneCheckService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/ticheck")
public class TicheckSceneCheckController {

    @Autowired
    @Qualifier(value = "ticheckSceneServiceImpl")
    private TicheckSceneCheckService ticheckSceneServiceImpl;


    /**
     * No HTTP method is set, so any method reaches this handler; appName is bound from the request
     * parameter of the same name and is null when that parameter is absent.
     */
    @RequestMapping("/checkScenes")
    @WeaPermission(publicPermission = true)
    public WeaResult<String> checkScenes(String appName) {

        try {
            AppInfo appInfo = AppInfo.buildAppInfo(appName);
            TicheckRequest request = TicheckRequest.buildRequest();
            TicheckResponse response = TicheckResponse.buildTicheckResponse();
            ticheckSceneServiceImpl.checkScenes(request, response, appInfo);
            // Rule and scene failures are recorded inside the response rather than thrown, so a
            // success result can still carry entries under faileds.
            return WeaResult.success(JSONObject.toJSONString(response));
        } catch (Throwable ex) {
            // Only throwables that escape the setup or the service land here; a missing appName
            // yields the message "null:校验失败".
            return WeaResult.fail(appName + ":校验失败", ErrorCodeBuilder.toOutCode(TICHECK_CHECK_SCENES_ERROR_001, ex));
        }
    }

}
