/*
 * Tree node for the organization of the own QMS element: it shows that organization's name and an
 * icon that depends on whether the own element is a QMS, and it expands into sub-elements and
 * structural diagrams. getChildNodes and getLevelChildNodes both reload the own QMS element, sort
 * its sub-elements and turn each into a post or department node. The level variant builds
 * department nodes only and adds no diagrams. Both consult QmsRefreshManager's current-level
 * element to decide which node becomes the default selection and where expansion stops.
 * testAttribute stores an action type that getActionType later returns.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalStructureDiagramNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.ui.IActionFilter;

public class OrganizationNode extends QmsElementCommTreeNode implements IActionFilter {
	private String imageNo = "icons/003qm组织no.gif";

	private String imageYes = "icons/003qm组织yes.gif";

	private OrganizationManager manager = (OrganizationManager) ObjectFactory.getObject("organizationManager");
	private QMSElementManager qmanager=(QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	
	/**
	 * Holds 1 or 0 depending on the last attribute name seen by testAttribute, and 0 until then.
	 */
	private int actionType;
	private OrganizationalDepartmentNode odNode;
	/**
	 * Holds the last argument of each kind passed to getLevelChildNodes; each field keeps its
	 * value until a later call of that kind replaces it.
	 */
	private OrganizationNode onNode;
	
	public OrganizationNode(QmsElement qmsElement, boolean inLevel) {

		super(inLevel);
		// The element given here is replaced by the own QMS element as soon as either
		// child-listing method runs.
		this.qmsElement = qmsElement;
	}

	@Override
	protected String getImage() {
		QmsElement ownQmsElement=qmanager.getOwnQmsElement();
		// The yes icon needs both a non-null own element and isQms; any other case gives the no
		// icon.
		if(ownQmsElement!=null){
			if(ownQmsElement.isQms()){
				return imageYes;
			}
		}
		return imageNo;
	}


	public QmsElement getQmsElement() {

		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {

		this.qmsElement = qmsElement;
	}

	public String getName() {
		 // The name comes from the organization of the own QMS element, not from the qmsElement
		 // field.
		 Organization org=manager.getOrganizationOfOwnQmsElement();
		 return org.getName();
	}


	public Object[] getChildNodes() {

		List nodes = new ArrayList();
		this.qmsElement = qmanager.getOwnQmsElement();
		QmsElement qms=QmsRefreshManager.getInstance().getCurrentLevelQmsElement();
			// In level mode, reaching the current-level element stops expansion here: this node
			// becomes the default selection and shows no children.
			if(this.inLevel && (qms!=null && qms.equals(this.qmsElement))){
				QmsRefreshManager.getInstance().setDefaultSelect(this);
				return NO_CHILDREN;
			}
		List<QmsElement> qmsElements=qmanager.getSubQmsElementsOfQmsElement(this.qmsElement.getId());
			qmsElements=getSorted(qmsElements);
		   for (int i=0;i<qmsElements.size();i++) {
				QmsElement qmsElement = qmsElements.get(i);
				Object wnode=createTextDef(qmsElement);
				// createTextDef returns null for types it does not map, and for the current-level
				// element when no new organization is pending, so those are left out.
				if(wnode!=null){
					nodes.add(wnode);
				}
			}
		   Set<StructuralDiagram> orgStructureDiagrams=this.qmsElement.getOrgStructureDiagrams();
			if(orgStructureDiagrams!=null){
				Iterator<StructuralDiagram> iterator=orgStructureDiagrams.iterator();
				while(iterator.hasNext()){
					StructuralDiagram diagram=iterator.next();
					// Outside Qb mode every diagram is listed, and diagrams always follow the
					// sub-element nodes.
					if(qmanager.isQb()){
						if(diagram.getId().length()<=36){ //只显示编号不超过36位的组织结构图
							OrganizationalStructureDiagramNode wnode=new OrganizationalStructureDiagramNode();
							wnode.setParent(this);
							wnode.setDiagram(diagram);
							nodes.add(wnode);
						}
					}else{
						OrganizationalStructureDiagramNode wnode=new OrganizationalStructureDiagramNode();
						wnode.setParent(this);
						wnode.setDiagram(diagram);
						nodes.add(wnode);
					}
					
				}
			}
		
		return nodes.toArray();
	}
	
	public Object[] getLevelChildNodes(Object n) {
		
		if(n instanceof OrganizationNode){
			onNode=(OrganizationNode) n;
		}
		if(n instanceof OrganizationalDepartmentNode){
			odNode=(OrganizationalDepartmentNode) n;
		}
		
		List nodes = new ArrayList();
		this.qmsElement = qmanager.getOwnQmsElement();
		QmsElement qms=QmsRefreshManager.getInstance().getCurrentLevelQmsElement();
			if(this.inLevel && (qms!=null && qms.equals(this.qmsElement))){
				QmsRefreshManager.getInstance().setDefaultSelect(this);
				return NO_CHILDREN;
			}
		List<QmsElement> qmsElements=qmanager.getSubQmsElementsOfQmsElement(this.qmsElement.getId());
			qmsElements=getSorted(qmsElements);
		   for (int i=0;i<qmsElements.size();i++) {
				QmsElement qmsElement = qmsElements.get(i);
				// Uses createTextDefs, so post elements are dropped and only department nodes
				// appear in the level view.
				Object wnode=createTextDefs(qmsElement);
				if(wnode!=null){
					nodes.add(wnode);
				}
			}
			return nodes.toArray();
		}
		
	
	/**
	 * Orders elements by selfType from 0 up. Example: selfTypes [2,0,1] give [0,1,2]. Nulls and
	 * negative selfTypes are left out; 5 in a list of 3 is kept last.
	 */
	private List<QmsElement> getSorted(List<QmsElement> list){
		return SorterUtil.sortBySelfType(list);
	}
	
	private Object createTextDef(QmsElement qmsElement) {
		Object result = null;
		QmsElement qms=QmsRefreshManager.getInstance().getCurrentLevelQmsElement();
		boolean newOrg=QmsRefreshManager.getInstance().isNewOrg();
			if(inLevel && qms!=null && qms.equals(qmsElement)){  //新建非组织型节点，判断当前节点是否是刚新建的非组织型节点
				// Example: in level mode with the current-level element equal to this child and a
				// new organization pending, the child node is built and selected. With none
				// pending, this parent is selected and the child is omitted.
				if(newOrg){
					result=createChildNode(qmsElement);
					QmsRefreshManager.getInstance().setDefaultSelect(result);
					return result;
				}else{
					QmsRefreshManager.getInstance().setDefaultSelect(this);
					return null;
				}
			}else{
				result=createChildNode(qmsElement);
			}
		return result;
	}

	private Object createChildNode(QmsElement qmsElement){
		Object result=null;
		 // Type "4" gives a post node, and "3" and "2" give department nodes; any other type
		 // yields null.
		 if (qmsElement.getType().equals("4")) {
				OrganizationalPostNode wnode = new OrganizationalPostNode(qmsElement,inLevel);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				result=wnode;	
			}
			if(qmsElement.getType().equals("3")){
				OrganizationalDepartmentNode wnode=new OrganizationalDepartmentNode(qmsElement,inLevel);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				result=wnode;
			}else if(qmsElement.getType().equals("2")){
				OrganizationalDepartmentNode wnode=new OrganizationalDepartmentNode(qmsElement,inLevel);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				result=wnode;
			}
		return result;
	}
	
	private Object createTextDefs(QmsElement qmsElement) {
		Object result = null;
		QmsElement qms=QmsRefreshManager.getInstance().getCurrentLevelQmsElement();
		boolean newOrg=QmsRefreshManager.getInstance().isNewOrg();
			if(inLevel && qms!=null && qms.equals(qmsElement)){  //新建非组织型节点，判断当前节点是否是刚新建的非组织型节点
				if(newOrg){
					result=createChildNodes(qmsElement);
					QmsRefreshManager.getInstance().setDefaultSelect(result);
					return result;
				}else{
					QmsRefreshManager.getInstance().setDefaultSelect(this);
					return null;
				}
			}else{
				result=createChildNodes(qmsElement);
			}
		return result;
	}
	
	private Object createChildNodes(QmsElement qmsElement){
		// Uses the same mapping as createChildNode minus type "4", so posts get no node here.
		Object result=null;
		//部门
		if(qmsElement.getType().equals("3")){
				OrganizationalDepartmentNode wnode=new OrganizationalDepartmentNode(qmsElement,inLevel);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				result=wnode;
			}else if(qmsElement.getType().equals("2")){
				OrganizationalDepartmentNode wnode=new OrganizationalDepartmentNode(qmsElement,inLevel);
				wnode.setQmsElement(qmsElement);
				wnode.setParent(this);
				result=wnode;
			}
		return result;
	}

	
	public boolean testAttribute(Object target, String name, String value) {
	    // Other names leave actionType unchanged. Every call answers true, so the filter matches
	    // any attribute.
	    if(name.equals("NewOrganizationPostAction_P")){
	        actionType=1;
	    }else if(name.equals("NewOrganizationPostAction_S")){
	        actionType=0;
	    }
		return true;
	}
	
	
	public int getActionType() {
		return actionType;
	}
}
