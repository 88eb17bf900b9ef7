/*
 * Reports the operating system's average load as a check rule of the system-indicator scene, with
 * order 1. The check reads the load average once from the platform OperatingSystemMXBean. It
 * records on the response either a success carrying that value or a failure with an error code,
 * each tagged with this class and the given app info. Recall does nothing.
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
import com.zalmevel.ticheck.domain.ticheck.result.CpuIndicatorResult;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

import org.springframework.stereotype.Component;

/**
 * 获取cpu负载情况
 */
@WeaTicheckRule (ruleId = "CPU_INDICATOR", description = "cpu占用资源排查场景", order = 1, belong = SystemIndicatorScene.class)
@Component
public class CpuIndicatorRule extends AbstractWeaTicheckRule {

    @Override
    public void innerCheck(TicheckRequest request, TicheckResponse response, AppInfo appInfo) {
        try {

            OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();
            // The JVM management API defines this as the system load averaged over the last
            // minute, and gives a negative value where the platform cannot supply it.
            double systemLoadAverage = osBean.getSystemLoadAverage();
            // 平台不支持时返回 -1
            if (systemLoadAverage == -1) {
                response.setFaileds(this.getClass(), ErrorCodeBuilder.toOutCode("TICHECK_CPU_INDICATOR_ERROR_001"), appInfo);
            } else {
                CpuIndicatorResult result = new CpuIndicatorResult();
                result.setSystemLoadAverage(systemLoadAverage);
                // The status text is fixed: the load value is not compared against any threshold,
                // so every available reading is reported as normal.
                result.setResult("CPU平均load正常");
                response.setSuccesses(this.getClass(), result, appInfo);
            }
        } catch (Throwable ex) {
            // Catching Throwable turns any exception or error from the bean lookup or result
            // building into a failed result with its own code instead of letting it propagate.
            response.setFaileds(this.getClass(), ErrorCodeBuilder.toOutCode(ex, "TICHECK_CPU_INDICATOR_ERROR_002"), appInfo);
        }
    }

    @Override
    public void innerRecall(TicheckRecallRequest request, TicheckResponse response, AppInfo appInfo) {

    }
}
