/*
 * Collects the outcome of one check run as success and failure entries grouped by application
 * name. Rules and scenes append to it through setSuccesses and setFaileds as they run. The
 * controller serializes the whole object to JSON once the service returns, so the getters expose
 * the live maps.
 */
package com.zalmevel.ticheck.domain;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.ticheck.domain.ticheck.result.TicheckResponseResult;

import java.util.List;
import java.util.Map;

public class TicheckResponse {

    /**
     * Keys come from AppInfo.getAppName, so apps with no resolved enum share the UNKNOWN name;
     * each list keeps entries in the order they were added.
     */
    private final Map<String, List<TicheckSuccessResponse>> successes = Maps.newHashMap();

    private final Map<String, List<TicheckErrorResponse>> faileds = Maps.newHashMap();


    public static TicheckResponse buildTicheckResponse() {
        return new TicheckResponse();
    }

    public Map<String, List<TicheckSuccessResponse>> getSuccesses() {
        return successes;
    }

    public Map<String, List<TicheckErrorResponse>> getFaileds() {
        return faileds;
    }


    public void setSuccesses(final Class<?> successClass, AppInfo appInfo) {
        setSuccesses(successClass, null, appInfo);
    }

    public void setSuccesses(final Class<?> successClass, TicheckResponseResult result, AppInfo appInfo) {

        // Without an app there is no key to file the entry under, so it is dropped without error.
        if (appInfo == null) {
            return;
        }
        TicheckSuccessResponse successResponse = new TicheckSuccessResponse();
        if (successClass != null) {
            successResponse.setSuccessClassPath(successClass.getName());
        }
        if (result != null) {
            successResponse.setResult(result);
        }

        // computeIfAbsent creates the list on the first entry for an app, so two successes for the
        // same app land in one list of size 2.
        List<TicheckSuccessResponse> successResponseList = successes.computeIfAbsent(appInfo.getAppName(), k -> Lists.newArrayList());
        successResponseList.add(successResponse);
    }

    /**
     * Follows the same rule as setSuccesses, dropping the entry when appInfo is null. outErrorCode
     * is stored as given, even if null, while a null class leaves the class path unset.
     */
    public void setFaileds(final Class<?> failClass, OutErrorCode outErrorCode, AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        TicheckErrorResponse errorResponse = new TicheckErrorResponse();
        errorResponse.setOutErrorCode(outErrorCode);
        if (failClass != null) {
            errorResponse.setFailedClassPath(failClass.getName());
        }
        List<TicheckErrorResponse> errorResponseList = faileds.computeIfAbsent(appInfo.getAppName(), k -> Lists.newArrayList());
        errorResponseList.add(errorResponse);
    }

}
