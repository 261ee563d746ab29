/*
 * Orders QmsActivity rows by the column label passed in. "序号" compares getIdx() numerically, and
 * "活动名称" compares names as text after MyQuickSort.getFullSpell. The boolean selects ascending
 * order when true.
 */
package com.briraria.qmsbuilder.module.syn.sorter;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.qms.common.util.MyQuickSort;

import java.math.BigDecimal;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class QmsActivitySorter extends ViewerSorter {

	private String field = null;
	private boolean sorttype = true;
	public QmsActivitySorter(String field, boolean sorttype) {
		this.field = field;
		this.sorttype = sorttype;
	}
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (field == null)
			return 0;
		if (e1 == null || e2 == null)
			return 0;
		QmsActivity  l1 = (QmsActivity) e1;
		QmsActivity  l2 = (QmsActivity) e2;
		
		String str1 = "";
		String str2 = "";
		if ("序号".equals(field)) {
			// getIdx() must not be null here. The index is compared numerically, not as text.
			str1 = l1.getIdx().toString();
			str2 = l2.getIdx().toString();
			// BigDecimal makes 9 sort before 10, where text would put "10" first. An index whose
			// text is not a number throws NumberFormatException out of compare.
			int cmp = new BigDecimal(str1.trim()).compareTo(new BigDecimal(str2.trim()));
			return sorttype ? cmp : -cmp;
		}
		if ("活动名称".equals(field)) {
			str1 = l1.getName();
			str2 = l2.getName();
		}
		
		// Any other field leaves both strings empty, so every pair compares equal. Null names also
		// become empty strings.
		if (str1 == null)
			str1 = "";
		if (str2 == null)
			str2 = "";
		/** 转换成全拼工具  */
		str1 = MyQuickSort.getFullSpell(str1);
		str2 = MyQuickSort.getFullSpell(str2);
		
		int result = 0;
		if (sorttype)
			result = str1.compareTo(str2);
		else
			result = str2.compareTo(str1);
		
		return result;
	}
}
