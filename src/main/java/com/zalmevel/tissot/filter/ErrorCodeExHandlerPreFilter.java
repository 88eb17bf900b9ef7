/*
 * Hooks into the dispatcher's exception handling. addToExHandlers registers a new instance with
 * the framework DispatcherServlet. Afterwards, each call with a non-null exception builds and
 * saves a default error code from that exception, marks the code as not shown, and stores the
 * exception message as its context.
 */
package com.zalmevel.tissot.filter;

import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.zalmevel.framework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ExHandlerPreFilter;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.ModelAndView;

/**
 * 错误码处理前置工作
 *
 */
public class ErrorCodeExHandlerPreFilter implements ExHandlerPreFilter {
    @Override
    public void execute(HttpServletRequest request, HttpServletResponse response, HandlerExecutionChain mappedHandler, ModelAndView mv, Exception exception) {
        // With a null exception there is nothing to turn into an error code, so the call does
        // nothing.
        if (exception != null) {
            OutErrorCode outErrorCode = ErrorCodeBuilder.buildDefaultOutErrorCode(exception).save();
            outErrorCode.setShow(false);
            outErrorCode.setContext(exception.getMessage());
        }
    }

    /**
     * 向org.springframework.web.servlet.DispatcherServlet中注册此异常前置处理器
     */
    public static void addToExHandlers() {
        ErrorCodeExHandlerPreFilter errorCodeExHandlerPreFilter = new ErrorCodeExHandlerPreFilter();
        DispatcherServlet.addExPreHandler(errorCodeExHandlerPreFilter);
    }
}
