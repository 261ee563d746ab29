/*
 * Orders XfileTemplate rows in a viewer by one chosen column, ascending or descending. The column
 * name given at construction is matched against XFileView.colName entries 0 to 3 to pick number,
 * name, serial or description. Both values are converted with MyQuickSort.getFullSpell and
 * compared as strings.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.common.ui.util.MyQuickSort;
import com.briraria.qmsbuilder.module.qms.xfile.XFileView;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class  XfileSorter extends ViewerSorter
{
	/*
	 * 要排序的字段
	 */
	private String field = null;
	
	/*
	 * 升序/降序
	 */
	private boolean sorttype = true;
	
	
	/**
	 * 按编号、名称、修订号或描述进行排序，并指定排序方式(true:升序,false:降序)
	 * @param field 要排序的列名
	 * @param sort_type 排序方式
	 */
	public XfileSorter(String field,boolean sort_type)
	{
		this.field = field;
		this.sorttype = sort_type;
	}


	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// A null field, a null element or a non-template element compares as equal.
		if(this.field==null){
			return 0;
		}
		if(e1==null||e2==null){
			return 0;
		}
		if(e1 instanceof XfileTemplate&&e2 instanceof XfileTemplate){
			XfileTemplate l1 = (XfileTemplate) e1;
			XfileTemplate l2 = (XfileTemplate) e2;			
			String str1="";
			String str2="";
			if(field.equals(XFileView.colName[0])){
				str1 =  l1.getNo1();//文档编号
				str2 =  l2.getNo1();
			}
			if(field.equals(XFileView.colName[1])){
				str1 =  l1.getName();//文档名称
				str2 =  l2.getName();
			}
			if(field.equals(XFileView.colName[2])){
				str1 =  l1.getSerial();//修订号
				str2 =  l2.getSerial();
			}
			if(field.equals(XFileView.colName[3])){
				str1 =  l1.getDescription();//描述
				str2 =  l2.getDescription();
			}
			
			// Null values count as empty; if field matches no column, both strings stay empty and
			// the pair compares equal.
			if(str1 == null){
				str1 = "";
			}
			if(str2 == null){
				str2 = "";
			}
			str1 = MyQuickSort.getFullSpell(str1);
			str2 = MyQuickSort.getFullSpell(str2);	

			int result = 0;	
			// Descending order swaps the operands instead of negating the result.
			if(sorttype){
				result = str1.compareTo(str2);
			}else{
				result = str2.compareTo(str1);
			}	
			return result;

		}else{
			return 0;
		}

		
	}
	
	
}
