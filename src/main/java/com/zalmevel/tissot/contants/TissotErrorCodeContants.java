package com.zalmevel.tissot.contants;

import com.zalmevel.tissot.domain.WeaErrorCode;
import com.zalmevel.tissot.domain.WeaErrorCodeType;

/**
 * 错误码定义
 */
@WeaErrorCodeType(moduleName = "weaver-tissot-client")
public class TissotErrorCodeContants {

    /**
     * 回放时缺少必要参数
     */
    @WeaErrorCode(name =  "TISSOT_RPC_RECALL_PROVIDER_ERR_001", code = "005003003001",
            creator = "王小明",
            msg = "回放时缺少必要参数",
            desc = "请加入对应参数")
    public static final String TISSOT_RPC_RECALL_PROVIDER_ERR_001 = "TISSOT_RPC_RECALL_PROVIDER_ERR_001";

    /**
     * 回放失败，入参中缺少参数类型，无法格式化
     */
    @WeaErrorCode(name =  "TISSOT_RPC_RECALL_PROVIDER_ERR_002", code = "005003003002",
            creator = "王小明",
            msg = "回放失败，入参中缺少参数类型，无法格式化",
            desc = "请加入对应参数")
    public static final String TISSOT_RPC_RECALL_PROVIDER_ERR_002 = "TISSOT_RPC_RECALL_PROVIDER_ERR_002";

    /**
     * 缺少参数类型或参数，请查看记录中的数据
     */
    @WeaErrorCode(name =  "TISSOT_RPC_RECALL_PROVIDER_ERR_003", code = "005003003003",
            creator = "王小明",
            msg = "回放失败，参数转译obj失败",
            desc = "缺少参数类型或参数，请查看记录中的数据")
    public static final String TISSOT_RPC_RECALL_PROVIDER_ERR_003 = "TISSOT_RPC_RECALL_PROVIDER_ERR_003";

    /**
     * 暂时弃用
     */
    @WeaErrorCode(name =  "TISSOT_RPC_RECALL_PROVIDER_ERR_004", code = "005003003004",
            creator = "王小明",
            msg = "暂时弃用")
    public static final String TISSOT_RPC_RECALL_PROVIDER_ERR_004 = "TISSOT_RPC_RECALL_PROVIDER_ERR_004";

