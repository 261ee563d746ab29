/*
 * Package node in the external-organization tree. Its children are the sub-packages from
 * AbstractPackageNode's getChildPackage, followed by one OuterOrganizationNode per element of this
 * node's package, unless inLevel is true. createNode copies this node's inLevel into each new
 * package node it makes.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;

import java.util.List;

public class OuterOrganizationPackageNode extends AbstractPackageNode{
	
	 public OuterOrganizationPackageNode(boolean inLevel) {
		 this.inLevel=inLevel;
	}
	private QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	/**
	 * Field initializers run before the constructor body, so the value passed to the constructor
	 * overrides this false.
	 */
	private boolean inLevel=false;

	private QmsElement qmsElement;	

	 public QmsElement getQmsElement() {
		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	@Override
	public Object[] getChildNodes() {
		// Elements are appended to this list, so getChildPackage must return a modifiable list.
		List nodes = getChildPackage();
		
		if(!inLevel){
			// setQmsPackage must be called before children are requested, as
			// OuterOrganizationPackage does right after construction.
			List<QmsElement> qmsElements = manager.getQmsElementsOfQmsPackage(getQmsPackage().getId());
			for(int i=0;i<qmsElements.size();i++){
				QmsElement qmsElement=qmsElements.get(i);
				OuterOrganizationNode wnode = new OuterOrganizationNode(qmsElement,false);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				nodes.add(wnode);
			}
		}
		
		return nodes.toArray();
	}

	@Override
	protected AbstractPackageNode createNode() {
		return new OuterOrganizationPackageNode(inLevel);
	}

	public boolean isInLevel() {
		return inLevel;
	}

	public void setInLevel(boolean inLevel) {
		this.inLevel = inLevel;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
		
	}
	
	
	

}
