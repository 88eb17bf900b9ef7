/*
 * Hooks around asynchronous message consumption. beforeMqFilter copies the trace id, employee id,
 * referer URL and flow mark from the incoming event into thread-local context. afterMqFilter reads
 * that context back while building an MqLogBean, sends it through TissotServiceClient.recordMq,
 * and then clears all of it. The two calls must pair on the same consumer thread, because the
 * after-hook depends on what the before-hook stored. Messages from the three tissot_* queues are
 * not recorded, and any failure while logging becomes an out error code instead of reaching the
 * consumer.
 */
package com.zalmevel.tissot.filter;

import com.zalmevel.common.async.anno.AsyncConsumerFilter;
import com.zalmevel.common.async.bean.AsyncBean;
import com.zalmevel.common.async.consumer.bean.listener.AsyncListenerBean;
import com.zalmevel.common.async.consumer.filter.MqConsumerFilter;
import com.zalmevel.common.async.entity.AsyncEventEntity;
import com.zalmevel.common.async.entity.MqConsumerAfterDTO;
import com.zalmevel.common.async.entity.MqConsumerBeforeDTO;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.common.base.errorcode.utils.ControllerErrHandlerUtil;
import com.zalmevel.framework.context.WeaverCommonContext;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;
import com.zalmevel.tissot.client.TissotServiceClient;
import com.zalmevel.tissot.conf.TissotWeaverEnvConfig;
import com.zalmevel.tissot.domain.MqLogBean;
import com.zalmevel.tissot.runner.ProjectClassMappingContainer;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@AsyncConsumerFilter
public class TissotMqConsumerAfterFilter implements MqConsumerFilter {

    /**
     * Used both to send the finished log bean and to supply the local IP recorded as the consumer
     * IP.
     */
    @Autowired
    private TissotServiceClient tissotServiceClient;

    /**
     * Decides whether the log is marked as micro-service.
     */
    @Autowired
    private TissotWeaverEnvConfig tissotWeaverEnvConfig;

    /**
     * 获取当前容器的端口号
     */
    private String httpPort = System.getProperty("weaver.framework.registrycenter.instanceport");

    /**
     * 设置一些wid,employeeId,refererUrl相关信息
     */
    @Override
    public void beforeMqFilter(MqConsumerBeforeDTO dto) {
        //这里主要是为了初始化一些,wid,employeeId,refererUrl相关信息,这样在进入业务之前,我们可以拿到,方便按照wid和employeeId记录调用mq的日志
        if (dto == null) return;
        // Both the event entity and its async bean are required; without them no context is set
        // here.
        if (dto.getAsyncEventConsumerEntity() == null || dto.getAsyncEventConsumerEntity().getAsyncBean() == null)
            return;
        // The bean's trace id becomes the wid, which buildLogBean later reads back as the log's
        // traceId.
        WeaverCommonContext.setWid(dto.getAsyncEventConsumerEntity().getAsyncBean().getTraceId());
        TransmittableThreadLocalUtil.putEmployeeId(dto.getAsyncEventConsumerEntity().getAsyncBean().getEmployeeId());
        // The referer URL and flow mark come from the entity itself, not from the async bean.
        TransmittableThreadLocalUtil.putRefererUrl(dto.getAsyncEventConsumerEntity().getReferUrl());
        TransmittableThreadLocalUtil.putFlowMark(dto.getAsyncEventConsumerEntity().getFlowMark());
    }


