/*
 * Tests the RPC replay endpoint rpcRecall2, which takes the id of a record held by the tissot
 * server and calls the named service method again with the record's Hessian-serialized arguments.
 * The first case replays a real demo call and expects the replay to be recorded with flow mark
 * "4". The second replays primitive-argument and no-argument methods on an AtomicInteger
 * registered as a bean. The rest check the error messages and codes for a missing id, an unknown
 * id, and argument types that name no loadable class.
 */
package com.zalmevel.tissot.controller;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.HostTestSupport;
import com.zalmevel.example.DemoService;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.MqLogBean;
import com.zalmevel.tissot.utils.HessianUtils;
import com.zalmevel.tissotserver.TissotServer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpHeaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TissotRecallTest extends HostTestSupport {

    @Autowired
    private TissotServer tissotServer;

    @Autowired
    private ApplicationContext applicationContext;

    private JSONObject recall(String body) {
        return post("/api/tissot/rpcRecall2", body, new HttpHeaders());
    }

    @Test
    void aRecordedCallIsReplayedWithItsArgumentsUnderFlowMarkFour() throws Exception {
        // Makes a real demo call under a known log id. Recording is asynchronous, so the test
        // waits for the server to hold the record, then takes its map key, which is the id the
        // replay endpoint expects.
        callDemoService("log-recall", "21", "recall-arg");
        await(() -> tissotServer.getRecords().values().stream().anyMatch(r -> r instanceof DubboLogBean && "log-recall".equals(((DubboLogBean) r).getLogId())));
        String id = tissotServer.getRecords().entrySet().stream()
                .filter(e -> e.getValue() instanceof DubboLogBean && "log-recall".equals(((DubboLogBean) e.getValue()).getLogId()))
                .map(Map.Entry::getKey).findFirst().get();

        assertEquals("RPC 回放成功", recall("{\"id\":\"" + id + "\"}").getString("data"));
        // The replay shows up as an MQ record with flow mark "4" whose request text still contains
        // the original argument.
        MqLogBean replay = (MqLogBean) awaitRecord(MqLogBean.class, r -> "4".equals(r.getFlowMark())).record();
        assertTrue(replay.getRequestAndResponse().contains("recall-arg"));
    }

    @Test
    void aRecordedCallWithAPrimitiveOrNoParameterIsReplayed() {
        AtomicInteger counter = new AtomicInteger();
        ((ConfigurableApplicationContext) applicationContext).getBeanFactory().registerSingleton(AtomicInteger.class.getName(), counter);
        DubboLogBean record = new DubboLogBean();
        record.setServiceName(AtomicInteger.class.getName());
        record.setMethodName("addAndGet");
        // The type "int" names a primitive. The single argument 5 is serialized inside an
        // Object[], and replaying addAndGet takes the counter from 0 to 5.
        record.setArgsTypes("int");
        record.setRequestSerialStr(HessianUtils.serialize2String(new Object[]{5}));
        // recordRpcRequest answers with the new record's id in its data field, and that id is what
        // the replay body carries.
        String id = (String) tissotServer.recordRpcRequest(record, null).getData();
        assertEquals("RPC 回放成功", recall("{\"id\":\"" + id + "\"}").getString("data"));
        assertEquals(5, counter.get());

        // No argsTypes is set and the serialized arguments are an empty array. Replaying
        // incrementAndGet must still work and takes the counter from 5 to 6.
        DubboLogBean noArgs = new DubboLogBean();
        noArgs.setServiceName(AtomicInteger.class.getName());
        noArgs.setMethodName("incrementAndGet");
        noArgs.setRequestSerialStr(HessianUtils.serialize2String(new Object[0]));
        String noArgsId = (String) tissotServer.recordRpcRequest(noArgs, null).getData();
        assertEquals("RPC 回放成功", recall("{\"id\":\"" + noArgsId + "\"}").getString("data"));
        assertEquals(6, counter.get());
    }

    @Test
    void aRecallWithoutIdOrRecordFails() {
        // An empty body fails with TISSOT_RPC_RECALL_PROVIDER_ERR_001, and an id with no stored
        // record fails with ERR_007. Each also carries the message shown.
        JSONObject noId = recall("{}");
        assertEquals("缺少必要参数", noId.getString("msg"));
        assertEquals("TISSOT_RPC_RECALL_PROVIDER_ERR_001", noId.getJSONObject("outErrorCode").getString("name"));
        JSONObject noRecord = recall("{\"id\":\"no-such\"}");
        assertEquals("未找到对应的回放记录", noRecord.getString("msg"));
        assertEquals("TISSOT_RPC_RECALL_PROVIDER_ERR_007", noRecord.getJSONObject("outErrorCode").getString("name"));
    }

    @Test
    void aRecordWhoseArgTypesNameNoClassFails() {
        DubboLogBean record = new DubboLogBean();
        record.setServiceName(DemoService.class.getName());
        record.setMethodName("hello");
        // The argument type names a class that cannot be loaded. No request string is set, so the
        // reported failure is the one about converting type names to classes.
        record.setArgsTypes("no.such.Type");
        String id = (String) tissotServer.recordRpcRequest(record, null).getData();
        assertEquals("参数转译classes失败", recall("{\"id\":\"" + id + "\"}").getString("msg"));
    }
}
