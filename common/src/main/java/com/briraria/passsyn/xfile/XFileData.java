/*
 * Holds one filled-in XML document for a template; content stays null until setContent is called,
 * and XFileManager.view needs it set.
 */
package com.briraria.passsyn.xfile;

import org.dom4j.Document;

/**
 * 按某个表格填写的数据（XML 文档）。
 */
public class XFileData {

	private XFileTemp xFileTemp;

	private Document content;

	public XFileData(XFileTemp xFileTemp) {
		this.xFileTemp = xFileTemp;
	}

	public XFileTemp getXFileTemp() {
		return xFileTemp;
	}

	public Document getContent() {
		return content;
	}

	public void setContent(Document content) {
		this.content = content;
	}
}
