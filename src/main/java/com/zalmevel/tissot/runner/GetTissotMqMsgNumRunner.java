/*
 * Holds a RabbitMQ queue-count field and a basic-auth RestTemplate that is built at startup from
 * the TissotClientConfig credentials. It also has a scheduled method that is guarded on that
 * template and on a config flag. restTemplate stays null until run completes, so the scheduled
 * method returns immediately before then. RabbitMQQueueInfo maps the messages, messages_ready and
 * messages_unacknowledged JSON fields through fastjson annotations.
 */
package com.zalmevel.tissot.runner;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.tissot.conf.TissotClientConfig;

import java.net.URI;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Component
public class GetTissotMqMsgNumRunner implements ApplicationRunner {

    @Autowired
    private TissotClientConfig tissotClientConfig;

    /**
     * Static, so other code can read the last value without holding the bean; it is reset to 0
     * whenever the scheduled method throws.
     */
    public static long tissotQueueNum = 0L;

    private RestTemplate restTemplate = null;

    /**
     * fixedDelay counts 30 seconds from the end of one call to the start of the next, so runs
     * never overlap.
     */
    @Scheduled(fixedDelay = 30*1000L)
    public void getTissotQueueNum(){
        try {
            if(restTemplate == null || tissotClientConfig == null){
                return;
            }
            if(!tissotClientConfig.isOpenTissotQueueNum()){
                return;
            }
            String url = "http://" + tissotClientConfig.getMqHost() + ":" + tissotClientConfig.getMqConsolePort() + "/api/queues/%2F/" + tissotClientConfig.getMqQueueName();
            String queueInfoStr = restTemplate.getForObject(URI.create(url), String.class);
            RabbitMQQueueInfo queueInfo = JSONObject.parseObject(queueInfoStr, RabbitMQQueueInfo.class);
            tissotQueueNum = queueInfo.getMessages();
        } catch (Throwable ex){
            ErrorCodeBuilder.toOutCode(ex, "TISSOT_GET_MQ_MEG_NUM_ERR_001", ex.getMessage());
            tissotQueueNum = 0L;
        }
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Both timeouts are 5000 ms, so a hung connection or a slow response fails after about
        // five seconds instead of blocking.
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        factory.setReadTimeout(5000);
        factory.setConnectTimeout(5000);
        this.restTemplate = new TissotMQInfoRestTemplate(tissotClientConfig.getUserName(), tissotClientConfig.getPassword(), factory);
    }

    /**
     * RestTemplate that adds basic authentication to every request.
     */
    public class TissotMQInfoRestTemplate extends RestTemplate{

        private String userName;

        private String password;

        public TissotMQInfoRestTemplate(String userName, String password, ClientHttpRequestFactory factory) {
            this.userName = userName;
            this.password = password;
            // With a null factory, RestTemplate's default request factory stays in place.
            if(factory != null){
                setRequestFactory(factory);
            }
        }

        @Override
        protected <T> T doExecute(URI url, HttpMethod method, RequestCallback requestCallback, ResponseExtractor<T> responseExtractor) throws RestClientException {
            // Wraps the caller's callback so that its header changes happen first and the
            // credentials are set last, which means this basic auth replaces any Authorization
            // header the caller set; a null callback still gets the header.
            return super.doExecute(url, method, request -> {
                if (requestCallback != null) {
                    requestCallback.doWithRequest(request);
                }
                HttpHeaders headers = request.getHeaders();
                headers.setBasicAuth(userName, password);
            }, responseExtractor);
        }
    }

    public static class RabbitMQQueueInfo{

        @JSONField(name = "messages")
        private Long messages;

        @JSONField(name = "messages_ready")
        private Long messageReady;

        @JSONField(name = "messages_unacknowledged")
        private Long messageUnack;

        public Long getMessages() {
            return messages;
        }

        public void setMessages(Long messages) {
            this.messages = messages;
        }

        public Long getMessageReady() {
            return messageReady;
        }

        public void setMessageReady(Long messageReady) {
            this.messageReady = messageReady;
        }

        public Long getMessageUnack() {
            return messageUnack;
        }

        public void setMessageUnack(Long messageUnack) {
            this.messageUnack = messageUnack;
        }
    }
}
