/*
 * Top tree node for outer organization data. Its children are the packages returned for root 2,
 * followed, when not in level mode, by the root elements of type "5". Package nodes receive this
 * node's inLevel flag, while element nodes are always built with false.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;

import java.util.ArrayList;
import java.util.List;

public class OuterOrganizationPackage extends SynItemNode{
	
	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");
	private QMSElementManager manager=(QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	private String image="icons/外部组织信息节点.gif";
	/**
	 * False by default. setInLevel must be called before getChildNodes for both the package nodes
	 * and the element list to follow it.
	 */
	private boolean inLevel=false;
	
	public OuterOrganizationPackage() {
		super();
	}


	@Override
	protected String getImage() {
		return image;
	}


	public String getName() {
		
		return "外部组织信息";
	}


	@Override
	public Object[] getChildNodes() {

		List nodes = new ArrayList();
		// Packages are added first, so they precede the element nodes in the tree.
		List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(2);
		for (int i = 0; i < packages.size(); i++) {
			QmsPackage qmsPackage = packages.get(i);
			OuterOrganizationPackageNode node = new OuterOrganizationPackageNode(inLevel);
			node.setQmsPackage(qmsPackage);
			node.setParent(this);
			nodes.add(node);
		}
		//外部组织节点
		if(!inLevel){
		List<QmsElement> qmsElements=manager.getQmsElementsOfRoot("5");
			for(int i=0;i<qmsElements.size();i++){
				QmsElement qmsElement=qmsElements.get(i);
				OuterOrganizationNode wnode=new OuterOrganizationNode(qmsElement,false);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				nodes.add(wnode);
			}
		}
		
		return nodes.toArray();

	}
	
	/**
	 * Orders by selfType from 0 up. Nulls and negative selfTypes are left out.
	 */
	private List<QmsElement> getSorted(List<QmsElement> list){
		return SorterUtil.sortBySelfType(list);
	}

	public Object getModel() {

		return null;
	}

	public void setModel(Object model) {
	}


	public boolean isInLevel() {
		return inLevel;
	}


	public void setInLevel(boolean inLevel) {
		this.inLevel = inLevel;
	}
}
