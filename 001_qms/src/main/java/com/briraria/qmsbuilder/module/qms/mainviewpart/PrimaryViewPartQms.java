/*
 * Provides the main graphical view for a quality management system tree node. The constructor
 * gives the view its own GEF edit domain. createPartControl wraps the inherited graphical viewer
 * in a zero-spacing, single-column grid composite. configureGraphicalViewer sets the viewer's
 * background, edit part factory and scalable root, and initializeGraphicalViewer attaches and
 * registers the context menu. setInput accepts only a QMSNode: it enables the law-table tool
 * action and shows the node through a MainModel.
 */
package com.briraria.qmsbuilder.module.qms.mainviewpart;

import com.briraria.app.xflow.workflow.designer.actions.BrirariaContextMenuProvider;
import com.briraria.app.xflow.workflow.designer.viewpart.GraphicalViewPart;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.qmsbuilder.module.qms.mainmodel.MainModel;
import com.briraria.qmsbuilder.module.qms.mainpart.BrirariaQmsEditPartFactory;
import com.briraria.qmsbuilder.module.qms.menu.MenuUtil;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * 描述：质量管理体系主编辑窗口
 */

public class PrimaryViewPartQms extends GraphicalViewPart implements IViewPage {
	private Composite comp;

	public PrimaryViewPartQms() {
		// The edit domain is set in the constructor so it exists before the viewer is created in
		// createPartControl.
		this.setEditDomain(new EditDomain());
	}

	/**
	 * Creates the SWT controls for this workbench part.
	 * 
	 * @param parent
	 *            the parent control
	 */
	public void createPartControl(Composite parent) {
		// The wrapper composite is what getControl returns, so it stays null until
		// createPartControl has run.
		comp = new Composite(parent, SWT.NONE);
		// One column with zero spacing lets the viewer fill the view with no gaps around it.
		GridLayout gl = new GridLayout(1, true);
		gl.verticalSpacing = 0;
		gl.horizontalSpacing = 0;
		comp.setLayout(gl);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createGraphicalViewer(comp);
	}

	public void setFocus() {
	}

	public Control getControl() {
		return comp;
	}

	/**
	 * setInput
	 */
	public void setInput(Object input) {
		// Input of any other type is ignored, and the viewer keeps whatever it showed before.
		if (input instanceof QMSNode) {
			// The law-table action is registered as enabled for this view's site before the new
			// contents are shown.
			MenuUtil.registerAction(this.getViewSite(), "com.briraria.menu.tool.CreateQMSLawsAction", true);
			
			getGraphicalViewer().setContents(new MainModel((QMSNode) input));
		}
	}

	/**
	 * configureGraphicalViewer
	 */
	protected void configureGraphicalViewer() {
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.getControl().setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		viewer.setEditPartFactory(createEditpartFactory());
		// A ScalableRootEditPart gives the viewer a root that supports zooming.
		viewer.setRootEditPart(new ScalableRootEditPart());
	}

	/**
	 * initializeGraphicalViewer
	 */
	protected void initializeGraphicalViewer() {
		BrirariaContextMenuProvider selectionProvider = new BrirariaContextMenuProvider(
				getGraphicalViewer());
		getGraphicalViewer().setContextMenu(selectionProvider);
		// The menu is registered under a fixed id and paired with the site's selection provider,
		// so contributions for that id appear and see the current selection.
		getSite().registerContextMenu(
				"com.briraria.app.xflow.workflow.monitor.contextmenu",
				selectionProvider, getSite().getSelectionProvider());
	}
	
	/**
	 * createEditpartFactory
	 */
	private EditPartFactory createEditpartFactory() {
		BrirariaQmsEditPartFactory efactory = new BrirariaQmsEditPartFactory();
		return efactory;
	}
}
