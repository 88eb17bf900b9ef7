/*
 * Drives the ticheck HTTP endpoint on the running host and checks its output. The system app runs
 * the CPU rule, then the memory rule. Unknown or empty app names run nothing. A rule bean can look
 * up other beans by name and gets null for a missing one.
 */
package com.zalmevel.ticheck.domain;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.HostTestSupport;
import com.zalmevel.ticheck.base.rules.CpuIndicatorRule;
import com.zalmevel.ticheck.base.rules.MemoryIndicatorRule;
import com.zalmevel.ticheck.domain.enums.AppNameEnums;

import java.lang.management.ManagementFactory;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TicheckSceneCheckTest extends HostTestSupport {

    @Autowired
    private CpuIndicatorRule cpuIndicatorRule;

    @Autowired
    private MemoryIndicatorRule memoryIndicatorRule;

    private JSONObject check(String appName) {
        // The endpoint wraps its result: status must be true, and data holds the check output as a
        // JSON string, so it is parsed a second time.
        JSONObject result = JSONObject.parseObject(rest.getForObject("/api/ticheck/checkScenes?appName=" + appName, String.class));
        assertTrue(result.getBooleanValue("status"));
        return JSONObject.parseObject(result.getString("data"));
    }

    @Test
    void systemSceneRunsCpuThenMemoryRule() {
        String app = AppNameEnums.SYSTEM.getName();
        JSONArray successes = check(app).getJSONObject("successes").getJSONArray(app);
        assertEquals(2, successes.size());
        assertEquals(CpuIndicatorRule.class.getName(), successes.getJSONObject(0).getString("successClassPath"));
        assertTrue(successes.getJSONObject(0).getJSONObject("result").containsKey("systemLoadAverage"));
        assertEquals(MemoryIndicatorRule.class.getName(), successes.getJSONObject(1).getString("successClassPath"));
        JSONArray indicators = successes.getJSONObject(1).getJSONObject("result").getJSONArray("indicators");
        // The memory rule yields one indicator per JVM memory pool plus one extra, expected last
        // under the name noHeapMemory.
        assertEquals(ManagementFactory.getMemoryPoolMXBeans().size() + 1, indicators.size());
        assertEquals("noHeapMemory", indicators.getJSONObject(indicators.size() - 1).getString("name"));
    }

    @Test
    void unknownOrEmptyAppNameRunsNoScene() {
        // An empty name sends appName= with no value; both cases must leave successes and faileds
        // empty.
        for (String appName : new String[]{"", "no-such-app"}) {
            JSONObject data = check(appName);
            assertTrue(data.getJSONObject("successes").isEmpty());
            assertTrue(data.getJSONObject("faileds").isEmpty());
        }
    }

    @Test
    void ruleBeansFindOtherBeansByName() {
        assertSame(memoryIndicatorRule, cpuIndicatorRule.getBean(MemoryIndicatorRule.class, "memoryIndicatorRule"));
        // A missing bean name gives null rather than an exception.
        assertNull(cpuIndicatorRule.getBean(Object.class, "noSuchBean"));
    }
}
