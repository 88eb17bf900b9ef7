/*
 * Gates request records and passes them to TissotRecordMqProvider. Each record method first calls
 * canRecord, which rereads config, so switching recording off or lowering the backlog limit takes
 * effect on the next call. Before sending, RPC and MQ records get their request object turned into
 * JSON, and RPC records also get a Hessian string. HTTP records go out unchanged.
 */
package com.zalmevel.tissot.client;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.tissot.conf.TissotClientConfig;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.domain.MqLogBean;
import com.zalmevel.tissot.mq.TissotRecordMqProvider;
import com.zalmevel.tissot.runner.GetTissotMqMsgNumRunner;
import com.zalmevel.tissot.utils.HessianUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 天梭记录客户端：天梭开启且队列积压未超限时，将请求记录发送到记录队列
 */
@Component("tissotServiceClient")
public class TissotServiceClient {

    @Autowired
    private TissotClientConfig tissotClientConfig;

    @Autowired
    private TissotRecordMqProvider tissotRecordMqProvider;

    private String localIp;

    public boolean getOpenTissot() {
        return tissotClientConfig.getOpenTissot();
    }

    public String getLocalIp() {
        // Looked up on first use. If the host cannot be resolved, the field stays null, this call
        // returns null and the next call tries again.
        if (localIp == null) {
            try {
                localIp = InetAddress.getLocalHost().getHostAddress();
            } catch (UnknownHostException ignored) {
            }
        }
        return localIp;
    }

    public void recordRpc(DubboLogBean logBean) {
        if (!canRecord()) {
            return;
        }
        if (logBean.getRequestObj() != null) {
            logBean.setInvokeArgs(JSONObject.toJSONString(logBean.getRequestObj()));
            logBean.setRequestSerialStr(HessianUtils.serialize2String(logBean.getRequestObj()));
        }
        tissotRecordMqProvider.sendMsg(logBean);
    }

    public void recordMq(MqLogBean logBean) {
        if (!canRecord()) {
            return;
        }
        if (logBean.getRequestObj() != null) {
            logBean.setRequest(JSONObject.toJSONString(logBean.getRequestObj()));
        }
        tissotRecordMqProvider.sendMsg(logBean);
    }

    public void recordHttp(HttpLogBean logBean) {
        if (canRecord()) {
            tissotRecordMqProvider.sendMsg(logBean);
        }
    }

    private boolean canRecord() {
        // The backlog comes from a static count kept by GetTissotMqMsgNumRunner. The check is
        // inclusive: with the default limit of 100000, a count of 100000 still records and 100001
        // skips.
        return getOpenTissot() && GetTissotMqMsgNumRunner.tissotQueueNum <= tissotClientConfig.getMaxTissotQueueNum();
    }
}
