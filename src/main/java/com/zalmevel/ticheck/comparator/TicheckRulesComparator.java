/*
 * Orders check rule instances by the order value of the WeaTicheckRule annotation on their runtime
 * class, lowest first. A null rule, or a rule whose class lacks the annotation, is placed before
 * the other argument.
 */
package com.zalmevel.ticheck.comparator;

import com.zalmevel.ticheck.domain.AbstractWeaTicheckRule;
import com.zalmevel.ticheck.domain.anno.WeaTicheckRule;

import java.util.Comparator;

/**
 * TI检测规则列表比较器
 */
public class TicheckRulesComparator implements Comparator<AbstractWeaTicheckRule> {

    @Override
    public int compare(AbstractWeaTicheckRule ruleLeft, AbstractWeaTicheckRule ruleRight) {
        // Null rules are placed ahead of non-null ones.
        if (ruleLeft == null) {
            return -1;
        }
        if (ruleRight == null) {
            return 1;
        }
        Class<? extends AbstractWeaTicheckRule> ruleLeftClass = ruleLeft.getClass();
        Class<? extends AbstractWeaTicheckRule> ruleRightClass = ruleRight.getClass();

        // The annotation is read from the runtime class, so a subclass sees it only if it declares
        // it itself or the annotation is marked inherited.
        WeaTicheckRule weaTicheckRuleLeft = ruleLeftClass.getAnnotation(WeaTicheckRule.class);
        WeaTicheckRule weaTicheckRuleRight = ruleRightClass.getAnnotation(WeaTicheckRule.class);
        if (weaTicheckRuleLeft == null) {
            return -1;
        }
        if (weaTicheckRuleRight == null) {
            return 1;
        }

        int orderLeft = weaTicheckRuleLeft.order();
        int orderRight = weaTicheckRuleRight.order();
        // Integer.compare cannot overflow the way subtracting the two orders could. For example,
        // orders 1 and 2 give a negative result, so the CPU rule sorts before the memory rule.
        return Integer.compare(orderLeft, orderRight);
    }
}