    /**
     * RPC 回放失败，报错原因:{}
     */
    @WeaErrorCode(name =  "TISSOT_RPC_RECALL_PROVIDER_ERR_005", code = "005003003005",
            creator = "王小明",
            msg = "RPC 回放失败，报错原因:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_RPC_RECALL_PROVIDER_ERR_005 = "TISSOT_RPC_RECALL_PROVIDER_ERR_005";

    /**
     * RPC 回放失败，天梭客户端未找到RPC调用类
     */
    @WeaErrorCode(name =  "TISSOT_RPC_RECALL_PROVIDER_ERR_006", code = "005003003006",
            creator = "王小明",
            msg = "RPC 回放失败，天梭客户端未找到RPC调用类",
            desc = "此为天梭bug，请联系王小明处理")
    public static final String TISSOT_RPC_RECALL_PROVIDER_ERR_006 = "TISSOT_RPC_RECALL_PROVIDER_ERR_006";

    /**
     * RPC 回放失败，未找到对应回放记录
     */
    @WeaErrorCode(name =  "TISSOT_RPC_RECALL_PROVIDER_ERR_007", code = "005003003007",
            creator = "王小明",
            msg = "RPC 回放失败，未找到对应回放记录",
            desc = "请求可能已过时或不存在")
    public static final String TISSOT_RPC_RECALL_PROVIDER_ERR_007 = "TISSOT_RPC_RECALL_PROVIDER_ERR_007";


    /**
     * 处理SAPI请求失败，报错原因:{}
     */
    @WeaErrorCode(name =  "TISSOT_SAPI_REQUEST_HEADER_HANDLE_ERR_001", code = "005003004001",
            creator = "王小明",
            msg = "处理SAPI请求失败，报错原因:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_SAPI_REQUEST_HEADER_HANDLE_ERR_001 = "TISSOT_SAPI_REQUEST_HEADER_HANDLE_ERR_001";

    /**
     * 异步更新错误码信息失败，原因为:{}
     */
    @WeaErrorCode(name =  "TISSOT_ERROR_CODE_UPDATE_INFO_ERR_001", code = "005003005001",
            creator = "王小明",
            msg = "异步更新错误码信息失败，原因为:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_ERROR_CODE_UPDATE_INFO_ERR_001 = "TISSOT_ERROR_CODE_UPDATE_INFO_ERR_001";

    /**
     * 处理API请求失败，报错原因:{}
     */
    @WeaErrorCode(name =  "TISSOT_API_REQUEST_HEADER_HANDLE_ERR_001", code = "005003006001",
            creator = "王小明",
            msg = "处理API请求失败，报错原因:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_API_REQUEST_HEADER_HANDLE_ERR_001 = "TISSOT_API_REQUEST_HEADER_HANDLE_ERR_001";

    /**
     * 天梭获取队列积压数失败，报错原因:{}
     */
    @WeaErrorCode(name =  "TISSOT_GET_MQ_MEG_NUM_ERR_001", code = "005003007001",
            creator = "王小明",
            msg = "天梭获取队列积压数失败，报错原因:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_GET_MQ_MEG_NUM_ERR_001 = "TISSOT_GET_MQ_MEG_NUM_ERR_001";

    /**
     * 天梭查询本地日志未知异常，原因为:{}
     */
    @WeaErrorCode(name =  "TISSOT_QUERY_LOG_LOCAL_ERR_001", code = "005003008001",
            creator = "王小明",
            msg = "天梭查询本地日志未知异常，原因为:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_QUERY_LOG_LOCAL_ERR_001 = "TISSOT_QUERY_LOG_LOCAL_ERR_001";

    /**
     * 天梭查询本地日志，子任务失败，原因为:{}
     */
    @WeaErrorCode(name =  "TISSOT_QUERY_LOG_LOCAL_ERR_002", code = "005003008002",
            creator = "王小明",
            msg = "天梭查询本地日志，子任务失败，原因为:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_QUERY_LOG_LOCAL_ERR_002 = "TISSOT_QUERY_LOG_LOCAL_ERR_002";

    /**
     * 天梭查询本地日志缺少必要参数
     */
    @WeaErrorCode(name =  "TISSOT_QUERY_LOG_LOCAL_ERR_003", code = "005003008003",
            creator = "王小明",
            msg = "天梭查询本地日志缺少必要参数",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_QUERY_LOG_LOCAL_ERR_003 = "TISSOT_QUERY_LOG_LOCAL_ERR_003";

    /**
     * 天梭匹配日志内容出错，原因为:{}
     */
    @WeaErrorCode(name =  "TISSOT_QUERY_LOG_LOCAL_ERR_004", code = "005003008004",
            creator = "王小明",
            msg = "天梭匹配日志内容出错，原因为:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_QUERY_LOG_LOCAL_ERR_004 = "TISSOT_QUERY_LOG_LOCAL_ERR_004";

    /**
     * 天梭查询本地日志未知异常，原因为:{}
     */
    @WeaErrorCode(name =  "TISSOT_QUERY_LOG_LOCAL_ERR_005", code = "005003008005",
            creator = "王小明",
            msg = "天梭查询本地日志未知异常，原因为:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_QUERY_LOG_LOCAL_ERR_005 = "TISSOT_QUERY_LOG_LOCAL_ERR_005";

    /**
     * 天梭记录mq请求未知异常，原因为:{}
     */
    @WeaErrorCode(name =  "TISSOT_RECORD_MQ_ERR_001", code = "005003009001",
            creator = "王小明",
            msg = "天梭记录mq请求未知异常，原因为:{}",
            desc = "请携带错误堆栈找王小明进行处理")
    public static final String TISSOT_RECORD_MQ_ERR_001 = "TISSOT_RECORD_MQ_ERR_001";
}
