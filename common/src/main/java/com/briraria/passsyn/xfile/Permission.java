/*
 * Lists the three ways an activity may access a form field.
 */
package com.briraria.passsyn.xfile;

/**
 * 活动对表格域的权限。
 */
public class Permission {

	public enum AccessFlag {
		READONLY, WRITEABLE, INVISIBLE
	}
}
