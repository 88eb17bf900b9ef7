/*
 * Tests that outgoing HTTP calls carry the caller's context as headers. putContext fills the
 * thread-local log id, flow mark, employee id and referer, plus the wid, before each test, and
 * clearContext empties them after it. The rest-client interceptor is called directly on a header
 * map. The RestTemplate interceptor is exercised against a local JDK HttpServer that stores the
 * headers it receives.
 */
package com.zalmevel.tissot.interceptor;

import com.sun.net.httpserver.HttpServer;
import com.zalmevel.HostTestSupport;
import com.zalmevel.framework.context.WeaverCommonContext;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;
import com.zalmevel.tissot.interceptor.restclient.TissotFlowInterceptor;
import com.zalmevel.tissot.interceptor.resttemplate.TissotRestTemplateInterceptor;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TissotInterceptorsTest extends HostTestSupport {

    @Autowired
    private TissotFlowInterceptor tissotFlowInterceptor;

    @Autowired
    private ApplicationContext applicationContext;

    @BeforeEach
    void putContext() {
        // Mapping to headers: the log id goes out as logId, the employee id as epId, the referer
        // as referer, and the wid as traceId. In the RestTemplate test the flow mark "3" arrives
        // as header t.
        TransmittableThreadLocalUtil.putLogId("log-out");
        TransmittableThreadLocalUtil.putFlowMark("3");
        TransmittableThreadLocalUtil.putEmployeeId("31");
        TransmittableThreadLocalUtil.putRefererUrl("http://host/page");
        WeaverCommonContext.setWid("wid-out");
    }

    @AfterEach
    void clearContext() {
        TransmittableThreadLocalUtil.clearLogId();
        TransmittableThreadLocalUtil.clearFlowMark();
        TransmittableThreadLocalUtil.clearEmployeeId();
        TransmittableThreadLocalUtil.clearRefererUrl();
        WeaverCommonContext.removeWid();
    }

    @Test
    void restClientHeadersKeepTheCallersValues() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("t", "1");
        // A t header the caller already set keeps its value "1" and is not replaced by the flow
        // mark. The other headers come from the context, and consumer carries the host app name.
        tissotFlowInterceptor.preHandle("/path", "service", null, headers);
        assertEquals("log-out", headers.getFirst("logId"));
        assertEquals("1", headers.getFirst("t"));
        assertEquals("31", headers.getFirst("epId"));
        assertEquals("http://host/page", headers.getFirst("referer"));
        assertEquals("example-host", headers.getFirst("consumer"));
        assertEquals("wid-out", headers.getFirst("traceId"));

        // With the context cleared, consumer is the only header added, so empty context values
        // produce no headers at all.
        clearContext();
        HttpHeaders empty = new HttpHeaders();
        tissotFlowInterceptor.preHandle("/path", "service", null, empty);
        assertEquals(List.of("consumer"), List.copyOf(empty.keySet()));
    }

    @Test
    void restTemplateCallCarriesTheContextHeaders() throws Exception {
        Map<String, String> received = new ConcurrentHashMap<>();
        // Port 0 picks a free port. The handler copies the six headers of interest into received
        // and answers 200 with no body (length −1).
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            for (String name : List.of("logId", "t", "epId", "referer", "consumer", "traceId")) {
                received.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            RestTemplate restTemplate = new RestTemplate();
            // The interceptor is created through the bean factory so its dependencies are
            // injected, then added to a plain RestTemplate.
            restTemplate.getInterceptors().add(applicationContext.getAutowireCapableBeanFactory().createBean(TissotRestTemplateInterceptor.class));
            restTemplate.getForEntity("http://localhost:" + server.getAddress().getPort() + "/", String.class);
            assertEquals(Map.of("logId", "log-out", "t", "3", "epId", "31", "referer", "http://host/page", "consumer", "example-host", "traceId", "wid-out"), received);
            // A traceId the caller sets on the request wins over the wid from the context.
            HttpHeaders callers = new HttpHeaders();
            callers.add("traceId", "caller-trace");
            restTemplate.exchange("http://localhost:" + server.getAddress().getPort() + "/", HttpMethod.GET, new HttpEntity<>(callers), String.class);
            assertEquals("caller-trace", received.get("traceId"));
        } finally {
            server.stop(0);
        }
    }
}
