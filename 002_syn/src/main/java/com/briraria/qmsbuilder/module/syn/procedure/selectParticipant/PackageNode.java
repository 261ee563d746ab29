/*
 * Participant-tree node for a QmsPackage, always shown as disabled. Its children are rebuilt on
 * each getChildren call from the sub-packages and the package's elements fetched through
 * OrganizationManager, and the preselected id and filter list are handed down to every child.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageNode extends AbstractTreeNode {
	private QmsPackage qmsPackage;

	private OrganizationManager manager = (OrganizationManager) ObjectFactory
			.getObject("organizationManager");
	private String existId = "";
	private List<String> filtrateObjects;
	
	/**
	 * Built without a parent, so its tree paths contain only itself; filtrateObjects must not be
	 * null once children are requested.
	 */
	public PackageNode(QmsPackage qmsPackage,String id,List<String> list) {
		this.qmsPackage = qmsPackage;
		this.existId = id;
		this.filtrateObjects = list;
	}

	public String getName() {
		return qmsPackage.getName();
	}

	public boolean isEnable() {
		return false;
	}

	@Override
	public List getChildren() {
		List<AbstractTreeNode> nodes = new ArrayList<AbstractTreeNode>();
		Iterator<QmsPackage> iterator = qmsPackage.getQmsPackages().iterator();
		while (iterator.hasNext()) {
			QmsPackage o = iterator.next();
			PackageNode node = new PackageNode(o,existId,filtrateObjects);
			nodes.add(node);
		}
		List<QmsElement> list = manager.getSubQmsElementsOfQmsPackage(qmsPackage.getId());
		for (int i = 0; i < list.size(); i++) {
			QmsElement o = (QmsElement) list.get(i);
			// Elements whose id appears in filtrateObjects are left out; of the rest, one whose id
			// equals existId is marked selected.
			if(!filtrateObjects.contains(o.getId())){
				QmsElementNode node = new QmsElementNode(o, null, existId, filtrateObjects);
				node.setSelected(existId.equals(o.getId()));
				nodes.add(node);
			}
		}
		return nodes;
	}

	@Override
	public Object getRootObject() {
		return null;
	}

	@Override
	public void setRootObject(Object object) {
	}

	@Override
	public String getObjectId() {
		return qmsPackage.getId();
	}

	@Override
	public Object getObject() {
		return qmsPackage;
	}
}
