/*
 * Builds the QMS module's navigation tree view and keeps it in step with document changes and menu
 * state. createPartControl builds a viewer over a new QMSRootNode and sets up drag and drop. It
 * subscribes listeners to three manager singletons, which call back on additions, edits, removals
 * and refresh requests, and dispose unsubscribes them. A selection listener disables every menu
 * action, then enables the ones that fit the selected node's type. getControl also resets menu
 * state, and on every call after the first it refreshes the whole tree from the root.
 */
package com.briraria.qmsbuilder.module.qms;

import com.briraria.app.qmsbuilder.manager.listener.QmsDocumentModifyListener;
import com.briraria.app.qmsbuilder.manager.listener.RefreshTreeListener;
import com.briraria.app.qmsbuilder.manager.uilogic.DocumentRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.SynchronousRefreshManager;
import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qms.common.treenode.chapter.SpecialCommonChapterNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.util.Sign;
import com.briraria.qmsbuilder.module.qms.document.search.action.OpenSearchAction;
import com.briraria.qmsbuilder.module.qms.menu.MenuUtil;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSRootNode;
import com.briraria.qmsbuilder.module.qms.treenode.action.BuildDocAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.DefineDocumentAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.ImportDocAction;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTempUtil;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ViewPart;

public class QMSView extends ViewPart implements IViewPage
{
 
	/**
	 * The listeners below read this viewer when they are called, so they only work after
	 * createPartControl has set it.
	 */
	private InterceptiveTreeViewer treeView;
	private QMSRootNode root;
	
