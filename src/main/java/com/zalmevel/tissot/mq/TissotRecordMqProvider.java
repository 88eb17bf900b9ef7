/*
 * Publishes call-log records for HTTP, Dubbo and MQ calls to one of three async queues without
 * blocking the caller. sendMsg simply delegates to asyncSendMsg, which submits a task to a shared
 * TTL-aware thread pool. Inside that task, setResponseValue first turns the raw response object
 * into a size-capped JSON string. The bean is then slimmed by MessageSlimmingUtil, and a queue is
 * chosen from the exception message and response time. The same bean object is mutated at every
 * step and finally sent through AsyncClient. Exceptions raised while submitting the task or while
 * running it are logged and swallowed.
 */
package com.zalmevel.tissot.mq;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ttl.threadpool.TtlExecutors;
import com.zalmevel.common.async.bean.AsyncBean;
import com.zalmevel.common.async.producer.client.AsyncClient;
import com.zalmevel.teams.cache.Utils.StringUtils;
import com.zalmevel.tissot.client.LongRtFrequency;
import com.zalmevel.tissot.conf.TissotClientConfig;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.domain.MqLogBean;
import com.zalmevel.tissot.executor.AsyncRpcRecordHandler;
import com.zalmevel.tissot.mq.slim.MessageSlimmingUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 消息队列提供方实现类
 */
@Component("tissotRecordMqProvider")
public class TissotRecordMqProvider {

    private static final Logger log = LoggerFactory.getLogger(TissotRecordMqProvider.class);

    /**
     * The pool keeps 30 core threads, grows to 50, and retires extra threads after 20000 ms idle.
     * Its queue is a bounded deque of 100, so once 50 tasks are running and 100 are waiting, new
     * tasks go to AsyncRpcRecordHandler. TtlExecutors lets each task see the
     * TransmittableThreadLocal values of the thread that submitted it.
     */
    public final static ExecutorService MQ_PROVIDER_EXECUTOR
            = TtlExecutors.getTtlExecutorService(
            new ThreadPoolExecutor(30,50, 20000L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<>(100),
                    Thread::new,
                    new AsyncRpcRecordHandler()));

    @Autowired
    private AsyncClient asyncClient;

    @Autowired
    private LongRtFrequency longRtFrequency;

    /**
     * The queue names error, long and other are fixed routing targets chosen in asyncSendMsg.
     */
    public static final String queueName = "tissot_error_message";

    public static final String queueNameLong = "tissot_long_message";

    public static final String queueNameOther = "tissot_other_message";
    /**
     * 未确认的消息数
     */
    private int unconfirmedMessageCount = 0;
    /**
     * 最大允许未确认的消息数
     */
    private static final int MAX_UNCONFIRMED_MESSAGE_COUNT = 100000;

    /**
     * This text replaces the response string when the serialized response reaches the size cap.
     */
    private static final String MAX_RESPONSE_ALERT = "response value is too long, it will not be record";


    @Autowired
    private TissotClientConfig tissotClientConfig;

    @Autowired
    private MessageSlimmingUtil messageSlimmingUtil;

    /**
     * 队列发送日志监控日志消息
     *
     * @param messageObj 日志消息队列对象
     */
    public void sendMsg(Object messageObj){
        this.asyncSendMsg(messageObj);
    }

