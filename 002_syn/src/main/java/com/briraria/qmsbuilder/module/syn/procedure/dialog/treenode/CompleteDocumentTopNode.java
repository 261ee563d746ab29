/*
 * Top of the document tree, whose single child is a CompleteDocumentRootNode for the same
 * document, which in turn lists that document's chapters.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.treenode;

import com.briraria.app.xflow.qms.model.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * 根文档节点，子节点为当前文档
 * 
 */
public class CompleteDocumentTopNode extends CompleteDocumentNode {
	private CompleteDocumentNode[] childs;

	public CompleteDocumentTopNode(Document doc) {
		super(doc);
	}

	/**
	 * 获得子节点
	 * 
	 * @return 子节点数组
	 */
	@Override
	public Object[] getChildNodes() {

		// Built once; every later call returns the same one-element array.
		if (childs == null) {
			List<CompleteDocumentNode> list = new ArrayList<CompleteDocumentNode>();
			list.add(new CompleteDocumentRootNode(getDocument()));
			childs = new CompleteDocumentNode[list.size()];
			childs = list.toArray(childs);
		}
		return childs;
	}
}
