/*
 * Orders Document rows in a JFace viewer by serial or by name, passing each value through
 * MyQuickSort.getFullSpell before a String.compareTo. The sign of the constructor argument picks
 * the direction: a positive code sorts ascending and its negation sorts descending.
 */
package com.briraria.qmsbuilder.module.syn.sorter;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.util.MyQuickSort;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class DocumentSorter extends ViewerSorter {

	public final static int SERIAL = 1;
	public final static int NAME = 2;

	private int sortType;
	private MyQuickSort quick = new MyQuickSort();
	
	private DocumentSorter(){}
	
	public DocumentSorter(int sort){
		this.sortType = sort;
	}
	
	/**
	 * Descending cases swap the operands rather than negating the result, so serials "A" and "B"
	 * give a negative result under SERIAL and a positive one under -SERIAL. Any other code falls
	 * to default and returns 0 for every pair.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {

		Document l1 = (Document) e1;
		Document l2 = (Document) e2;

		int result = 0;
		switch (sortType) {

			case SERIAL:{
				String str1 = MyQuickSort.getFullSpell(l1.getSerial());
				String str2 = MyQuickSort.getFullSpell(l2.getSerial());
				
				result = str1.compareTo(str2);
				break;
			}
			case -SERIAL:{	
				String str1 = MyQuickSort.getFullSpell(l1.getSerial());
				String str2 = MyQuickSort.getFullSpell(l2.getSerial());
				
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
