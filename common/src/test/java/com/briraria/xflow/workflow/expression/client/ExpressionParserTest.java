/*
 * Checks that ExpressionParser.isBooleanExpression accepts ${...} conditions that mix comparisons,
 * arithmetic, parentheses, negation and logical operators over names and numbers. It rejects
 * numeric results, unbalanced parentheses, missing operands, chained comparisons and logical
 * operators applied to a number.
 */
package com.briraria.xflow.workflow.expression.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExpressionParserTest {

    @Test
    void onlyWellFormedConditionsWithALogicalValuePass() {
        assertTrue(ExpressionParser.isBooleanExpression("${金额>=1000.5&&(天数-2)*3<10||!批准}"));
        assertTrue(ExpressionParser.isBooleanExpression("${部门==岗位}"));
        assertFalse(ExpressionParser.isBooleanExpression("${金额+1}"));
        assertFalse(ExpressionParser.isBooleanExpression("${(金额>1}"));
        assertFalse(ExpressionParser.isBooleanExpression("${金额>}"));
        assertFalse(ExpressionParser.isBooleanExpression("${1>2>3}"));
        assertFalse(ExpressionParser.isBooleanExpression("${1&&金额}"));
    }
}
