/*
 * Builds the structural chart palette as one "Tools" group. The group holds a selection tool,
 * which is also the default entry, a separator, two connection tools and a template entry that
 * creates StructuralChart objects through ScToolEntryFactory.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.view;

import com.briraria.app.xflow.qms.model.orgdiagram.ArrowConnection;
import com.briraria.app.xflow.qms.model.orgdiagram.LineConnection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.qmsbuilder.module.syn.Activator;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.PanningSelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * 组织结构工具条
 */
public class StructuralChartPaletteFactory {
	
	/**
	 * The designer calls this once and caches the result in its static palette field.
	 */
	public static PaletteRoot createPalette() {
		PaletteRoot palette = new PaletteRoot();
		palette.add(createToolsGroup(palette));
		return palette;
	}

	/** 创建工具面板*/
	private static PaletteContainer createToolsGroup(PaletteRoot palette) {
		
        //工具分类Group
		PaletteGroup toolGroup = new PaletteGroup("Tools");

		//选择
		ToolEntry tool = new PanningSelectionToolEntry(" ");
		tool.setDescription("选择");
		toolGroup.add(tool);
		// As the default entry, the selection tool is the one the palette falls back to.
		palette.setDefaultEntry(tool);
		toolGroup.add(new PaletteSeparator());
		//关联
		toolGroup.add(new ConnectionCreationToolEntry(
			"",
			"关联",
			new SimpleFactory(ArrowConnection.class),
			ImageDescriptor.createFromFile(Activator.class, "icons/connection_s16.gif"), 
			ImageDescriptor.createFromFile(Activator.class, "icons/connection_s24.gif")));
		
		//关联
		ConnectionCreationToolEntry arrowConnxCreationToolEntry = new ConnectionCreationToolEntry(
				"",
				"关联",
				new SimpleFactory(LineConnection.class), 
				ImageDescriptor.createFromFile(Activator.class, "icons/no_arrow_connection.gif"), 
				ImageDescriptor.createFromFile(Activator.class, "icons/no_arrow_connection.gif"));
		// This entry creates LineConnection objects and uses the same no-arrow icon at both sizes.
		toolGroup.add(arrowConnxCreationToolEntry);
		

		// A combined entry that can be used as a creation tool or dragged as a template onto the
		// viewer; the class serves as the template and ScToolEntryFactory creates the object.
		CombinedTemplateCreationEntry component = new CombinedTemplateCreationEntry(
				"",
				"组织结构",
				StructuralChart.class, 
				new ScToolEntryFactory(StructuralChart.class), 
				ImageDescriptor.createFromFile(Activator.class, "icons/structurechart.gif"), 
				ImageDescriptor.createFromFile(Activator.class, "icons/structurechart.gif"));
		
		toolGroup.add(component);
		return toolGroup;
	}

}
