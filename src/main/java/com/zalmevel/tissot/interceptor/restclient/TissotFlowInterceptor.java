/*
 * Copies per-thread request context into the headers of every outgoing call made through the
 * framework's REST client, so that downstream services receive the same log id, flow mark,
 * employee id, referer and trace id. preHandle reads these values from
 * TransmittableThreadLocalUtil and WeaverCommonContext, then writes each one into the mutable
 * HttpHeaders it is given. It also tags the call with this service's name as the consumer.
 * afterCompletion does nothing, and getModel opts in for RestModel.ALL.
 */
package com.zalmevel.tissot.interceptor.restclient;

import com.google.common.collect.Lists;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.framework.context.WeaverCommonContext;
import com.zalmevel.framework.remote.client.enums.RestModel;
import com.zalmevel.framework.remote.client.rest.interceptor.RestHandlerInterceptor;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

/**
 * tissot 保存流程标识符及 log id
 * 添加 consumer 标识
 * 添加 traceId 标识
 * 添加 epId 标识
 */
@Component
@Order
public class TissotFlowInterceptor implements RestHandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(TissotFlowInterceptor.class);

    /**
     * Resolved from spring.application.name and sent unchanged as the consumer header.
     */
    @Value("${spring.application.name}")
    private String applicationName;


    /**
     * Context headers are added only when the thread value is non-empty and the header is not
     * already present, so a header the caller set explicitly is never replaced; for example, an
     * existing logId header stays as it is even when a different log id is bound to the thread.
     */
    public void preHandle(String path, String uniqueServiceName, Object request, HttpHeaders headers) {

        try {
            String logId = TransmittableThreadLocalUtil.getLogId();

            String flowMark = TransmittableThreadLocalUtil.getFlowMark();

            String employeeId = TransmittableThreadLocalUtil.getEmployeeId();

            String refererUrl = TransmittableThreadLocalUtil.getRefererUrl();

            // 添加 traceId 对象
            String traceId = WeaverCommonContext.getWid();

            if(StringUtils.isNotEmpty(logId) && !headers.containsKey("logId")){
                headers.put("logId", Lists.newArrayList(logId));
            }

            // The flow mark travels under the short header name "t".
            if(StringUtils.isNotEmpty(flowMark) && !headers.containsKey("t")){
                headers.put("t", Lists.newArrayList(flowMark));
            }

            if(StringUtils.isNotEmpty(employeeId) && !headers.containsKey("epId")){
                headers.put("epId", Lists.newArrayList(employeeId));
            }

            if(StringUtils.isNotEmpty(refererUrl) && !headers.containsKey("referer")){
                headers.put("referer", Lists.newArrayList(refererUrl));
            }

            // 添加consumer标识
            headers.put("consumer", Lists.newArrayList(this.applicationName));

            // Unlike the conditional headers, consumer is put unconditionally just above,
            // replacing any consumer value the caller set.
            if(StringUtils.isNotEmpty(traceId) && !headers.containsKey("traceId")){
                headers.put("traceId", Lists.newArrayList(traceId));
            }
        } catch (Throwable ex){
            // Any Throwable from context lookup or header writes is caught here, logged and
            // recorded through ErrorCodeBuilder with save() and show().
            log.error("tissot handle sapi request header is error, cause by [{}]", ex.getMessage(), ex);
            ErrorCodeBuilder.toOutCode(ex, "TISSOT_SAPI_REQUEST_HEADER_HANDLE_ERR_001", ex.getMessage()).save().show();
        }
    }

    public <T> void afterCompletion(String path, String uniqueServiceName, Object request, HttpHeaders headers, T response) {

    }

    @Override
    public RestModel getModel() {
        // RestModel.ALL is returned unconditionally.
        return RestModel.ALL;
    }
}
