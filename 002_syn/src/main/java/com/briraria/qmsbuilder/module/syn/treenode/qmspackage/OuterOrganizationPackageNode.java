/*
 * Builds the tree node for an outer-organization package. Its children are the package's
 * sub-packages, followed, when the node is not in level mode, by one OuterOrganizationNode for
 * each QmsElement the element manager returns for this package. The inLevel flag is set at
 * construction and passed on by createNode, so package nodes made from this one keep the same
 * setting.
 */
package com.briraria.qmsbuilder.module.syn.treenode.qmspackage;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;

import java.util.List;

/**
 * 
 * 外部组织包节点
 *
 */
public class OuterOrganizationPackageNode extends AbstractPackageNode {
	
	/**
	 * Field initializers, including inLevel = false, run after super() and before this body, so
	 * the assignment below wins.
	 */
	public OuterOrganizationPackageNode(boolean inLevel) {
		super();
		this.inLevel = inLevel;
	}

	private QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	private boolean inLevel = false;//是否为有层次的
	/**
	 * @return the qmsElement
	 */
	public QmsElement getQmsElement() {
		return qmsElement;
	}

	/**
	 * @param qmsElement the qmsElement to set
	 */
	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}
	private QmsElement qmsElement;
	@Override
	public Object[] getChildNodes() {
		List nodes = getChildPackage();
		// With inLevel true, only sub-packages are returned and the element lookup is skipped.
		if (!inLevel) {
			List<QmsElement> qmsElements = manager.getQmsElementsOfQmsPackage(getQmsPackage().getId());
			for (int i = 0; i < qmsElements.size(); i++) {
				QmsElement qmsElement = qmsElements.get(i);
				OuterOrganizationNode wnode = new OuterOrganizationNode(qmsElement, false);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				nodes.add(wnode);
			}
		}
		return nodes.toArray();
	}
	
	private List<QmsElement> getSorted(List<QmsElement> list) {
		return SorterUtil.sortBySelfType(list);
	}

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
