/*
 * Holds one shared, named per-thread slot for an HttpLogBean, readable by any code on that thread.
 */
package com.zalmevel.tissot.utils;

import com.zalmevel.tissot.domain.HttpLogBean;

import org.springframework.core.NamedThreadLocal;

public class ThreadLocalUtils {

    public final static NamedThreadLocal<HttpLogBean> TISSOT_HTTP_RECORD_THREAD_LOCAL
            = new NamedThreadLocal<>("TISSOT-HTTP-THREAD-LOCAL");
}
