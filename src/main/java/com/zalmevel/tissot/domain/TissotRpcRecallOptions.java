/*
 * Serializable description of an RPC to replay: the target interface and method, the parameter
 * types as one comma-separated string, and the arguments in encoded Hessian form. For a replay,
 * the type names and the decoded arguments must line up one to one, in the same order.
 */
package com.zalmevel.tissot.domain;

import java.io.Serializable;

/**
 * 天梭RPC回放记录信息
 */
public class TissotRpcRecallOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    //服务接口名称
    private String serviceName;

    //方法名称
    private String methodName;

    //参数类型，逗号分隔
    private String argTypes;

    //Hessian序列化后的参数(base64)
    private String request;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getArgTypes() {
        return argTypes;
    }

    public void setArgTypes(String argTypes) {
        this.argTypes = argTypes;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
