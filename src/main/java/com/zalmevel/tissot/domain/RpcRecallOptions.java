/*
 * Input for replaying one RPC record, identified only by its id.
 */
package com.zalmevel.tissot.domain;

/**
 * RPC 回放入参
 */
public class RpcRecallOptions {

    //回放记录id
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
