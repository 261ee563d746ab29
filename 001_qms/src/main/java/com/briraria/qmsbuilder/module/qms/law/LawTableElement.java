/*
 * Holds one row of the law table. Document and chapter details are set as separate strings, while
 * name, chapter, paragraph and content are read from the wrapped QmsLaw each time they are
 * requested.
 */
package com.briraria.qmsbuilder.module.qms.law;

import com.briraria.app.xflow.qms.model.QmsLaw;

public class LawTableElement {
	/**
	 * Must be set through setLaw before any of the delegating getters below run, because they
	 * dereference it and throw NullPointerException while it is null.
	 */
	private QmsLaw law = null;
	private String docSerial = null;
	private String docName = null;
	private String type = null;
	private String chpName = null;
	private String org = null;
	private String date = null;
	private String putinforceDate = null;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	public String getChpName() {
		return chpName;
	}
	public void setChpName(String chpName) {
		this.chpName = chpName;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public String getDocSerial() {
		return docSerial;
	}
	public void setDocSerial(String docSerial) {
		this.docSerial = docSerial;
	}
	public QmsLaw getLaw() {
		return law;
	}
	public void setLaw(QmsLaw law) {
		this.law = law;
	}
	/**
	 * Reads from the law object, unlike getChpName, which returns the separately stored chapter
	 * name.
	 */
	public String getChapter() {
		return law.getChapter();
	}
	public String getContent() {
		return law.getContent();
	}
	public String getName() {
		return law.getName();
	}
	public String getParagraph() {
		return law.getParagraph();
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPutinforceDate() {
		return putinforceDate;
	}
	public void setPutinforceDate(String putinforceDate) {
		this.putinforceDate = putinforceDate;
	}
}
