/*
 * Base class for one check rule. A scene calls ruleCheck, which guards the inputs and the open
 * flag, runs the subclass's innerCheck and turns any throwable into a failed entry on the shared
 * response. recall runs the subclass's corrective step only when the rule is open and auto
 * handling has been switched on. Subclasses also get helpers to look up beans by name, read and
 * rewrite config-center entries, probe a TCP endpoint and read the system load average.
 */
package com.zalmevel.ticheck.domain;

import static com.zalmevel.ticheck.contants.TicheckErrorCodeContants.TICHECK_CHECK_RULES_ERROR_001;

import com.zalmevel.common.async.util.ApplicationContextUtil;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.framework.configcenter.sdk.client.ConfigCenterClient;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractWeaTicheckRule {


    /**
     * Source of beans for getBean; it is set through the constructor or the setter and is null
     * after the no-argument constructor until set.
     */
    private ApplicationContextUtil applicationContextUtil;

    /**
     * 是否打开检察规则
     **/
    protected boolean isOpen = true;

    /**
     * 是否自动回复，默认为false
     ***/
    private boolean isAutoHandler = false;

    public AbstractWeaTicheckRule() {
    }

    public AbstractWeaTicheckRule(ApplicationContextUtil applicationContextUtil) {
        this.applicationContextUtil = applicationContextUtil;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setAutoHandler(boolean autoHandler) {
        isAutoHandler = autoHandler;
    }

    public ApplicationContextUtil getApplicationContextUtil() {
        return applicationContextUtil;
    }

    public void setApplicationContextUtil(ApplicationContextUtil applicationContextUtil) {
        this.applicationContextUtil = applicationContextUtil;
    }

    /**
     * A null request or response, or a closed rule, returns without recording anything, so a
     * skipped rule leaves no entry in the response.
     */
    public void ruleCheck(TicheckRequest request, TicheckResponse response, AppInfo appInfo) {

        try {
            if (request == null || response == null || !isOpen) {
                return;
            }
            innerCheck(request, response, appInfo);
        } catch (Throwable ex) {
            // response is non-null here because the null case returned before the try; the entry
            // is filed under the concrete subclass's name and the app's name.
            response.setFaileds(getClass(), ErrorCodeBuilder.toOutCode(TICHECK_CHECK_RULES_ERROR_001, ex), appInfo);
        }
    }

    /**
     * Subclasses report outcomes by writing successes or failures into response; any throwable
     * they let out is recorded by ruleCheck as a rule error.
     */
    public abstract void innerCheck(TicheckRequest request, TicheckResponse response, AppInfo appInfo);

    public void recall(TicheckRecallRequest request, TicheckResponse response, AppInfo appInfo) {
        // isAutoHandler starts false, so recall does nothing until setAutoHandler(true) has been
        // called, even on an open rule.
        if (request == null || response == null || !isOpen || !isAutoHandler) {
            return;
        }
        try {
            // Unlike ruleCheck, a throwable here is swallowed and nothing is written to response.
            innerRecall(request, response, appInfo);
        } catch (Throwable ignored) {
        }
    }

    public abstract void innerRecall(TicheckRecallRequest request, TicheckResponse response, AppInfo appInfo);

    /**
     * Lookup uses only the bean name, and tClass only fixes the return type. Any failure,
     * including a missing bean or a null context, returns null.
     */
    protected <T> T getBean(Class<T> tClass, String className) {
        try {
            return (T) applicationContextUtil.getBean(className);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * 根据key 获取propertie
     **/
    protected String getPropertie(String dataId, String key) {
        // Returns null for an empty key, an empty dataId, a missing or empty config, or an absent
        // key, so callers cannot tell these cases apart.
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        Map<String, String> properties = getProperties(dataId);
        if (MapUtils.isEmpty(properties)) {
            return null;
        }
        return properties.get(key);
    }

    /**
     * 根据id获取propertie
     **/
    protected Map<String, String> getProperties(String dataId) {
        if (StringUtils.isEmpty(dataId)) {
            return null;
        }
        if (!configCenterIsAvailable()) {

        }
        // An empty or null dataId has already returned null, so only non-empty ids reach the
        // config client.
        return ConfigCenterClient.getConfig(dataId);
    }

    /**
     * 更改key属性
     **/
    protected boolean changePropertie(String dataId, String key, String value) {

        // All three arguments must be non-empty, so an empty value cannot be written and this
        // method cannot clear a key.
        if (StringUtils.isEmpty(dataId) || StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return false;
        }
        if (!configCenterIsAvailable()) {

        }

        Map<String, String> configMap = ConfigCenterClient.getConfig(dataId);
        // A config with no entries is not created here; the method only edits an existing,
        // non-empty config.
        if (MapUtils.isEmpty(configMap)) {
            return false;
        }
        // The whole map, with the one key added or replaced, is written back in one call; true
        // means the write call returned, not that the change was read back.
        configMap.put(key, value);
        ConfigCenterClient.addOrUpdateConfig(dataId, configMap);
        return true;
    }

    /**
     * 判断是否启用配置中心
     **/
    private boolean configCenterIsAvailable() {
        // Blank or unset means disabled. Otherwise Boolean.valueOf gives true only for "true" in
        // any letter case, so "TRUE" enables it and "yes" or "1" do not.
        String available = System.getProperty("weaver.framework.configcenter.enabled");
        return StringUtils.isBlank(available) ? Boolean.FALSE : Boolean.valueOf(available);
    }

    /**
     * 测试ip地址与端口号是否错误,默认超时时间10s
     **/
    protected boolean testIpAndPort(String ip, int port) {
        // Delegates with a 10000 ms timeout, which is 10 seconds.
        return testIpAndPort(ip, port, 10000);
    }

    /**
     * 测试ip地址与端口号是否错误
     ***/
    protected boolean testIpAndPort(String ip, int port, int timeout) {
        // try-with-resources closes the socket on both paths, so a successful probe leaves no open
        // connection.
        try (Socket socket = new Socket()) {
            // A refused connection, an unresolvable host or no reply within timeout milliseconds
            // each raise IOException and yield false. A port outside 0 to 65535 or a negative
            // timeout throws IllegalArgumentException, which is not caught. A timeout of 0 waits
            // without limit.
            socket.connect(new InetSocketAddress(ip, port), timeout);
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 简单获取系统平均负载
     **/
    protected double getCpuLoad() {
        OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();
        // The value is the system load average over the last minute, not a CPU percentage; it is
        // negative where the platform cannot provide it.
        return osBean.getSystemLoadAverage();
    }


}
