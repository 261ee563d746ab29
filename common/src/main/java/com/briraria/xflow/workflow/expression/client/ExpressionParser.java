/*
 * Checks that a post-condition written as ${...} is well formed and yields a logical value. The
 * text inside the braces is split into operator and name tokens, then a recursive descent runs
 * from parseOr down to parseUnary with one level per precedence: ||, &&, comparisons, + and -, *
 * and /, then unary operators, brackets and operands. Each level returns the type it read, or 0 on
 * a syntax or type error, and a field matches any type.
 */
package com.briraria.xflow.workflow.expression.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转后置条件的表达式：${...} 中是字段名、数字、括号和运算符 + - * / ! > < >= <= == != && ||。
 * 字段的类型在这里不知道，可用在任何位置。
 */
public class ExpressionParser {

    /**
     * Tried in this order, so two-character operators win over their one-character prefixes: ">="
     * is matched before ">".
     */
    private static final String[] OPERATORS = { ">=", "<=", "==", "!=", "&&", "||", "+", "-", "*", "/",
            "!", ">", "<", "(", ")" };

    /**
     * Type codes returned by the parse methods; 0 means an error.
     */
    private static final int NUMBER = 1;

    private static final int BOOLEAN = 2;

    private static final int FIELD = 3;

    private List<String> tokens;

    private int pos;

    private ExpressionParser(List<String> tokens) {
        this.tokens = tokens;
    }

    /** 表达式写法正确且结果为逻辑值（或单个字段）时为 true */
    public static boolean isBooleanExpression(String expression) {
        if (expression == null || !expression.startsWith("${") || !expression.endsWith("}")) {
            return false;
        }
        List<String> tokens = tokenize(expression.substring(2, expression.length() - 1));
        if (tokens.isEmpty()) {
            return false;
        }
        ExpressionParser parser = new ExpressionParser(tokens);
        int type = parser.parseOr();
        // "${a)}" reads a as FIELD but leaves ")" unread, so it fails; "${1}" is read fully but is
        // a NUMBER, so it fails too.
        return type != 0 && parser.pos == tokens.size() && type != NUMBER;
    }

    private static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder name = new StringBuilder();
        int i = 0;
        // Anything that is not an operator collects into a name that is cut and trimmed at each
        // operator, so "a >= 1&&!b" becomes a, >=, 1, &&, !, b. Spaces inside a name stay part of
        // it.
        while (i < text.length()) {
            String operator = null;
            for (String o : OPERATORS) {
                if (text.startsWith(o, i)) {
                    operator = o;
                    break;
                }
            }
            if (operator == null) {
                name.append(text.charAt(i));
                i++;
            } else {
                addName(tokens, name);
                tokens.add(operator);
                i += operator.length();
            }
        }
        addName(tokens, name);
        return tokens;
    }

    private static void addName(List<String> tokens, StringBuilder name) {
        if (name.toString().trim().length() > 0) {
            tokens.add(name.toString().trim());
        }
        name.setLength(0);
    }

    // 以下各方法返回所读部分的类型，写法错误时返回 0

    private int parseOr() {
        int type = parseAnd();
        while (type != 0 && accept("||")) {
            type = logical(type, parseAnd());
        }
        return type;
    }

    private int parseAnd() {
        int type = parseComparison();
        while (type != 0 && accept("&&")) {
            type = logical(type, parseComparison());
        }
        return type;
    }

    private int parseComparison() {
        int type = parseSum();
        while (type != 0) {
            if (accept("==") || accept("!=")) {
                int right = parseSum();
                // Equality needs both sides of the same type unless either is a field: 1 == (a >
                // b) compares NUMBER with BOOLEAN and fails, while a == 1 passes.
                type = right == 0 || (type != FIELD && right != FIELD && type != right) ? 0 : BOOLEAN;
            } else if (accept(">=") || accept("<=") || accept(">") || accept("<")) {
                // Order comparisons need numeric or field operands; since the loop goes on with a
                // BOOLEAN left side, a < b < 1 fails at its second comparison.
                type = numeric(type, parseSum()) == 0 ? 0 : BOOLEAN;
            } else {
                break;
            }
        }
        return type;
    }

    private int parseSum() {
        int type = parseProduct();
        while (type != 0 && (accept("+") || accept("-"))) {
            type = numeric(type, parseProduct());
        }
        return type;
    }

    private int parseProduct() {
        int type = parseUnary();
        while (type != 0 && (accept("*") || accept("/"))) {
            type = numeric(type, parseUnary());
        }
        return type;
    }

    private int parseUnary() {
        if (accept("!")) {
            int type = parseUnary();
            return type == BOOLEAN || type == FIELD ? BOOLEAN : 0;
        }
        if (accept("-")) {
            // Unary minus yields a number, so -b with a field b is NUMBER and -(a > b) is an
            // error.
            return numeric(NUMBER, parseUnary());
        }
        if (accept("(")) {
            int type = parseOr();
            return accept(")") ? type : 0;
        }
        // A missing operand, as after a trailing + or at a stray ), is an error.
        if (pos >= tokens.size() || isOperator(tokens.get(pos))) {
            return 0;
        }
        String token = tokens.get(pos++);
        // Only digits with an optional decimal part count as numbers; any other token, such as 1e5
        // or .5, is taken as a field.
        return token.matches("\\d+(\\.\\d+)?") ? NUMBER : FIELD;
    }

    private boolean accept(String operator) {
        if (pos < tokens.size() && tokens.get(pos).equals(operator)) {
            pos++;
            return true;
        }
        return false;
    }

    private static boolean isOperator(String token) {
        for (String o : OPERATORS) {
            if (o.equals(token)) {
                return true;
            }
        }
        return false;
    }

    private static int logical(int left, int right) {
        return (left == BOOLEAN || left == FIELD) && (right == BOOLEAN || right == FIELD) ? BOOLEAN : 0;
    }

    private static int numeric(int left, int right) {
        return (left == NUMBER || left == FIELD) && (right == NUMBER || right == FIELD) ? NUMBER : 0;
    }
}
