/*
 * Stand-in for the host's patched Spring MVC (outside code that can't be had here): a filter that
 * the dispatcher runs when a handler throws, before the exception resolvers.
 */
package org.springframework.web.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ExHandlerPreFilter {

    void execute(HttpServletRequest request, HttpServletResponse response, HandlerExecutionChain mappedHandler, ModelAndView mv, Exception exception);
}
