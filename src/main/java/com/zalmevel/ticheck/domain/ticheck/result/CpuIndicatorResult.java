/*
 * Result of the CPU load rule: the system load average plus a result string, both reported inside
 * the rule's success entry.
 */
package com.zalmevel.ticheck.domain.ticheck.result;

/**
 * cpu负载检测结果
 */
public class CpuIndicatorResult extends TicheckResponseResult {

    private static final long serialVersionUID = 1L;

    //系统平均负载
    private double systemLoadAverage;

    private String result;

    public double getSystemLoadAverage() {
        return systemLoadAverage;
    }

    public void setSystemLoadAverage(double systemLoadAverage) {
        this.systemLoadAverage = systemLoadAverage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
