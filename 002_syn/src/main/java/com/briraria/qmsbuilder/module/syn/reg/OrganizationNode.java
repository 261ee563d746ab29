/*
 * Tree node for the organization that owns the QMS elements. Its label comes from
 * OrganizationManager. Its children are rebuilt on every getChildNodes call: it fetches the owned
 * QmsElement, reads that element's sub-elements, drops nulls and sorts the rest by selfType. Each
 * element of type "3" is then wrapped in an OrganizationalDepartmentNode whose parent is this
 * node, and elements of other types get no node.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IActionFilter;

public class OrganizationNode extends QmsElementCommTreeNode implements IActionFilter{

	private String image = "icons/003qm组织.gif";
	private OrganizationManager manager = (OrganizationManager) ObjectFactory
			.getObject("organizationManager");
	private QMSElementManager qmanager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");

	public OrganizationNode() {
		super(false);
	}

	@Override
	protected String getImage() {
		return image;
	}

	@Override
	public QmsElement getQmsElement() {
		return qmsElement;
	}

	@Override
	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	@Override
	public String getName() {
		// The name is looked up fresh on each call instead of from qmsElement, so it does not
		// depend on getChildNodes having run first.
		Organization org = manager.getOrganizationOfOwnQmsElement();
		return org.getName();
	}

	@Override
	public Object[] getChildNodes() {
		// This reassigns the inherited qmsElement field on each call, so any value given to
		// setQmsElement is replaced once children are requested.
		qmsElement = qmanager.getOwnQmsElement();
		List nodes = new ArrayList();

		// 内部组织
		List<QmsElement> qmsElements = qmanager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		// 对节点按照类型进行排序
		qmsElements = getSorted(qmsElements);

		// 为每个节点创建实体元素节点
		for (int i = 0; i < qmsElements.size(); i++) {
			QmsElement qmsElement = qmsElements.get(i);
			Object node = createChildNode(qmsElement);
			if (node != null) {
				nodes.add(node);
			}
		}

		return nodes.toArray();
	}

	/**
	 * 按 selfType 从小到大排列元素，跳过 null
	 */
	private List<QmsElement> getSorted(List<QmsElement> list){
		List<QmsElement> sorted = new ArrayList<QmsElement>();
		// Every non-null element is kept, ordered by selfType. E.g. selfTypes 2,0,1 give 0,1,2.
		// Elements of equal type keep their input order.
		for(int i=0; i<list.size(); i++){
			QmsElement qe = list.get(i);
			if(qe!=null){
				sorted.add(qe);
			}
		}
		return SorterUtil.sortNoComparableObj(sorted, "selfType");
	}
	
	/**
	 * 为qmsElement创建一个树中节点，并加以配置
	 * 
	 * @param qmsElement
	 * @return
	 */
	private Object createChildNode(QmsElement qmsElement) {
		Object result = null;

		// 如果是组织
		if (qmsElement.getType().equals("3")) {
			// 创建组织节点
			OrganizationalDepartmentNode node = new OrganizationalDepartmentNode(
					qmsElement);
			node.setQmsElement(qmsElement);
			// Links the new node to this node as its parent.
			node.setParent(this);
			result = node;
		}		
		return result;
	}

	public boolean testAttribute(Object target, String name, String value) {
		// Returns false for every attribute test, so action filters evaluated against this node
		// never match.
		return false;
	}

}
