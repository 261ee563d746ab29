/*
 * Graphical view with a palette for editing a structural diagram. The constructor supplies the
 * edit domain. configureGraphicalViewer installs the edit part factory and a scalable root.
 * initializeGraphicalViewer shows the current model, which is an empty diagram until input
 * arrives, and adds the drop listener and the context menu. setInput swaps in the diagram of an
 * organizational structure node and re-renders it. Actions live in a lazily created registry, and
 * selection changes refresh them while this view is active.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.view;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.app.xflow.workflow.designer.viewpart.GraphicalViewPartWithPalette;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.qmsbuilder.module.syn.SynView;
import com.briraria.qmsbuilder.module.syn.menu.MenuUtil;
import com.briraria.qmsbuilder.module.syn.structrualchart.executor.StructuralChartExecutor;
import com.briraria.qmsbuilder.module.syn.structrualchart.part.StructrualChartDropTargetListener;
import com.briraria.qmsbuilder.module.syn.structrualchart.part.StructuralChartEditpartFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalStructureDiagramNode;

import java.util.Iterator;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;

/**
 * 组织单元结构图设计
 */
public class StructuralChartDesigner extends GraphicalViewPartWithPalette implements ISelectionListener,IViewPage {

	/**组织结构图设计区ID*/
	public static final String ID = "structuralchartdemo.designer.StructuralChartDesigner"; 

	/**
	 * Static, so a single palette is built on first request and shared by all designer instances.
	 */
	protected static PaletteRoot PALETTE_MODEL;

	/**
	 * Null until getModel or setInput assigns it.
	 */
	private StructuralDiagram root;
	
	private ActionRegistry actionRegistry;

	public StructuralChartDesigner() {
		//设置编辑域
		setEditDomain(new EditDomain());
	}
	

	//配置图形展示器
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		
		//设置编辑部件工厂
		viewer.setEditPartFactory(new StructuralChartEditpartFactory());
		
		//根据步骤的大小的变化，调整Figure的大小和它绘图区域的大小。
		viewer.setRootEditPart(new ScalableRootEditPart());
	}

	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		// getModel creates an empty diagram if setInput has not yet supplied one.
		viewer.setContents(getModel());
		getGraphicalViewer().addDropTargetListener(new StructrualChartDropTargetListener(getGraphicalViewer()));
		
		ContextMenuProvider cmProvider = new StructuralChartContextMenuProvider(getGraphicalViewer(), getActionRegistry());
		getGraphicalViewer().setContextMenu(cmProvider);
		IWorkbenchPartSite site = getSite();
		// The site can be null here; when it is, the menu is still attached to the viewer but not
		// registered for contributions.
		if (site != null)
			site.registerContextMenu("com.briraria.app.xflow.structuralchart.designer.contextmenu", cmProvider, site.getSelectionProvider());
	}

	public void setFocus() {
	
	}
	
	private StructuralDiagram getModel() {
		if (root == null){
			root = new StructuralDiagram();
		}
		return root;
	}

	//初始化调色面板视图
	protected void initializePaletteViewer() {
		super.initializePaletteViewer();
		// Lets palette template entries be dragged onto the viewer, where the drop target listener
		// added in initializeGraphicalViewer receives them.
		getPaletteViewer().addDragSourceListener(new TemplateTransferDragSourceListener(getPaletteViewer()));
	}

	protected PaletteRoot getPaletteRoot() {
		if (PALETTE_MODEL == null)
			PALETTE_MODEL = StructuralChartPaletteFactory.createPalette();
		return PALETTE_MODEL;
	}
	
	protected ActionRegistry getActionRegistry() {
		if (actionRegistry == null)
			actionRegistry = new ActionRegistry();
		return actionRegistry;
	}
	
	
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
	}
	
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		IViewSite viewSite = getViewSite();
		if (viewSite != null) {
			MenuUtil.registerAction(viewSite,"com.briraria.menu.file.SaveAsAction", false, 0);
		}
	}
	
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Ignores selection events unless this part is the active one, so a background view does
		// not refresh its actions.
		if (this.equals(getSite().getPage().getActivePart())){
			updateActions();
		}
	}
	

	protected void initializeActionRegistry() {
		createActions();
	}
	
	protected void createActions() {
		ActionRegistry registry = getActionRegistry();
		// DeleteAction is the only action this class registers.
		IAction action = new DeleteAction(this);
		registry.registerAction(action);
		
	}
	
	protected void updateActions() {
		ActionRegistry registry = getActionRegistry();
		Iterator iter = registry.getActions();
		while (iter.hasNext()) {
			IAction action = (IAction) iter.next();
			// Only UpdateAction instances can be refreshed, so other action types are skipped.
			if (action instanceof UpdateAction){
				((UpdateAction) action).update();
			}
			
		}
	}
	
	protected CommandStack getCommandStack() {
		return getEditDomain().getCommandStack();
	}
	

	public Object getAdapter(Class type) {
		// Callers asking for a CommandStack adapter get the edit domain's stack.
		if (type == CommandStack.class)
			return getCommandStack();
		return super.getAdapter(type);
	}

	public Control getControl() {
		return  getPartControl();
	}

	public void setInput(Object input) {
		// Null input is ignored, as is any input that is not an organizational structure node, so
		// the current diagram stays shown.
		if(input == null){
			return;
		}
		if(input instanceof OrganizationalStructureDiagramNode ){
			OrganizationalStructureDiagramNode node = (OrganizationalStructureDiagramNode)input;
			root = node.getDiagram();
			MenuUtil.registerAction(getViewSite(),"com.briraria.menu.file.SaveAsAction", false, 0);
			// Display.getCurrent() is null off the UI thread, so this must run on the UI thread.
			StructuralChartExecutor chartExecutor = new StructuralChartExecutor(Display.getCurrent().getActiveShell());
			// The executor can hand back a different diagram object, so the node is updated next
			// to keep it pointing at the shown diagram.
			root = chartExecutor.getRootDiagram(root);
			node.setDiagram(root);
			SynView.structuralDiagramMenuUtil.setWfStructuralDiagram(root);
			// The menu util holds the diagram and listens for its property changes, so both must
			// be set to the same root.
			root.setPropertyChangeListener(SynView.structuralDiagramMenuUtil);
			getGraphicalViewer().setContents(root);          
		}
		
	}
}
