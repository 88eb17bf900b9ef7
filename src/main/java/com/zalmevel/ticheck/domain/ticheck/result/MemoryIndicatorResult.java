/*
 * Result of the memory rule: one MemoryIndicator per memory area, each built by addIndicator from
 * a name, init, used, max and committed figures and a check verdict, and kept in the order added.
 * The list is created once, and getIndicators returns it directly, so callers see, and may change,
 * the same list.
 */
package com.zalmevel.ticheck.domain.ticheck.result;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * 内存占用检测结果，每个内存池一个指标，按添加顺序排列
 */
public class MemoryIndicatorResult extends TicheckResponseResult {

    private static final long serialVersionUID = 1L;

    /**
     * Final and never replaced, so every addIndicator call appends to this one list, which is
     * written out as the indicators array.
     */
    private final List<MemoryIndicator> indicators = Lists.newArrayList();

    public List<MemoryIndicator> getIndicators() {
        return indicators;
    }

    /**
     * Wraps the six values in a new MemoryIndicator and appends it; duplicate names are kept as
     * separate entries.
     */
    public void addIndicator(String name, long init, long used, long max, long committed, String checkResult) {
        MemoryIndicator indicator = new MemoryIndicator();
        indicator.setName(name);
        indicator.setInit(init);
        indicator.setUsed(used);
        indicator.setMax(max);
        indicator.setCommitted(committed);
        indicator.setCheckResult(checkResult);
        indicators.add(indicator);
    }

    public static class MemoryIndicator implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;

        private long init;

        private long used;

        private long max;

        private long committed;

        private String checkResult;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getInit() {
            return init;
        }

        public void setInit(long init) {
            this.init = init;
        }

        public long getUsed() {
            return used;
        }

        public void setUsed(long used) {
            this.used = used;
        }

        public long getMax() {
            return max;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public long getCommitted() {
            return committed;
        }

        public void setCommitted(long committed) {
            this.committed = committed;
        }

        public String getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }
    }
}