    /**
     * 异步写入消息
     *
     * @param messageObj 日志消息对象
     */
    public void asyncSendMsg(Object messageObj){
        // A null message is dropped before any task is submitted.
        if (messageObj == null) {
            return;
        }

        try {
            // The caller returns immediately and the bean is changed later on a pool thread, so
            // the caller should not keep modifying or reading it after this call.
            MQ_PROVIDER_EXECUTOR.execute(() -> {
                try{
                    AsyncBean asyncBean = new AsyncBean();
                    // This must run before slimming: the HTTP slimmer copies responseValueStr into
                    // its DTO and then clears it, so reversing the order would drop the response.
                    setResponseValue(messageObj);
                    // 是否是报错信息
                    String emsg = "";
                    // 响应时间
                    Long rt = null;
                    // A message of any other type is neither converted by type nor slimmed; emsg
                    // stays empty and rt stays null when routing.
                    if (messageObj instanceof HttpLogBean) {
                        HttpLogBean logBean = (HttpLogBean) messageObj;
                        emsg = logBean.getExceptionMsg();
                        rt = logBean.getResponseTime();
                        // Slimming mutates the same object that is sent below.
                        messageSlimmingUtil.httpMessageSlimmin(logBean);
                    } else if (messageObj instanceof DubboLogBean){
                        DubboLogBean logBean = (DubboLogBean) messageObj;
                        emsg = logBean.getExceptionMsg();
                        rt = logBean.getElapsedTime();
                        messageSlimmingUtil.dubboMessageSlimmin(logBean);
                    } else if (messageObj instanceof MqLogBean){
                        MqLogBean logBean = (MqLogBean) messageObj;
                        emsg = logBean.getExceptionMsg();
                        rt = logBean.getRt();
                        messageSlimmingUtil.mqMessageSlimmin(logBean);
                    }
                    // The error check wins over the slow-response check: a slow call that also
                    // failed goes only to the error queue, and incrementCalls is not invoked.
                    boolean isError = isErroRt(emsg);
                    boolean isLongRt = longRtFrequency.isLongRt(rt);

                    if (isError) {
                        asyncBean.setQueue(queueName);
                    } else if (isLongRt) {
                        asyncBean.setQueue(queueNameLong);
                        // Only calls routed to the long queue are counted in LongRtFrequency.
                        longRtFrequency.incrementCalls();
                    } else {
                        asyncBean.setQueue(queueNameOther);
                    }
                    asyncBean.setMessage(messageObj);
                    asyncClient.send(asyncBean);
                } catch (Throwable ex){
                    log.error("async send msg is err, cause by [{}]", ex.getMessage(), ex);
                }
            });
        } catch (Throwable ex){
            // This catches exceptions raised while handing the task to the pool, for example one
            // thrown by the rejection handler.
            log.error("async thread executor is err, cause by [{}]", ex.getMessage(), ex);
        }
    }

    private void setResponseValue(Object messageObj){
        // The configured size is treated as mebibytes: a setting of 2 gives 2 * 1024 * 1024 =
        // 2097152. The 1024L literals make the product long, and it is compared with String
        // length, which counts chars, not bytes.
        long maxResponseValueSize = this.tissotClientConfig.getMaxResponseValueSize() * 1024L * 1024L;

        if (messageObj instanceof HttpLogBean){
            String responseStr = JSONObject.toJSONString(((HttpLogBean)messageObj).getResponseValue());

            // The comparison is strict: a response whose length exactly equals the cap is replaced
            // by the alert text.
            if (responseStr.length() < maxResponseValueSize){
                ((HttpLogBean)messageObj).setResponseValueStr(responseStr);
            } else {
                ((HttpLogBean)messageObj).setResponseValueStr(MAX_RESPONSE_ALERT);
            }

            ((HttpLogBean)messageObj).setResponseValue(null);
        } else if (messageObj instanceof  DubboLogBean){
            // For Dubbo and MQ beans, both the raw request and the raw response objects are
            // released after conversion; for HTTP only the response value is cleared.
            String responseStr = JSONObject.toJSONString(((DubboLogBean)messageObj).getResponseObj());

            if (responseStr.length() < maxResponseValueSize){
                ((DubboLogBean)messageObj).setResponse(responseStr);
            } else {
                ((DubboLogBean)messageObj).setResponse(MAX_RESPONSE_ALERT);
            }

            ((DubboLogBean)messageObj).setRequestObj(null);
            ((DubboLogBean)messageObj).setResponseObj(null);
        } else if (messageObj instanceof  MqLogBean){
            String responseStr = JSONObject.toJSONString(((MqLogBean)messageObj).getResponseObj());

            if (responseStr.length() < maxResponseValueSize){
                ((MqLogBean)messageObj).setResponse(responseStr);
            } else {
                ((MqLogBean)messageObj).setResponse(MAX_RESPONSE_ALERT);
            }

            ((MqLogBean)messageObj).setResponseObj(null);
            ((MqLogBean)messageObj).setRequestObj(null);
        }
    }

    /**
     * 是否报错rt
     */
    public boolean isErroRt(String exceptionMsg){
        // Returns the negation of the project StringUtils.isEmpty, so any message it considers
        // non-empty marks the record as an error.
        if (!StringUtils.isEmpty(exceptionMsg)) {
            return true;
        }
        return false;
    }

}
