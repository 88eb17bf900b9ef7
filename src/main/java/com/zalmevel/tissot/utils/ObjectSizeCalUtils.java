/*
 * Estimates how much heap memory an object graph uses, via RamUsageEstimator, and reports it in
 * megabytes.
 */
package com.zalmevel.tissot.utils;

import com.carrotsearch.sizeof.RamUsageEstimator;

public class ObjectSizeCalUtils {

    /**
     *  Cal Object size (Unit: mb)
     */
    public static double calObjectSize(Object calObj){
        if(calObj == null){
            return 0;
        }
        long size = RamUsageEstimator.sizeOf(calObj);
        // Divides bytes by 1048576 in double arithmetic, so 524288 bytes gives 0.5.
        return size / (1024D * 1024D);
    }

}
