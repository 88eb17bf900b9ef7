/*
 * Tests the error-code sync between the host and the tissot server. Codes from the client library
 * and from the host appear on the server with their owning module name. Synced codes come back
 * into the local CustomErrorCodeSchema, so error responses carry their numeric code and message.
 * Further tests check that the local schema is kept while updates are switched off or the server
 * answers with no codes, that the polling threads are daemons, and that a handler failing on a bad
 * body leaves DEFAULT_ERROR on its HTTP record.
 */
package com.zalmevel.tissot.runner;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.HostTestSupport;
import com.zalmevel.common.base.errorcode.utils.CustomErrorCodeSchema;
import com.zalmevel.tissot.domain.ErrorCodeInfoDO;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissotserver.TissotServer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ErrorCodeSyncTest extends HostTestSupport {

    @Autowired
    private TissotServer tissotServer;

    /**
     * Returns the server's cached entry for one error name, or null when that name was never
     * uploaded.
     */
    private static ErrorCodeInfoDO uploaded(TissotServer server, String name) {
        return server.getAllErrInfoWithCache().stream().filter(e -> name.equals(e.getErrorName())).findFirst().orElse(null);
    }

    @Test
    void syncedCodesAnswerWithTheirCodeAndMessage() throws Exception {
        // Waits for the first sync before calling. An empty body triggers ERR_001, and its code
        // and context text come from the synced schema.
        await(() -> CustomErrorCodeSchema.getCode("TISSOT_RPC_RECALL_PROVIDER_ERR_001") != null);
        JSONObject outErrorCode = post("/api/tissot/rpcRecall2", "{}", new HttpHeaders()).getJSONObject("outErrorCode");
        assertEquals("005003003001", outErrorCode.getString("code"));
        assertEquals("回放时缺少必要参数", outErrorCode.getString("context"));
        assertEquals("weaver-tissot-client", uploaded(tissotServer, "TISSOT_RPC_RECALL_PROVIDER_ERR_001").getBelongModuleName());
        assertEquals("example-host", uploaded(tissotServer, "NO_MODULE_ERR_001").getBelongModuleName());
    }

    @Test
    void schemaIsKeptWhileUpdatesAreClosed() throws Exception {
        // While errorcode.update.open is false, a code put only into the local schema survives the
        // waits. Once the property is restored, a later sync replaces the schema and LOCAL_ONLY
        // disappears.
        withProperties(Map.of("errorcode.update.open", "false"), () -> {
            Thread.sleep(1500);
            CustomErrorCodeSchema.putCodeAndNameSchema("LOCAL_ONLY", "1");
            Thread.sleep(2500);
            assertEquals("1", CustomErrorCodeSchema.getCode("LOCAL_ONLY"));
        });
        await(() -> CustomErrorCodeSchema.getCode("LOCAL_ONLY") == null);
    }

    @Test
    void schemaIsKeptWhenTheServiceAnswersNoCodes() throws Exception {
        await(() -> CustomErrorCodeSchema.getCode("TISSOT_RPC_RECALL_PROVIDER_ERR_001") != null);
        // The uploaded list is saved and put back in finally so later tests find the codes again.
        // In between, the server answers with an empty list, which must not wipe the codes already
        // in the schema.
        List<ErrorCodeInfoDO> uploaded = tissotServer.getAllErrInfoWithCache();
        tissotServer.updateErrInfo(List.of());
        try {
            Thread.sleep(2500);
            assertEquals("005003003001", CustomErrorCodeSchema.getCode("TISSOT_RPC_RECALL_PROVIDER_ERR_001"));
        } finally {
            tissotServer.updateErrInfo(uploaded);
        }
    }

    @Test
    void thePollingThreadDoesNotKeepTheJvmAlive() {
        // Finds polling threads by any stack frame whose class name ends with
        // GetErrorInfoSchedule. At least one must exist, and each must be a daemon so it cannot
        // keep the JVM running.
        List<Thread> polling = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().endsWith("GetErrorInfoSchedule")))
                .collect(Collectors.toList());
        assertFalse(polling.isEmpty());
        polling.forEach(t -> assertTrue(t.isDaemon(), t.getName()));
    }

    @Test
    void aThrowingHandlerLeavesTheDefaultErrorCodeOnTheRecord() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("logId", "log-bad-body");
        // "not json" sent as JSON fails while the body is parsed. The HTTP record still gets
        // DEFAULT_ERROR, an exception message starting with "JSON parse error", and response text
        // containing "show":false.
        rest.postForEntity("/api/tissot/rpcRecall2", new HttpEntity<>("not json", headers), String.class);

        HttpLogBean record = (HttpLogBean) awaitRecord(HttpLogBean.class, r -> "log-bad-body".equals(r.getLogId())).record();
        assertEquals("DEFAULT_ERROR", record.getOutErrorCodeName());
        assertTrue(record.getExceptionMsg().startsWith("JSON parse error"));
        assertTrue(record.getRequestAndResponse().contains("\"show\":false"));
    }
}
