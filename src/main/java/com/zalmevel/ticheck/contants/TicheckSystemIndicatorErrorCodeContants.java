/*
 * Error codes for host indicator checks, in a CPU group and a memory group. Each value is the same
 * text as its constant name, so a code reads the same in logs and in responses.
 */
package com.zalmevel.ticheck.contants;

public interface TicheckSystemIndicatorErrorCodeContants {

    /**************************************
     * * ticheck 部署环境cpu 内存相关信息
     * **************************************/

    /**cpu类***/
    //可用的处理机核
    public static final String TICHECK_CPU_INDICATOR_ERROR_001 = "TICHECK_CPU_INDICATOR_ERROR_001";

    public static final String TICHECK_CPU_INDICATOR_ERROR_002 = "TICHECK_CPU_INDICATOR_ERROR_002";


    /**内存类***/
    //获取系统内存不足
    public static final String TICHECK_MEMORY_INDICATOR_ERROR_001 = "TICHECK_MEMORY_INDICATOR_ERROR_001";

    //获取系统非堆内存不足
    public static final String TICHECK_MEMORY_INDICATOR_ERROR_002 = "TICHECK_MEMORY_INDICATOR_ERROR_002";
}
