/*
 * Orders Paragraph rows in a JFace viewer by the index string from ParagraphUtil.getIndexString,
 * by type or by name, passing each value through MyQuickSort.getFullSpell and then comparing it as
 * text. A positive constant sorts ascending and its negation sorts descending. SorterUtil builds
 * one instance for each of the six codes.
 */
package com.briraria.qmsbuilder.module.syn.sorter;

import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.qms.common.util.MyQuickSort;
import com.briraria.qms.common.util.ParagraphUtil;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class ParagraphSorter extends ViewerSorter {

	public final static int ORDER_STR = 1;
	public final static int TYPE = 2;
	public final static int NAME = 3;

	private int sortType;
	private MyQuickSort quick = new MyQuickSort();
	
	/**
	 * Hidden so that every instance is built with an explicit sort code.
	 */
	private ParagraphSorter(){}
	
	public ParagraphSorter(int sort){
		this.sortType = sort;
	}
	
	/**
	 * Descending cases swap the operands of compareTo. An unknown code such as 0 or 4 reaches
	 * default and returns 0, so every pair counts as equal.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {

		Paragraph l1 = (Paragraph) e1;
		Paragraph l2 = (Paragraph) e2;

		int result = 0;
		switch (sortType) {

			// The index string is compared with String.compareTo after getFullSpell, so its order
			// is textual rather than numeric.
			case ORDER_STR:{
				String str1 = MyQuickSort.getFullSpell(ParagraphUtil.getIndexString(l1));
				String str2 = MyQuickSort.getFullSpell(ParagraphUtil.getIndexString(l2));
				
				result = str1.compareTo(str2);
				break;
			}
			case -ORDER_STR:{	
				String str1 = MyQuickSort.getFullSpell(ParagraphUtil.getIndexString(l1));
				String str2 = MyQuickSort.getFullSpell(ParagraphUtil.getIndexString(l2));
				
				result = str2.compareTo(str1);
				break;
			}
			case TYPE: {
				String str1 = MyQuickSort.getFullSpell(l1.getType());
				String str2 = MyQuickSort.getFullSpell(l2.getType());
				
				result = str1.compareTo(str2);
				break;
			}
			case -TYPE: {
				String str1 = MyQuickSort.getFullSpell(l1.getType());
				String str2 = MyQuickSort.getFullSpell(l2.getType());
				
				result = str2.compareTo(str1);
				break;
			}

			case NAME: {
				String str1 = MyQuickSort.getFullSpell(l1.getName());
				String str2 = MyQuickSort.getFullSpell(l2.getName());
				
				result = str1.compareTo(str2);
				break;
			}
			case -NAME: {
				String str1 = MyQuickSort.getFullSpell(l1.getName());
				String str2 = MyQuickSort.getFullSpell(l2.getName());
				
				result = str2.compareTo(str1);
				break;
			}
			default:
				break;
		}
		
		return result;
	}

}