    /**
     * 这里主要记录一下被mq监听器调用的一些日志信息
     *
     * @param dto 消费者数据传递对象--业务层不使用这个对象,这个只是在filter层使用
     */
    @Override
    public void afterMqFilter(MqConsumerAfterDTO dto) {
        // The null check and the queue filter sit inside the try, so the finally block clears the
        // context even on those early returns.
        try {
            if (dto == null) return;
            //这里需要过滤掉tissot内部的几个队列
            String queueName = "";
            // When the entity or bean is missing, queueName stays "", so such messages are still
            // logged.
            if (dto.getAsyncEventConsumerEntity() != null && dto.getAsyncEventConsumerEntity().getAsyncBean() != null) {
                queueName = dto.getAsyncEventConsumerEntity().getAsyncBean().getQueue();
            }

            // The constant is on the left of equals, so a null queue name from getQueue does not
            // throw.
            if ("tissot_error_message".equals(queueName)
                    || "tissot_long_message".equals(queueName)
                    || "tissot_other_message".equals(queueName)
            ) {
                return;
            }

            MqLogBean mqLogBean = buildLogBean(dto);
            tissotServiceClient.recordMq(mqLogBean);

        } catch (Throwable ex) {
            // The error is converted to an out code and swallowed, so a logging failure never
            // fails message consumption.
            ErrorCodeBuilder.toOutCode(ex, "TISSOT_RECORD_MQ_ERR_001", ex.getMessage());
        } finally {
            //程序执行后,全部清理掉,防止内存泄漏
            WeaverCommonContext.removeWid();
            // These clears mirror the four values put in beforeMqFilter; a value left behind would
            // ride along on a pooled consumer thread into the next message.
            TransmittableThreadLocalUtil.clearEmployeeId();
            TransmittableThreadLocalUtil.clearRefererUrl();
            TransmittableThreadLocalUtil.clearFlowMark();
            //在程序最后进行错误码的消除
            ControllerErrHandlerUtil.clearOutErrorCode();
        }
    }

