/*
 * Pairs a form template with one data instance; both references are fixed at construction.
 */
package com.briraria.passsyn.xfile;

/**
 * 一份表格：表格模板与填入的数据。
 */
public class XFile {

	private XFileTemp xFileTemp;

	private XFileData data;

	public XFile(XFileTemp xFileTemp, XFileData data) {
		this.xFileTemp = xFileTemp;
		this.data = data;
	}

	public XFileTemp getXFileTemp() {
		return xFileTemp;
	}

	public XFileData getData() {
		return data;
	}
}
