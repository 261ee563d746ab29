/*
 * Tree node for an organization element whose children are loaded from the QMS element manager on
 * each request. In in-level mode, if this element is itself the current level element in
 * QmsOutRefreshManager, the node makes itself the default selection and shows no children.
 * Otherwise sub-elements are sorted by self type and mapped through createTextDef and
 * createChildNode. These follow the same rules as the department node: departments for types "2"
 * and "3", posts for type "4" only outside in-level mode.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * QMS系统中，对应的组织Organization节点。
 */
public class OuterOrganizationNode extends QmsElementCommTreeNode {
	private QmsElement qmsElement;
	public OuterOrganizationNode(QmsElement qmsElement,boolean inLevel) {
		super(inLevel);
		this.qmsElement = qmsElement;
	}
	/**
	 * Field initializers run before the constructor body whatever their position, so manager is
	 * already set when the constructor finishes.
	 */
	private QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	private String image = "icons/082组织Organization.gif";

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
	public Object[] getChildNodes() {
		List nodes = new ArrayList();
		// The current-level check below runs before the manager is queried, so a node at the
		// current level costs no lookup.
		QmsElement qms = QmsOutRefreshManager.getInstance().getCurrentLevelQmsElement();
		//设置默认选择的部门
		if(inLevel&&qms!=null&&qms.equals(qmsElement)){
			QmsOutRefreshManager.getInstance().setDefaultSelect(this);
			return NO_CHILDREN;
		}
		List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		qmsElements = getSorted(qmsElements);
		
		for (int i = 0; i < qmsElements.size(); i++) {
			QmsElement qmsElement = (QmsElement) qmsElements.get(i);
			Object wnode = createTextDef(qmsElement);
			if (wnode != null) {
				nodes.add(wnode);
			}
		}

		return nodes.toArray();
	}
	
	/**
	 * 判断是否为该元素创建子节点，不创建时返回null，并设置默认选择的节点
	 */
	private Object createTextDef(QmsElement qmsElement) {
		Object result=null;
		QmsElement qms = QmsOutRefreshManager.getInstance().getCurrentLevelQmsElement();
		boolean newOrg = QmsOutRefreshManager.getInstance().isNewOrg();
		
		// Same selection rule as in getChildNodes, applied to each child: a new organization gets
		// its child node selected, otherwise this node is selected and the child dropped.
		if(inLevel&&qms!=null&&qms.equals(qmsElement)){
			//如果是新添加的组织,因为也作为下级跳转的
			if(newOrg){
				result=createChildNode(qmsElement);
				//设置默认选择的部门
				QmsOutRefreshManager.getInstance().setDefaultSelect(result);
				return result;
			}else{
				//设置默认选择的部门
				QmsOutRefreshManager.getInstance().setDefaultSelect(this);
				return null;
			}
		}else{
			result=createChildNode(qmsElement);
			return result;
		}
	}
	/**
	 * 按selfType排序
	 */
	private List<QmsElement> getSorted(List<QmsElement> list) {
		 return SorterUtil.sortBySelfType(list);
		}
	private  Object createChildNode(QmsElement qmsElement){
		Object result=null;
		// A type "4" element under an in-level node returns null here and is dropped by
		// getChildNodes.
		if (qmsElement.getType().equals("4")) {
			//如果是下级跳转的,不把岗位显示出来
			if(inLevel){
				return result;
			}
			OuterOrganizationPostNode wnode = new OuterOrganizationPostNode(qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result=wnode;
		}
		if (qmsElement.getType().equals("3")) {
			OuterOrganizationDepartmentNode wnode =new OuterOrganizationDepartmentNode(qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result=wnode;
		} else if (qmsElement.getType().equals("2")) {
			OuterOrganizationDepartmentNode wnode =new OuterOrganizationDepartmentNode(qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result=wnode;
		}
		return result;
	}


	@Override
	public String getName() {
		return qmsElement.getName();
	}
}
