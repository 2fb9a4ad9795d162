/*
 * Finds methods and fields by name across an object's class hierarchy, private ones included, and
 * uses them to call methods or to read and write fields. Each lookup starts at the runtime class
 * and climbs through the superclasses, stopping before Object, so members declared only on Object
 * are never found.
 */
package com.ixnomex.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

	public static Method getDeclaredMethod(Object object,
			String methodName, Class<?> ... parameterTypes) {
		
		Class<?> clazz = object.getClass();
		// Any lookup exception moves the search to the superclass, and null is returned once
		// Object is reached.
		while (clazz!= Object.class) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
				return method;
			} catch (Exception e) {
				clazz =  clazz.getSuperclass();
			}
		}
		
		return null;
		
	}

	public static Object invokeMethod(Object object,
			String methodName, Class<?>[] parameterTypes, 
			Object[] parameters) {

		Method mMehtod = getDeclaredMethod(object, methodName, parameterTypes);
		
		if (mMehtod != null) {
			mMehtod.setAccessible(true);
			try {
				// Invocation failures are printed and null is returned, which a caller cannot tell
				// apart from a method that returned null or is void.
				return mMehtod.invoke(object, parameters);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static Field getDeclaredField(Object object, String fieldName) {

		Class<?> clazz = object.getClass();
		while (clazz != Object.class) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				return field;
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
			}
		}

		return null;

	}

	public static void setFieldValue(Object object, String fieldname,
			Object value) {

		// The field must exist below Object. Otherwise getDeclaredField returns null and the next
		// line dereferences it.
		Field field = getDeclaredField(object, fieldname);

		field.setAccessible(true);
		try {
			field.set(object, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	public static Object getFieldValue(Object object, String fieldname) {

		Field field = getDeclaredField(object, fieldname);
		field.setAccessible(true);
		try {
			return field.get(object);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
