/*
 * Tests the recording side. Dubbo calls, consumed MQ messages and HTTP requests in the host app
 * become log beans sent through the record MQ provider. Their log id, employee id and referer are
 * taken from RPC attachments, request headers or thread locals, and cleared afterwards.
 * awaitRecord and findRecord, from the shared host support, search what reached the record queues.
 * Further tests check the queue chosen by error and elapsed time, the upload of a large record
 * that keeps only its URL, and that nothing is recorded while tissot.client.isopen is false.
 */
package com.zalmevel.tissot.filter;

import com.zalmevel.HostTestSupport;
import com.zalmevel.common.async.bean.AsyncBean;
import com.zalmevel.common.async.consumer.bean.listener.AsyncListenerBean;
import com.zalmevel.common.async.entity.AsyncEventEntity;
import com.zalmevel.common.async.entity.MqConsumerAfterDTO;
import com.zalmevel.example.DemoService;
import com.zalmevel.example.DemoServiceImpl;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;
import com.zalmevel.tissot.client.TissotServiceClient;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.domain.MqLogBean;
import com.zalmevel.tissot.mq.TissotRecordMqProvider;
import com.zalmevel.tissot.utils.HessianUtils;
import com.zalmevel.tissot.utils.ThreadLocalUtils;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.common.URL;
import org.apache.dubbo.rpc.Invoker;
import org.apache.dubbo.rpc.RpcContext;
import org.apache.dubbo.rpc.RpcInvocation;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

class TissotRecordingTest extends HostTestSupport {

    @Autowired
    private TissotHttpLogSetFilter tissotHttpLogSetFilter;

    @Autowired
    private TissotRecordMqProvider tissotRecordMqProvider;

    @Autowired
    private TissotServiceClient tissotServiceClient;

    @Autowired
    private TissotMqConsumerAfterFilter tissotMqConsumerAfterFilter;

    @Test
    void dubboCallIsRecordedWithItsContextAndItsArguments() throws Exception {
        // The demo service answers "hello " plus its argument. The record keeps employee id "11"
        // as creator, the service interface and argument type names, the request and response
        // text, and the arguments Hessian-serialized as an Object[].
        assertEquals("hello rpc-arg", callDemoService("log-rpc", "11", "rpc-arg"));

        DubboLogBean record = (DubboLogBean) awaitRecord(DubboLogBean.class, r -> "log-rpc".equals(r.getLogId())).record();
        assertEquals("11", record.getCreator());
        assertEquals(DemoService.class.getName(), record.getServiceName());
        assertEquals("java.lang.String", record.getArgsTypes());
        assertTrue(record.getRequestAndResponse().contains("rpc-arg"));
        assertTrue(record.getRequestAndResponse().contains("hello rpc-arg"));
        assertArrayEquals(new Object[]{"rpc-arg"}, (Object[]) HessianUtils.deserialize(record.getRequestSerialStr()));
    }

    @Test
    void providerCallLeavesNoEmployeeOrRefererWhenItIsNotRecorded() {
        // Drives the Dubbo filter directly with a mocked invoker and a provider-side URL, passing
        // the epId and referer attachments a caller would send. After invoke and removal of the
        // RPC context, the thread locals must hold no employee id or referer, since anything left
        // would travel with later work on this thread.
        Invoker<?> invoker = mock(Invoker.class);
        doReturn(DemoService.class).when(invoker).getInterface();
        doReturn(URL.valueOf("dubbo://127.0.0.1/demo")).when(invoker).getUrl();
        RpcContext.getContext().setUrl(URL.valueOf("dubbo://127.0.0.1/demo?side=provider"));
        RpcContext.getContext().setAttachment("epId", "14");
        RpcContext.getContext().setAttachment("referer", "http://host/leak");
        new TissotDubboExtLogFilter().invoke(invoker, new RpcInvocation("hello", DemoService.class.getName(), "", new Class<?>[]{String.class}, new Object[]{"x"}));
        RpcContext.removeContext();
        assertNull(TransmittableThreadLocalUtil.getEmployeeId());
        assertNull(TransmittableThreadLocalUtil.getRefererUrl());
    }

