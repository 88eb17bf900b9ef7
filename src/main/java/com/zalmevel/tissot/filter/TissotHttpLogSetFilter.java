/*
 * Servlet filter, run once per request, that sets up tracing context in thread-locals and, when
 * Tissot is switched on, records the HTTP call. Before the chain runs it may place a new
 * HttpLogBean in a thread-local, drops earlier Dubbo attachments, and loads log id, flow mark,
 * employee id and referer from the headers. After the chain, in finally, it completes and sends
 * any bean it finds, then clears the thread-local context values.
 */
package com.zalmevel.tissot.filter;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.common.base.errorcode.utils.ControllerErrHandlerUtil;
import com.zalmevel.framework.log.network.HeaderHttpServletRequestWrapper;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;
import com.zalmevel.framework.util.LogIdUtil;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;
import com.zalmevel.tissot.client.TissotServiceClient;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.utils.ThreadLocalUtils;

import java.io.IOException;
import java.util.Date;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.rpc.RpcContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Order
@Component()
public class TissotHttpLogSetFilter extends OncePerRequestFilter {
    @Autowired
    @Qualifier("tissotServiceClient")
    private TissotServiceClient tissotServiceClient;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // The finally block records whatever bean the thread-local holds at the end, so no bean is
        // recorded when this switch is off.
        if (tissotServiceClient.getOpenTissot()){
            HttpLogBean logBean = new HttpLogBean();
            logBean.setRequestTs(new Date());
            logBean.setRequestParameters(request.getParameterMap());
            logBean.setRequestMethod(request.getMethod());
            ThreadLocalUtils.TISSOT_HTTP_RECORD_THREAD_LOCAL.set(logBean);
        }
        //清空dubbo请求上下文中的标识
        RpcContext.getContext().removeAttachment("FLOW_MARK");
        RpcContext.getContext().removeAttachment("epId");
        RpcContext.getContext().removeAttachment("referer");
        HeaderHttpServletRequestWrapper requestWrapper = new HeaderHttpServletRequestWrapper(request);
        String logId = requestWrapper.getHeader("logId");
        // The flow mark arrives in the header named t.
        String flowMark = requestWrapper.getHeader("t");
        String employeeId = requestWrapper.getHeader("epId");
        String refererUrl = requestWrapper.getHeader("referer");
        //如果没有logId
        if(StringUtils.isEmpty(logId)){
            logId = LogIdUtil.getLogId();
        }
        // 设置logId
        TransmittableThreadLocalUtil.putLogId(logId);
        if(StringUtils.isNotEmpty(flowMark)){
            TransmittableThreadLocalUtil.putFlowMark(flowMark);
        }
        // Without an epId header the employee id falls back to the tenant RPC context; if both are
        // empty, no employee id is stored.
        if(StringUtils.isEmpty(employeeId)){
            employeeId = TenantRpcContext.getEmployeeId();
        }
        if(StringUtils.isNotEmpty(employeeId)){
            TransmittableThreadLocalUtil.putEmployeeId(employeeId);
        }
        if(StringUtils.isNotEmpty(refererUrl)){
            // The query string is cut off, e.g. /page?a=1 becomes /page, and this trimmed value is
            // also what the bean records.
            String[] refers = refererUrl.split("\\?");
            refererUrl = refers[0];
            TransmittableThreadLocalUtil.putRefererUrl(refererUrl);
        }
        try {
            // 执行被拦截的方法
            filterChain.doFilter(requestWrapper, response);
        } finally {
            // Removed right after reading, so a reused thread does not carry this bean into its
            // next request.
            HttpLogBean logBean = ThreadLocalUtils.TISSOT_HTTP_RECORD_THREAD_LOCAL.get();
            ThreadLocalUtils.TISSOT_HTTP_RECORD_THREAD_LOCAL.remove();
            if (logBean != null) {
                logBean.setRequestUri(request.getRequestURI());
                logBean.setLogId(logId);
                logBean.setCreator(employeeId);
                logBean.setRefererUrl(refererUrl);
                logBean.setRequestEnd(System.currentTimeMillis());
                // Response time in milliseconds: a start of 1000 and an end of 1250 give 250.
                logBean.setResponseTime(logBean.getRequestEnd() - logBean.getRequestTs().getTime());
                // An error code captured during the request supplies both the bean's error code
                // and its exception message.
                OutErrorCode errorCode = OutErrorCode.getOutErrorCode();
                if (errorCode != null) {
                    logBean.setOutErrorCode(errorCode);
                    logBean.setExceptionMsg(errorCode.getContext());
                }
                tissotServiceClient.recordHttp(logBean);
            }
            // 清除logId
            TransmittableThreadLocalUtil.clearLogId();
            // The trace id is cleared as well, although this filter does not set it.
            TransmittableThreadLocalUtil.clearTraceId();
            TransmittableThreadLocalUtil.clearEmployeeId();
            TransmittableThreadLocalUtil.clearRefererUrl();
            // 清除流程标识
            TransmittableThreadLocalUtil.clearFlowMark();
            // 清除错误码
            ControllerErrHandlerUtil.clearOutErrorCode();
        }
    }
}
