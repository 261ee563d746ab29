/*
 * Root tree node of the quality management system. The constructor fetches the procedure document
 * definition and documents (type 2) and every XFile template. The first getChildNodes call builds
 * and caches six fixed child nodes. getProcedureNode and getXFileTemplateNode return cached
 * children after injecting that preloaded data, so they need getChildNodes to have run first.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：质量管理体系节点
 */


public class QMSNode extends QMSItemNode {
	/**
	 * 图标
	 */
	private String image ="icons/002质量管理体系QMSSmall.gif";

	/**
	 * Cached children, built once and reused on every later call.
	 */
	private QMSBuilderItemNode[] childs;
	
	private QMSManulNode manulNode;
	private QMSProcedureNode procedureNode;
	private QMSNoticeNode noticeNode;
	private QMSXFileTemplateNode xfileNode;

	private QMSDocumentManager manager;
	
	private QMSDocumentDefManager docdefManager;

	private XFileTemplateManager xfileTemplateManager;
	
	private DocumentDef procDocDef;
	
	private List<Document> procDocs;
	
	private List<XfileTemplate> xfiles;
	
	public QMSNode(String name){
		super.setName(name);
		manager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
		docdefManager = (QMSDocumentDefManager)ObjectFactory.getObject("qmsDocumentDefManager");
		xfileTemplateManager = (XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager");
		// Type 2 is used for both the definition and the document list, so the procedure node
		// receives a matching pair.
		procDocDef = docdefManager.getDocumentDefByType(2);
		procDocs = manager.getDocumentsOFDocumentDef(2);
		xfiles = xfileTemplateManager.getAllXFileTemplates();
	}
	
	public String getImage() {
		return image;
	}
	
	@SuppressWarnings("unchecked")
	public Object[] getChildNodes() {
		// Children are built only once, so documents added later do not appear under this node
		// until a new QMSNode is made.
		if (childs == null) {
			List list = new ArrayList();
			Document document = manager.getDocumentOfQMS();
			manulNode = new QMSManulNode(document);
			list.add(manulNode);				
			// The procedure node is created through a helper that also registers it with
			// RefreshManager.
			procedureNode =getQMSProcedureNode();
			list.add(procedureNode);
			
			noticeNode = new QMSNoticeNode();
			list.add(noticeNode);
			xfileNode = new QMSXFileTemplateNode();
			list.add(xfileNode);
			list.add(new QMSChangsNode());
			list.add(new QMSPublishRecordNode());
			// The array is created at the list's size, so toArray fills it in the order the nodes
			// were added.
			childs = new QMSBuilderItemNode[list.size()];
			childs = (QMSBuilderItemNode[])list.toArray(childs);
		}
		return childs;
	}

	private QMSProcedureNode getQMSProcedureNode(){
		QMSProcedureNode procedureNode = new QMSProcedureNode();
		// Registering the node with the RefreshManager singleton lets other code refresh this tree
		// branch.
		RefreshManager.getInstance().setQmsTreeNode(procedureNode);
		
		return procedureNode;
	}
	
	/**
	 * 重写获取名称方法
	 * */
	public String getName(){
		// With an empty or null system type the default name is used; otherwise the system type
		// itself is the label.
		if("".equals(LoginManager.getSystemType())||LoginManager.getSystemType()==null){
			return "质量管理体系";
		}else{
			return LoginManager.getSystemType(); 
		}
		
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
		
	}
	/**
	 * 获取手册节点
	 * */
	public QMSManulNode getManulNode(){
		return manulNode;
	}
	/**
	 * 获取工作须知节点
	 * */
	public QMSNoticeNode getNoticeNode(){
		return noticeNode;
	}
	
	/**
	 * 获取程序文件节点
	 * @return
	 */
	public QMSProcedureNode getProcedureNode(){
		// The definition and documents loaded in the constructor are set again on every call.
		// procedureNode is null until getChildNodes has run.
		procedureNode.setDocDef(this.procDocDef);
		procedureNode.setDocs(procDocs);
		return procedureNode;
	}
	
	/**
	 * 获取XFile模板节点
	 * @return
	 */
	public QMSXFileTemplateNode getXFileTemplateNode(){
		// xfileNode is also set only in getChildNodes, so that call must come first.
		xfileNode.setXfiles(xfiles);
		return xfileNode;
	}
	
}
