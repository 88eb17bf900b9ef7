/*
 * Tests the check framework's scenes and rules. A scene built from a Spring context runs its rules
 * in annotated order. A rule that throws becomes a failed entry with an error code, and closing a
 * rule or the whole scene stops its output. Other tests cover sorting scenes by annotation order,
 * the switches that let a rule's recall run, reading and writing properties through the config
 * center client, and the TCP port probe. RECALLS is static state that ThrowingRule's innerRecall
 * fills, so the recall test clears it before it asserts anything.
 */
package com.zalmevel.ticheck.domain;

import com.zalmevel.ticheck.comparator.TicheckScenesComparator;
import com.zalmevel.ticheck.container.TicheckContainer;
import com.zalmevel.ticheck.domain.anno.WeaTicheckRule;
import com.zalmevel.ticheck.domain.anno.WeaTicheckScene;
import com.zalmevel.ticheck.domain.enums.AppNameEnums;
import com.zalmevel.framework.configcenter.sdk.client.ConfigCenterClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TicheckSceneRulesTest {

    /**
     * Gets one "recalled" entry each time ThrowingRule's innerRecall runs. It is static because
     * the rule instance cannot hand results back any other way, and it is cleared at the start of
     * the recall test so earlier runs leave nothing behind.
     */
    static final List<String> RECALLS = new ArrayList<>();

    /**
     * Order 9 against EarlyScene's order 1, so sorting must put EARLY first even though LateScene
     * is listed first in scenesSortByOrder.
     */
    @WeaTicheckScene(sceneId = "LATE", appEnum = AppNameEnums.SYSTEM, order = 9)
    static class LateScene extends AbstractWeaTicheckScene {
    }

    @WeaTicheckScene(sceneId = "EARLY", appEnum = AppNameEnums.SYSTEM, order = 1)
    static class EarlyScene extends AbstractWeaTicheckScene {
    }

    /**
     * Order 1 makes this rule run before PassingRule (order 2), even though sceneWithRules
     * registers and adds it second.
     */
    @WeaTicheckRule(ruleId = "FIRST", order = 1, belong = LateScene.class)
    static class ThrowingRule extends AbstractWeaTicheckRule {
        @Override
        public void innerCheck(TicheckRequest request, TicheckResponse response, AppInfo appInfo) {
            throw new IllegalStateException("broken");
        }

        @Override
        public void innerRecall(TicheckRecallRequest request, TicheckResponse response, AppInfo appInfo) {
            RECALLS.add("recalled");
        }
    }

    @WeaTicheckRule(ruleId = "SECOND", order = 2, belong = LateScene.class)
    static class PassingRule extends AbstractWeaTicheckRule {
        @Override
        public void innerCheck(TicheckRequest request, TicheckResponse response, AppInfo appInfo) {
            // Records a success under this rule's class, which the first test reads back as the
            // success class path.
            response.setSuccesses(getClass(), appInfo);
        }

        @Override
        public void innerRecall(TicheckRecallRequest request, TicheckResponse response, AppInfo appInfo) {
        }

    }

    /**
     * Beans are registered and added to the scene in the reverse of their annotated order (second,
     * then first), so a passing test shows that initRules orders by annotation, not by
     * registration. The context is refreshed before initRules so that the named beans can be
     * looked up.
     */
    private static LateScene sceneWithRules(GenericApplicationContext context) {
        context.registerBean("secondRule", PassingRule.class);
        context.registerBean("firstRule", ThrowingRule.class);
        context.refresh();
        TicheckContainer.addRulesToScene((Class) LateScene.class, "secondRule");
        TicheckContainer.addRulesToScene((Class) LateScene.class, "firstRule");
        LateScene scene = new LateScene();
        scene.initRules(context);
        return scene;
    }

    @Test
    void rulesRunInOrderAndAThrowingRuleBecomesAFailedEntry() {
        LateScene scene = sceneWithRules(new GenericApplicationContext());
        AppInfo appInfo = AppInfo.buildAppInfo(AppNameEnums.SYSTEM.getName());
        TicheckResponse response = TicheckResponse.buildTicheckResponse();
        scene.sceneCheck(TicheckRequest.buildRequest(), response, appInfo);

        // The failure is filed under the app name "system" with the rule's class name and error
        // code TICHECK_CHECK_RULES_ERROR_001, and PassingRule still runs after the failing rule.
        assertEquals(ThrowingRule.class.getName(), response.getFaileds().get("system").get(0).getFailedClassPath());
        assertEquals("TICHECK_CHECK_RULES_ERROR_001", response.getFaileds().get("system").get(0).getOutErrorCode().getName());
        assertEquals(PassingRule.class.getName(), response.getSuccesses().get("system").get(0).getSuccessClassPath());

        TicheckResponse closedRuleResponse = TicheckResponse.buildTicheckResponse();
        // Once sorted, index 0 is ThrowingRule and index 1 is PassingRule. Closing index 1 leaves
        // no successes, while the throwing rule still runs.
        scene.rules.get(1).setOpen(false);
        scene.sceneCheck(TicheckRequest.buildRequest(), closedRuleResponse, appInfo);
        assertTrue(closedRuleResponse.getSuccesses().isEmpty());
        TicheckResponse closedSceneResponse = TicheckResponse.buildTicheckResponse();
        // With the scene itself closed, no rule runs, so not even the throwing rule leaves a
        // failed entry.
        scene.setOpen(false);
        scene.sceneCheck(TicheckRequest.buildRequest(), closedSceneResponse, appInfo);
        assertTrue(closedSceneResponse.getFaileds().isEmpty());
    }

    @Test
    void scenesSortByOrder() {
        List<Class<? extends AbstractWeaTicheckScene>> scenes = new ArrayList<>(List.of(LateScene.class, EarlyScene.class));
        scenes.sort(new TicheckScenesComparator());
        assertEquals(List.of(EarlyScene.class, LateScene.class), scenes);
    }

    @Test
    void recallRunsOnlyWhenOpenAndAutoHandling() {
        // The rule is built directly, outside any context. Recall stays silent until autoHandler
        // is true and open is true together: first with neither set, then with only autoHandler,
        // and only the third call reaches innerRecall.
        ThrowingRule rule = new ThrowingRule();
        TicheckResponse response = TicheckResponse.buildTicheckResponse();
        RECALLS.clear();
        rule.recall(new TicheckRecallRequest(), response, null);
        assertTrue(RECALLS.isEmpty());
        rule.setAutoHandler(true);
        rule.setOpen(false);
        rule.recall(new TicheckRecallRequest(), response, null);
        assertTrue(RECALLS.isEmpty());
        rule.setOpen(true);
        rule.recall(new TicheckRecallRequest(), response, null);
        assertEquals(List.of("recalled"), RECALLS);
    }

    @Test
    void propertiesGoThroughTheConfigCenter() {
        PassingRule rule = new PassingRule();
        // Changing a key in a config file the client does not hold returns false. Once the file
        // has been added, the change returns true, the new value reads back, and a key that is not
        // there reads as null.
        assertFalse(rule.changePropertie("rule-test.properties", "k", "v"));
        ConfigCenterClient.addOrUpdateConfig("rule-test.properties", Map.of("k", "old"));
        assertTrue(rule.changePropertie("rule-test.properties", "k", "new"));
        assertEquals("new", rule.getPropertie("rule-test.properties", "k"));
        assertNull(rule.getPropertie("rule-test.properties", "missing"));
    }

    @Test
    void testIpAndPortTellsAListeningPortFromAClosedOne() throws IOException {
        PassingRule rule = new PassingRule();
        int closedPort;
        // Port 0 lets the OS pick a free port. While the socket listens, the probe connects within
        // its 2000 ms timeout. After try-with-resources closes it, the same port refuses, and the
        // two-argument overload returns false.
        try (ServerSocket server = new ServerSocket(0)) {
            assertTrue(rule.testIpAndPort("localhost", server.getLocalPort(), 2000));
            closedPort = server.getLocalPort();
        }
        assertFalse(rule.testIpAndPort("localhost", closedPort));
    }
}
