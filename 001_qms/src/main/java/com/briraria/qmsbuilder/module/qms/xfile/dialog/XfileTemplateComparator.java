package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.xfile.model.XfileTemplate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * 修订号排序
 */
public class XfileTemplateComparator extends ViewerComparator {
	
	/**
	 * Serials are compared numerically only when both are all digits, so "9" sorts before "10".
	 * Every other case, including equal non-numeric serials, returns -1.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		int returnCode = -1;
		
		if (e1 instanceof XfileTemplate && e2 instanceof XfileTemplate) {
			XfileTemplate xfile1 = (XfileTemplate) e1;
			XfileTemplate xfile2 = (XfileTemplate) e2;
			String serial1 = xfile1.getSerial();
			String serial2 = xfile2.getSerial();
			
			if(isInteger(serial1) && isInteger(serial2)){
				int one = Integer.parseInt(serial1);
				int two = Integer.parseInt(serial2);
				
				if(one == two){
					returnCode = 0;
				}else if(one > two){
					returnCode = 1;
				}

			}
		}
		return returnCode;
	}
	/*
	 * 判断是否是整型
	 * 
	 */
	private boolean isInteger(String s){
		boolean result = false;
		if(s != null){
			// matches() requires the whole string to be digits, so an empty string or a sign
			// fails. A digit string beyond int range makes parseInt throw.
			Pattern pattern = Pattern.compile("[0-9]+");
			Matcher matcher = pattern.matcher(s);
			result = matcher.matches();

		}
		return result;
	}
}
