/*
 * Maps each diagram model class to a new edit part, then attaches the model and, when a context
 * part is given, sets that part as the parent.
 */
package com.briraria.qmsbuilder.module.qms.mainpart;

import com.briraria.qmsbuilder.module.qms.mainmodel.MainModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.ManulModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.NoticeModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.ProcedureModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.XFileTemplateModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class BrirariaQmsEditPartFactory implements EditPartFactory {

	@Override
	public EditPart createEditPart(EditPart context, Object model) {

		EditPart part = getPartForElement(model);
		// The model must be set before the part is used, because each part's createFigure and
		// refreshVisuals read it through getModel.
		part.setModel(model);
		if (context != null)
			part.setParent(context);
		return part;
	}

	private EditPart getPartForElement(Object aModel) {
		// The instanceof checks are exclusive, so each of the five model classes gets exactly one
		// part type; any other object leaves the result null.
		AbstractGraphicalEditPart part = null;

		if (aModel instanceof MainModel) {
			part = new QmsMainEditPart();
		} else if (aModel instanceof ManulModel) {
			part = new ManualEditPart();
		} else if (aModel instanceof ProcedureModel) {
			part = new ProcedureEditPart();
		} else if (aModel instanceof NoticeModel) {
			part = new NoticeEditPart();
		} else if (aModel instanceof XFileTemplateModel) {
			part = new XfileTemplateEditPart();
			

		}
		
		return part;
	}
}
