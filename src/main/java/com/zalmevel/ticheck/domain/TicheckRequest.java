/*
 * Holds no fields yet; buildRequest returns a new instance on every call.
 */
package com.zalmevel.ticheck.domain;

/**
 * ticheck 巡检请求
 **/
public class TicheckRequest {

    public static TicheckRequest buildRequest() {
        return new TicheckRequest();
    }
}
