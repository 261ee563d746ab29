/*
 * Wraps a QMS element as a tree node whose children are loaded on demand. Each getChildren call
 * asks the element manager, fetched from the object factory in the constructor, for the
 * sub-elements, sorts them and wraps each one in a new node that carries the same structural
 * diagram. When a diagram is set, elements of type "4" that already appear as charts in that
 * diagram are left out of the children. Equality and hash code follow the element id.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QmsElementTreeData implements TreeEntry{
	private QmsElement qmsElement;
	private QMSElementManager manager;
	private StructuralDiagram structuralDiagram ;
	/**
	 * Ids of elements already placed as charts in the diagram; it is filled during getChildren and
	 * kept in the field between calls.
	 */
	private List<String> filtrateObjects = new ArrayList<String>();
	public QmsElementTreeData(QmsElement qmsElement) {
		super();
		this.manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
		this.qmsElement = qmsElement;
	}	

	public QmsElement getQmsElement() {
		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}
	
	
	public void setStructuralDiagram(StructuralDiagram structuralDiagram) {
		this.structuralDiagram = structuralDiagram;
	}

	public List getChildren() {
		List<QmsElement> child = this.manager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		child = getSorted(child);
		// With no sub-elements the method returns null rather than an empty list.
		if (child.size() > 0) {
			List childList = new ArrayList();
			// Without a diagram nothing is filtered, so every non-null child is returned.
			if(structuralDiagram != null){
				Set<StructuralChart> charts = structuralDiagram.getChildren();
				for (Iterator iterator = charts.iterator(); iterator.hasNext();) {
					StructuralChart chart = (StructuralChart) iterator.next();
					if(chart.getQmsElement() != null)
						filtrateObjects.add(chart.getQmsElement().getId());
				}
			}
			for (int i = 0; i < child.size(); i++) {
				QmsElement element = child.get(i);
				if(element != null){
					String type = element.getType();
					// Only type "4" elements are filtered; other types are listed even if they
					// already appear in the diagram.
					if(type.equals("4") && filtrateObjects.contains(element.getId()))
						continue;
					QmsElementTreeData node = new QmsElementTreeData(element);
					node.setStructuralDiagram(structuralDiagram);
					node.setName(element.getName());
					// setName and setChildren do nothing in this class, so the node's name and
					// children still come from its element and the manager.
					node.setChildren(this.manager.getSubQmsElementsOfQmsElement(element.getId()));
					node.setQmsElement(element);
					childList.add(node);
				}
			}
			return childList;
		}
		return null;
	}

	public String getName() {
		return qmsElement.getName(); 
	}

	/**
	 * Intentionally empty, since children are always fetched again by getChildren.
	 */
	public void setChildren(List children) {
		
	}

	public void setName(String name) {
		
	}

	/**
	 * The parent node is built without a diagram, so getChildren on it does not filter anything.
	 */
	public QmsElementTreeData getParentTreeData() {
		QmsElement qmsElement= manager.getParentQmsElement(getQmsElement());
		QmsElementTreeData treeData = null;
		if(qmsElement != null){
			treeData = new QmsElementTreeData(qmsElement);
		}
	    return treeData;
	}
	
	/**
	 * Groups elements by selfType in ascending order, keeping list order within a type, and drops
	 * nulls. Every selfType is kept, so three elements of selfType 2, 0 and 1 come back
	 * as 0, 1 and 2.
	 */
	private List<QmsElement> getSorted(List<QmsElement> list){
		List<QmsElement> sorted = new ArrayList<QmsElement>();
		for (int i = 0; i < list.size(); i++) {
			QmsElement qe = list.get(i);
			if(qe != null){
				sorted.add(qe);
			}
		}
		return SorterUtil.sortNoComparableObj(sorted, "selfType");
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null) return false;
		
		// Nodes with the same element id are equal; otherwise this falls back to identity.
		if(obj instanceof QmsElementTreeData){
			QmsElementTreeData treeNode = (QmsElementTreeData)obj;
			if(this.qmsElement.getId().equals(treeNode.qmsElement.getId()))
				return true;
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Uses 0 when there is no element or id, which keeps the hash code consistent with
		// id-based equality.
		return (qmsElement == null || qmsElement.getId() == null) ? 0 : qmsElement.getId().hashCode();
	}
	
	
	
}
