/*
 * Sorts any objects by a named property that is read through its public getter. The comparator
 * puts nulls first, orders all-digit strings by number and ahead of other strings, and otherwise
 * uses natural order or toString order. sortBySelfType uses it to order organisation units that
 * are already placed.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.model.QmsElement;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按属性排序没有实现 Comparable 的对象
 */
public class SorterUtil {

	/**
	 * 按属性值升序排序，属性通过 get 方法读取；值为 null 的排在最前。
	 * 两个值都是数字串时按数值比较，例如 "9" 排在 "10" 之前。
	 * 
	 * @param objs 要排序的对象
	 * @param property 属性名，例如 "serial"
	 * @return 新的有序列表，原集合不变
	 */
	public static <T> List<T> sortNoComparableObj(Collection<T> objs, final String property) {
		// Sorting a new list leaves the caller's collection untouched; Collections.sort is stable,
		// so equal values keep their input order.
		List<T> result = new ArrayList<T>(objs);
		Collections.sort(result, new Comparator<T>() {
			public int compare(T o1, T o2) {
				// The getter is looked up and invoked again on every comparison.
				return compareValue(getValue(o1, property), getValue(o2, property));
			}
		});
		return result;
	}

	/**
	 * 按 selfType 升序排列组织单元，同值的保持原顺序；略去 null 和 selfType 为负（尚未放入上级）的单元。
	 * 例如 selfType 为 [1, 0, -1, 1] 得到 [0, 1, 1]。
	 */
	public static List<QmsElement> sortBySelfType(List<QmsElement> elements) {
		List<QmsElement> placed = new ArrayList<QmsElement>();
		for (QmsElement element : elements) {
			if (element != null && element.getSelfType() >= 0) {
				placed.add(element);
			}
		}
		return sortNoComparableObj(placed, "selfType");
	}

	private static Object getValue(Object obj, String property) {
		// Only the first letter is capitalised, so "titleNum" becomes getTitleNum.
		String name = "get" + property.substring(0, 1).toUpperCase() + property.substring(1);
		try {
			Method method = obj.getClass().getMethod(name);
			return method.invoke(obj);
		} catch (Exception e) {
			// Any failure, whether a missing public getter or an exception thrown inside it, is
			// reported as an IllegalArgumentException naming the property.
			throw new IllegalArgumentException(obj.getClass().getName() + " 没有属性 " + property, e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValue(Object v1, Object v2) {
		if (v1 == null || v2 == null) {
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		if (v1 instanceof String && v2 instanceof String) {
			String s1 = (String) v1;
			String s2 = (String) v2;
			// At most 18 digits are accepted, so Long.parseLong cannot overflow; e.g. "0010"
			// against "9" compares 10 with 9. Longer digit strings count as non-numeric.
			boolean n1 = s1.matches("\\d{1,18}");
			boolean n2 = s2.matches("\\d{1,18}");
			if (n1 && n2) {
				return Long.compare(Long.parseLong(s1), Long.parseLong(s2));
			}
			if (n1 != n2) {
				// A numeric string sorts before a non-numeric one; e.g. "5" comes before "a".
				return n1 ? -1 : 1;
			}
		}
		if (v1 instanceof Comparable) {
			// Other Comparable values, including two non-numeric strings, use their natural order.
			return ((Comparable) v1).compareTo(v2);
		}
		// Values that are not Comparable are compared by their toString text.
		return v1.toString().compareTo(v2.toString());
	}
}
