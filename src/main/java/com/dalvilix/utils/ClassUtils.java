/*
 * Reflectively instantiates a type argument declared on an object's generic superclass, using its
 * no-argument constructor or a one-argument one; any failure is printed and yields null.
 */
package com.dalvilix.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtils {
    /**
     * A null paramType means param is ignored; for class Foo extends Base<A, B>, i = 1
     * instantiates B.
     */
    public static <T> T get(Object o, int i, Class<?> paramType, Object param) {
        try {
            ParameterizedType sType = ClassUtils.getType(o.getClass());
            Class<?> tClass = (Class<?>) sType.getActualTypeArguments()[i];
            if (paramType == null) {
                return (T) tClass.newInstance();
            } else {
                Constructor<?> constructor = tClass.getConstructor(paramType);
                return (T) constructor.newInstance(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T get(Object o, int i) {
        try {
            ParameterizedType sType = ClassUtils.getType(o.getClass());
            Class<?> tClass = (Class<?>) sType.getActualTypeArguments()[i];
            return (T) tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static ParameterizedType getType(Class<?> clazz) {
        ParameterizedType pt = null;
        Type type = clazz.getGenericSuperclass();
        // pt stays null for a non-parameterized superclass, so get throws inside its try and
        // returns null.
        while (type != null && type instanceof ParameterizedType) {
            pt = (ParameterizedType) type;
            type = type.getClass().getGenericSuperclass();
        }
        return pt;
    }
}
