/*
 * Palette creation factory that returns a new, empty StructuralChart on every call and reports
 * StructuralChart.class as its type.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;

import org.eclipse.gef.requests.CreationFactory;

public class ToolEntryFactory implements CreationFactory {

    public Object getNewObject() {
    	
        return new StructuralChart();
    }

    public Object getObjectType() {
        return StructuralChart.class;
    }

}
