/*
 * Wraps one shared Gson for turning objects into JSON and JSON into objects of a class or a
 * generic list type. List element types are given to Gson as ParameterizedType objects built at
 * run time, because the ArrayList class on its own does not tell Gson the element class.
 */
package com.ixnomex.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    private static Gson gson = new Gson();

    public static String toJson(Object object) {
        // A null object gives "" rather than Gson's "null" text.
        return  object == null ? "" : gson.toJson(object);

    }

    public static <T> T getObject(String result, Class<T> clazz) {
        return gson.fromJson(result, clazz);
    }

    public static <T> T getObject(String result, Type paramType) {
        return gson.fromJson(result, paramType);
    }

    public static <T> List<T> getList(String json, Class<T> cls){
        Type type = type(ArrayList.class, cls);
        return (List<T>) gson.fromJson(json, type);
    }

    /**
     * parentLevel is the number of list layers around cls: 1 gives ArrayList<cls>, 2 gives
     * ArrayList<ArrayList<cls>>, and 0 or below acts like 1.
     */
    public static List getList(String json, int parentLevel, Class cls) {
        return (List) gson.fromJson(json, getRecursionType(parentLevel, ArrayList.class, cls));
    }

    private static Type getRecursionType(int level, Class parent_cls, Class current_cls) {
        return level <= 1 ? type(parent_cls, current_cls) : type(parent_cls, getRecursionType(level - 1, parent_cls, current_cls));
    }

    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            // A null owner marks a top-level type, as ArrayList is.
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