	/**
	 * Lets getControl skip the full refresh on its first call and refresh from the root on every
	 * later call.
	 */
	private boolean firstView = true;
	/**
	 * Returns the first element of the current selection, or null when nothing is selected; when
	 * several nodes are selected, the rest are ignored.
	 */
	private Object getSelectObject()
	{
		IStructuredSelection sel=(IStructuredSelection)treeView.getSelection();
		
		Object selectivityObject=sel.getFirstElement();//得到选中得对象
		
		return selectivityObject;
	 }

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent)
	{
		// The tree must exist before its first item can be selected and before drag and drop and
		// the listeners are attached to it.
		createTreeViewer(parent);
		// getItem(0) requires the root to have produced at least one top-level item once the input
		// is set.
		TreeItem treeItem = treeView.getTree().getItem(0);
		treeView.getTree().select(treeItem);
        
        dragAndDrop();
        
        // 添加树选择监听器；当用户在树上选择树，工具栏动作就会做相应的激活、禁止变化
        treeView.addSelectionChangedListener(selectionChangedListener);
        
		// The same listener object is registered with two managers, so both document-creation and
		// document-refresh events reach the handlers below; dispose removes it from both.
		NewObjectUILogicManager_qms.getInstance().addBOModifyListener(listener);
		DocumentRefreshManager.getInstance().addBOModifyListener(listener);
		RefreshManager.getInstance().addBOModifyListener(refreshTreeListener);
		
		
		// The refresher is a shared singleton, so its node map is cleared and it is pointed at
		// this view's viewer before it is registered under key 0 with the synchronous refresh
		// manager.
		refresh.clearNodeMap();
 
		refresh.setTreeViewer(treeView);
		
		SynchronousRefreshManager.getInstance().putListener(0,refresh);
		
		 
	}
	/**
	 * Set by a field initialiser, which runs before createPartControl, so refresh is never null
	 * there.
	 */
	private QmsSynchronousRefresh refresh=QmsSynchronousRefresh.getInstance();
	
	
	 
 
	private QmsDocumentModifyListener listener = new QmsDocumentModifyListener()
	{
		 
		public void boAdded(Object bo)
		{
			// Refreshes the currently selected node rather than bo, reloading the subtree under
			// the selection; bo itself is not used.
			Object newSelectObject=getSelectObject();
			treeView.refresh(newSelectObject);
		}

		public void boModified(Object bo)
		{
			Object newSelectObject=getSelectObject();
			treeView.refresh(newSelectObject);

		}

		public void boRemoved(Object bo)
		{
			Object newSelectObject=getSelectObject();
			
			// With nothing selected there is no node to remove, so the call does nothing.
			if (newSelectObject==null)
			{
				return;
			}
			// Selection moves to the parent first, so after the removal the selection, and the
			// menu actions driven by it, point at a node that still exists; a node with no parent
			// keeps its selection.
			if(newSelectObject instanceof QMSBuilderItemNode){
				QMSBuilderItemNode node = (QMSBuilderItemNode)newSelectObject;
				if(node.getParent() != null){
					StructuredSelection ss = new StructuredSelection(node.getParent());
					treeView.setSelection(ss);
				}
						
			}
			// Removes the node that was selected from the viewer, not bo.
			treeView.remove(newSelectObject);

		}

		
		
		// Only QMSItemNode objects are refreshed; anything else is ignored.
		public void refreshDocument(Object obj)
		{
			if(obj instanceof QMSItemNode)
			treeView.refresh(obj);
		}

		
		
		// Unlike refreshDocument, this refreshes only QMSBuilderItemNode objects.
		public void refresh(Object obj) {
			if(obj instanceof QMSBuilderItemNode)
			treeView.refresh(obj);
		}

		
	};
	
	
	
	// 刷新树节点
	private RefreshTreeListener refreshTreeListener = new RefreshTreeListener() {
		
		@Override
		public void refreshTreeNode(Object obj) {
			// Refreshes just the given node when it is a QMSBuilderItemNode; the add, modify and
			// remove callbacks of this listener do nothing.
			if(obj instanceof QMSBuilderItemNode)
			treeView.refresh(obj);
			
		}
		
		@Override
		public void boAdded(Object bo) {
			
		}
		
		@Override
		public void boModified(Object bo) {
			
		}
		
		@Override
		public void boRemoved(Object bo) {
			
		}
	};
	
	
	
	
	// 工具栏动作状态更新
	private ISelectionChangedListener selectionChangedListener = new ISelectionChangedListener()
	{
		
		
		public void selectionChanged(SelectionChangedEvent event)
		{
			if(event.getSelection() instanceof StructuredSelection)
			{ 
				StructuredSelection selection = (StructuredSelection) event.getSelection();
				
				// Every action is disabled first, so an action ends up enabled only if a check
				// below matches the first selected element. One node can match several checks: a
				// QMSManulNode enables format definition, output, search and input.
				MenuActions.getInstance().setAllActionUnEnabled();
				
				// 选中手册、程序、通知节点，启用文档格式定义
				if (selection.getFirstElement() instanceof QMSManulNode || 
						selection.getFirstElement() instanceof QMSProcedureNode || 
						selection.getFirstElement() instanceof QMSNoticeNode)
				{
					// The cast relies on each of these three node types being a
					// QMSBuilderItemNode; the action is given the node before it is enabled.
					QMSBuilderItemNode node = (QMSBuilderItemNode) selection.getFirstElement();
					// Actions are looked up in the MenuActions registry by id string, and each
					// cast requires the action registered under that id to be of the named class.
					DefineDocumentAction defineDocumentAction = (DefineDocumentAction) MenuActions.getInstance().getAction("com.briraria.menu.tool.DocumentFormatAction");
					defineDocumentAction.setNode(node);
					MenuActions.getInstance().setActionEnabled("com.briraria.menu.tool.DocumentFormatAction", true);
				}
				
				
				if (selection.getFirstElement() instanceof WfProcedureDocumentPackageNode || 
					selection.getFirstElement() instanceof InformationDocumentPackageNode || 
					selection.getFirstElement() instanceof BaseDocumentNode || 
					selection.getFirstElement() instanceof QMSNode || 
					selection.getFirstElement() instanceof QMSManulNode || 
					selection.getFirstElement() instanceof QMSProcedureNode || 
					selection.getFirstElement() instanceof QMSNoticeNode)
				{
					BuildDocAction buildDocAction = (BuildDocAction) MenuActions.getInstance().getAction("com.briraria.menu.tool.OutputAction");
					// The output action receives the whole selection, while the search action
					// below gets only its first element.
					buildDocAction.selectionChanged(buildDocAction, selection);					
					MenuActions.getInstance().setActionEnabled("com.briraria.menu.tool.OutputAction", true);
					
					OpenSearchAction openSearchAction = (OpenSearchAction) MenuActions.getInstance().getAction("com.briraria.menu.navigate.SearchDocumentAction");
					openSearchAction.setNode(selection.getFirstElement());					
					MenuActions.getInstance().setActionEnabled("com.briraria.menu.navigate.SearchDocumentAction", true);
				}
				
				if (selection.getFirstElement() instanceof InformationDocumentNode || 
						selection.getFirstElement() instanceof WfProcedureDocumentNode || 
						selection.getFirstElement() instanceof QMSManulNode)
				{
					ImportDocAction importDocAction = (ImportDocAction) MenuActions.getInstance().getAction("com.briraria.menu.tool.InputAction");
					importDocAction.selectionChanged(importDocAction, selection);					
					MenuActions.getInstance().setActionEnabled("com.briraria.menu.tool.InputAction", true);
				}
				
				if(selection.getFirstElement() instanceof QMSNode){
					MenuActions.getInstance().setActionEnabled("com.briraria.menu.tool.CreateQMSLawsAction", true);
				}
				// Chapter nodes enable the document menu through MenuUtil, except
				// SpecialCommonChapterNode, which is left out explicitly.
				if(selection.getFirstElement() instanceof AbstractChapterNode && !(selection.getFirstElement() instanceof SpecialCommonChapterNode)){
					MenuUtil.activationMenu_doc(getViewSite());
				}
				
			}
		}
	};
	
	private void dragAndDrop()
	{
		final Tree tree = treeView.getTree();
        // A one-element array used as a mutable holder: the drag source listener stores the
        // dragged item in it and the drop listener reads the same slot.
        final TreeItem[] dragSourceItem = new TreeItem[1];
        
        // The source and the target both use plain text transfer only, and both accept move, copy
        // and link operations.
        DragSource dragSource = new DragSource(tree, DND.DROP_MOVE | DND.DROP_COPY
                | DND.DROP_LINK);
        dragSource.setTransfer(new Transfer[]
        {
            TextTransfer.getInstance()
        });
        
        // Holds a dragged table item, shared with the drop listener and with XFileTempUtil through
        // setTableItems.
        final TableItem[] dragTableItem = new TableItem[1];
        
        dragSource.addDragListener(new QmsViewDragSourceListener(tree,dragSourceItem));
        
        DropTarget dropTargetTemp = new DropTarget(tree, DND.DROP_MOVE | DND.DROP_COPY
                | DND.DROP_LINK);
        dropTargetTemp.setTransfer(new Transfer[]
        {
            TextTransfer.getInstance()
        });
        
        dropTargetTemp.addDropListener(new QmsViewDropTargetListener(tree,dragSourceItem,dragTableItem));
    
        XFileTempUtil.getInstance().setTableItems(dragTableItem);
	}
	
	private void createTreeViewer(Composite parent)
	{
		// A new root is made each time the control is built; getControl later refreshes from this
		// same root.
		root = new QMSRootNode();
        
        treeView = new InterceptiveTreeViewer(parent, SWT.BORDER);
		
		// Shows the top-level nodes already expanded, with their children visible.
		treeView.setAutoExpandLevel(2);
		
		treeView.setContentProvider(new BaseWorkbenchContentProvider()
		{
			// Every node reports that it has children, so each one shows an expand arrow and its
			// children are only fetched when it is expanded; a node with none expands to nothing.
			public boolean hasChildren(Object element)
			{
				return true;
			} 
		});
		treeView.setLabelProvider(new WorkbenchLabelProvider()); 
		
		// Any Throwable raised while setting the input is logged and printed, and building
		// continues.
		try
		{
			treeView.setInput(root);
		} 
		catch (Throwable e)
		{
			Activator.getDefault().error("设置导航树输入时错误！", e);
			e.printStackTrace();
		}
		
		// Making the viewer the site's selection provider lets other workbench parts and the
		// context menu see its selection.
		getSite().setSelectionProvider(treeView);
		
		createContextMenu();
	}
	
	/**
	 * 创建右键菜单
	 *
	 */
	protected void createContextMenu()
	{
		// Create menu manager.
        MenuManager menuManager = new MenuManager("#PopupMenu");
        // The additions group marks where contributions registered for this menu are inserted.
        menuManager.add(new Separator("additions"));

        // Create context menu and register it at the site.
        Menu menu = menuManager.createContextMenu(treeView.getControl());
        treeView.getControl().setMenu(menu);
        // Registering with the site lets extensions add items to this context menu.
        getSite().registerContextMenu(menuManager, treeView);
        
        // 注册视图上的动作
        MenuUtil.registerAllAction(getViewSite());
	}
	
	public void setFocus()
	{
	}
	
	/**
	 * Removes the same listener objects that createPartControl added to the three managers.
	 */
	public void dispose()
	{
		NewObjectUILogicManager_qms.getInstance().removeBOModifyListener(listener);
		DocumentRefreshManager.getInstance().removeBOModifyListener(listener);
		RefreshManager.getInstance().removeBOModifyListener(refreshTreeListener);
		super.dispose();
	}
	
	public Control getControl()
	{ 
		// Menu state is reset, and this view's site is given to MenuUtil, before the control is
		// returned.
		MenuActions.getInstance().setAllActionUnEnabled();
		
		MenuUtil.getInstance().setViewSite1(getViewSite());
		
		Sign.setSign(0);
		
		// The first call returns the tree as it was just built; later calls refresh everything
		// under root first.
		if(firstView){
			firstView = false;
		}
		else{
			treeView.refresh(root);
		}
		
		return treeView.getControl();
		
	} 
	
	/**
	 * The tree's input stays the root made in createTreeViewer; data passed here is ignored.
	 */
	public void setInput(Object data) {
		
	}
}
