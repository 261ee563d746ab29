/*
 * Saves the structural diagram given through setDiagram with the element manager, then fires the
 * diagram's property change with false. setDiagram must be called before run, because run uses the
 * diagram field directly. Selection changes only record the selected organizational diagram node,
 * which run does not read.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalStructureDiagramNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class SaveOrgDiagramAction  extends AbstractBaseAction {
	private OrganizationalStructureDiagramNode diagramNode;
	private StructuralDiagram diagram;
	
	private QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	public StructuralDiagram getDiagram() {
		return diagram;
	}
	public void setDiagram(StructuralDiagram diagram) {
		this.diagram = diagram;
	}
	
	@Override
	public void run() {
		// Saving comes first so that listeners notified by the property change see the stored
		// diagram.
		manager.save(diagram);
		diagram.firePropertyChange(false);
	}
	
	/**
	 * 一个选中的项改变时触发。
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof OrganizationalStructureDiagramNode) {
				diagramNode = (OrganizationalStructureDiagramNode)s.getFirstElement();
			}
		}
	}
}
