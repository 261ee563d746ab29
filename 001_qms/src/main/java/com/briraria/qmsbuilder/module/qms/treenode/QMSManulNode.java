/*
 * Tree node for the quality manual document. It looks up the QMS document manager when built. Its
 * label follows the logged-in system type, and it loads the QMS manual document on demand if it
 * was created without one.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/**
 * 描述：质量管理体系手册节点
 */

public class QMSManulNode extends BaseDocumentNode {

	private String image ="icons/076安全管理手册SMManual.gif";

	private QMSDocumentManager manager;
	
	public QMSManulNode(Document doc) { 
		super(doc);
		manager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	}
	
	protected String getImage()
	{
		return image;
	}	
	
	/**
	 * With an empty or null system type the label falls back to the default manual name; otherwise
	 * it is the first two characters of the type plus the Chinese suffix for "manual".
	 */
	public String getName() {
		if("".equals(LoginManager.getSystemType())||LoginManager.getSystemType()==null){
			return "质量手册";
		}else{
			return LoginManager.getSystemType().substring(0, 2) +"手册"; 
		}
	}

	public Object[] getChildNodes() {
		// The document is filled in lazily on the first child request, before the base class
		// builds the children from it.
		if(null== getDocument()){
			// 未设置文档时取质量手册文档
			setDocument(manager.getDocumentOfQMS());
		}
		return super.getChildNodes();
	}
}
