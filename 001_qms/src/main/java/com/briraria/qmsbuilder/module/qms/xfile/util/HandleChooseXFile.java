/*
 * Keeps shared UI state for choosing templates from a tree into a table: both viewers, four add
 * and delete buttons, and the set of chosen XfileTemplate objects. Callers wire the viewers with
 * the setters and the buttons with addButtonListeners, and the button listeners then reach this
 * state through getInstance. refreshChoosed and refreshDeleteChoosed mark tree leaves and collect
 * their templates, and refreshTableInput shows the chosen set.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.qmsbuilder.module.qms.xfile.listener.ButtonAddAllSelectionListener;
import com.briraria.qmsbuilder.module.qms.xfile.listener.ButtonAddSelectionListener;
import com.briraria.qmsbuilder.module.qms.xfile.listener.ButtonDeleteAllSelectionListener;
import com.briraria.qmsbuilder.module.qms.xfile.listener.ButtonDeleteSelectionListener;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileNodeWithoutChild;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFilePackageNode;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileRootNodeWithPackage;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileTopNodeWithPackage;
import com.briraria.xfile.model.XfileTemplate;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Button;

public class HandleChooseXFile {
	private TableViewer tableViewer;
	private TreeViewer treeViewer;
	private Button bAddAll;
	private Button bAdd;
	private Button bDelete;
	private Button bDeleteAll;
	private OperationalListener listener =null ;
	private Set<XfileTemplate> xFileTemplates = new HashSet<XfileTemplate>();
	/**
	 * Created lazily by getInstance; removeInstance drops it, so the next getInstance starts
	 * empty, with no viewers or buttons.
	 */
	private static HandleChooseXFile instance = null;
	public static HandleChooseXFile getInstance() {
		if(instance==null)
			instance = new HandleChooseXFile();
		return instance;
	}
	public void removeInstance() {
		instance = null;
	}
	/**
	 * Must run before any refresh*Enabled call, which would otherwise hit null buttons. Each call
	 * adds another listener to the buttons it is given.
	 */
	public void addButtonListeners(Button addAll, Button add,
			Button delete, Button deleteAll) {
		bAddAll = addAll;
		bAdd = add;
		bDelete = delete;
		bDeleteAll = deleteAll;
		bAddAll.addSelectionListener(new ButtonAddAllSelectionListener());
		bAdd.addSelectionListener(new ButtonAddSelectionListener());
		bDelete.addSelectionListener(new ButtonDeleteSelectionListener());
		bDeleteAll.addSelectionListener(new ButtonDeleteAllSelectionListener());

	}
	
	public void refreshBAddAllEnabled(boolean b) {
		bAddAll.setEnabled(b);
	}
	public void refreshBAddEnabled(boolean b) {
		bAdd.setEnabled(b);
	}
	public void refreshBDeleteEnabled(boolean b) {
		bDelete.setEnabled(b);
	}
	public void refreshBDeleteAllEnabled(boolean b) {
		bDeleteAll.setEnabled(b);
	}
	
	/**
	 * Recurses through childNodes with two passes per level: the first collects templates of
	 * XFileNodeWithoutChild nodes, and the second also sets their chosen flag and refreshes them
	 * in treeViewer. Package nodes are only descended into, and other objects are ignored. Because
	 * result is a Set, a template met more than once is kept once, and a null result skips
	 * collecting. Returns true in every case, null childNodes included.
	 */
	public boolean refreshChoosed(Object[] childNodes,boolean choosed,Set<XfileTemplate> result){		
		if(childNodes !=null){
			for(Object object:childNodes){
				if(object instanceof XFileNodeWithoutChild){
					XFileNodeWithoutChild node = (XFileNodeWithoutChild)object;
					if(result !=null){
						result.add(node.getXfileTemplate());
					}
					refreshChoosed(node.getChildNodes(),choosed,result);
				}else if(object instanceof XFilePackageNode){
					XFilePackageNode node = (XFilePackageNode)object;
					refreshChoosed(node.getChildNodes(),choosed,result);
				}
			}
		}
		if(childNodes == null){
			return true;
		}else{
			for(Object object:childNodes){
				if(object instanceof XFileNodeWithoutChild){
					XFileNodeWithoutChild node = (XFileNodeWithoutChild)object;
					node.setChoosed(choosed);
					treeViewer.refresh(node);
					if(result !=null){
						result.add(node.getXfileTemplate());
					}
					refreshChoosed(node.getChildNodes(),choosed,result);
				}else if(object instanceof XFilePackageNode){
					XFilePackageNode node = (XFilePackageNode)object;
					refreshChoosed(node.getChildNodes(),choosed,result);
				}
			}
			return true;
		}
		
	}
	/**
	 * Marks, refreshes and collects the top-level leaves itself, then hands all their children to
	 * refreshChoosed.
	 */
	public void refreshDeleteChoosed(Object[] childNodes,boolean choosed,Set<XfileTemplate> result){		
		if(childNodes !=null){
			for(Object object:childNodes){
				if(object instanceof XFileNodeWithoutChild){
					XFileNodeWithoutChild node = (XFileNodeWithoutChild)object;
					node.setChoosed(choosed);
					treeViewer.refresh(node);
					if(result !=null){
						result.add(node.getXfileTemplate());
					}
					refreshChoosed(node.getChildNodes(),choosed,result);
				}else if(object instanceof XFilePackageNode){
					XFilePackageNode node = (XFilePackageNode)object;
					refreshChoosed(node.getChildNodes(),choosed,result);
				}
			}
		}
	}
	
	/**
	 * Expects the input to be an XFileTopNodeWithPackage whose first child is an
	 * XFileRootNodeWithPackage, and returns that root's children. Other input fails with a
	 * ClassCastException, and a top node with no children fails with an
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object[] getRootNodes(){
		XFileTopNodeWithPackage node = (XFileTopNodeWithPackage)treeViewer.getInput();
		XFileRootNodeWithPackage node1 = (XFileRootNodeWithPackage)node.getChildNodes()[0];
		return node1.getChildNodes();
	}
	/**
	 * Must follow any change to xFileTemplates or any setXfileTemplates call, since the table sees
	 * the set only as its input.
	 */
	public void refreshTableInput(){
		tableViewer.setInput(xFileTemplates);
		tableViewer.refresh();
	}
	public TableViewer getTableViewer() {
		return tableViewer;
	}
	public void setTableViewer(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}
	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}
	
	public void setListener(OperationalListener tableModifyListener) {
		this.listener = tableModifyListener;
	}
	public void runListener(){
		if(listener!=null)listener.run();
	}
	
	public Set<XfileTemplate> getXfileTemplates() {
		return xFileTemplates;
	}
	public void setXfileTemplates(Set<XfileTemplate> templates) {
		xFileTemplates = templates;
	}
}
