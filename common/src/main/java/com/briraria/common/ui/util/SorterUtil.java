/*
 * Sorts objects of any class by a list of bean properties without needing Comparable. Each
 * property is read through a public no-argument getter found by reflection.
 */
package com.briraria.common.ui.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按属性排序没有实现Comparable的对象
 */
public class SorterUtil {

	/**
	 * 依次按各属性（取其getter的值）升序排列，返回新的列表；值为null的排在前面
	 */
	public static <T> List<T> sortNoComparableObj(Collection<T> objs, final String[] fields) {
		// The input collection is copied and left unchanged. Collections.sort is stable, so ties
		// keep their input order.
		List<T> result = new ArrayList<T>(objs);
		Collections.sort(result, new Comparator<T>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(T o1, T o2) {
				for (String field : fields) {
					Comparable v1 = (Comparable) getValue(o1, field);
					Comparable v2 = (Comparable) getValue(o2, field);
					// Nulls sort first: for the values (null, "b"), r is -1. Non-null values must
					// be mutually Comparable, or compareTo throws a ClassCastException.
					int r = v1 == null ? (v2 == null ? 0 : -1) : (v2 == null ? 1 : v1.compareTo(v2));
					if (r != 0) {
						return r;
					}
				}
				return 0;
			}
		});
		return result;
	}

	private static Object getValue(Object obj, String field) {
		try {
			// Only the first letter is capitalised, so the field "name" looks up getName. Getters
			// named with an "is" prefix are not found.
			Method getter = obj.getClass().getMethod(
					"get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
			return getter.invoke(obj);
		} catch (Exception e) {
			// Any reflection failure, including an empty field name, surfaces as an
			// IllegalArgumentException naming the field.
			throw new IllegalArgumentException(field, e);
		}
	}
}
