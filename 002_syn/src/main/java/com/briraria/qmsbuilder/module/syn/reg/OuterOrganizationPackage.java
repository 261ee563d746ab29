/*
 * Root node of the external-organization tree, with a fixed label. Its children are rebuilt on
 * each call. First comes one OuterOrganizationPackageNode per root package from CommonManager,
 * each given this node's inLevel flag. Then, only when inLevel is false, comes one
 * OuterOrganizationNode per root element of type "5". Packages therefore always come before loose
 * organizations.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

import java.util.ArrayList;
import java.util.List;

public class OuterOrganizationPackage extends SynItemNode{
	
	private CommonManager cmanager=(CommonManager)ObjectFactory.getObject("commonManager");
	private QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	private String image = "icons/外部组织信息节点.gif";
	private boolean inLevel=false;

	
	@Override
	protected String getImage() {
		return image;
	}	

	@Override
	public String getName() {
		return "外部组织信息";
	}

	@Override
	public Object[] getChildNodes() {
		List nodes = new ArrayList();
		// Package nodes keep the order in which the manager returns them.
		List<QmsPackage> packages =cmanager.getQmsPackagesOfRoot(2);
		for(int i=0;i<packages.size();i++){
			QmsPackage qmsPackage=packages.get(i);
			OuterOrganizationPackageNode node = new OuterOrganizationPackageNode(inLevel);
			node.setQmsPackage(qmsPackage);
			node.setParent(this);
			nodes.add(node);
		}
	
		// With inLevel true, only the package hierarchy is shown. setInLevel must be called before
		// getChildNodes to take effect, because the flag is read there and copied into each
		// package node.
		if(!inLevel){
			List<QmsElement> qmsElements = manager.getQmsElementsOfRoot("5");
			for(int i=0;i<qmsElements.size();i++){
				QmsElement qmsElement = qmsElements.get(i);
				OuterOrganizationNode wnode = new OuterOrganizationNode(qmsElement,false);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				nodes.add(wnode);
			}
		}
		
		return nodes.toArray();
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
