/*
 * Stand-in for the platform rest client's interceptor contract (outside code that can't be had
 * here): the host's rest client calls preHandle before and afterCompletion after each call.
 */
package com.zalmevel.framework.remote.client.rest.interceptor;

import com.zalmevel.framework.remote.client.enums.RestModel;

import org.springframework.http.HttpHeaders;

public interface RestHandlerInterceptor {

    void preHandle(String path, String uniqueServiceName, Object request, HttpHeaders headers);

    <T> void afterCompletion(String path, String uniqueServiceName, Object request, HttpHeaders headers, T response);

    RestModel getModel();
}
