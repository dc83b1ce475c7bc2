package com.cyderix.qctt.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericUtils {

    /**
     * Creates an instance of the index-th type argument of the object's generic superclass, with
     * its no-argument constructor. Returns null when the superclass has no such type argument (a
     * raw subclass) or it cannot be instantiated, such as an abstract class or an interface.
     */
    public static Object getInstance(Object object, int index) {
        Type type = object.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        if (index >= args.length || !(args[index] instanceof Class)) {
            return null;
        }
        try {
            return ((Class<?>) args[index]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
