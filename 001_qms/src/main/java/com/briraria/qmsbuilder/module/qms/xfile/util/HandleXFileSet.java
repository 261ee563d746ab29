/*
 * Singleton that holds the table of chosen templates, four buttons, a choose flag and an
 * XfileTemplateSet. refreshTableViewer shows the chosen set, and setChoosedTemplates keeps that
 * set and the XfileTemplateSet's templates in step. An optional listener runs on request.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class HandleXFileSet {
	private TableViewer tableViewer;
	private Button bChoose;
	private Button bDelete;
	private Button bAttribute;
	private Button bRelations;
	/**
	 * Starts as a new empty XfileTemplateSet; setXfileTemplateSet replaces it without touching
	 * choosedTemplates.
	 */
	private XfileTemplateSet xFileTemplateSet =new XfileTemplateSet();
	private Set<XfileTemplate> choosedTemplates = new HashSet<XfileTemplate> ();
	private  OperationalListener listener;
	
	/**
	 * Starts true and is only read and written through isChoose and setChoose.
	 */
	private boolean choose = true;
	private static HandleXFileSet instance = null;
	public static HandleXFileSet getInstance() {
		if(instance==null)
			instance = new HandleXFileSet();
		return instance;
	}
	public void removeInstance() {
		instance = null;
	}
	public Button getBAttribute() {
		return bAttribute;
	}
	public void setBAttribute(Button attribute) {
		bAttribute = attribute;
	}
	public Button getBChoose() {
		return bChoose;
	}
	public void setBChoose(Button choose) {
		bChoose =  choose;
	}
	public Button getBDelete() {
		return bDelete;
	}
	public boolean isChoose() {
		return choose;
	}
	public void setChoose(boolean choose) {
		this.choose = choose;
	}
	public void setBDelete(Button delete) {
		bDelete =  delete;
	}
	public Button getBRelations() {
		return bRelations;
	}
	public void setBRelations(Button relations) {
		bRelations =  relations;
	}	
	
	public TableViewer getTableViewer() {
		return tableViewer;
	}
	public void setTableViewer(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

	/**
	 * Needs tableViewer to be set first, or it fails with a NullPointerException.
	 */
	public Shell getShell(){
		return tableViewer.getTable().getShell();
	}
	/**
	 * Rebinds the table to the current choosedTemplates, so it must run after that set is replaced
	 * or changed.
	 */
	public void refreshTableViewer() {
		tableViewer.setInput(choosedTemplates);
		tableViewer.refresh();
	}
	public Set<XfileTemplate> getChoosedTemplates() {
		return choosedTemplates;
	}
	/**
	 * Passes the same set to xFileTemplateSet, so the table set and the template set are updated
	 * by one call.
	 */
	public void setChoosedTemplates(Set<XfileTemplate> choosedTemplates) {
		this.choosedTemplates = choosedTemplates;
		xFileTemplateSet.setXfileTemplates(choosedTemplates);
	}
	public XfileTemplateSet getXfileTemplateSet() {
		return xFileTemplateSet;
	}
	public void setXfileTemplateSet(XfileTemplateSet fileTemplateSet) {
		this.xFileTemplateSet = fileTemplateSet;
	}
	
	public void setListener(OperationalListener tableModifyListener) {
		this.listener = tableModifyListener;
	}
	/**
	 * Does nothing while no listener is set.
	 */
	public void runListener(){
		if(listener!=null)listener.run();
	}
	
}
