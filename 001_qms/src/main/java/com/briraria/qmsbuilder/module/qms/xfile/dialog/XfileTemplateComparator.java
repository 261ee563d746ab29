package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.xfile.model.XfileTemplate;

import java.math.BigInteger;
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
	 * Otherwise numeric serials sort first, then missing serials, then the rest in string order.
	 * Elements that are not templates return -1.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		int returnCode = -1;
		
		if (e1 instanceof XfileTemplate && e2 instanceof XfileTemplate) {
			XfileTemplate xfile1 = (XfileTemplate) e1;
			XfileTemplate xfile2 = (XfileTemplate) e2;
			String serial1 = xfile1.getSerial();
			String serial2 = xfile2.getSerial();
			
			if(isInteger(serial1) && isInteger(serial2)){
				BigInteger one = new BigInteger(serial1);
				BigInteger two = new BigInteger(serial2);
				
				if(one.compareTo(two) == 0){
					returnCode = 0;
				}else if(one.compareTo(two) > 0){
					returnCode = 1;
				}

			}else if(isInteger(serial1)){
				returnCode = -1;
			}else if(isInteger(serial2)){
				returnCode = 1;
			}else if(serial1 == null || serial2 == null){
				returnCode = (serial1 == serial2) ? 0 : (serial1 == null ? -1 : 1);
			}else{
				returnCode = serial1.compareTo(serial2);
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
			// fails.
			Pattern pattern = Pattern.compile("[0-9]+");
			Matcher matcher = pattern.matcher(s);
			result = matcher.matches();

		}
		return result;
	}
}
