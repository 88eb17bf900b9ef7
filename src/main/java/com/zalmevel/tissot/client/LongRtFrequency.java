/*
 * Tests response times against the configured long threshold and counts long calls atomically.
 */
package com.zalmevel.tissot.client;

import com.zalmevel.tissot.conf.TissotClientConfig;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 长耗时请求判断与计数
 */
@Component
public class LongRtFrequency {

    @Autowired
    private TissotClientConfig tissotClientConfig;

    private final AtomicLong longRtCalls = new AtomicLong();

    public boolean isLongRt(Long rt) {
        // The comparison is inclusive: with the default 3000, rt 3000 is long and 2999 is not. A
        // null rt is never long.
        return rt != null && rt >= tissotClientConfig.getAllRecordLongRt();
    }

    public void incrementCalls() {
        longRtCalls.incrementAndGet();
    }
}
