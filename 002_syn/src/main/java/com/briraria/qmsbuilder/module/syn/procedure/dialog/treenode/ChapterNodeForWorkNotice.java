/*
 * Chapter tree node for the work-notice dialog that fixes its icon path once per node and builds
 * its children only once. createNode makes every child this same class, so each node in the
 * subtree looks up its own icon through WorkNoticeUtil.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.treenode;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.qms.common.Activator;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.WorkNoticeUtil;

import org.eclipse.jface.resource.ImageDescriptor;

public class ChapterNodeForWorkNotice extends AbstractChapterNode {
	// 包含一个完整可用的部分
	public static String IMAGE_FULL_SELECT = "icons/树节点全选.gif";
	// 包含部分可用的部分
	public static String IMAGE_HALF_SELECT = "icons/树节点半选.gif";
	// 全部不可用
	public static String IMAGE_NONE_SELECT =null;
	
	/**
	 * Field initializers run after the superclass constructor, so getChapter() here reads the
	 * chapter it stored.
	 */
	private String image = WorkNoticeUtil.getInstance().getImageOfChapterNode(getChapter());
	private Object[] childs;
	
	public ChapterNodeForWorkNotice(Chapter chapter, int level, int order) {
		super(chapter, level, order);
	}
	
	@Override
	public Object[] getChildNodes() {
		if(childs==null){
			childs = super.getChildNodes();
		}
		return childs;
	}
	
	@Override
	protected AbstractChapterNode createNode(Chapter chapter, int aLevel,
			int aOrder) {
		
		return new ChapterNodeForWorkNotice(chapter,aLevel,aOrder);
	}

	protected String getImage() {
		return image;
	}
	
	public void setImage(String i){
		image = i;
	}

	public ImageDescriptor getImageDescriptor() {
		// A null path, as IMAGE_NONE_SELECT holds, yields no icon.
		if(getImage()==null){
			return null;
		}
		return Activator.getImageDescriptor(getImage());
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}

}
