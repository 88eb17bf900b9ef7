/*
 * Thread-pool rejection policy for the async RPC record executor: a refused task is discarded
 * without running, one error line is logged, and any failure while logging is swallowed.
 */
package com.zalmevel.tissot.executor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncRpcRecordHandler implements RejectedExecutionHandler {

    private static final Logger log = LoggerFactory.getLogger(AsyncRpcRecordHandler.class);

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        try {
            log.error("tissot async rpc record executor thread num is max, drop this message");
        } catch (Throwable e) {
        }
    }
}
