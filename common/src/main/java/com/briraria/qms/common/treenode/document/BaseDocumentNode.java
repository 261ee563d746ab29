/*
 * Tree node for one document whose children are its top-level chapters, fetched through the
 * qmsDocumentManager bean on every getChildNodes call. getChapters supplies the chapter list and
 * createNode turns each entry into a chapter node, so a subclass can override either to change the
 * source or the node type. The document held here is also the node's model, so setModel and
 * setDocument replace the same field.
 */
package com.briraria.qms.common.treenode.document;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件节点：子节点为文件的一级章节
 */
public class BaseDocumentNode extends QMSItemNode {

	private String image = "icons/文件.gif";

	private Document document;

	public BaseDocumentNode(Document doc) {
		this.document = doc;
	}

	protected String getImage() {
		return image;
	}

	/**
	 * 文件编号和名称，以空格分开
	 */
	public String getName() {
		// Serial and name are each added only when non-null: serial "A-1" with name "Manual" gives
		// "A-1 Manual", serial alone gives "A-1 " with a trailing space, and neither gives an
		// empty string.
		String s = "";
		if (document.getSerial() != null)
			s += document.getSerial() + " ";
		if (document.getName() != null)
			s += document.getName();
		return s;
	}

	/**
	 * 每次调用都按当前数据重新创建章节节点，第n个一级章节的级别为1、序号为n
	 */
	public Object[] getChildNodes() {
		List<Chapter> chapters = getChapters();
		if (chapters == null) {
			return NO_CHILDREN;
		}
		List<AbstractChapterNode> nodes = new ArrayList<AbstractChapterNode>();
		for (int i = 0; i < chapters.size(); i++) {
			AbstractChapterNode node = createNode(chapters.get(i), 1, i + 1);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	/**
	 * 文件的一级章节
	 */
	protected List<Chapter> getChapters() {
		QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		return manager.getChaptersOfDocument(document.getId());
	}

	protected AbstractChapterNode createNode(Chapter chapter, int aLevel, int aOrder) {
		return AbstractChapterNode.createChapterNode(chapter, aLevel, aOrder);
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Object getModel() {
		return document;
	}

	public void setModel(Object model) {
		this.document = (Document) model;
	}
}
