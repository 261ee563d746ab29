/*
 * Wrapper node whose only child is a DocumentDefRootNode for the same document definition. It
 * passes its showDel and inLevel flags down to that child.
 */
package com.briraria.qmsbuilder.module.qms.docdef.treenode;

import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qms.common.treenode.QMSItemNode;

public class DocumentDefTopNode extends DocumentDefCommTreeNode{
	private DocumentDef docDef = null;
	private QMSItemNode[] childs;
	public DocumentDefTopNode(DocumentDef docDef,boolean showDel,boolean inLevel)
	{
		super(showDel,inLevel);
		this.docDef = docDef;
		this.showDel = showDel;
	}
	@Override
	public Object[] getChildNodes() {
		// A new root node is created on each call, so its subtree is rebuilt every time the top
		// node is expanded.
		this.childs = new QMSItemNode[1];
		this.childs[0] = new DocumentDefRootNode(docDef,showDel,inLevel);
		this.childs[0].setParent(this);
		return this.childs;
	}

	@Override
	protected String getImage() {
		// The wrapper shows no icon of its own.
		return null;
	}
	public boolean isInLevel() {
		return inLevel;
	}
	public void setInLevel(boolean inLevel) {
		this.inLevel = inLevel;
	}
	public DocumentDef getDocDef() {
		return docDef;
	}
	public void setDocDef(DocumentDef docDef) {
		this.docDef = docDef;
	}
}
