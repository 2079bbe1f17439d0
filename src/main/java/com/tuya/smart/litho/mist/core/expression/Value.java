/*
 * Wraps an evaluated expression result together with a declared or inferred class and an index
 * that defaults to -1. Equality looks only at the wrapped value, so numbers of different boxed
 * types can compare equal.
 */
package com.tuya.smart.litho.mist.core.expression;

public class Value {
    public Object value;
    public Class<?> type;
    int _stack_index = -1;

    public Value() {}

    public Value(Object obj, Class<?> valueType) { value = obj; type = valueType; }

    /**
     * The type is the runtime class of obj, or null when obj is null.
     */
    public Value(Object obj) { this(obj, obj != null ? obj.getClass() : null); }

    public Value(Object obj, int index) {this(obj); _stack_index = index;}

    /**
     * Two null values are equal; otherwise equals is tried first, and two Numbers then fall back
     * to comparing doubles, so Integer 1 equals Double 1.0. Neither type nor _stack_index affects
     * the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Value)) return false;
        Value otherValue = (Value) obj;
        if ((value == null && otherValue.value == null) || (value != null && otherValue.value != null && value.equals(otherValue.value)))
            return true;
        if (value instanceof Number && otherValue.value instanceof Number)
            return Double.compare(((Number)value).doubleValue(), ((Number)otherValue.value).doubleValue()) == 0;
        return false;
    }

    @Override
    public String toString() {
        String typeName;
        if (this.type != null)
            typeName = this.type.getName();
        else
            typeName = value == null ? "null" : value.getClass().getName();
        return new StringBuilder()
                .append("['value':").append(value).append(",")
                .append("'type':'").append(typeName).append("]")
                .toString()
                ;
    }
};