    @Test
    void consumedMessageIsRecordedButNotATissotQueueMessage() throws Exception {
        // Log id and employee id go in thread locals before sending so both messages carry them.
        // They are cleared after sending so the test thread keeps no context.
        TransmittableThreadLocalUtil.putLogId("log-mq");
        TransmittableThreadLocalUtil.putEmployeeId("13");
        AsyncBean<String> demoMessage = new AsyncBean<>();
        demoMessage.setQueue(DemoServiceImpl.DEMO_QUEUE);
        demoMessage.setMessage("mq-arg");
        asyncClient.send(demoMessage);
        AsyncBean<String> tissotMessage = new AsyncBean<>();
        tissotMessage.setQueue(TissotRecordMqProvider.queueNameOther);
        tissotMessage.setMessage("tissot-queue-message");
        asyncClient.send(tissotMessage);
        TransmittableThreadLocalUtil.clearLogId();
        TransmittableThreadLocalUtil.clearEmployeeId();

        // The record names the listener as class#method, its parameter type, the demo queue,
        // creator "13" from the thread local, and the host app name as the real service name.
        MqLogBean record = (MqLogBean) awaitRecord(MqLogBean.class, r -> "log-mq".equals(r.getLogId())).record();
        assertEquals("com.zalmevel.example.DemoListener#onMessage", record.getMethodName());
        assertEquals("java.lang.String", record.getArgsTypes());
        assertEquals(DemoServiceImpl.DEMO_QUEUE, record.getQueueName());
        assertEquals("13", record.getCreator());
        assertEquals("example-host", record.getRealServiceName());
        assertTrue(record.getRequestAndResponse().contains("mq-arg"));
        // Waits until the tissot-queue message itself has been seen in RECORDS. The sleep then
        // gives any record made for it time to arrive, and no MQ record may name that queue.
        await(() -> RECORDS.stream().anyMatch(r -> "tissot-queue-message".equals(r.record())));
        Thread.sleep(500);
        assertFalse(findRecord(MqLogBean.class, r -> TissotRecordMqProvider.queueNameOther.equals(r.getQueueName())).isPresent());
    }

    @Test
    void consumedMessageKeepsTheLogIdOfItsEventWithOrWithoutListenerParameters() throws Exception {
        // Builds the after-consume DTO by hand. Although the thread local holds "log-stale", the
        // record must take the event's own log id.
        AsyncBean<String> message = new AsyncBean<>();
        message.setQueue(DemoServiceImpl.DEMO_QUEUE);
        AsyncEventEntity<String> event = new AsyncEventEntity<>();
        event.setAsyncBean(message);
        event.setLogId("log-event");
        MqConsumerAfterDTO dto = new MqConsumerAfterDTO();
        dto.setAsyncEventConsumerEntity(event);
        TransmittableThreadLocalUtil.putLogId("log-stale");
        tissotMqConsumerAfterFilter.afterMqFilter(dto);
        TransmittableThreadLocalUtil.clearLogId();
        awaitRecord(MqLogBean.class, r -> "log-event".equals(r.getLogId()));

        event.setLogId("log-no-parameter");
        // The same DTO is reused with a new log id and a listener method that has no parameters.
        // The record's argsTypes must then be the empty string.
        dto.setAsyncListenerBean(new AsyncListenerBean(new Object(), Object.class.getMethod("hashCode")));
        tissotMqConsumerAfterFilter.afterMqFilter(dto);
        assertEquals("", ((MqLogBean) awaitRecord(MqLogBean.class, r -> "log-no-parameter".equals(r.getLogId())).record()).getArgsTypes());
    }

    @Test
    void httpRequestIsRecordedWithItsHeadersAndLeavesNoContext() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/api/demo");
        request.addHeader("logId", "log-http");
        request.addHeader("epId", "12");
        request.addHeader("referer", "http://host/page?q=1");
        List<String> seen = new ArrayList<>();
        tissotHttpLogSetFilter.doFilter(request, new MockHttpServletResponse(), (req, res) -> seen.addAll(Arrays.asList(
                TransmittableThreadLocalUtil.getLogId(), TransmittableThreadLocalUtil.getEmployeeId(), TransmittableThreadLocalUtil.getRefererUrl())));