    /**
     * Fills the bean in three passes: listener details, then the event entity and its async bean,
     * then the timing and result fields of the DTO. Where a field is set twice, the later setter
     * wins: microService is finally decided by the block at the end.
     */
    private MqLogBean buildLogBean(MqConsumerAfterDTO dto) {
        MqLogBean mqLogBean = new MqLogBean();
        //是否消费者调用
        mqLogBean.setConsumer(true);

        //监听器被执行后的信息
        AsyncListenerBean asyncListenerBean = dto.getAsyncListenerBean();
        // With no listener bean, method name, argument types and real service name are left unset.
        if (asyncListenerBean != null) {
            //这里拼装一下,方法名,类名
            mqLogBean.setMethodName(asyncListenerBean.getClassName() + "#" + asyncListenerBean.getMethodName());
            //这里获取方法的参数信息
            mqLogBean.setArgsTypes(buildArgTypes(asyncListenerBean));
            //尝试解析获取真实的接口名
            mqLogBean.setRealInterfaceName(asyncListenerBean.getClassName());
            //设置一下微服务应用的名称
            if (tissotWeaverEnvConfig.isMicroService()) {
                // In a micro-service environment, the real service name is taken from the event
                // entity's consumer app name.
                mqLogBean.setMicroService(true);
                mqLogBean.setRealServiceName(dto.getAsyncEventConsumerEntity() == null ? null : dto.getAsyncEventConsumerEntity().getConsumerApplicationName());
            } else {
                // Otherwise the listener's class is mapped to a project name through
                // ProjectClassMappingContainer. An empty class name falls back to the
                // micro-service branch.
                if (StringUtils.isNotEmpty(asyncListenerBean.getClassName())) {
                    mqLogBean.setMicroService(false);
                    mqLogBean.setRealServiceName(ProjectClassMappingContainer.getProjectNameForClass(asyncListenerBean.getClassName()));
                } else {
                    mqLogBean.setMicroService(true);
                    mqLogBean.setRealServiceName(dto.getAsyncEventConsumerEntity() == null ? null : dto.getAsyncEventConsumerEntity().getConsumerApplicationName());
                }
            }

        }

        //异步消息通信的数据
        AsyncEventEntity<?> asyncEventEntity = dto.getAsyncEventConsumerEntity();
        // With no entity, the IPs, app names, retry count, referer, flow mark, trace id and all
        // queue fields stay unset.
        if (asyncEventEntity != null) {
            //这里就是记录一下,发送者的ip
            mqLogBean.setProducerIp(asyncEventEntity.getIp());
            //消费者ip,就是自己
            mqLogBean.setConsumerIp(tissotServiceClient.getLocalIp());
            //记录一下消费的应用
            mqLogBean.setConsumerAppName(asyncEventEntity.getConsumerApplicationName());
            //记录一下生产的应用
            mqLogBean.setProducerAppName(asyncEventEntity.getProducerApplicationName());
            //设置一下,当前的重试次数(注意,可能错误的时候,有重试次数,可以作为参考依据)
            mqLogBean.setRetryCount(asyncEventEntity.getRetryCount());
            //设置一下上一个调用连接,可能是http,也可能是消费者的名称(如果是mq层之间传递,拿到producerName,如果是http,则从traceId中获取)
            mqLogBean.setRefererUrl(TransmittableThreadLocalUtil.getRefererUrl());
            //设置一下当前调用链的log_id
            mqLogBean.setLogId(asyncEventEntity.getLogId());
            //TODO 这里需要关注一下,这个是否会被赋值值(待观察)
            mqLogBean.setFlowMark(TransmittableThreadLocalUtil.getFlowMark());
            //设置一下当前的调用链追踪id
            mqLogBean.setTraceId(WeaverCommonContext.getWid());

            //获得异步通信的数据
            AsyncBean<?> asyncBean = asyncEventEntity.getAsyncBean();
            // Creator, queue, tenant key and request payload all depend on the async bean being
            // present.
            if (asyncBean != null) {
                //这里就简单把上调用链像一个领域传递的employeeId,给放置到creator就可以了,作为操作人
                mqLogBean.setCreator(TransmittableThreadLocalUtil.getEmployeeId());
                //队列名称
                mqLogBean.setQueueName(asyncBean.getQueue());
                //租户id
                mqLogBean.setTenantKey(asyncBean.getTenantKey());
                //设置一下,请求的参数
                mqLogBean.setRequestObj(asyncBean.getMessage());
            }

        }

        //执行耗时
        mqLogBean.setRt(dto.getRt());
        //响应数据
        mqLogBean.setResponseObj(dto.getResponseObj());
        //设置产生的异常信息
        mqLogBean.setExceptionMsg(dto.getExceptionMsg());
        //外部易于排查人员阅读的错误码
        mqLogBean.setOutErrorCode(dto.getOutErrorCode());
        //调用链追踪id,消息实体上没有时取线程中的
        if (StringUtils.isEmpty(mqLogBean.getLogId())) {
            mqLogBean.setLogId(TransmittableThreadLocalUtil.getLogId());
        }
        //mq类型
        mqLogBean.setMqType(dto.getMqConsumerTypeEnum());
        //消费者请求开始时间
        mqLogBean.setStartTime(dto.getStartTime());
        // Start and end times are copied as given; rt is taken from the DTO rather than computed
        // from them.
        mqLogBean.setEndTime(dto.getEndTime());
        // 设置当前容器的http端口
        mqLogBean.setHttpPort(httpPort);
        //设置一下是容器还是单体应用
        boolean isMicroService = false;
        // The flag computed here replaces the one chosen in the listener branch; a missing config
        // yields false.
        if (tissotWeaverEnvConfig != null) {
            isMicroService = tissotWeaverEnvConfig.isMicroService();
        }
        mqLogBean.setMicroService(isMicroService);
        return mqLogBean;
    }

    /**
     * 获取MQ方法参数类型
     *
     * @param asyncListenerBean 固定参数封装类
     * @return 参数类型
     */
    private String buildArgTypes(AsyncListenerBean asyncListenerBean) {
        // Generic parameter types keep type arguments, e.g. a listener taking (String, List<Long>)
        // gives "java.lang.String,java.util.List<java.lang.Long>".
        Type[] paramTypes = asyncListenerBean.getMethod().getGenericParameterTypes();
        StringBuilder result = new StringBuilder();
        for (Type paramType : paramTypes) {
            result.append(paramType.getTypeName()).append(",");
        }
        // Cuts the string at the last comma to drop the trailing separator added by the loop; a
        // listener without parameters gives "".
        return result.length() == 0 ? "" : result.substring(0, result.lastIndexOf(","));

    }

}
