/*
 * Orders log lines by their millisecond time, earliest first; Long.compare avoids the overflow
 * that subtraction could give.
 */
package com.zalmevel.tissot.comparator;

import com.zalmevel.tissot.domain.TissotAnalyzeLogContentDO;

import java.util.Comparator;

/**
 * 本地日志内容按时间升序排列
 */
public class TissotQueryLogLocalComparator implements Comparator<TissotAnalyzeLogContentDO> {

    @Override
    public int compare(TissotAnalyzeLogContentDO left, TissotAnalyzeLogContentDO right) {
        return Long.compare(left.getTime(), right.getTime());
    }
}
