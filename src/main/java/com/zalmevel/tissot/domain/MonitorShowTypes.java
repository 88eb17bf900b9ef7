/*
 * Pairs an employee id with a showTypes string; both are plain values set and read through
 * accessors, with no checks.
 */
package com.zalmevel.tissot.domain;

public class MonitorShowTypes {
    private String employeeId;
    private String showTypes;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getShowTypes() {
        return showTypes;
    }

    public void setShowTypes(String showTypes) {
        this.showTypes = showTypes;
    }
}
