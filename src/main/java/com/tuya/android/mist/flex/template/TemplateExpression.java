/*
 * Evaluates ${...} expressions in template values with a small recursive-descent parser. Each
 * instance reads one expression text and moves pos forward as it takes tokens. The methods
 * ternary, or, and, equality, unary and primary set the precedence, from loosest to tightest.
 * Names are read from the scope map, with . and [ ] stepping into maps and lists, and missing
 * values come out as null rather than as errors.
 */
package com.tuya.android.mist.flex.template;

import java.util.List;
import java.util.Map;

/**
 * Evaluates the ${...} parts of a template value against a scope. A value that is one whole
 * ${expression} gives the expression's value; other text has each part replaced by its text.
 * Expressions: names and paths (a.b, a[0]), 'strings', numbers, true, false, null, !, ==, !=,
 * &&, || and cond ? a : b.
 */
public class TemplateExpression {

    /**
     * Non-strings pass through unchanged, and text without ${ is returned as it is. A value that
     * is exactly one ${...} keeps the expression's type: "${count}" with count 3 gives Integer 3.
     * Otherwise each part is replaced by its text: "Hi ${name}!" with name Ann gives "Hi Ann!",
     * and a null part adds nothing.
     */
    public static Object evaluate(Object value, Map<String, Object> scope) {
        if (!(value instanceof String)) {
            return value;
        }
        String text = (String) value;
        int start = text.indexOf("${");
        if (start < 0) {
            return text;
        }
        // A second ${ means there are several parts, so "${a}${b}" is joined as text.
        if (start == 0 && text.endsWith("}") && text.indexOf("${", 2) < 0) {
            return new TemplateExpression(text.substring(2, text.length() - 1), scope).parse();
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (start >= 0) {
            int end = text.indexOf('}', start);
            // An unclosed ${ stops the loop, and the rest is copied as literal text.
            if (end < 0) {
                break;
            }
            out.append(text, pos, start);
            Object part = new TemplateExpression(text.substring(start + 2, end), scope).parse();
            out.append(part == null ? "" : String.valueOf(part));
            pos = end + 1;
            start = text.indexOf("${", pos);
        }
        return out.append(text.substring(pos)).toString();
    }

    /**
     * Booleans count as they are, numbers when non-zero, and strings when non-empty and not
     * "false", so the string "0" is true; any other non-null object is true.
     */
    public static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty() && !"false".equals(value);
        }
        return value != null;
    }

    private final String src;
    private final Map<String, Object> scope;
    private int pos;

    private TemplateExpression(String src, Map<String, Object> scope) {
        this.src = src;
        this.scope = scope;
    }

    private Object parse() {
        return ternary();
    }

    /**
     * Both branches are parsed and evaluated, then the condition chooses one; each branch is
     * itself a ternary, so branches nest without parentheses.
     */
    private Object ternary() {
        Object cond = or();
        if (eat("?")) {
            Object a = ternary();
            eat(":");
            Object b = ternary();
            return isTrue(cond) ? a : b;
        }
        return cond;
    }

    /**
     * Returns operand values, not booleans: "a || 'x'" gives a when a is true-ish and "x"
     * otherwise.
     */
    private Object or() {
        Object left = and();
        while (eat("||")) {
            Object right = and();
            left = isTrue(left) ? left : right;
        }
        return left;
    }

    /**
     * Gives the right operand when the left is true-ish and the left otherwise: "1 && 'y'" gives
     * "y".
     */
    private Object and() {
        Object left = equality();
        while (eat("&&")) {
            Object right = equality();
            left = isTrue(left) ? right : left;
        }
        return left;
    }

    /**
     * Takes at most one comparison; comparisons are not chained.
     */
    private Object equality() {
        Object left = unary();
        if (eat("==")) {
            return same(left, unary());
        }
        if (eat("!=")) {
            return !same(left, unary());
        }
        return left;
    }

    /**
     * Numbers compare by double value, so 1 == 1.0 is true; other values use equals, with null
     * equal only to null.
     */
    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private Object unary() {
        if (eat("!")) {
            return !isTrue(unary());
        }
        return primary();
    }

    private Object primary() {
        skip();
        if (eat("(")) {
            Object value = ternary();
            eat(")");
            return value;
        }
        // 0 stands for the end of the text.
        char c = pos < src.length() ? src.charAt(pos) : 0;
        // Quoted text runs to the next matching quote; there are no escapes.
        if (c == '\'' || c == '"') {
            int end = src.indexOf(c, pos + 1);
            String s = src.substring(pos + 1, end);
            pos = end + 1;
            return s;
        }
        // A digit or a leading minus starts a number, which is an Integer unless it contains a dot
        // and a Double if it does: "2" gives 2, "2.5" gives 2.5.
        if (Character.isDigit(c) || c == '-') {
            int start = pos++;
            while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) {
                pos++;
            }
            String n = src.substring(start, pos);
            return n.contains(".") ? (Object) Double.valueOf(n) : (Object) Integer.valueOf(n);
        }
        String name = name();
        if ("true".equals(name) || "false".equals(name)) {
            return Boolean.valueOf(name);
        }
        if ("null".equals(name)) {
            return null;
        }
        // Any other name is read from the scope, and . and [...] steps follow; the bracket key is
        // a full expression, so a[i] uses the value of i.
        Object value = scope.get(name);
        while (true) {
            if (eat(".")) {
                value = member(value, name());
            } else if (eat("[")) {
                Object key = ternary();
                eat("]");
                value = member(value, key);
            } else {
                return value;
            }
        }
    }

    /**
     * Maps are read by the key's string form, and lists by a numeric index, with null outside the
     * bounds, or by "length" for their size; anything else, null included, gives null.
     */
    private static Object member(Object target, Object key) {
        if (target instanceof Map) {
            return ((Map) target).get(String.valueOf(key));
        }
        if (target instanceof List && key instanceof Number) {
            List list = (List) target;
            int i = ((Number) key).intValue();
            return i >= 0 && i < list.size() ? list.get(i) : null;
        }
        if (target instanceof List && "length".equals(key)) {
            return ((List) target).size();
        }
        return null;
    }

    /**
     * Names take letters, digits, _ and $, so $item and $index each read as one name.
     */
    private String name() {
        skip();
        int start = pos;
        while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_' || src.charAt(pos) == '$')) {
            pos++;
        }
        return src.substring(start, pos);
    }

    private boolean eat(String token) {
        skip();
        if (src.startsWith(token, pos)) {
            // This check keeps a lone ! from matching the start of the != operator.
            if (token.equals("!") && src.startsWith("!=", pos)) {
                return false;
            }
            pos += token.length();
            return true;
        }
        return false;
    }

    /**
     * Every token read skips whitespace first, so spacing inside ${...} does not matter.
     */
    private void skip() {
        while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) {
            pos++;
        }
    }
}
