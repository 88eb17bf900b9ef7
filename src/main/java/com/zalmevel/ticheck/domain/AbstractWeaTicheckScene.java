/*
 * Base class for a check scene: it holds an ordered list of rule beans and runs each one against a
 * shared request, response and app descriptor. sceneCheck has nothing to run until initRules has
 * filled the list. initRules asks the container for the rule bean names registered under the
 * concrete scene class, fetches those beans from the Spring context, sorts them and marks the
 * scene initialized. setSuccess records a scene-level success entry.
 */
package com.zalmevel.ticheck.domain;

import static com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder.buildDefaultOutErrorCode;
import static com.zalmevel.ticheck.contants.TicheckErrorCodeContants.TICHECK_CHECK_SCENES_ERROR_002;

import com.google.common.collect.Lists;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.ticheck.comparator.TicheckRulesComparator;
import com.zalmevel.ticheck.container.TicheckContainer;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;

public abstract class AbstractWeaTicheckScene {

    protected final List<AbstractWeaTicheckRule> rules = Lists.newArrayList();

    //ticheck检查规则排序
    private final Comparator<AbstractWeaTicheckRule> ruleComparator = new TicheckRulesComparator();

    /**
     * Set only after a non-empty name list has been loaded, so an empty container lookup leaves it
     * false and a later initRules call tries again.
     */
    private boolean isInit = false;

    //是否开启ticheck检查
    protected boolean isOpen = true;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void sceneCheck(TicheckRequest request, TicheckResponse response, AppInfo appInfo) {

        if (request == null || response == null || !isOpen) {
            return;
        }
        try {
            // Rules run in the order fixed by the sort in initRules; each ruleCheck catches its
            // own throwables, so one failing rule does not stop the next.
            for (AbstractWeaTicheckRule rule : rules) {
                if (rule == null) {
                    continue;
                }
                rule.ruleCheck(request, response, appInfo);
            }
        } catch (Throwable ex) {
            // Reached only by a throwable that escapes a rule's own handling; it ends the loop, so
            // the remaining rules are skipped.
            response.setFaileds(getClass(), ErrorCodeBuilder.toOutCode(TICHECK_CHECK_SCENES_ERROR_002, ex), appInfo);
        }
    }

    public void initRules(ApplicationContext applicationContext) {
        if (isInit) {
            return;
        }

        List<String> ruleBeanNameList = TicheckContainer.getRulesByScene(getClass());
        if (CollectionUtils.isEmpty(ruleBeanNameList)) {
            return;
        }

        // Clearing first means a retried initialization does not keep duplicates from an earlier,
        // partial fill.
        rules.clear();
        for (String ruleBeanName : ruleBeanNameList) {
            if (StringUtils.isEmpty(ruleBeanName)) {
                continue;
            }

            // getBean throws for an unknown name, which propagates out and leaves isInit false;
            // beans that are not rules are skipped without error.
            Object ruleObj = applicationContext.getBean(ruleBeanName);
            if (ruleObj instanceof AbstractWeaTicheckRule) {
                rules.add((AbstractWeaTicheckRule) ruleObj);
            }
        }

        // Sorted once here, so sceneCheck iterates in this order on every run.
        rules.sort(ruleComparator);

        isInit = true;
    }

    public void setSuccess(TicheckRequest ticheckRequest, TicheckResponse ticheckResponse, AppInfo appInfo) {

        if (ticheckRequest == null) {
            // A null request records nothing on any response; it only builds a default error code
            // from a new exception and calls saveToReturn on it.
            buildDefaultOutErrorCode(new RuntimeException("ticheck request is null, cant be check")).saveToReturn();
            return;
        }
        if (ticheckResponse == null) {
            ticheckResponse = new TicheckResponse();
        }
        // The entry goes under the concrete scene's class name; TicheckResponse drops it when
        // appInfo is null.
        ticheckResponse.setSuccesses(getClass(), appInfo);
    }


}
