/*
 * Query for local log lines: a file name, a time window and a call-chain wid. The times are kept
 * as strings, so they must be parsed before they can be compared.
 */
package com.zalmevel.tissot.domain;

/**
 * 本地日志查询入参
 */
public class TissotLogLocalDO {

    //日志文件名称
    private String logName;

    //开始时间(毫秒)
    private String startTime;

    //结束时间(毫秒)
    private String endTime;

    //调用链wid
    private String wid;

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
