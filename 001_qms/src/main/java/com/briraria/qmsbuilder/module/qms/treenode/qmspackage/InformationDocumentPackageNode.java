/*
 * Builds the children of a package node in the tree: the child packages from getChildPackage,
 * followed by one InformationDocumentNode for each document the document manager returns for this
 * package's id. Each getChildNodes call rebuilds docNodes, and getDocNodes calls it first so the
 * list it returns matches the current documents. testAttribute, the Eclipse IActionFilter hook,
 * decides whether an action applies to this node and keeps its answer in actionEnableFlag.
 */
package com.briraria.qmsbuilder.module.qms.treenode.qmspackage;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IActionFilter;

/**
 * 质量记录包节点
 */
public class InformationDocumentPackageNode extends QMSPackageNode 
		implements IActionFilter {

	/**
	 * Looked up by name from ObjectFactory each time a node instance is created.
	 */
	private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory
			.getObject("qmsDocumentManager");
	
	private List<BaseDocumentNode> docNodes = null;

	private boolean actionEnableFlag = false;

	public boolean isActionEnableFlag() {
		return actionEnableFlag;
	}

	public void setActionEnableFlag(boolean actionEnableFlag) {
		this.actionEnableFlag = actionEnableFlag;
	}

	@SuppressWarnings("unchecked")
	public Object[] getChildNodes() {
		// Document nodes are appended after the child packages, so packages come first in the
		// returned array.
		List nodes = this.getChildPackage();
		docNodes = new ArrayList<BaseDocumentNode>();
		List<Document> documents = qdmanager.getDocumentsOfQmsPackage(this.getQmsPackage().getId(), 1);
		for (int i = 0; i < documents.size(); i++) {
			Document document = (Document) documents.get(i);
			InformationDocumentNode node = new InformationDocumentNode(document);
			node.setParent(this);
			nodes.add(node);
			docNodes.add(node);
		}
		return nodes.toArray();
	}
	
	@Override
	public boolean testAttribute(Object target, String name, String value) {
		// For any other attribute name the flag keeps its last value, which starts as false, so
		// the answer depends on earlier calls and on setActionEnableFlag.
		if (name.equals("NewInformationDocumentsAction")) {
			// 检测文件模块定义中是否定义质量记录部分
			actionEnableFlag = ChapterDefUtil.isHavaDocumentDef(3);
		}
		return actionEnableFlag;
	}

	public List<BaseDocumentNode> getDocNodes() {
		this.getChildNodes();
		return docNodes;
	}

	public void setDocNodes(List<BaseDocumentNode> docNodes) {
		this.docNodes = docNodes;
	}
	
	protected AbstractPackageNode createNode() {
		return new InformationDocumentPackageNode();
	}
}
