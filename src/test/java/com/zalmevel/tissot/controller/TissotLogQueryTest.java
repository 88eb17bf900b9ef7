/*
 * End-to-end tests for the local log query on both the /api and /sapi routes. writeLogs fills the
 * directory named by the log.path system property with a live log, gzip archives with chosen
 * modification times, an empty file, and a live log whose archive is not gzip. The tests post JSON
 * naming the log, a time window and a wid, then compare the text that comes back. NOW fixes the
 * clock once, so the line stamps and the window in BODY agree. Further tests fill the handler's
 * query pool, and check that a corrupt archive is closed and its error code recorded.
 */
package com.zalmevel.tissot.controller;

import com.zalmevel.HostTestSupport;
import com.zalmevel.tissot.domain.HttpLogBean;
import com.zalmevel.tissot.handler.TissotQueryLogLocalHandler;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

class TissotLogQueryTest extends HostTestSupport {

    /**
     * Read once when the class loads, so every line stamp written by writeLogs and the ±60 s
     * window in BODY are derived from the same instant.
     */
    private static final long NOW = System.currentTimeMillis();

    /**
     * Builds the bracketed millisecond stamp that opens each log line, in the pattern yyyy-MM-dd
     * HH:mm:ss.SSS, in the JVM's default time zone.
     */
    private static String at(long time) {
        return "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time)) + "]";
    }

    private static void gzip(Path file, String content, long lastModified) throws Exception {
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // The modification time is set only after the stream has closed, because writing and
        // closing would otherwise replace it.
        file.toFile().setLastModified(lastModified);
    }

    @BeforeAll
    static void writeLogs() throws Exception {
        Path dir = Paths.get(System.getProperty("log.path"));
        Files.createDirectories(dir);
        // Lines for wid w1 and w2, some followed by indented continuation lines. The expected
        // result shows that a continuation line goes with the stamped line above it, that w2's
        // lines are dropped, and that the line stamped NOW − 3,600,000 ms falls outside the window
        // of NOW ± 60,000 ms.
        Files.write(dir.resolve("app.log"), (at(NOW - 2000) + " INFO [wid:w1] second\n"
                + "  at second.stack\n"
                + at(NOW - 1500) + " INFO [wid:w2] other\n"
                + "  at other.stack\n"
                + at(NOW - 1000) + " INFO [wid:w1] third\n"
                + at(NOW - 500) + " INFO [wid:w1] fourth\n"
                + "  at fourth.stack\n"
                + at(NOW - 3600_000) + " INFO [wid:w1] too old\n"
                + "  at too.old.stack\n").getBytes(StandardCharsets.UTF_8));
        // Archives are chosen by modification time, not by their lines. "archived long ago" is
        // stamped NOW − 2500, inside the window, yet it is excluded because its file time, NOW −
        // 3,600,000, is before the window start of NOW − 60,000. "rotated after the window", with
        // file time NOW + 1 h, is included.
        gzip(dir.resolve("app-2026-01-01-1.log.gz"), at(NOW - 3000) + " INFO [wid:w1] first\n", NOW);
        gzip(dir.resolve("app-2026-01-02-1.log.gz"), at(NOW - 2800) + " INFO [wid:w1] rotated after the window\n", NOW + 3600_000);
        gzip(dir.resolve("app-2025-01-01-1.log.gz"), at(NOW - 2500) + " INFO [wid:w1] archived long ago\n", NOW - 3600_000);
        // other.log is empty and does not match the log name "app", so it must add nothing. The
        // broken pair is used only by the corrupt-archive test.
        new File(dir.toFile(), "other.log").createNewFile();
        Files.write(dir.resolve("broken.log"), (at(NOW) + " INFO [wid:w1] live\n").getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("broken-2026-01-01-1.log.gz"), "not gzip".getBytes(StandardCharsets.UTF_8));
    }

    private String query(String route, String body) {
        return post(route + "/getTissotLogByLocal", body, new HttpHeaders()).getString("data");
    }

    /**
     * Queries log "app" for wid w1 from NOW − 60 s to NOW + 60 s, with both times sent as strings
     * of epoch milliseconds.
     */
    private static final String BODY = "{\"logName\":\"app\",\"startTime\":\"" + (NOW - 60_000) + "\",\"endTime\":\"" + (NOW + 60_000) + "\",\"wid\":\"w1\"}";

    @Test
    void answersTheLinesOfOneWidInTimeOrderOnBothRoutes() {
        // Output is merged in timestamp order across files: the archived lines at −3000 and −2800
        // come before the live file's line at −2000.
        String expected = at(NOW - 3000) + " INFO [wid:w1] first\n"
                + at(NOW - 2800) + " INFO [wid:w1] rotated after the window\n"
                + at(NOW - 2000) + " INFO [wid:w1] second\n"
                + "  at second.stack\n"
                + at(NOW - 1000) + " INFO [wid:w1] third\n"
                + at(NOW - 500) + " INFO [wid:w1] fourth\n"
                + "  at fourth.stack\n";
        assertEquals(expected, query("/api/tissot", BODY));
        assertEquals(expected, query("/sapi/tissot", BODY));
    }

    @Test
    void aQueryEndsWhenThePoolRejectsItsFileTasks() throws Exception {
        // Reads the handler's private static pool by reflection. It then submits 150 tasks that
        // block on the latch, so the query's own file tasks get no worker. The query must come
        // back empty within 10 s instead of hanging. The latch is released in finally so the
        // blocked tasks end and later tests can use the pool.
        Field executor = TissotQueryLogLocalHandler.class.getDeclaredField("QUERY_LOG_EXECUTOR");
        executor.setAccessible(true);
        ExecutorService pool = (ExecutorService) executor.get(null);
        CountDownLatch release = new CountDownLatch(1);
        try {
            for (int i = 0; i < 150; i++) {
                pool.submit(() -> {
                    release.await();
                    return null;
                });
            }
            assertEquals("", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> query("/api/tissot", BODY)));
        } finally {
            release.countDown();
        }
    }

    /**
     * Linux only. It lists the process's open descriptors under /proc/self/fd and compares each
     * link target with the given path, counting unreadable links as no match. Link targets are
     * real paths, which is why the caller passes toRealPath().
     */
    private static boolean isOpen(Path file) throws Exception {
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(file);
                } catch (Exception ex) {
                    return false;
                }
            });
        }
    }

    @Test
    void aCorruptArchiveIsClosedAndItsErrorCodeRecorded() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.add("logId", "log-broken-archive");
        String body = BODY.replace("\"app\"", "\"broken\"");
        // The live line still comes back although the archive next to it cannot be read. The HTTP
        // record for this log id then carries TISSOT_QUERY_LOG_LOCAL_ERR_004.
        assertEquals(at(NOW) + " INFO [wid:w1] live\n", post("/api/tissot/getTissotLogByLocal", body, headers).getString("data"));
        assertFalse(isOpen(Paths.get(System.getProperty("log.path"), "broken-2026-01-01-1.log.gz").toRealPath()));
        HttpLogBean record = (HttpLogBean) awaitRecord(HttpLogBean.class, r -> "log-broken-archive".equals(r.getLogId())).record();
        assertEquals("TISSOT_QUERY_LOG_LOCAL_ERR_004", record.getOutErrorCodeName());
    }

    @Test
    void answersEmptyWhenAFieldIsMissingOrNothingMatches() {
        // Each call answers "": the first lacks wid, the second asks for a window of epoch 1–2 ms
        // that holds no line, and the third names a log that has no files.
        assertEquals("", query("/api/tissot", "{\"logName\":\"app\",\"startTime\":\"1\",\"endTime\":\"2\"}"));
        assertEquals("", query("/api/tissot", "{\"logName\":\"app\",\"startTime\":\"1\",\"endTime\":\"2\",\"wid\":\"w1\"}"));
        assertEquals("", query("/api/tissot", "{\"logName\":\"none\",\"startTime\":\"1\",\"endTime\":\"" + NOW + "\",\"wid\":\"w1\"}"));
    }
}
