/*
 * One matched local log line with its time, which TissotQueryLogLocalComparator sorts on.
 */
package com.zalmevel.tissot.domain;

/**
 * 本地日志匹配内容
 */
public class TissotAnalyzeLogContentDO {

    //日志行内容
    private String logContent;

    //日志时间(毫秒)
    private long time;

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
