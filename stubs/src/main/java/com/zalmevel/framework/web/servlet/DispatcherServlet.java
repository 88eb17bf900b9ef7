/*
 * Stand-in for the host's patched dispatcher (outside code that can't be had here): the app's
 * dispatcherServlet bean; when a handler throws it runs the registered ExHandlerPreFilters, then
 * Spring's exception resolvers.
 */
package com.zalmevel.framework.web.servlet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.ExHandlerPreFilter;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.ModelAndView;

@Component("dispatcherServlet")
public class DispatcherServlet extends org.springframework.web.servlet.DispatcherServlet {

    private static final List<ExHandlerPreFilter> EX_PRE_HANDLERS = new CopyOnWriteArrayList<>();

    public static void addExPreHandler(ExHandlerPreFilter exHandlerPreFilter) {
        EX_PRE_HANDLERS.add(exHandlerPreFilter);
    }

    @Override
    protected ModelAndView processHandlerException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        HandlerExecutionChain mappedHandler = handler == null ? null : new HandlerExecutionChain(handler);
        for (ExHandlerPreFilter exHandlerPreFilter : EX_PRE_HANDLERS) {
            exHandlerPreFilter.execute(request, response, mappedHandler, null, ex);
        }
        return super.processHandlerException(request, response, handler, ex);
    }
}
