/*
 * Singleton shared by ChooseInformationContentDialog and its listeners to reach that dialog's tree
 * and table viewers. It finds the selected chapter node and chapter, and sets that node's icon
 * from how many of the table's paragraphs are checked. setTreeViewer and setTableViewer must be
 * called before the other methods; after removeInstance the next getInstance returns a fresh
 * object without viewers.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.treenode.ChapterNodeForWorkNotice;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 
 * Choose information content工具类
 *
 */
public class ChooseInformationContentUtil {
	
	private CheckboxTableViewer tableViewer;
	private TreeViewer treeViewer;
	/**
	 * singleton instance
	 */
	private static ChooseInformationContentUtil instance = null;
	
	/**
	 * singleton factory method
	 * @return
	 */
	public static ChooseInformationContentUtil getInstance(){
		// Created on first call and reused until removeInstance clears it.
		if(instance == null){
			instance = new ChooseInformationContentUtil();
		}
		return instance;
	}
	
	/**
	 * discard the singleton instance
	 */
	public static void removeInstance(){
		instance = null;
	}
	/**
	 * @param tableViewer the tableViewer to set
	 */
	public void setTableViewer(CheckboxTableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}
	/**
	 * @param treeViewer the treeViewer to set
	 */
	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}
	
	/**
	 * 
	 * refresh tree node
	 * 
	 */
	public void refreshTreeNode(){
		
		// The cast requires the tree's chapter nodes to be ChapterNodeForWorkNotice; with no
		// chapter node selected there is nothing to update.
		ChapterNodeForWorkNotice node = (ChapterNodeForWorkNotice)getSelectedNode();
		if(node == null){
			return;
		}
		Object[] checkedElements = tableViewer.getCheckedElements();
		@SuppressWarnings("unchecked")
		List<Paragraph> list = (List<Paragraph>)tableViewer.getInput();
		String image = null;
		// Examples: 0 checked gives none, 3 of 3 gives full, 1 of 3 gives half, and checks with a
		// null input count as half.
		if(checkedElements.length == 0){
			image = ChapterNodeForWorkNotice.IMAGE_NONE_SELECT;
		}else{
			if(list != null){
				//全部选中，则表示全选
				if(checkedElements.length == list.size()){
					image = ChapterNodeForWorkNotice.IMAGE_FULL_SELECT;
				}else{
					image = ChapterNodeForWorkNotice.IMAGE_HALF_SELECT;
				}
			}else{
				image = ChapterNodeForWorkNotice.IMAGE_HALF_SELECT;
			}
		}
		node.setImage(image);
		// Refreshes only this node so that its new image is shown.
		treeViewer.refresh(node);
		
	}
	
	
	
	/**
	 * 
	 * get selected node of tree viewer
	 * 
	 * @return
	 * 
	 */
	public AbstractChapterNode getSelectedNode(){
		IStructuredSelection s = (IStructuredSelection) treeViewer.getSelection();
		if (s.getFirstElement() instanceof AbstractChapterNode) {
			AbstractChapterNode node = (AbstractChapterNode) s.getFirstElement();
			return node;
		}
		return null;		
	}

	/**
	 * 
	 * get selected chapter
	 * 
	 * @return
	 * 
	 */
	public Chapter getSelectedChapter(){
		
		AbstractChapterNode node = getSelectedNode();
		
		if (getSelectedNode() != null) {
			Chapter chapter = node.getChapter();
			return chapter;
		}else{
			return null;
		}
		
	}	
	
	
}
