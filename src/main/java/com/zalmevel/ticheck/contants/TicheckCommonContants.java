/*
 * String constants naming JVM memory pools: the non-heap pools, plus the parallel collector's
 * eden, survivor and old-generation pools, spelled as the memory pool MX beans report them. A last
 * key names the non-heap memory check.
 */
package com.zalmevel.ticheck.contants;

public interface TicheckCommonContants {


    /*non-heap memory***************************/
    public static final String CODE_CACHE_MEMORY_NAME = "Code Cache";

    public static final String METASPACE_CACHE_NAME = "Metaspace";

    public static final String COMPRESSED_CLASS_SPACE_MEMORY_NAME = "Compressed Class Space";

    /**新生代**/
    public static final String PS_EDEN_SPACE_MEMORY_NAME = "PS Eden Space";
    public static final String PS_SURVIVOR_SPACE_MEMORY_NAME = "PS Survivor Space";

    /**年老代**/
    public static final String PS_OLD_GEN_MEMORY_NAME = "PS Old Gen";

    /**内存验证相关常量**/
    public static final String NO_HEAP_MEMORY_NAME = "noHeapMemory";
}
