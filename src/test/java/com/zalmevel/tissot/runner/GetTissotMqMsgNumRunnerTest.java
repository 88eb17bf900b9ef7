/*
 * Tests how GetTissotMqMsgNumRunner reads a queue's backlog from a local HTTP server that answers
 * like a RabbitMQ management console, and checks that TissotServiceClient stores no record while
 * that backlog is over a configured maximum. Before each test a fresh server starts on a free
 * port, and after each test it is stopped. The runner keeps its count in the static
 * tissotQueueNum, which is shared across tests, so each test resets it to 0 when it ends. Each
 * test runs the runner or client inside withProperties with the settings it needs.
 */
package com.zalmevel.tissot.runner;

import com.sun.net.httpserver.HttpServer;
import com.zalmevel.HostTestSupport;
import com.zalmevel.tissot.client.TissotServiceClient;
import com.zalmevel.tissot.domain.DubboLogBean;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class GetTissotMqMsgNumRunnerTest extends HostTestSupport {

    @Autowired
    private GetTissotMqMsgNumRunner runner;

    @Autowired
    private TissotServiceClient tissotServiceClient;

    private HttpServer console;

    /**
     * Counts every request that reaches the fake console, whether or not it is answered with 200;
     * the second test uses it to tell "never asked" apart from "asked and failed".
     */
    private final AtomicInteger reads = new AtomicInteger();

    @BeforeEach
    void startConsole() throws Exception {
        // The exact header the runner must send for user guest and password guest; any other value
        // gets a 500.
        String auth = "Basic " + Base64.getEncoder().encodeToString("guest:guest".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the OS pick a free port, which settings() reads back for the console
        // property.
        console = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        console.createContext("/api/queues/", exchange -> {
            reads.incrementAndGet();
            // getRawPath keeps %2F undecoded, so only the default vhost "/" sent URL-encoded, plus
            // queue tissot_other_message, passes; queue "broken" gets a 500.
            boolean ok = auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                    && exchange.getRequestURI().getRawPath().equals("/api/queues/%2F/tissot_other_message");
            // The total "messages" is 7, while ready is 5 and unacknowledged is 2, so the expected
            // 7 shows that the runner takes the total.
            byte[] body = "{\"messages\":7,\"messages_ready\":5,\"messages_unacknowledged\":2}".getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body.
            exchange.sendResponseHeaders(ok ? 200 : 500, ok ? body.length : -1);
            if (ok) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        console.start();
    }

    @AfterEach
    void stopConsole() {
        console.stop(0);
        // The count is static, so without this reset a value would carry into the next test.
        GetTissotMqMsgNumRunner.tissotQueueNum = 0L;
    }

    private Map<String, Object> settings(String open, String queueName) {
        // The console property holds only the port; the host is given on its own.
        return Map.of("is.open.tissot.queue.num", open, "tissot.rabbitmq.host", "localhost",
                "tissot.rabbitmq.console", String.valueOf(console.getAddress().getPort()), "tissot.rabbitmq.queuename", queueName);
    }

    @Test
    void readsTheQueueMessageCount() throws Exception {
        withProperties(settings("true", "tissot_other_message"), runner::getTissotQueueNum);
        assertEquals(7L, GetTissotMqMsgNumRunner.tissotQueueNum);
    }

    @Test
    void aFailedReadSetsZeroAndAClosedSwitchReadsNothing() throws Exception {
        // Seeding 3 shows whether the closed switch leaves the value alone.
        GetTissotMqMsgNumRunner.tissotQueueNum = 3L;
        withProperties(settings("false", "tissot_other_message"), runner::getTissotQueueNum);
        // With the switch "false", no request is made at all.
        assertEquals(0, reads.get());
        assertEquals(3L, GetTissotMqMsgNumRunner.tissotQueueNum);
        // A 500 from a wrong queue name makes one request and sets the count to 0 rather than
        // keeping 3.
        withProperties(settings("true", "broken"), runner::getTissotQueueNum);
        assertEquals(1, reads.get());
        assertEquals(0L, GetTissotMqMsgNumRunner.tissotQueueNum);
    }

    @Test
    void nothingIsRecordedWhileTheBacklogIsOverTheMaximum() throws Exception {
        // A backlog of 7 is above the maximum of 5 set below, so recordRpc must skip storing.
        GetTissotMqMsgNumRunner.tissotQueueNum = 7L;
        withProperties(Map.of("max.tissot.queue.num", "5"), () -> {
            DubboLogBean logBean = new DubboLogBean();
            logBean.setLogId("over-max");
            tissotServiceClient.recordRpc(logBean);
        });
        // Waiting gives any later write time to land, so that an absent record means it was
        // skipped and not just that it has not arrived yet.
        Thread.sleep(1000);
        assertFalse(findRecord(DubboLogBean.class, r -> "over-max".equals(r.getLogId())).isPresent());
    }
}
