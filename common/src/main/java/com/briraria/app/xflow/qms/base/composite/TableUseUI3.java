/*
 * Lists the procedures that use a table template, one row per procedure, with its program file
 * name and its own name. The constructor builds the two-column viewer and then calls
 * setXfileTemplate. setXfileTemplate asks the xfileTemplateManager bean for the procedures linked
 * to the template's id and sets them as the viewer input. Calling it again replaces the rows for
 * another template.
 */
package com.briraria.app.xflow.qms.base.composite;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.xfile.model.XfileTemplate;

/**
 * 表格应用页：列出用到表格的流程（程序文件与流程名称）
 */
public class TableUseUI3 extends Composite {

	private static final String[] COL_NAMES = { "程序文件", "流程" };

	private TableViewer tableViewer;

	public TableUseUI3(Composite parent, int style, XfileTemplate xfileTemplate) {
		super(parent, style);
		setLayout(new FillLayout());
		tableViewer = NewWidgets.createTableViewer(this, COL_NAMES, new int[] { 1, 1 }, true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProviderAdaptor() {
			public String getColumnText(Object element, int columnIndex) {
				WfProcedure wf = (WfProcedure) element;
				if (columnIndex == 0) {
					// A procedure without a document shows an empty cell instead of failing on a
					// null reference.
					return wf.getDocument() == null ? "" : wf.getDocument().getProcName();
				}
				// Every column other than 0 shows the procedure name.
				return wf.getName();
			}
		});
		setXfileTemplate(xfileTemplate);
	}

	/** 新建而未保存的表格（没有编号）没有流程用到 */
	public void setXfileTemplate(XfileTemplate xfileTemplate) {
		// Stays null when the template is null or has no id, so the viewer gets null input and the
		// manager is not queried.
		List<WfProcedure> list = null;
		if (xfileTemplate != null && xfileTemplate.getId() != null) {
			// The manager is looked up by bean name on each call rather than held in a field.
			XFileTemplateManager manager = (XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager");
			list = manager.getTemplateUsedByWfProcedure(xfileTemplate.getId());
		}
		tableViewer.setInput(list);
	}
}
