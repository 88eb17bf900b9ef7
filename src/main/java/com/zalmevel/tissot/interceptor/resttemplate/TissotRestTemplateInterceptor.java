/*
 * Adds the same context headers as the REST-client interceptor to calls made through a
 * RestTemplate, which invokes intercept before each request. It reads log id, flow mark, employee
 * id, referer and trace id from thread context and writes them into the request's own HttpHeaders
 * in place. Then it hands the request on to the execution chain. A header already present is kept,
 * except consumer, which is always overwritten with the application name.
 */
package com.zalmevel.tissot.interceptor.resttemplate;

import com.google.common.collect.Lists;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.framework.context.WeaverCommonContext;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class TissotRestTemplateInterceptor implements ClientHttpRequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(TissotRestTemplateInterceptor.class);

    @Value("${spring.application.name}")
    private String applicationName;

    /**
     * The byte array is the request body, passed through untouched to the next step of the chain.
     */
    @Override
    public ClientHttpResponse intercept(HttpRequest httpRequest, byte[] bytes, ClientHttpRequestExecution clientHttpRequestExecution) throws IOException {

        try {
            HttpHeaders headers = httpRequest.getHeaders();
            String logId = TransmittableThreadLocalUtil.getLogId();
            String flowMark = TransmittableThreadLocalUtil.getFlowMark();
            String employeeId = TransmittableThreadLocalUtil.getEmployeeId();
            String refererUrl = TransmittableThreadLocalUtil.getRefererUrl();
            // 添加 traceId 对象
            String traceId = WeaverCommonContext.getWid();

            if(StringUtils.isNotEmpty(logId) && !headers.containsKey("logId")){
                headers.put("logId", Lists.newArrayList(logId));
            }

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

            if(StringUtils.isNotEmpty(traceId) && !headers.containsKey("traceId")){
                headers.put("traceId", Lists.newArrayList(traceId));
            }
        } catch (Throwable ex){
            // Header failures are only logged, and the error code is built with an API-specific
            // code; unlike the REST-client variant, save() and show() are not called.
            log.error("tissot handle sapi request header is error, cause by [{}]", ex.getMessage(), ex);
            ErrorCodeBuilder.toOutCode(ex, "TISSOT_API_REQUEST_HEADER_HANDLE_ERR_001", ex.getMessage());
        }

        // This call sits outside the try block, so the request is still sent when header copying
        // fails, and IOExceptions from the actual call reach the caller.
        return clientHttpRequestExecution.execute(httpRequest, bytes);
    }

}
