/*
 * Stand-in for the platform's request wrapper (outside code that can't be had here).
 */
package com.zalmevel.framework.log.network;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class HeaderHttpServletRequestWrapper extends HttpServletRequestWrapper {

    public HeaderHttpServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }
}
