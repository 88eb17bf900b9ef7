/*
 * Collects JVM memory figures as a check rule of the system-indicator scene, with order 2. It
 * reads the usage of every memory pool from the platform management beans, plus the overall
 * non-heap usage. Each of these goes through setResult as one indicator in a single result, which
 * is recorded as a success. An empty pool list or anything thrown becomes a failure, each with its
 * own error code. Recall does nothing.
 */
package com.zalmevel.ticheck.base.rules;

import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.ticheck.base.scenes.SystemIndicatorScene;
import com.zalmevel.ticheck.domain.AbstractWeaTicheckRule;
import com.zalmevel.ticheck.domain.AppInfo;
import com.zalmevel.ticheck.domain.TicheckRecallRequest;
import com.zalmevel.ticheck.domain.TicheckRequest;
import com.zalmevel.ticheck.domain.TicheckResponse;
import com.zalmevel.ticheck.domain.anno.WeaTicheckRule;
import com.zalmevel.ticheck.domain.ticheck.result.MemoryIndicatorResult;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 获取内存占用情况资源情况
 */
@WeaTicheckRule (ruleId = "MEMORY_INDICATOR", description = "内存占用资源排查场景", order = 2, belong = SystemIndicatorScene.class)
@Component
public class MemoryIndicatorRule extends AbstractWeaTicheckRule {

    @Override
    public void innerCheck(TicheckRequest request, TicheckResponse response, AppInfo appInfo) {

        try {
            // 获取内存MXBean
            MemoryMXBean memoryMxBean = ManagementFactory.getMemoryMXBean();
            // 获取所有内存池MXBean
            List<MemoryPoolMXBean> memoryPoolMxBeans = ManagementFactory.getMemoryPoolMXBeans();
            // With no pools the check fails at once rather than reporting only the non-heap total.
            if (CollectionUtils.isEmpty(memoryPoolMxBeans)) {
                response.setFaileds(this.getClass(), ErrorCodeBuilder.toOutCode("TICHECK_MEMORY_INDICATOR_ERROR_001"), appInfo);
                return;
            }

            MemoryIndicatorResult result = new MemoryIndicatorResult();
            for (MemoryPoolMXBean memoryPoolMxBean : memoryPoolMxBeans) {
                // Null entries are skipped so that one missing bean does not abort the whole
                // report.
                if (memoryPoolMxBean == null) {
                    continue;
                }
                // Each pool adds one indicator under the pool's own name, in the order the JVM
                // lists the pools.
                MemoryUsage usage = memoryPoolMxBean.getUsage();
                setResult(result, usage, memoryPoolMxBean.getName());
            }
            // The non-heap total is added after the per-pool entries under the fixed name
            // noHeapMemory; it sums the non-heap pools already listed rather than being a separate
            // pool.
            MemoryUsage nonHeapMemoryUsage = memoryMxBean.getNonHeapMemoryUsage();
            setResult(result, nonHeapMemoryUsage, "noHeapMemory");

            response.setSuccesses(this.getClass(), result, appInfo);
        } catch (Throwable ex) {
            // Indicators already added to the local result are dropped here, because only the
            // failure is put on the response.
            response.setFaileds(this.getClass(), ErrorCodeBuilder.toOutCode(ex, "TICHECK_MEMORY_INDICATOR_ERROR_002"), appInfo);
        }
    }

    @Override
    public void innerRecall(TicheckRecallRequest request, TicheckResponse response, AppInfo appInfo) {

    }

    // Copies the four MemoryUsage figures (init, used, max, committed, in bytes) into one
    // indicator with a fixed status text. Init and max can be -1 when the JVM leaves them
    // undefined, and they are passed on unchanged.
    private void setResult(MemoryIndicatorResult result, MemoryUsage usage, String name) {
        String checkResult = "内存利用率正常";
        result.addIndicator(name, usage.getInit(), usage.getUsed(), usage.getMax(), usage.getCommitted(), checkResult);
    }
}
