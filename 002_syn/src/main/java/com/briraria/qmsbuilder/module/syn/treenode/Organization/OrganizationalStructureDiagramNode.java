/*
 * Leaf tree node for one organization structure diagram; department nodes create it and attach the
 * diagram through setDiagram.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

public class OrganizationalStructureDiagramNode extends SynItemNode {

	private String image = "icons/080组织结构图StructureDiagram.gif";
	private StructuralDiagram diagram ;
	

	public StructuralDiagram getDiagram() {
		return diagram;
	}


	public void setDiagram(StructuralDiagram diagram) {
		this.diagram = diagram;
	}


	@Override
	protected String getImage() {
		return image;
	}

	@Override
	public String getName() {
		// Falls back to a fixed label when the diagram has no name. setDiagram must be called
		// first, since a null diagram throws NullPointerException.
		String result = diagram.getName();
		if(result==null){
			result ="组织结构图";
		}
		return result;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {

	}

}
