/*
 * Holds the string constants shared by the client: configuration property keys, the client's own
 * service name, separators, two replacement tokens, and the flow-mark key with its values.
 * Interface fields are implicitly public static final, so implementers and callers can read them
 * directly.
 */
package com.zalmevel.tissot.contants;

/**
 * 常量定义
 */
public interface TissotCommonContants {
    /**
     * Separator for a list of app names held in a single string value.
     */
    String BLACK_APP_NAME_SPLIT = ",";

    /**
     * A literal service name, not a configuration key.
     */
    String TISSOT_APP_NAME = "weaver-tissot-service";

    String EMPLOYEE_ID_STR = "epId";

    /**
     * Matches the standard HTTP "referer" header spelling, which has one r in the middle.
     */
    String REFERER_URL = "referer";

    String TRACE_ID = "traceId";

    String CONSUMER = "consumer";

    String MQ_HOST = "tissot.rabbitmq.host";

    /**
     * Standard Spring Boot RabbitMQ host property, paired by name with the tissot-specific key
     * above; the port, username and password entries follow the same pairing.
     */
    String DEFAULT_MQ_HOST = "spring.rabbitmq.host";

    String MQ_PORT = "tissot.rabbitmq.port";

    String DEFAULT_MQ_PORT = "spring.rabbitmq.port";

    String MQ_CONSOLE_PORT = "tissot.rabbitmq.console";

    String MQ_USER_NAME = "tissot.rabbitmq.username";

    String DEAFULT_MQ_USER_NAME = "spring.rabbitmq.username";

    String MQ_QUEUE_NAME = "tissot.rabbitmq.queuename";

    String MQ_PASSWORD = "tissot.rabbitmq.password";

    String DEFAULT_MQ_PASSWORD = "spring.rabbitmq.password";

    String MQ_ADDRESS = "tissot.rabbitmq.addresses";

    String MQ_CONNECTION_LIMIT = "tissot.rabbitmq.connection.limit";

    String IS_OPEN_TISSOT = "tissot.client.isopen";

    String BLACK_APP_NAMES = "tissot.black.appnames";

    String BLACK_INTERFACE_NAMES = "tissot.black.interface";

    String IS_ASYNC_SEND_MSG = "tissot.async.send.msg";

    String IS_OPEN_TISSOT_PREMISSION_LEVEL = "is.open.tissot.permission.level";

    String DEFAULT_ROCKET_MQ_SERVER = "rocketmq.name-server";

    /**
     * A group name value rather than a property key, unlike its neighbours; the Kafka default
     * below carries the same "tissot_group" string.
     */
    String DEFAULT_ROCKET_MQ_GROUP = "tissot_group";

    String MQ_TYPE = "weaver.async.channel";

    String ROCKET_MQ_IP = "tissot.rocketmq.ip";

    String ROCKET_MQ_PORT = "tissot.rocketmq.port";

    String ROCKET_MQ_GROUP = "tissot.rocketmq.group";

    String ROCKET_MQ_TOPIC = "tissot.rocketmq.topic";

    String DEFAULT_KAFKA_MQ_SERVER = "spring.kafka.bootstrap-servers";

    String DEFAULT_KAFKA_MQ_GROUP = "tissot_group";

    String KAFKA_MQ_IP = "tissot.kafka.ip";

    String KAFKA_MQ_PORT = "tissot.kafka.port";

    /**
     * The value contains "rocketmq" although the constant is named for Kafka, and it is matched as
     * written.
     */
    String KAFKA_MQ_GROUP = "kafka.rocketmq.group";

    String TISSOT_MQ_EXCHANGE = "tissot.record.direct";

    String TISSOT_RECORD_HESSIAN = "tissot.record.hessian";

    String TISSOT_MQ_ROUTE_KEY = "tissot_record";

    String TISSOT_EMPLOYEE_IDS_WHITE_LIST ="tissot.white.employeeids";

    String TISSOT_APP_RECORD_PROPORTION="tissot.app.record.proportion";

    String TISSOT_ALL_RECORD_PROPORTION="tissot.all.record.proportion";

    String TISSOT_RECORD_CARDINALITY="tissot.record.cardinality";

    String TISSOT_ALL_RECORD_LONG_RT="tissot.all.record.longrt";

    String TISSOT_APP_RECORD_LONG_RT="tissot.app.record.longrt";

    String LEVEL_1_EXPIRE_TIME = "tissot.level1.expire.time";

    String LEVEL_2_EXPIRE_TIME = "tissot.level2.expire.time";

    String LEVEL_3_EXPIRE_TIME = "tissot.level3.expire.time";

    String LEVEL_4_EXPIRE_TIME = "tissot.level4.expire.time";

    String TISSOT_QUERY_LOG_LOCAL = "tissot.query.log.local";

    /**
     * Separator between records in one string value; the separator between key and value follows.
     */
    String TISSOT_APP_RECORD_SPILT = ";";

    String TISSOT_APP_RECORD_KV_SPILT = ":";

    /**
     * Named after the colon separator above; neither token contains ':' or ';'.
     */
    String TRANSLATE_COLON = "#2A";

    String TRANSLATE_SEMICOLON = "#2B";

    /**
     * Single-letter key; the four flow-mark values below are the distinct strings "4", "3", "2"
     * and "1".
     */
    String FLOW_MARK_KEY = "t";

    String LOG_ID_KEY = "logId";

    String TISSOT_RECALL_FLOW_MARK = "4";

    String TISSOT_SAMPLING_FLOW_MARK = "3";

    String TISSOT_PRESSURE_FLOW_MARK = "2";

    String TISSOT_AUTOMATION_FLOW_MARK = "1";

    String FRONT_MONITOR_RUN_MODE ="front.monitor.run.mode";

    String FRONT_MONITOR_ALL_RECORD_PROPORTION="front.monitor.all.record.proportion";

    String FRONT_MONITOR_RECORD_CARDINALITY="front.monitor.record.cardinality";

    String IS_MONITOR_TOOL_OPEN = "monitor.tool.open";

    String MONITOR_TOOL_BLACK_EMPLOYEE_IDS=   "monitor.tool.black.employee";

    String IS_REPORT_TOOL_OPEN = "is.reporttool.open";

    String IS_PERF_TOOL_OPEN = "is.perftool.open";

    String IS_COMP_TOOL_OPEN = "is.comptool.open";

    String IS_ECODE_TOOL_OPEN = "is.ecodetool.open";

    String IS_TOOL_OPEN = "is.tool.open";

    /**
     * The key string is matched exactly against configuration, including its spelling.
     */
    String IS_TISSOT_FRONT_RECORD_OPEN = "is.tissot.front.reord.open";

    /**
     * Only the constant name is misspelled; the key string itself reads "open".
     */
    String IS_REQUEST_TOOL_OEPN = "is.requesttool.open";

    String IS_IFRAME_TOOL_OEPN = "is.iframetool.open";

    String MONITOR_SHOW_EMPLYEE_SPECIAL_CONFIG = "monitorshow.employee.special.config";

    String IS_ERROR_CODE_UPDATE_OPEN = "errorcode.update.open";

    String ERROR_CODE_UPDATE_SEC = "errorcode.update.sec";

    String IS_OPEN_QUEUE_NUM_GET = "is.open.tissot.queue.num";

    String MAX_TISSOT_QUEUE_NUM  = "max.tissot.queue.num";

    /**
     * Key for a maximum size applied to response values.
     */
    String MAX_RESPONSE_VALUE_SIZE = "max.response.value.size";

}
