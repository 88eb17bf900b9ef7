/*
 * Base for tests that need the example host running. It boots ExampleApplication on a random web
 * port, subscribes once to the three tissot record queues and stores each message they deliver in
 * the shared RECORDS list. Helpers make Dubbo and HTTP calls to the host, poll RECORDS until a
 * matching record shows up, and override properties for the span of one action.
 */
package com.zalmevel;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.async.producer.client.AsyncClient;
import com.zalmevel.example.DemoService;
import com.zalmevel.example.ExampleApplication;
import com.zalmevel.tissot.mq.TissotRecordMqProvider;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.apache.dubbo.config.ReferenceConfig;
import org.apache.dubbo.config.spring.ServiceBean;
import org.apache.dubbo.rpc.RpcContext;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The example host, started once for every test class that extends this; each record sent to the
 * three tissot queues is also collected here.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"dubbo.protocol.port=-1", "errorcode.update.sec=1"})
public abstract class HostTestSupport {

    public record Rec(String queue, Object record) {
    }

    // Static and never cleared, so it keeps records from earlier tests in the JVM; predicates
    // passed to findRecord must be specific enough not to match an old record. The copy-on-write
    // list lets collectors add while a test streams over it.
    protected static final List<Rec> RECORDS = new CopyOnWriteArrayList<>();

    // Guarded by synchronizing on RECORDS; because it is static, subscribing happens once however
    // many test classes run.
    private static boolean listening;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected AsyncClient asyncClient;

    @Autowired
    protected ConfigurableEnvironment environment;

    @Autowired
    private ApplicationContext applicationContext;

    @BeforeEach
    void listenRecords() {
        synchronized (RECORDS) {
            if (!listening) {
                for (String queue : List.of(TissotRecordMqProvider.queueName, TissotRecordMqProvider.queueNameLong, TissotRecordMqProvider.queueNameOther)) {
                    asyncClient.subscribe(queue, new Collector(queue), "add");
                }
                listening = true;
            }
        }
    }

    public static class Collector {
        private final String queue;

        Collector(String queue) {
            this.queue = queue;
        }

        /**
         * Named by string in subscribe, so the name add must stay. Each call appends one record
         * and returns null.
         */
        public Object add(Object record) {
            RECORDS.add(new Rec(queue, record));
            return null;
        }
    }

    /**
     * A Dubbo call to the demo service over the Dubbo port, as a separate client makes it.
     */
    protected String callDemoService(String logId, String employeeId, String name) {
        // The Dubbo service bean is registered under the interface's full name. Its exported URL
        // gives the port actually bound, which dubbo.protocol.port=-1 leaves unknown ahead of
        // time.
        ServiceBean<?> serviceBean = (ServiceBean<?>) applicationContext.getBean(DemoService.class.getName());
        ReferenceConfig<DemoService> reference = new ReferenceConfig<>();
        reference.setInterface(DemoService.class);
        reference.setUrl("dubbo://127.0.0.1:" + serviceBean.getExportedUrls().get(0).getPort());
        DemoService demoService = reference.get();
        // Attachments go on this thread's RpcContext and travel with the next call, hello below.
        RpcContext.getContext().setAttachment("LOG_ID", logId);
        RpcContext.getContext().setAttachment("epId", employeeId);
        return demoService.hello(name);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about 10 s in all, then fails the test.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("condition not met in 10 s");
    }

    @SuppressWarnings("unchecked")
    protected static <T> Optional<Rec> findRecord(Class<T> type, Predicate<T> match) {
        // Returns the earliest matching record in arrival order; the isInstance check guards the
        // unchecked cast.
        return RECORDS.stream().filter(r -> type.isInstance(r.record()) && match.test((T) r.record())).findFirst();
    }

    protected static <T> Rec awaitRecord(Class<T> type, Predicate<T> match) throws InterruptedException {
        await(() -> findRecord(type, match).isPresent());
        // RECORDS only grows, so this second search finds at least the record the wait saw.
        return findRecord(type, match).get();
    }

    protected JSONObject post(String path, String body, HttpHeaders headers) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(rest.postForObject(path, new HttpEntity<>(body, headers), String.class));
    }

    protected interface Action {
        void run() throws Exception;
    }

    protected void withProperties(Map<String, Object> properties, Action action) throws Exception {
        // Added first, so these values override every other source, and TissotClientConfig sees
        // them on its next read. They are removed in finally even when the action throws.
        environment.getPropertySources().addFirst(new MapPropertySource("test", properties));
        try {
            action.run();
        } finally {
            environment.getPropertySources().remove("test");
        }
    }
}
