/*
 * Tree node wrapping one QmsElement. Type "2" (group) elements are disabled and build their
 * sub-elements as child nodes on every getChildren call, passing on existId, the shared filter
 * list and the root object. Other types are selectable and report null children. Two nodes are
 * equal when their elements have the same id.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点
 *
 */

public class QmsElementNode extends AbstractTreeNode {

	private QmsElement qmsElement;
	private QMSElementManager emanager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");
	private QmsElement rootElement;
	private String existId = "";
	/**
	 * This is the same list object as ParticipantTreeData's filter, so ids filtered there are
	 * filtered at every nested level.
	 */
	private List<String> filtrateObjects;

	public QmsElementNode(QmsElement qmsElement, AbstractTreeNode parent,
			String id, List<String> list) {
		super(parent);
		this.qmsElement = qmsElement;
		existId = id;
		filtrateObjects = list;
	}

	/**
	 * This constructor sets no parent, existId stays empty, and no filter list is assigned.
	 */
	public QmsElementNode(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	public QmsElement getQmsElement() {
		return qmsElement;
	}

	@Override
	public String getName() {
		return qmsElement.getName();
	}

	@Override
	public Object getObject() {
		return qmsElement;
	}

	@Override
	public List getChildren() {
		// A new list of new nodes is built on each call, and group children are not limited by
		// type the way getDept limits the first level.
		if (qmsElement.getType().equals("2")) {//组别
			List<QmsElementNode> childs = new ArrayList<QmsElementNode>();
			List<QmsElement> list = emanager.getSubQmsElementsOfQmsElement(qmsElement
					.getId());
			for (int i = 0; i < list.size(); i++) {
				QmsElement o = list.get(i);
				if (!filtrateObjects.contains(o.getId())) {//不是要过滤掉的元素
					QmsElementNode node = new QmsElementNode(o, this,
							existId, filtrateObjects);
					// Copying this node's root object down keeps nested elements tied to the
					// organization or post root at the top, which getInnerStr in the dialog relies
					// on.
					node.setRootObject(getRootObject());
					node.setSelected(existId.equals(o.getId()));
					childs.add(node);
				}

			}
			return childs;
		}
		return null;
	}

	@Override
	public boolean isEnable() {
		if (qmsElement.getType().equals("2")) {//组别
			return false;
		}
		return true;
	}

	@Override
	public Object getRootObject() {
		return rootElement;
	}

	@Override
	public void setRootObject(Object object) {
		this.rootElement = (QmsElement) object;
	}

	@Override
	public String getObjectId() {
		return qmsElement.getId();
	}

	/**
	 * Elements with equal ids make the nodes equal; anything else falls back to the inherited
	 * equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof QmsElementNode) {
			QmsElementNode other = (QmsElementNode) obj;
			if (this.getQmsElement().getId().equals(other.getQmsElement().getId())) {
				return true;
			}
		}
		return super.equals(obj);
	}

}
