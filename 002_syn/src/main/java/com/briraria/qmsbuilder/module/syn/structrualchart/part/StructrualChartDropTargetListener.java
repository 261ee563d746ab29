/*
 * Turns template drops on the viewer into creation requests by treating each dropped template as a
 * Class and handing it to ScToolEntryFactory.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.qmsbuilder.module.syn.structrualchart.view.ScToolEntryFactory;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

public class StructrualChartDropTargetListener extends TemplateTransferDropTargetListener{

	
	public StructrualChartDropTargetListener(EditPartViewer viewer) {
		super(viewer);
	}

	@Override
	protected CreationFactory getFactory(Object template) {
		// A template that is not a Class throws ClassCastException here.
		return new ScToolEntryFactory((Class)template);
	}

}
