/*
 * Stand-in for the platform's async MQ client and its broker (outside code that can't be had
 * here): an in-memory broker. send() wraps the message in an event with the sender's context and
 * hands it, on one consumer thread, to each listener subscribed to its queue, between the
 * MqConsumerFilter beans' beforeMqFilter and afterMqFilter.
 */
package com.zalmevel.common.async.producer.client;

import com.zalmevel.common.async.bean.AsyncBean;
import com.zalmevel.common.async.consumer.bean.listener.AsyncListenerBean;
import com.zalmevel.common.async.consumer.filter.MqConsumerFilter;
import com.zalmevel.common.async.entity.AsyncEventEntity;
import com.zalmevel.common.async.entity.MqConsumerAfterDTO;
import com.zalmevel.common.async.entity.MqConsumerBeforeDTO;
import com.zalmevel.common.async.enums.MqConsumerTypeEnum;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.framework.context.WeaverCommonContext;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class AsyncClient {

    @Autowired
    private ApplicationContext applicationContext;

    @Value("${spring.application.name:}")
    private String applicationName;

    private final Map<String, List<AsyncListenerBean>> queueListeners = new ConcurrentHashMap<>();

    private final ThreadPoolExecutor consumerExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public AsyncClient() {
        // started now, so the consumer thread inherits no caller's context
        consumerExecutor.prestartAllCoreThreads();
    }

    /**
     * The listener's method of that name taking one argument gets each message of the queue.
     */
    public void subscribe(String queue, Object listener, String methodName) {
        Method method = Arrays.stream(listener.getClass().getMethods())
                .filter(m -> m.getName().equals(methodName) && m.getParameterCount() == 1)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no listener method " + methodName));
        queueListeners.computeIfAbsent(queue, k -> new CopyOnWriteArrayList<>()).add(new AsyncListenerBean(listener, method));
    }

    public <T> void send(AsyncBean<T> asyncBean) {
        if (asyncBean.getTraceId() == null) {
            asyncBean.setTraceId(WeaverCommonContext.getWid());
        }
        if (asyncBean.getEmployeeId() == null) {
            asyncBean.setEmployeeId(TransmittableThreadLocalUtil.getEmployeeId());
        }
        if (asyncBean.getTenantKey() == null) {
            asyncBean.setTenantKey(TenantRpcContext.getTenantKey());
        }
        AsyncEventEntity<T> event = new AsyncEventEntity<>();
        event.setAsyncBean(asyncBean);
        event.setIp(localIp());
        event.setLogId(TransmittableThreadLocalUtil.getLogId());
        event.setReferUrl(TransmittableThreadLocalUtil.getRefererUrl());
        event.setFlowMark(TransmittableThreadLocalUtil.getFlowMark());
        event.setProducerApplicationName(applicationName);
        event.setConsumerApplicationName(applicationName);
        for (AsyncListenerBean listener : queueListeners.getOrDefault(asyncBean.getQueue(), List.of())) {
            consumerExecutor.execute(() -> consume(event, listener));
        }
    }

    private static String localIp() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception ex) {
            return null;
        }
    }

    private void consume(AsyncEventEntity<?> event, AsyncListenerBean listener) {
        Collection<MqConsumerFilter> filters = applicationContext.getBeansOfType(MqConsumerFilter.class).values();
        MqConsumerBeforeDTO beforeDTO = new MqConsumerBeforeDTO();
        beforeDTO.setAsyncEventConsumerEntity(event);
        filters.forEach(filter -> filter.beforeMqFilter(beforeDTO));
        TransmittableThreadLocalUtil.putLogId(event.getLogId());

        MqConsumerAfterDTO afterDTO = new MqConsumerAfterDTO();
        afterDTO.setAsyncEventConsumerEntity(event);
        afterDTO.setAsyncListenerBean(listener);
        afterDTO.setMqConsumerTypeEnum(MqConsumerTypeEnum.CONSUME);
        afterDTO.setStartTime(System.currentTimeMillis());
        try {
            afterDTO.setResponseObj(listener.getMethod().invoke(listener.getTarget(), event.getAsyncBean().getMessage()));
        } catch (InvocationTargetException ex) {
            afterDTO.setExceptionMsg(String.valueOf(ex.getTargetException()));
        } catch (Throwable ex) {
            afterDTO.setExceptionMsg(String.valueOf(ex));
        }
        afterDTO.setEndTime(System.currentTimeMillis());
        afterDTO.setRt(afterDTO.getEndTime() - afterDTO.getStartTime());
        afterDTO.setOutErrorCode(OutErrorCode.getOutErrorCode());
        filters.forEach(filter -> filter.afterMqFilter(afterDTO));
        TransmittableThreadLocalUtil.clearLogId();
        OutErrorCode.removeOutErrorCode();
    }
}
