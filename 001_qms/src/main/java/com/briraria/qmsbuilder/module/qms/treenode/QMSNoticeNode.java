/*
 * Tree node for the work notice folder. Each getChildNodes call rebuilds its children from
 * scratch: package nodes for root 4 come first, then document nodes for root 3, with the documents
 * sorted by creation time. It also works as an IActionFilter that enables the
 * new-information-documents action only when a document definition of type 3 exists. The last
 * built children are kept for getChNodes.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.ui.IActionFilter;

/**
 * 描述：工作须知根节点PackageNode(或是QMSItemNode)
 */
public class QMSNoticeNode extends QMSItemNode implements IActionFilter{

	private CommonManager cmanager;

	private QMSDocumentManager qdmanager;
	
	private String image ="icons/2工作须知.gif";
	private QmsPackage qmsPackage;
	
	/**
	 * The last value computed by testAttribute; it is returned unchanged for any other attribute
	 * name.
	 */
	private boolean actionEnableFlag = false;
	
	/**
	 * Holds the children from the last getChildNodes call, and is null before the first one.
	 */
	private List nodes;
	
	public QMSNoticeNode(){
		cmanager = (CommonManager)ObjectFactory.getObject("commonManager");
		qdmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	}
	
	public boolean isActionEnableFlag() {
		return actionEnableFlag;
	}

	public void setActionEnableFlag(boolean actionEnableFlag) {
		this.actionEnableFlag = actionEnableFlag;
	}

	protected String getImage()
	{
		return image;
	}	
	
	public String getName() {
		return "工作须知";
	}

	@SuppressWarnings("unchecked")
	public Object[] getChildNodes() {
		// The list is recreated on each call, so the tree always reflects the managers' current
		// data.
		nodes = new ArrayList();
		
		List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(4);
		for (int i = 0; i < packages.size(); i++) {
			QmsPackage qmsPackage = packages.get(i);
			InformationDocumentPackageNode node = new InformationDocumentPackageNode();
			node.setQmsPackage(qmsPackage);
			node.setParent(this);
			nodes.add(node);
		}
		// sortDocuments sorts in place and handles null, so it can be called before the null check
		// below.
		List<Document> documents = qdmanager.getDocumentsOfRoot(3);
		sortDocuments(documents);
		if (documents != null) {
			for (int i = 0; i < documents.size(); i++) {
				Document document = documents.get(i);
				InformationDocumentNode node = new InformationDocumentNode(
						document);
				node.setParent(this);
				nodes.add(node);
			}
		}
		
		return  nodes.toArray();
	}
	
	/**
	 * 对工作须知第二层的文件按创建时间排序
	 * @param list
	 * @return 排序后的列表，少于两个元素时返回null
	 */
	public List<Document> sortDocuments(List<Document> list){
		if(list!= null && list.size()>1){
			Collections.sort(list, new MyComparator());  
			return list;
		}
		return null;
	}
	
	/**
	 * 比较Document的创建时间
	 */
	  class MyComparator implements Comparator {  
	        
	        /**
	         * The sign of compareTo on the creation times is reduced to -1, 0 or 1, giving
	         * ascending order. For example, documents created on day 5, day 2 and day 9 end up in
	         * the order day 2, day 5, day 9.
	         */
	        public int compare(Object o1,Object o2) {  
	        	Document doc1 = (Document)o1;  
	        	Document doc2 = (Document)o2;  
	            if (doc1.getCreateTime().compareTo(doc2.getCreateTime())==0) {  
	                return 0;  
	            } else if (doc1.getCreateTime().compareTo(doc2.getCreateTime())>0) {  
	                return 1;  
	            } else {  
	                return -1;  
	            }  
	        }  
	        
	    }  


	public QmsPackage getQmsPackage() {
		return qmsPackage;
	}

	public void setQmsPackage(QmsPackage qmsPackage) {
		this.qmsPackage = qmsPackage;
	}
	/**
	 * 检测是否允许调用NewInformationDocumentsAction
	 */
	public boolean testAttribute(Object target, String name, String value) {
		if(name.equals("NewInformationDocumentsAction")){
			this.actionEnableFlag = ChapterDefUtil.isHavaDocumentDef(3);
		}
		return actionEnableFlag;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
		
	}

	public List getChNodes() {
		return nodes;
	}
}
