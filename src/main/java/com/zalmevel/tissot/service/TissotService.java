package com.zalmevel.tissot.service;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.domain.TissotOptions;
import com.zalmevel.tissot.domain.TissotRpcRecallOptions;

import java.util.List;

/**
 * Records RPC and HTTP calls and looks up recall settings by error code; the four recording
 * methods are deprecated.
 */
public interface TissotService {

    /**
     * 记录RPC请求
     *
     * @param dubboLogBean RPC记录信息
     * @param tissotOptions Tissot可选项
     * @return 是否记录成功
     */
    @Deprecated
    WeaResult<?> recordRpcRequest(DubboLogBean dubboLogBean, TissotOptions tissotOptions);

    /**
     * 批量记录Rpc请求
     *
     * @param dubboLogBeans RPC记录信息
     * @param tissotOptions Tissot可选项
     * @return 是否记录成功
     */
    @Deprecated
    WeaResult<?> recordRpcRequestPolymerization(List<DubboLogBean> dubboLogBeans, TissotOptions tissotOptions);

    /**
     * 记录Http请求
     *
     * @param flowHttpLogBean HTTP记录信息
     * @param tissotOptions Tissot可选项
     * @return 是否记录成功
     */
    @Deprecated
    WeaResult<?> recordHttpRequest(HttpLogBean flowHttpLogBean, TissotOptions tissotOptions);

    /**
     * 批量记录Http请求
     *
     * @param flowHttpLogBeans HTTP记录信息列表
     * @param tissotOptions Tissot可选项
     * @return 是否记录成功
     */
    @Deprecated
    WeaResult<?> recordHttpRequestPolymerization(List<HttpLogBean> flowHttpLogBeans, TissotOptions tissotOptions);

    /**
     * 根据错误码信息查询召回信息
     *
     * @param baseErrCode 错误码
     * @return 错误码召回信息
     */
    TissotRpcRecallOptions getRecallInfo(String baseErrCode);
}
