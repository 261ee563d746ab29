/*
 * Builds the tree node for an organization or department element and computes its children on each
 * request, caching nothing. getChildNodes asks the element manager for the element's sub-elements
 * and orders them through SorterUtil. It turns type 4 into post nodes and types 2 and 3 into
 * nested department nodes, then appends one node per attached structure diagram.
 * getLevelChildNodes does the same without sorting, posts or diagrams. Both consult the shared
 * QmsRefreshManager singleton: in level mode the current-level element is either built and made
 * the default selection, or dropped while this node is selected instead. testAttribute records
 * which post action was tested in actionType.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.ui.IActionFilter;

public class OrganizationalDepartmentNode extends QmsElementCommTreeNode implements IActionFilter {

	/**
	 * Fetched from ObjectFactory under the name qmsElementManager when each node is constructed,
	 * so every department node performs its own lookup for the manager it uses to load children.
	 */
	private QMSElementManager qmanager=(QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	

	/**
	 * Fallback icon, used when there is no element or when the element is flagged neither QMS nor
	 * SYN.
	 */
	private String image = "icons/41-Package.gif";
	private String image1 = "icons/003qm组织岗位.gif";
	private String image2 = "icons/独立职能部门1.gif";
	private String image3 = "icons/独立职能部门2.gif";
	/**
	 * Set only as a side effect of testAttribute: 1 for the _P action name and 0 for the _S one.
	 * Other names leave it unchanged, and it starts at 0.
	 */
	private int actionType;
	
	/**
	 * Hold the last argument of the matching type passed to getLevelChildNodes; neither is cleared
	 * when a later call passes the other type.
	 */
	private OrganizationalDepartmentNode odNode;
	private OrganizationNode onNode;
	private StructuralDiagram diagram ;

	
	
	
	public StructuralDiagram getDiagram() {
		return diagram;
	}


	public void setDiagram(StructuralDiagram diagram) {
		this.diagram = diagram;
	}


	@Override
	protected String getImage() {
			// The icon comes from two flags: QMS only gives image1, SYN only gives image2, both
			// give image3, and neither falls back to image.
			if (qmsElement != null) { 
				if (qmsElement.isQms() && (!qmsElement.isSyn())) {//QMS
					return image1;
				} else if ((!qmsElement.isQms()) && qmsElement.isSyn()) {//SYN
					return image2;
				} else if (qmsElement.isQms() && qmsElement.isSyn()) {//QMS&&SYN
					return image3;
				} else {//老数据
					return image;
				}
			}else{
				return image;
			}
	}

	/**
	 * inLevel goes to the base class and is handed on to every child this node creates, so a whole
	 * subtree shares the mode of the node it was built from.
	 */
	public OrganizationalDepartmentNode(QmsElement qmsElement,boolean inLevel) {
		super(inLevel);
		this.qmsElement = qmsElement;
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
		
		 List<Object> nodes = new ArrayList<Object>();
		 // Sub-elements are fetched from the manager on every call, so the child nodes are rebuilt
		 // on each request.
		 List<QmsElement> qmsElements = qmanager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		 qmsElements=getSorted(qmsElements);
		 if(qmsElement.getName().equals("1111")||qmsElement.getName().equals("er")){
			 System.out.println();
		 }
			// Elements whose type is not 2, 3 or 4 yield null and are skipped, as does the
			// current-level element that createTextDef drops.
			for (int i = 0; i < qmsElements.size(); i++) {
				QmsElement qmsElement =qmsElements.get(i);
				Object wnode = createTextDef(qmsElement);
				if(wnode!=null){
				nodes.add(wnode);				
				}
			}
			
		 
			
			// Diagram nodes always follow the element nodes, in the set's iteration order; a null
			// set adds none.
			Set<StructuralDiagram> structuralDiagrams = qmsElement.getOrgStructureDiagrams();
			
			if(structuralDiagrams != null){
				for(StructuralDiagram dia: structuralDiagrams){
					OrganizationalStructureDiagramNode wnode = new OrganizationalStructureDiagramNode();
					wnode.setParent(this);
					wnode.setDiagram(dia);
					nodes.add(wnode);
				}
			}
			
			
		return nodes.toArray();
	}
	
	
	/**
	 * Groups elements by selfType, ascending, and keeps list order within each group. Only
	 * non-null elements with selfType of zero or more are kept. Example: selfTypes [1,0,1] give
	 * [b,a,c]. A selfType of 3 in a list of three is kept. The sort is stable.
	 */
	private List<QmsElement> getSorted(List<QmsElement> list) {
		return SorterUtil.sortBySelfType(list);
	}
	
	
	/**
	 * Unlike getChildNodes, the sub-elements are not sorted and no diagram nodes follow them.
	 * Posts (type 4) are left out because createTextDefs builds through createChildNodes.
	 */
	@Override
	public Object[] getLevelChildNodes(Object n) {
		if(n instanceof OrganizationNode){
			
			onNode=(OrganizationNode)n;
		}
		if(n instanceof OrganizationalDepartmentNode){
			odNode=(OrganizationalDepartmentNode)n;			
		}
		 List<Object> nodes = new ArrayList<Object>();
		 List<QmsElement> qmsElements = qmanager.getSubQmsElementsOfQmsElement(qmsElement.getId());
			for (int i = 0; i < qmsElements.size(); i++) {
				QmsElement qmsElement =qmsElements.get(i);
				Object wnode = createTextDefs(qmsElement);
				if(wnode!=null){
				nodes.add(wnode);				
				}
			}
		 return nodes.toArray();
	}

	/**
	 * Maps one sub-element to a node. In level mode, if it is the refresh manager's current-level
	 * element and newOrg is set, the node is built and made the default selection. Without newOrg,
	 * this parent becomes the default selection and null is returned, so the element is not shown.
	 * Every other element goes straight to createChildNode.
	 */
	private Object createTextDef(QmsElement qmsElement) {
		Object result=null;
		QmsElement qms = QmsRefreshManager.getInstance()
				.getCurrentLevelQmsElement();
		boolean newOrg = QmsRefreshManager.getInstance()
				.isNewOrg();
		if(inLevel){//组织岗位
			if (qms != null && qms.equals(qmsElement)) {//是组织岗位list
				if (newOrg) {
					result = createChildNode(qmsElement);
					QmsRefreshManager.getInstance().setDefaultSelect(result);
					return result;
				} else {
					QmsRefreshManager.getInstance().setDefaultSelect(this);
					return null;
				}
			}			
		}
		result = createChildNode(qmsElement);
		return result;
	}
	/**
	 * Same selection logic as createTextDef, but it builds through createChildNodes, so post
	 * elements give null.
	 */
	private Object createTextDefs(QmsElement qmsElement) {
		Object result=null;
		QmsElement qms = QmsRefreshManager.getInstance()
				.getCurrentLevelQmsElement();
		boolean newOrg = QmsRefreshManager.getInstance()
				.isNewOrg();
		if(inLevel){//组织岗位
			if (qms != null && qms.equals(qmsElement)) {//是组织岗位list
				if (newOrg) {
					result = createChildNodes(qmsElement);
					QmsRefreshManager.getInstance().setDefaultSelect(result);
					return result;
				} else {
					QmsRefreshManager.getInstance().setDefaultSelect(this);
					return null;
				}
			}			
		}
		result = createChildNodes(qmsElement);
		return result;
	}

	
	
	/**
	 * Type codes are compared as strings: 4 gives a post node, 3 or 2 a department node, anything
	 * else null. A null type throws NullPointerException. Each child gets this node as its parent
	 * and inherits inLevel.
	 */
	private Object createChildNode(QmsElement qmsElement) {
		Object result=null;
		if (qmsElement.getType().equals("4")) {//岗位
			OrganizationalPostNode wnode = new OrganizationalPostNode(
					qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result = wnode;
		}
		if (qmsElement.getType().equals("3")) {
			OrganizationalDepartmentNode wnode = new OrganizationalDepartmentNode(
					qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result = wnode;
		} else if (qmsElement.getType().equals("2")) {
			OrganizationalDepartmentNode wnode = new OrganizationalDepartmentNode(
					qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result = wnode;
		}

		return result;
	}

/**
 * Like createChildNode but without the type 4 branch, so the result is a department node or null.
 */
private Object createChildNodes(QmsElement qmsElement) {
		Object result=null;	
		if (qmsElement.getType().equals("3")) {
			OrganizationalDepartmentNode wnode = new OrganizationalDepartmentNode(
					qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result = wnode;
		} else if (qmsElement.getType().equals("2")) {
			OrganizationalDepartmentNode wnode = new OrganizationalDepartmentNode(
					qmsElement,inLevel);
			wnode.setQmsElement(qmsElement);
			wnode.setParent(this);
			result = wnode;
		}
		return result;
	}

	@Override
	public String getName() {
		return qmsElement.getName();
	}

	
/**
 * Always returns true, so this filter never hides an action; its only effect is recording
 * actionType for the two post action names. For example, NewOrganizationPostAction_S sets
 * actionType to 0.
 */
public boolean testAttribute(Object target, String name, String value){
	if(name.equals("NewOrganizationPostAction_P")){
		actionType=1;//后边
	}else if(name.equals("NewOrganizationPostAction_S")){
		actionType=0;//前边
	}
	return true;
}


	
/**
 * Returns the value stored by the latest testAttribute call that matched one of the two action
 * names.
 */
public int getActionType(){
	return actionType;
 }
	

}
