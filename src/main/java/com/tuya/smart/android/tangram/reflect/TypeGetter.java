/*
 * Finds the concrete type that a subclass supplies for the first type parameter of a given generic
 * superclass. The constructor walks up the superclass chain from the child. At each level it
 * records in maps which argument the subclass passes for each superclass type variable, and it
 * stops when it reaches the target class. It then resolves the target's first variable through
 * that map, following variable-to-variable links and rebuilding parameterized and generic array
 * types with their variables replaced. For example, with class B<U> extends A<List<U>> and class C
 * extends B<String>, asking for A from C yields List<String>.
 */
package com.tuya.smart.android.tangram.reflect;

import androidx.annotation.NonNull;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;

public class TypeGetter {
    /**
     * Keyed by declaring element and variable name, so lookups match TypeVariable instances
     * obtained from separate reflection calls.
     */
    HashMap<TypeVariableKey, Type> maps = new HashMap<>();
    private TypeVariableKey startKey;
    private Type resultType;
    private Class target;

    public TypeGetter(Class<?> target, Class<?> child) {
        this.target = target;
        visitType(child);
        // Must run after visitType, because startKey and maps are filled during that walk.
        resultType = findType(startKey);
    }

    /**
     * Follows a chain of bindings. If a variable maps to another variable, as A.T maps to U when
     * B<U> extends A<U>, the lookup repeats with U until it finds a class, parameterized type or
     * generic array type. A missing binding or a value of another kind, such as a wildcard,
     * produces a null key and the exception below.
     */
    private Type findType(TypeVariableKey key) {
        if (key == null) {
            throw new RuntimeException("The key cannot be null");
        }
        Type arger = maps.get(key);
        Type resultType = resolveType(arger);
        if (resultType != null) {//当为class或泛型的时候
            return resultType;
        }
        return findType(TypeVariableKey.forLookup(arger));
    }

    private Type resolveType(Type arger) {
        if (arger instanceof Class) {
            return arger;
        } else if (arger instanceof ParameterizedType) {
            return resolveParameterizedType((ParameterizedType) arger);
        } else if (arger instanceof GenericArrayType) {
            return resolveGenericArrayType((GenericArrayType) arger);
        }
        return null;
    }

    /**
     * Arguments that are variables or nested parameterized types are resolved recursively. Class,
     * wildcard and array arguments are copied as they are, and the raw type is kept through the
     * wrapper.
     */
    private Type resolveParameterizedType(ParameterizedType parameterizedType) {
        final Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        final Type[] arrayT = new Type[actualTypeArguments.length];
        for (int i = 0; i < actualTypeArguments.length; i++) {
            Type arrayType = actualTypeArguments[i];
            if (arrayType instanceof TypeVariable) {  //递归处理TypeVariable
                arrayType = findType(TypeVariableKey.forLookup(arrayType));
            } else if (arrayType instanceof ParameterizedType) { //递归处理ParameterizedType
                arrayType = resolveParameterizedType((ParameterizedType) arrayType);
            }
            arrayT[i] = arrayType;
        }
        return new ParameterizedTypeImpl(parameterizedType, arrayT);
    }

    /**
     * A variable component is looked up in the bindings. Any other component goes through
     * resolveType, which returns null for kinds it does not handle.
     */
    private Type resolveGenericArrayType(GenericArrayType genericArrayType) {
        final Type componentType = genericArrayType.getGenericComponentType();
        final Type arrayType = componentType instanceof TypeVariable
                ? findType(TypeVariableKey.forLookup(componentType)) : resolveType(componentType);
        return new GenericArrayType() {
            @Override
            public Type getGenericComponentType() {
                return arrayType;
            }
        };
    }

    /**
     * Only superclasses are walked, not interfaces. Each level's arguments are bound by index to
     * the raw superclass's own type parameters, so arg[i] belongs to typeVariables[i].
     */
    private void visitType(@NonNull Class<?> child) {
        Type collect = child.getGenericSuperclass();
        if (collect != null) {
            if (collect instanceof ParameterizedType) {
                ParameterizedType type = (ParameterizedType) collect;
                Type[] arg = type.getActualTypeArguments();
                Class key = (Class) type.getRawType();
                TypeVariable[] typeVariables = key.getTypeParameters();
                for (int i = 0; i < typeVariables.length; i++) {
                    map(new TypeVariableKey(typeVariables[i]),
                            arg[i]);
                }
                if (key == target) {
                    // Only the first type parameter of the target is ever resolved.
                    startKey = new TypeVariableKey(typeVariables[0]);
                    return;
                }
            }
        }
        visitType(child.getSuperclass());
    }

    /**
     * Keeps the first binding seen for a key.
     */
    private void map(TypeVariableKey key, Type value) {
        if (maps.containsKey(key)) {
            return;
        }
        maps.put(key, value);
    }

    public Type getGenericType() {
        return resultType;
    }

    /**
     * Stands in for a parameterized type whose arguments have been replaced; its owner type is
     * reported as null.
     */
    static class ParameterizedTypeImpl implements ParameterizedType {
        private Type[] actTypes;
        private ParameterizedType proxy;

        public ParameterizedTypeImpl(ParameterizedType proxy, Type[] actTypes) {
            this.actTypes = actTypes;
            this.proxy = proxy;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return actTypes;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return proxy.getRawType();
        }

        @Override
        public String toString() {
            // Class.toString adds a class or interface prefix, so a List raw type prints as
            // interface java.util.List<...>.
            StringBuilder sb = new StringBuilder(getRawType().toString());
            sb.append('<');
            for (int i = 0; i < actTypes.length; i++) {
                sb.append(actTypes[i].toString());
                if (i != actTypes.length - 1) {
                    sb.append(',');
                }
            }
            sb.append('>');
            return sb.toString();
        }
    }

    /**
     * Equality and hash both use only the declaring element and the name, which keeps the two
     * consistent for HashMap use.
     */
    static final class TypeVariableKey {

        private final TypeVariable<?> variable;

        TypeVariableKey(TypeVariable<?> variable) {
            this.variable = variable;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(Arrays.asList(variable.getGenericDeclaration(), variable.getName())
                    .toArray());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TypeVariableKey) {
                return ((TypeVariableKey) obj).equalsTypeVariable(variable);
            }
            return false;
        }

        @Override
        public String toString() {
            return variable.toString();
        }

        static TypeVariableKey forLookup(Type type) {
            if (type instanceof TypeVariable) {
                return new TypeVariableKey((TypeVariable<?>) type);
            } else {
                return null;
            }

        }

        private boolean equalsTypeVariable(TypeVariable<?> other) {
            return variable.getGenericDeclaration().equals(other.getGenericDeclaration())
                    && variable.getName().equals(other.getName());
        }
    }
}
