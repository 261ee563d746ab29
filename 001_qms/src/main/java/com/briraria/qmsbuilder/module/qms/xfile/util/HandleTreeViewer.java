/*
 * Finds the SWT TreeItem that shows a node, matched by object id, and records vertical item
 * positions. refreshAllTreeItem walks all nodes under the viewer input, looks up each item through
 * getTreeItem and stores its y in mapNodeTreeItem. The found item and a sign flag live in fields
 * shared between calls.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

public class HandleTreeViewer {
	private TreeViewer treeViewer;
	private TreeItem treeItem = null;
	/**
	 * Set once an item at y 0 is met during a walk; only refreshAllTreeItem clears it.
	 */
	private boolean flag = false;
	private Map<AbstractXFileNode, Integer> mapNodeTreeItem = new HashMap<AbstractXFileNode, Integer>();

	public TreeItem getTreeItemTest(AbstractXFileNode node) {		
		getTreeItem(node);
		if(treeItem==null){
			System.out.println(node.getName()+" is null");
			
		}else{
			
			treeViewer.getVisibleExpandedElements();
			
			System.out.println(node.getName()+" is created"+"--------"+treeItem.getBounds().y);
		}
		return treeItem;
	}
	
	public void refreshAllTreeItem(){
		System.out.println("");
		System.out.println("");
		System.out.println("");
		flag=false;
		AbstractXFileNode rootNode = (AbstractXFileNode)treeViewer.getInput();
		Object[] childs = rootNode.getChildNodes();
		refreshChilds(childs);
	}
	/**
	 * Until the first item at y 0, positions are stored negated. Example: items at y 20, 0, 20 in
	 * walk order store -20, 0, 20. Nodes without an item get no entry, and entries from earlier
	 * walks stay.
	 */
	private void refreshChilds(Object[] childs) {
		if(childs==null)
			return;
		for(Object o : childs) {
			AbstractXFileNode node = (AbstractXFileNode) o;
			TreeItem theTree  = getTreeItemTest(node);
			if(theTree!=null) {
				if(theTree.getBounds().y==0) flag=true;
				if(flag) mapNodeTreeItem.put(node, theTree.getBounds().y);
				else mapNodeTreeItem.put(node, -theTree.getBounds().y);
			}
			refreshChilds(node.getChildNodes());
		}
	}
	public TreeItem getTreeItem(AbstractXFileNode node) {
		treeItem = null;
		if(node==null)
			return null;
		if(treeViewer==null)
			return null;
		String id = node.getObjectId();
		TreeItem[] treeItems = treeViewer.getTree().getItems();
		 findTreeItem(treeItems,id);
		 return treeItem;
	}
	/**
	 * A match ends this level's loop; matches at deeper levels reach the caller only through the
	 * treeItem field.
	 */
	private TreeItem findTreeItem(TreeItem[] items, String id) {
		if(items==null)
			return null;
		for(TreeItem item:items){
			if(item==null)
				continue;
			AbstractXFileNode itemNode = (AbstractXFileNode)item.getData();
			if(itemNode!=null&&itemNode.getObjectId().equals(id)){
				treeItem = item;
				break;
			}else
				findTreeItem(item.getItems(),id);
		}
		return treeItem;
	}
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}
	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}
	public Map<AbstractXFileNode, Integer> getMapNodeTreeItem() {
		return mapNodeTreeItem;
	}
}
