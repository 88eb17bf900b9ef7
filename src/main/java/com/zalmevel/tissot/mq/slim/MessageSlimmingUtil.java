/*
 * Shrinks HTTP, Dubbo and MQ log beans before they are queued. For each type, the bulky request
 * and response fields are copied into a small DTO and serialized to JSON. The JSON is stored
 * inline on the bean when it is short enough; otherwise its UTF-8 bytes are uploaded through
 * StorageService and only the returned URL is kept. Each method then copies the error code's name
 * onto the bean and nulls the bulky fields and the error code object, so only the compact form
 * travels on. All three methods mutate and return the bean they receive.
 */
package com.zalmevel.tissot.mq.slim;

import com.alibaba.fastjson.JSONObject;
import com.qcloud.cos.model.ObjectMetadata;
import com.zalmevel.teams.storage.StorageService;
import com.zalmevel.tissot.conf.TissotClientConfig;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.domain.MqLogBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MessageSlimmingUtil {
    private static final Logger log = LoggerFactory.getLogger(MessageSlimmingUtil.class);

    @Autowired
    private TissotClientConfig tissotClientConfig;

    @Autowired
    private StorageService storageService;

    /**
     * 消息限定长度，超过该长度的消息将被转存进文件服务器
     */
    @Value("${weaver.tissot.write.file.length:500000}")
    private long writeFileLength;

    /**
     * This bucket name is used for every upload made by convertFile.
     */
    private String BUCKET_NAME = "reqlog-test-APP_ID_PLACEHOLDER";

    /**
     * Passed as the second argument of every saveFileCustom call.
     */
    private String T1 = "t1";

    /**
     * The DTO must be built before the fields are cleared further down; clearing first would
     * serialize nulls. When the JSON is uploaded, requestAndResponse is not set on the bean.
     */
    public HttpLogBean httpMessageSlimmin(HttpLogBean logBean){
        HttpMessageSlimmingDTO messageDTO = httpLogBean2Dto(logBean);
        String rqAndRsJson = JSONObject.toJSONString(messageDTO);
        if(rqAndRsJson.length() <= writeFileLength){
            logBean.setRequestAndResponse(rqAndRsJson);
        }else {
            byte[] bytes = rqAndRsJson.getBytes(StandardCharsets.UTF_8);
            String url = this.convertFile(bytes);
            logBean.setUrl(url);
        }

        // The name is captured here because outErrorCode is nulled a few lines below.
        if(logBean.getOutErrorCode() != null){
            logBean.setOutErrorCodeName(logBean.getOutErrorCode().getName());
        }

        logBean.setRequestBody(null);
        logBean.setRequestAttributes(null);
        logBean.setRequestHeaders(null);
        // Request parameters are reset to an empty map rather than null, unlike the other cleared
        // fields.
        logBean.setRequestParameters(new HashMap<>());
        logBean.setResponseValueStr(null);
        logBean.setOutErrorCode(null);
        return logBean;
    }

    /**
     * Response and invokeArgs are already strings by this point; the response was filled by the MQ
     * provider's setResponseValue step.
     */
    public DubboLogBean dubboMessageSlimmin(DubboLogBean logBean){
        DubboMessageSlimmingDTO messageDTO = dubboLogBean2Dto(logBean);
        String rqAndRsJson = JSONObject.toJSONString(messageDTO);
        if(rqAndRsJson.length() <= writeFileLength){
            logBean.setRequestAndResponse(rqAndRsJson);
        }else {
            byte[] bytes = rqAndRsJson.getBytes(StandardCharsets.UTF_8);
            String url = this.convertFile(bytes);
            logBean.setUrl(url);
        }

        if(logBean.getOutErrorCode() != null){
            logBean.setOutErrorCodeName(logBean.getOutErrorCode().getName());
        }

        logBean.setResponse(null);
        logBean.setInvokeArgs(null);
        logBean.setOutErrorCode(null);
        logBean.setRpcContext(null);
        return logBean;
    }

    public MqLogBean mqMessageSlimmin(MqLogBean logBean){
        MqMessageSlimmingDTO messageDTO = mqLogBean2Dto(logBean);
        String rqAndRsJson = JSONObject.toJSONString(messageDTO);
        if(rqAndRsJson.length() <= writeFileLength){
            logBean.setRequestAndResponse(rqAndRsJson);
        }else {
            byte[] bytes = rqAndRsJson.getBytes(StandardCharsets.UTF_8);
            String url = this.convertFile(bytes);
            logBean.setUrl(url);
        }

        if(logBean.getOutErrorCode() != null){
            logBean.setOutErrorCodeName(logBean.getOutErrorCode().getName());
        }

        logBean.setRequest(null);
        logBean.setResponse(null);
        logBean.setParametersMap(null);
        logBean.setOutErrorCode(null);
        return logBean;
    }

    /**
     * Returns an empty string for null bytes and when the upload throws, so an oversized message
     * that fails to upload is left with neither inline JSON nor a usable URL.
     */
    private String convertFile(byte[] bytes){
        String url = "";
        if(bytes == null){
            return url;
        }
        try{
            // An empty ObjectMetadata is passed, so no extra object metadata is set.
            url = storageService.saveFileCustom(bytes, T1, this.generateFileName(), BUCKET_NAME, new ObjectMetadata());
        }catch (Throwable ex){
            log.error("storageService.saveFileCustom is err, cause by [{}]", ex.getMessage(), ex);
        }
        return url;
    }

    private String generateFileName(){
        // The name is a random UUID, an underscore and the current epoch millis, which makes
        // clashes unlikely even for uploads in the same millisecond.
        return UUID.randomUUID() + "_" + System.currentTimeMillis();
    }

    /**
     * A null bean yields a null DTO; each converter only copies references and does not change the
     * bean.
     */
    private DubboMessageSlimmingDTO dubboLogBean2Dto(DubboLogBean logBean){
        if(logBean == null){
            return null;
        }
        DubboMessageSlimmingDTO dubboRequestResponseDTO = new DubboMessageSlimmingDTO();
        dubboRequestResponseDTO.setResponse(logBean.getResponse());
        dubboRequestResponseDTO.setReqeust(logBean.getInvokeArgs());
        dubboRequestResponseDTO.setOutErrorCode(logBean.getOutErrorCode());
        dubboRequestResponseDTO.setRpcContextRecord(logBean.getRpcContext());
        return dubboRequestResponseDTO;
    }

    private HttpMessageSlimmingDTO httpLogBean2Dto(HttpLogBean logBean){
        if(logBean == null){
            return null;
        }
        HttpMessageSlimmingDTO httpRequestResponseDTO = new HttpMessageSlimmingDTO();

        httpRequestResponseDTO.setRequestBody(logBean.getRequestBody());
        httpRequestResponseDTO.setRequestAttributes(logBean.getRequestAttributes());
        httpRequestResponseDTO.setRequestHeaders(logBean.getRequestHeaders());
        httpRequestResponseDTO.setRequestParameters(logBean.getRequestParameters());
        httpRequestResponseDTO.setResponse(logBean.getResponseValueStr());
        httpRequestResponseDTO.setOutErrorCode(logBean.getOutErrorCode());
        return httpRequestResponseDTO;

    }

    private MqMessageSlimmingDTO mqLogBean2Dto(MqLogBean logBean){
        if(logBean == null){
            return null;
        }
        MqMessageSlimmingDTO mqRequestResponseDTO = new MqMessageSlimmingDTO();
        mqRequestResponseDTO.setRequest(logBean.getRequest());
        mqRequestResponseDTO.setResponse(logBean.getResponse());
        mqRequestResponseDTO.setParametersMap(logBean.getParametersMap());
        mqRequestResponseDTO.setOutErrorCode(logBean.getOutErrorCode());
        return mqRequestResponseDTO;
    }
}
