/*
 * Base node for the participant-selection trees: a name, wrapped object, children list, enable and
 * selected flags and an optional parent. Subclasses supply the id and root object and may override
 * the getters; the tree paths come from walking parent links up to the node without one.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreePath;

public abstract class AbstractTreeNode {
	private String name;
	
	public abstract String getObjectId();

	public abstract Object getRootObject();
	
	public abstract void setRootObject(Object object);
	
	private Object object;
	
	private List childs;
	
	private boolean isEnable;
	private boolean isSelected;
	
	private AbstractTreeNode parent;
	public AbstractTreeNode(){
		parent = null;
	}
	
	public AbstractTreeNode(AbstractTreeNode parent){
		this.parent = parent;
	}
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name
	 *            节点名称
	 * 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return 当前节点所指向的对象
	 */
	public Object getObject() {
		return object;
	}
	
	public void setObject(Object object){
		this.object = object;
	}
	

	public List getChildren() {
		return this.childs;
	}

	/**
	 * 
	 * @param childs
	 *            子节点
	 */
	public void setChildren(List childs) {
		// The list itself is kept, so edits made through the list returned by getChildren change
		// this node's children.
		this.childs = childs;
	}

	/**
	 * 
	 * @return 节点是否可用
	 */
	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean enable) {
		this.isEnable=enable;
	}
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	/**
	 * Collects this node up to the root, then fills the array back to front so it reads root
	 * first; for C under B under A the result is [A, B, C].
	 */
	private Object[] getPath(){
		List paths = new ArrayList();
		AbstractTreeNode parent = this;
		paths.add(parent);
		while((parent = parent.getParent()) != null){
			paths.add(parent);
		}
		Object[] ret = new Object[paths.size()];
		for(int i = 0; i< paths.size(); i++){
			ret[paths.size()-1-i] = paths.get(i);
		}
		return ret;
	}

	/**
	 * 
	 * @return 父节点
	 * 
	 */
	public AbstractTreeNode getParent() {
		return this.parent;
	}

	public TreePath getSinglePath(){
		return new TreePath(this.getPath());
	}
	
	@SuppressWarnings("unchecked")
	public TreePath getTreePath(){
		List<TreePath> t = new ArrayList<TreePath>();
		AbstractTreeNode parent = this;
		TreePath tp = this.getSinglePath();
		t.add(tp);
		while((parent = parent.getParent()) != null){
			tp=parent.getSinglePath();
			t.add(tp);
		}
		TreePath[] ret = new TreePath[t.size()];
		for(int i = 0; i< t.size(); i++){
			ret[t.size()-1-i] = (TreePath) t.get(i);
		}
		return new TreePath(ret);
	}
}
