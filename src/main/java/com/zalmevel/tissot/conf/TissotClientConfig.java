/*
 * Reads each client setting from the Spring Environment on every call, with a fixed default when
 * the setting is unset. A property source added or removed at runtime therefore changes the result
 * of the next read. The MQ user name, password and host try a primary key, then a second key, then
 * a literal default.
 */
package com.zalmevel.tissot.conf;

import static com.zalmevel.tissot.contants.TissotCommonContants.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 天梭客户端配置，每次读取时从Spring环境中获取，未配置时取默认值
 */
@Component
public class TissotClientConfig {

    @Autowired
    private Environment environment;

    public boolean getOpenTissot() {
        return environment.getProperty(IS_OPEN_TISSOT, Boolean.class, true);
    }

    public boolean isErrorCodeUpdateOpen() {
        return environment.getProperty(IS_ERROR_CODE_UPDATE_OPEN, Boolean.class, true);
    }

    public long getErrorCodeUpdateSec() {
        return environment.getProperty(ERROR_CODE_UPDATE_SEC, Long.class, 60L);
    }

    public boolean isOpenTissotQueueNum() {
        return environment.getProperty(IS_OPEN_QUEUE_NUM_GET, Boolean.class, false);
    }

    public long getMaxTissotQueueNum() {
        // TissotServiceClient stops recording once the backlog goes above this value, 100000 by
        // default.
        return environment.getProperty(MAX_TISSOT_QUEUE_NUM, Long.class, 100000L);
    }

    public long getAllRecordLongRt() {
        // Response times at or above this value, 3000 by default, count as long in
        // LongRtFrequency.
        return environment.getProperty(TISSOT_ALL_RECORD_LONG_RT, Long.class, 3000L);
    }

    /**
     * 单位 MB
     */
    public long getMaxResponseValueSize() {
        return environment.getProperty(MAX_RESPONSE_VALUE_SIZE, Long.class, 2L);
    }

    public String getUserName() {
        // The inner lookup is evaluated first and becomes the default of the outer one, so the
        // primary key wins whenever it is set.
        return environment.getProperty(MQ_USER_NAME, environment.getProperty(DEAFULT_MQ_USER_NAME, "guest"));
    }

    public String getPassword() {
        return environment.getProperty(MQ_PASSWORD, environment.getProperty(DEFAULT_MQ_PASSWORD, "guest"));
    }

    public String getMqHost() {
        return environment.getProperty(MQ_HOST, environment.getProperty(DEFAULT_MQ_HOST, "localhost"));
    }

    public String getMqConsolePort() {
        return environment.getProperty(MQ_CONSOLE_PORT, "15672");
    }

    public String getMqQueueName() {
        return environment.getProperty(MQ_QUEUE_NAME, "tissot_other_message");
    }
}
