/*
 * Stand-in for the tissot monitoring server (a server that can't be had here). It listens on the
 * three record queues, keeps each record under an id of its own and logs the id, the queue and the
 * record's JSON; it keeps the uploaded error codes and answers them back; and it answers the recall
 * information of a kept RPC record.
 */
package com.zalmevel.tissotserver;

import com.alibaba.fastjson.JSON;
import com.zalmevel.common.async.producer.client.AsyncClient;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.ErrorCodeInfoDO;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.domain.TissotOptions;
import com.zalmevel.tissot.domain.TissotRpcRecallOptions;
import com.zalmevel.tissot.mq.TissotRecordMqProvider;
import com.zalmevel.tissot.service.ErrorCodeService;
import com.zalmevel.tissot.service.TissotService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TissotServer implements TissotService, ErrorCodeService {

    private static final Logger log = LoggerFactory.getLogger(TissotServer.class);

    @Autowired
    private AsyncClient asyncClient;

    private final Map<String, Object> records = new ConcurrentHashMap<>();

    private volatile List<ErrorCodeInfoDO> errorCodeInfos = new ArrayList<>();

    @PostConstruct
    public void listen() {
        asyncClient.subscribe(TissotRecordMqProvider.queueName, new QueueListener(TissotRecordMqProvider.queueName), "onRecord");
        asyncClient.subscribe(TissotRecordMqProvider.queueNameLong, new QueueListener(TissotRecordMqProvider.queueNameLong), "onRecord");
        asyncClient.subscribe(TissotRecordMqProvider.queueNameOther, new QueueListener(TissotRecordMqProvider.queueNameOther), "onRecord");
    }

    public Map<String, Object> getRecords() {
        return records;
    }

    private String keep(String queue, Object record) {
        String id = UUID.randomUUID().toString().replace("-", "");
        records.put(id, record);
        log.info("tissot record id={} queue={} {} {}", id, queue, record.getClass().getSimpleName(), JSON.toJSONString(record));
        return id;
    }

    @Override
    public WeaResult<?> recordRpcRequest(DubboLogBean dubboLogBean, TissotOptions tissotOptions) {
        return WeaResult.success(keep("rpc", dubboLogBean));
    }

    @Override
    public WeaResult<?> recordRpcRequestPolymerization(List<DubboLogBean> dubboLogBeans, TissotOptions tissotOptions) {
        dubboLogBeans.forEach(dubboLogBean -> keep("rpc", dubboLogBean));
        return WeaResult.success(dubboLogBeans.size());
    }

    @Override
    public WeaResult<?> recordHttpRequest(HttpLogBean flowHttpLogBean, TissotOptions tissotOptions) {
        return WeaResult.success(keep("http", flowHttpLogBean));
    }

    @Override
    public WeaResult<?> recordHttpRequestPolymerization(List<HttpLogBean> flowHttpLogBeans, TissotOptions tissotOptions) {
        flowHttpLogBeans.forEach(httpLogBean -> keep("http", httpLogBean));
        return WeaResult.success(flowHttpLogBeans.size());
    }

    @Override
    public TissotRpcRecallOptions getRecallInfo(String id) {
        Object record = id == null ? null : records.get(id);
        if (!(record instanceof DubboLogBean)) {
            return null;
        }
        DubboLogBean dubboLogBean = (DubboLogBean) record;
        TissotRpcRecallOptions options = new TissotRpcRecallOptions();
        options.setServiceName(dubboLogBean.getServiceName());
        options.setMethodName(dubboLogBean.getMethodName());
        options.setArgTypes(dubboLogBean.getArgsTypes());
        options.setRequest(dubboLogBean.getRequestSerialStr());
        return options;
    }

    @Override
    public List<ErrorCodeInfoDO> getAllErrInfoWithCache() {
        return errorCodeInfos;
    }

    @Override
    public WeaResult<String> updateErrInfo(List<ErrorCodeInfoDO> errList) {
        errorCodeInfos = new ArrayList<>(errList);
        log.info("tissot error codes updated: {}", errList.size());
        return WeaResult.success(String.valueOf(errList.size()));
    }

    public class QueueListener {

        private final String queue;

        QueueListener(String queue) {
            this.queue = queue;
        }

        public String onRecord(Object record) {
            return keep(queue, record);
        }
    }
}
