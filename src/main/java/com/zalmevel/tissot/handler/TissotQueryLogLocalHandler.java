/*
 * Searches local log files under the log.path directory for lines that belong to one wid within a
 * time window. queryLogByLocal always picks the live .log/.out file, plus gzip archives whose
 * last-modified time is after the window's start. It submits one matchLogContent task per file to a
 * shared bounded pool and waits on every task. Matches from all tasks are gathered into a
 * synchronized list, ordered with the comparator and joined with newlines. Validation failures and
 * empty results return "", while a top-level failure returns null.
 */
package com.zalmevel.tissot.handler;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.google.common.collect.Lists;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.tissot.comparator.TissotQueryLogLocalComparator;
import com.zalmevel.tissot.domain.TissotAnalyzeLogContentDO;
import com.zalmevel.tissot.domain.TissotLogLocalDO;
import com.zalmevel.tissot.utils.DateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("tissotQueryLogLocalHandler")
public class TissotQueryLogLocalHandler {
    /**
     * Group 1 captures the bracketed "yyyy-MM-dd HH:mm:ss.SSS" timestamp; group 2 captures the
     * text between "[wid:" and the next "]". For example, "... [wid:abc] ..." yields "abc".
     */
    private String regex = "\\[(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})].*\\[wid:(.*?)]";
    private Pattern pattern = Pattern.compile(regex);
    TissotQueryLogLocalComparator comparator = new TissotQueryLogLocalComparator();
    /**
     * Read once, when the component is constructed.
     */
    private String logPath = System.getProperty("log.path");
    /**
     * The pool runs 30 core threads, grows to 50, queues up to 100 tasks, and lets idle extra
     * threads die after 20 s. The TTL wrapper carries TransmittableThreadLocal values into the
     * submitted tasks.
     */
    private static final ExecutorService QUERY_LOG_EXECUTOR = TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(30, 50,
            20000L, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<>(100),
            Thread::new,
            new TissotQueryLogRejectHandler()));


    /**
     * logName, startTime, endTime and wid must all be non-empty; startTime and endTime are
     * epoch-millisecond strings.
     */
    public String queryLogByLocal(TissotLogLocalDO tissotLogLocalDO) {
        //存储最终的返回数据
        StringBuilder logContent = new StringBuilder();
        if (tissotLogLocalDO == null || StringUtils.isEmpty(tissotLogLocalDO.getLogName())
                || StringUtils.isEmpty(tissotLogLocalDO.getStartTime()) || StringUtils.isEmpty(tissotLogLocalDO.getEndTime())
                || StringUtils.isEmpty(tissotLogLocalDO.getWid())
        ) {
            // A missing parameter is reported and shown, and the method returns an empty string.
            ErrorCodeBuilder.toOutCode("TISSOT_QUERY_LOG_LOCAL_ERR_003").save().show();
            return logContent.toString();
        }

        try {
            File logDir = new File(logPath);

            //如果这个大文件记录的目录不存在,则直接退出
            if (!logDir.exists() || !logDir.isDirectory()) {
                return logContent.toString();
            }

            // listFiles returns null if the directory cannot be read.
            File[] logFileList = logDir.listFiles();
            if (logFileList == null || logFileList.length == 0) {
                return logContent.toString();
            }

            //存储,最终待检查的大文件列表
            List<File> analyzeFiles = Lists.newArrayList();

            //勾选日志文件,看看是满足条件的压缩文件名称
            for (File logFile : logFileList) {
                if (logFile == null || logFile.isDirectory() || StringUtils.isEmpty(logFile.getName())) {
                    continue;
                }
                String logFileName = logFile.getName();
                //如果这个是压缩文件
                if (logFileName.startsWith(tissotLogLocalDO.getLogName() + "-2") && logFileName.endsWith(".gz")) {
                    long createTime = logFile.lastModified();
                    // A non-numeric bound throws NumberFormatException here, which the outer catch
                    // turns into a null result.
                    long startTime = Long.parseLong(tissotLogLocalDO.getStartTime());
                    long endTime = Long.parseLong(tissotLogLocalDO.getEndTime());
                    //前提,这个大文件的修改时间大于开始时间才可以进行查询(归档时才修改,可能晚于结束时间)
                    if (createTime > startTime) {
                        analyzeFiles.add(logFile);
                    }
                }
                //如果是源文件
                if (logFileName.equals(tissotLogLocalDO.getLogName() + ".log") || logFileName.equals(tissotLogLocalDO.getLogName() + ".out")) {
                    //无条件添加这个大文件
                    analyzeFiles.add(logFile);
                }
            }

            //如果没需要读取的
            if (CollectionUtils.isEmpty(analyzeFiles)) {
                return logContent.toString();
            }


            //保存所有查询到的过滤对象(多个子任务并发写入,需要线程安全)
            List<TissotAnalyzeLogContentDO> matchLogContents = Collections.synchronizedList(Lists.newArrayList());
            //保存异步子任务对象
            List<Future<Object>> subTasks = Lists.newArrayList();
            for (File analyzeFile : analyzeFiles) {
                // Each file gets its own task, and the lambda captures that iteration's
                // analyzeFile.
                Future<Object> queryTask = QUERY_LOG_EXECUTOR.submit(() -> {
                    //使用一个list持有所有的内容,之后对这个list进行时间上的排序,方便前端进行查看日志
                    List<TissotAnalyzeLogContentDO> matchContentInfos = matchLogContent(tissotLogLocalDO, analyzeFile);
                    // null means the file could not be read or parsed; its lines are absent from the
                    // result, and the error code saved on this pool thread is handed back.
                    if (matchContentInfos == null) return OutErrorCode.getOutErrorCode();
                    matchLogContents.addAll(matchContentInfos);
                    return null;
                });
                subTasks.add(queryTask);
            }


            //如果子任务执行出现错误的话,进行阻塞获取错误,并且进行错误打印
            for (Future<Object> subTask : subTasks) {
                try {
                    // Waits for each task in submission order; a failed task is reported while the
                    // remaining tasks are still awaited, and a file's error code is saved here.
                    Object outErrorCode = subTask.get();
                    if (outErrorCode != null) ((OutErrorCode) outErrorCode).save();
                } catch (Throwable ex) {
                    ErrorCodeBuilder.toOutCode(ex, "TISSOT_QUERY_LOG_LOCAL_ERR_002", ex.getMessage()).save().show();
                }
            }

            //如果全部目录,都没有搜索出来任何的内容,那么,直接退出
            if (CollectionUtils.isEmpty(matchLogContents)) {
                return logContent.toString();
            }

            //对list里面的内容,按照时间,进行排序
            matchLogContents.sort(comparator);

            //如果存在,并且可以搜索出来
            for (TissotAnalyzeLogContentDO matchLogContent : matchLogContents) {
                if (matchLogContent == null) continue;
                // Every line, including the last, is followed by "\n".
                logContent.append(matchLogContent.getLogContent()).append("\n");
            }

        } catch (Throwable ex) {
            ErrorCodeBuilder.toOutCode(ex, "TISSOT_QUERY_LOG_LOCAL_ERR_001", ex.getMessage()).save().show();
            // null, unlike the empty string of other early exits, signals an unexpected failure.
            return null;
        }


        return logContent.toString();
    }

    /**
     * 这里会进行查询,当前文件中满足参数条件的内容
     *
     * @param tissotLogLocalDO 查询参数
     * @param analyzeFile      待分析文件对象
     * @return null--表示分析过程错误中断，否则，表示返回待搜索的内容
     */
    private List<TissotAnalyzeLogContentDO> matchLogContent(TissotLogLocalDO tissotLogLocalDO, File analyzeFile) {
        // Streams one file line by line and keeps lines whose wid equals the requested one and
        // whose timestamp is inside the window. It also keeps the lines without a timestamp that
        // follow such a line, such as multi-line stack traces.
        try {
            BufferedReader reader;
            //如果这个是压缩文件
            if (analyzeFile.getName().endsWith(".gz")) {
                FileInputStream fileInputStream = new FileInputStream(analyzeFile);
                GZIPInputStream gzipInputStream;
                try {
                    gzipInputStream = new GZIPInputStream(fileInputStream);
                } catch (IOException ex) {
                    // A corrupt or truncated archive fails here, before the reader owns the file.
                    fileInputStream.close();
                    throw ex;
                }
                InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
                // Without an explicit charset, the reader decodes with the platform default
                // charset.
                reader = new BufferedReader(inputStreamReader);
            } else {
                //否则 ，这个就是一个普通文本文件
                reader = new BufferedReader(new FileReader(analyzeFile));
            }

            // The inner finally ensures the reader is closed once it has been opened, whatever the
            // outcome.
            try {
                long startTime = Long.parseLong(tissotLogLocalDO.getStartTime());
                long endTime = Long.parseLong(tissotLogLocalDO.getEndTime());

                String line;
                List<TissotAnalyzeLogContentDO> contentDOList = Lists.newArrayList();
                //这里需要记录一下，只要匹配到了traceId，那么，将会是一个连续的可以分析 注意 这里不是100%保持时，只是适用于绝大多数情况
                boolean recordExtraInfo = false;
                //这里记录一下，上一个满足条件的时间
                long lastTime = 0;
                // 遍历压缩包内文本文件中的每一行
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = pattern.matcher(line);

                    // find searches anywhere in the line, so a timestamp-and-wid header need not
                    // start at column 0.
                    if (matcher.find()) {

                        String dateTimeStr = matcher.group(1);
                        String traceId = matcher.group(2);
                        // DateUtils turns the captured timestamp into epoch milliseconds, so it
                        // can be compared with startTime and endTime.
                        long dateTime = DateUtils.dateTimeToUnixMills(dateTimeStr);
                        //如果这个traceId不满足条件
                        if (!tissotLogLocalDO.getWid().equals(traceId)) {
                            //那么这些内容就被抛弃
                            recordExtraInfo = false;
                            // A line for another wid ends the current run, so the untimestamped
                            // lines after it are dropped.
                            lastTime = 0;
                            continue;
                        }

                        //这里进行一下起始时间的过滤
                        // A line outside the window also ends the current run.
                        if (dateTime < startTime || dateTime > endTime) {
                            recordExtraInfo = false;
                            continue;
                        }

                        TissotAnalyzeLogContentDO tissotAnalyzeLogContent = new TissotAnalyzeLogContentDO();
                        tissotAnalyzeLogContent.setLogContent(line);
                        tissotAnalyzeLogContent.setTime(dateTime);
                        contentDOList.add(tissotAnalyzeLogContent);
                        //如果存在标示,则可以记录这个trace_id的后续信息
                        if (!recordExtraInfo) {
                            recordExtraInfo = true;
                        }
                        lastTime = dateTime;
                    } else {
                        //如果这个文本内容中,未匹配到任何时间和traceId,那么,只有当之前匹配到了这个traceId,才可以进一步匹配这条规范文本内容
                        if (recordExtraInfo) {
                            TissotAnalyzeLogContentDO tissotAnalyzeLogContent = new TissotAnalyzeLogContentDO();
                            tissotAnalyzeLogContent.setLogContent(line);
                            //设置一个自增时间,方便后续,在排序的时候能排到最后面去
                            tissotAnalyzeLogContent.setTime(lastTime + 1);
                            contentDOList.add(tissotAnalyzeLogContent);
                        }


                    }
                }

                //TODO 这里最好返回原始的line数据

                return contentDOList;
            } finally {
                reader.close();
            }

        } catch (Throwable ex) {
            // Any read or parse failure is turned into an error code, saved and shown, and null is
            // returned to the caller.
            ErrorCodeBuilder.toOutCode(ex, "TISSOT_QUERY_LOG_LOCAL_ERR_004", ex.getMessage()).save().show();
            return null;
        }
    }


    /**
     * Logs a warning and cancels the rejected task, so waiting on its future ends.
     */
    static class TissotQueryLogRejectHandler implements RejectedExecutionHandler {
        private final Logger log = LoggerFactory.getLogger(TissotQueryLogRejectHandler.class);

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                log.warn("tissot query log thread num is max");
                if (r instanceof Future) {
                    ((Future<?>) r).cancel(false);
                }
            } catch (Throwable ignored) {
            }
        }

    }


}
