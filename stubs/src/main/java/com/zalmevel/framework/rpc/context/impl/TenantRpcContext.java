/*
 * Stand-in for the platform's tenant RPC context (outside code that can't be had here): tenant key
 * and employee id from the Dubbo RpcContext attachments.
 */
package com.zalmevel.framework.rpc.context.impl;

import org.apache.dubbo.rpc.RpcContext;

public class TenantRpcContext {

    public static String getTenantKey() {
        return RpcContext.getContext().getAttachment("tenantKey");
    }

    public static String getEmployeeId() {
        return RpcContext.getContext().getAttachment("epId");
    }
}