        assertEquals(List.of("log-http", "12", "http://host/page"), seen);
        assertNull(TransmittableThreadLocalUtil.getLogId());
        assertNull(TransmittableThreadLocalUtil.getEmployeeId());
        assertNull(TransmittableThreadLocalUtil.getRefererUrl());
        assertNull(ThreadLocalUtils.TISSOT_HTTP_RECORD_THREAD_LOCAL.get());
        HttpLogBean record = (HttpLogBean) awaitRecord(HttpLogBean.class, r -> "log-http".equals(r.getLogId())).record();
        assertEquals("12", record.getCreator());
        assertEquals("http://host/page", record.getRefererUrl());
        assertEquals("/api/demo", record.getRequestUri());
    }

    /**
     * Builds a minimal Dubbo record. Its exception message and elapsed time are the inputs that
     * decide the target queue in the next test.
     */
    private static DubboLogBean dubboLogBean(String logId, String exceptionMsg, long elapsedTime, Object response) {
        DubboLogBean logBean = new DubboLogBean();
        logBean.setLogId(logId);
        logBean.setExceptionMsg(exceptionMsg);
        logBean.setElapsedTime(elapsedTime);
        logBean.setResponseObj(response);
        return logBean;
    }

    @Test
    void recordsGoToTheErrorLongOrOtherQueue() throws Exception {
        // "boom" with 5000 ms goes to the error queue. An empty message with 5000 ms goes to the
        // long queue, so an empty message counts as no error. A null message with 10 ms goes to
        // the other queue.
        tissotRecordMqProvider.sendMsg(dubboLogBean("q-error", "boom", 5000, null));
        tissotRecordMqProvider.sendMsg(dubboLogBean("q-long", "", 5000, null));
        tissotRecordMqProvider.sendMsg(dubboLogBean("q-other", null, 10, null));
        assertEquals(TissotRecordMqProvider.queueName, awaitRecord(DubboLogBean.class, r -> "q-error".equals(r.getLogId())).queue());
        assertEquals(TissotRecordMqProvider.queueNameLong, awaitRecord(DubboLogBean.class, r -> "q-long".equals(r.getLogId())).queue());
        assertEquals(TissotRecordMqProvider.queueNameOther, awaitRecord(DubboLogBean.class, r -> "q-other".equals(r.getLogId())).queue());
    }

    @Test
    void aLargeRecordIsUploadedAndOnlyItsUrlKept() throws Exception {
        // A response of 600,000 characters makes the record arrive with its request/response text
        // and its response cleared. It keeps a file URL whose content holds the whole string.
        char[] large = new char[600_000];
        Arrays.fill(large, 'x');
        tissotRecordMqProvider.sendMsg(dubboLogBean("q-large", null, 10, new String(large)));
        DubboLogBean record = (DubboLogBean) awaitRecord(DubboLogBean.class, r -> "q-large".equals(r.getLogId())).record();
        assertNull(record.getRequestAndResponse());
        assertNull(record.getResponse());
        assertTrue(new String(Files.readAllBytes(Paths.get(URI.create(record.getUrl())))).contains(new String(large)));
    }

    @Test
    void nothingIsRecordedWhileTissotIsClosed() throws Exception {
        // The switch is off only inside the block, while the RPC, MQ and HTTP filter paths are
        // each driven once. After a one-second wait, no record with log id "closed" may exist, and
        // neither may any MQ record without a queue name, which is what the empty MqLogBean would
        // produce.
        withProperties(Map.of("tissot.client.isopen", "false"), () -> {
            tissotServiceClient.recordRpc(dubboLogBean("closed", null, 10, null));
            tissotServiceClient.recordMq(new MqLogBean());
            MockHttpServletRequest request = new MockHttpServletRequest("GET", "/closed");
            request.addHeader("logId", "closed");
            tissotHttpLogSetFilter.doFilter(request, new MockHttpServletResponse(), (req, res) -> {
            });
        });
        Thread.sleep(1000);
        assertFalse(findRecord(DubboLogBean.class, r -> "closed".equals(r.getLogId())).isPresent());
        assertFalse(findRecord(HttpLogBean.class, r -> "closed".equals(r.getLogId())).isPresent());
        assertFalse(findRecord(MqLogBean.class, r -> r.getQueueName() == null).isPresent());
    }
}
