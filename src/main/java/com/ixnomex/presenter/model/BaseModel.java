/*
 * Serializable base for data models: toString dumps fields through one shared Gson instance, and
 * copy reflectively pulls each field from another model, walking the source's class chain up to
 * but excluding BaseModel.
 */
package com.ixnomex.presenter.model;

import com.google.gson.Gson;
import com.ixnomex.utils.LogUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseModel implements Serializable {

	private static Gson gson = new Gson();
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{\"");
		builder.append(getClass().getSimpleName()).append("@").append(hashCode());
		builder.append("\":").append(gson.toJson(this));
		builder.append("}");
		return builder.toString();
	}
	
	/**
	 * Returns false for a null source or when any field assignment threw; failures are printed and
	 * skipped, so a partial copy can remain.
	 */
	public <T extends BaseModel> boolean copy(T source) {
		if (source == null) {
			return false;
		}
		
		Class<?> tClass = source.getClass();
		
		int fieldCount = 0;
		int copyCount = 0;
		
		while(tClass != BaseModel.class) {
			Field[] fields = tClass.getDeclaredFields();
			
			fieldCount += fields.length;
			
			for(int i=0;i< fields.length; i++) {
				try {
					if("serialVersionUID".equals(fields[i].getName()))
						continue;
					
					fields[i].setAccessible(true);
					if(isDeepCopyField(fields[i])) {
						fields[i].set(this, fields[i].get(source));
					} else {
						// Only fields typed exactly as java.util.List; elements stay shared, and a
						// null source list leaves this field unchanged.
						if(fields[i].getType().getName().equals(List.class.getName())) {
							// lists are copied into a new ArrayList so both models don't share one instance
							List sourceList = (List)fields[i].get(source);
							if(sourceList != null) {
								@SuppressWarnings("unchecked")
								List copiedList = new ArrayList();
								copiedList.addAll(sourceList);
								fields[i].set(this, copiedList);
							}
						} else {
							// Any other reference type ends up shared by both models.
							fields[i].set(this, fields[i].get(source));
						}
					}
					copyCount++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			tClass = tClass.getSuperclass();
		}
		
		LogUtil.logd("BaseModel copy info fieldCount :"+fieldCount+" copyCount : "+copyCount);
		
		return fieldCount == copyCount;
	}

	/**
	 * Primitives and the String, Double, Long, Integer and Boolean types, whose values cannot
	 * change, so assigning the reference is enough.
	 */
	private static boolean isDeepCopyField(Field field) {
		// 类型是原始类型，
		return field.getType().isPrimitive() || 
				// 类型是String，
				field.getType().getName().equals(String.class.getName()) ||
				// Double
				field.getType().getName().equals(Double.class.getName()) ||
				// Long
				field.getType().getName().equals(Long.class.getName()) ||
				// Int
				field.getType().getName().equals(Integer.class.getName()) ||
				// Boolean
				field.getType().getName().equals(Boolean.class.getName());
	}
				
}
