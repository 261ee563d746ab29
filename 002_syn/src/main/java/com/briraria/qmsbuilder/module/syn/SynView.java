/*
 * Shows the syn nodes in a tree and keeps the tree in step with changes reported by several
 * refresh managers. createPartControl builds the viewer, then hooks the two anonymous listeners
 * into the managers and points the shared refresh singleton at this tree; dispose unhooks the same
 * listeners. The tree loads children lazily through workbench adapters, supports inline rename, a
 * context menu and drag and drop. Drag and drop share a one-slot TreeItem array between the source
 * and target listeners. getControl is the entry point each time the page is shown, and it resets
 * menu state and reloads the tree.
 */
package com.briraria.qmsbuilder.module.syn;

import com.briraria.app.qmsbuilder.manager.listener.QmsProcedureModifyListener;
import com.briraria.app.qmsbuilder.manager.listener.RefreshTreeListener;
import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutBaoRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.SynchronousRefreshManager;
import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.util.Sign;
import com.briraria.qmsbuilder.module.syn.menu.MenuUtil;
import com.briraria.qmsbuilder.module.syn.menu.WfProcedureMenuUtil;
import com.briraria.qmsbuilder.module.syn.menu.WfStructuralDiagramMenuUtil;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalStructureDiagramNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynRootNode;
import com.briraria.qmsbuilder.module.syn.treenode.actions.RenameProcedureHandler;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ViewPart;

/**
 * 同步视图：以树形结构展示同步节点，支持右键菜单、重命名和拖放。
 */
public class SynView extends ViewPart implements IViewPage {

    /** view是否为首次加载 */
    private boolean firstView = true;

    /**
     * Created in createTreeViewer; every listener callback and selection helper reads it, so they
     * rely on createPartControl having run first.
     */
    private TreeViewer treeView;
    /**
     * Shared singleton. createPartControl clears its node map and points it at this view's tree,
     * so a later view instance takes it over.
     */
    private SynSynchronousRefresh refresh = SynSynchronousRefresh.getInstance();
    /** 工作程序右键菜单 */
    public static WfProcedureMenuUtil menuUtil = null;
    /** 组织机构图右键菜单工具类 */
    public static WfStructuralDiagramMenuUtil structuralDiagramMenuUtil = null;

    /** outBaoRefreshManager事件监听器 */
    private QmsProcedureModifyListener listener = new QmsProcedureModifyListener() {
        /*
         * (非 Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.BOModifyListener#boAdded(java.lang.Object)
         */
        public void boAdded(Object obj) {
            // Ignores obj and refreshes whichever node is selected, so a new child shows up under
            // the node currently selected.
            Object o = SynView.this.getSelectObject();
            SynView.this.treeView.refresh(o);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.BOModifyListener#boModified(java.lang.Object)
         */
        public void boModified(Object obj) {
            // A null argument falls back to refreshing the current selection.
            if (obj != null) {
                SynView.this.treeView.refresh(obj);
            } else {
                Object o = SynView.this.getSelectObject();
                SynView.this.treeView.refresh(o);
            }
        }

        /*
         * (非 Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.BOModifyListener#boRemoved(java.lang.Object)
         */
        public void boRemoved(Object obj) {
            // The parent is selected before the node is removed, so the tree still has a selection
            // once the item is gone. Only a QMSBuilderItemNode with a parent gets this; any other
            // selected node is removed with nothing reselected.
            Object o = SynView.this.getSelectObject();
            if (o != null) {
                // 设置选中节点
                if (o instanceof QMSBuilderItemNode) {
                    QMSBuilderItemNode p = (QMSBuilderItemNode) o;
                    if (p.getParent() != null) {
                        StructuredSelection ps = new StructuredSelection(p.getParent());
                        SynView.this.treeView.setSelection(ps);
                    }
                }
                // 删除被选中节点
                SynView.this.treeView.remove(o);
            }
        }

        /*
         * (非 Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.QmsProcedureModifyListener#refresh(java.lang.Object)
         */
        public void refresh(Object obj) {
            SynView.this.treeView.refresh(obj);
        }

        // Refreshes the parent of the selected SynItemNode, not of obj. Nothing happens for other
        // selections or for a node without a parent.
        public void refreshParent(Object obj) {
            Object o = SynView.this.getSelectObject();
            if (o != null && o instanceof SynItemNode) {
                SynItemNode p = (SynItemNode) o;
                Object parent = p.getParent();
                if (parent == null)
                    return;
                SynView.this.treeView.refresh(parent);
            }
        }

        /*
         * (非 Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.QmsProcedureModifyListener#setSelection()
         */
        public void setSelection(Object obj) {
            // With a null argument, the viewer's current selection is applied again.
            if (obj != null) {
                StructuredSelection ps = new StructuredSelection(obj);
                SynView.this.treeView.setSelection(ps);
            } else {
                IStructuredSelection ps = SynView.this.getTreeSelect();
                SynView.this.treeView.setSelection(ps);
            }
        }

    };

    /** 输出包路径文件名称改动的监听器 */
    private RefreshTreeListener refreshTreeListener = new RefreshTreeListener() {
        /*
         * (非 Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.BOModifyListener#boAdded(java.lang.Object)
         */
        public void boAdded(Object obj) {
        }

        /*
         * (non-Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.BOModifyListener#boModified(java.lang.Object)
         */
        public void boModified(Object obj) {
        }

        /*
         * (非 Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.BOModifyListener#boRemoved(java.lang.Object)
         */
        public void boRemoved(Object obj) {
        }

        /*
         * (非 Javadoc)
         *
         * @see com.briraria.app.qmsbuilder.manager.listener.RefreshTreeListener#refreshTreeNode(java.lang.Object)
         */
        public void refreshTreeNode(Object obj) {
            // Only QMSBuilderItemNode objects are refreshed. The three callbacks above are empty,
            // so this listener acts only on refreshTreeNode.
            if (obj instanceof QMSBuilderItemNode) {
                SynView.this.treeView.refresh(obj);
            }
        }
    };

    /**
     * The tree input. getControl refreshes from it on every call after the first.
     */
    private SynRootNode root;

    /**
     * 获取查找右键选中的节点
     *
     * @return
     */
    private Object getSelectObject() {
        // Returns only the first element, or null when nothing is selected; a multi-selection is
        // reduced to one node.
        IStructuredSelection selection = (IStructuredSelection) this.treeView.getSelection();
        return selection.getFirstElement();
    }

    private IStructuredSelection getTreeSelect() {
        return (IStructuredSelection) this.treeView.getSelection();
    }

    /*
     * (non-Javadoc) Method declared on IViewPart.
     */
    public void createPartControl(Composite parent) {

        // The tree must exist before the listeners and the refresh singleton are wired, because
        // they use treeView.
        createTreeViewer(parent);
        // 添加listener
        NewObjectUILogicManager_syn.getInstance().addBOModifyListener(listener);
        // The same listener is registered with four managers and refreshTreeListener with a fifth.
        // dispose removes from exactly these, so a manager added here needs a matching removal
        // there.
        QmsRefreshManager.getInstance().addBOModifyListener(listener);
        QmsOutRefreshManager.getInstance().addBOModifyListener(listener);
        QmsOutBaoRefreshManager.getInstance().addBOModifyListener(listener);
        RefreshManager.getInstance().addBOModifyListener(refreshTreeListener);
        // 刷新
        this.refresh.clearNodeMap();
        this.refresh.setTreeViewer(treeView);
        // Registers the shared refresh object with the synchronous refresh manager under key 1.
        SynchronousRefreshManager.getInstance().putListener(1, refresh);
        // 初始化右键菜单
        menuUtil = new WfProcedureMenuUtil();
        // These are static fields, so each view creation replaces the instances seen by any other
        // code that reads them.
        structuralDiagramMenuUtil = new WfStructuralDiagramMenuUtil();
    }

    /**
     * Creates the tree viewer with its providers, menu, editing and drag support.
     */
    private void createTreeViewer(Composite parent) {
        root = new SynRootNode();
        // Create the tree viewer as a child of the composite parent
        treeView = new InterceptiveTreeViewer(parent, SWT.BORDER);
        // Once the input is set, nodes are shown expanded down to two levels below it.
        treeView.setAutoExpandLevel(2);
        // 不采取传统的ITreeContentProvider来处理，而是基于动态加载考虑
        treeView.setContentProvider(new BaseWorkbenchContentProvider() {
            // Reporting children for every node gives each item an expand arrow without working
            // out children up front. Children are fetched through the nodes' workbench adapters
            // only on expansion, and a leaf simply expands to nothing.
            public boolean hasChildren(Object element) {
                return true;
            }
        });
        treeView.setLabelProvider(new WorkbenchLabelProvider());
        // Loading the root's children can fail. The error is logged through the plug-in, and the
        // rest of the view setup still runs.
        try {
            this.treeView.setInput(root);

        } catch (Throwable e) {
            Activator.getDefault().error("树添加数据出错", e);
            e.printStackTrace();
        }
        // Publishing the viewer as the selection provider lets other workbench parts and the
        // registered context menu see the tree selection.
        getSite().setSelectionProvider(treeView);

        createContextMenu();

        // This has to run before dragAndDrop, because that method hands renameProcedurelistener,
        // which is created here, to the drag listener.
        this.addDirectEditSupport();
        // 设置拖放支持
        this.dragAndDrop();

        // 设置视图创建工作程序时菜单的选中状态
        treeView.addSelectionChangedListener(new ISelectionChangedListener() {
            // A WfProcedureNode registers the save-as action with last argument 1, and an
            // organizational structure diagram node registers it with 0. Any other selection
            // leaves the action as it was.
            public void selectionChanged(SelectionChangedEvent event) {
                StructuredSelection selection = (StructuredSelection) event.getSelection();
                if (selection.getFirstElement() instanceof WfProcedureNode) {
                    MenuUtil.registerAction(SynView.this.getViewSite(), "com.briraria.menu.file.SaveAsAction", false, 1);
                } else if (selection.getFirstElement() instanceof OrganizationalStructureDiagramNode) {
                    MenuUtil.registerAction(SynView.this.getViewSite(), "com.briraria.menu.file.SaveAsAction", false, 0);
                }
            }
        });
    }

    /**
     * Created in addDirectEditSupport and shared with the drag source listener, which notifies it
     * when a drag ends.
     */
    private RenameProcedureHandler renameProcedurelistener;

    /**
     * 设置节点标题编辑功能
     */
    private void addDirectEditSupport() {
        // The TreeEditor places an inline editor over a tree item. The rename handler gets the
        // tree's selection, key and mouse events, and is also stored on the viewer under the key
        // "listener".
        TreeEditor editor = new TreeEditor(this.treeView.getTree());
        editor.horizontalAlignment = SWT.LEFT;
        editor.grabHorizontal = true;
        editor.minimumWidth = 30;

        this.renameProcedurelistener = new RenameProcedureHandler(treeView, editor);
        this.treeView.getTree().addSelectionListener(renameProcedurelistener);
        this.treeView.getTree().addKeyListener(renameProcedurelistener);
        this.treeView.getTree().addMouseListener(renameProcedurelistener);
        this.treeView.setData("listener", renameProcedurelistener);
    }

    /** 创建资源管理器节点右键菜单 */
    protected void createContextMenu() {
        // create menu manager
        MenuManager menuManager = new MenuManager("#PopupMenu");
        // "additions" is the standard group where contributed entries are inserted into a
        // registered context menu.
        menuManager.add(new Separator("additions"));
        Menu contextMenu = menuManager.createContextMenu(this.treeView.getControl());
        // set menu to tree for navigate
        this.treeView.getControl().setMenu(contextMenu);
        // Registering with the site lets extensions contribute menu entries based on the tree
        // selection.
        getSite().registerContextMenu(menuManager, this.treeView);
    }

    public void setFocus() {

    }

    /**
     * Removes the listeners from the same five managers createPartControl added them to, so a
     * closed view gets no more refresh calls on its disposed tree.
     */
    public void dispose() {
        NewObjectUILogicManager_syn.getInstance().removeBOModifyListener(listener);
        QmsRefreshManager.getInstance().removeBOModifyListener(listener);
        QmsOutRefreshManager.getInstance().removeBOModifyListener(listener);
        QmsOutBaoRefreshManager.getInstance().removeBOModifyListener(listener);
        RefreshManager.getInstance().removeBOModifyListener(refreshTreeListener);
        super.dispose();
    }

    /* (non-Javadoc)
     * @see com.briraria.common.ui.registry.IViewPage#setInput(java.lang.Object)
     */
    public void setInput(Object input) {

    }

    /* (non-Javadoc)
     * @see com.briraria.common.ui.registry.IViewPage#getControl()
     */
    public Control getControl() {
        // Runs each time the page is shown. It disables all menu actions, sets the flag, and
        // refreshes the whole tree from root on every call except the first, when setInput has
        // just loaded it.
        MenuActions.getInstance().setAllActionUnEnabled();

        // 设置标志位
        Sign.setSign(1);
        if (firstView) {
            firstView = false;
        } else {
            this.treeView.refresh(root);
        }

        refreshWorkNotice();

        return treeView.getControl();
    }

    private void refreshWorkNotice() {
        // Replaces each procedure id's document set, in the map ProcedureUtil returned, with
        // documents fetched by id from qmsDocumentManager. A null or empty map does nothing, and a
        // null set is skipped.
        HashMap<String, Set<Document>> workNoticeDoc = ProcedureUtil.getWorkNoticeDoc();
        if (workNoticeDoc != null && workNoticeDoc.size() > 0) {
            QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
            Set<String> proIds = workNoticeDoc.keySet();
            HashMap<String, Document> docMap = new HashMap<String, Document>();
            for (String proId : proIds) {
                Set<Document> docSet = workNoticeDoc.get(proId);
                if (docSet == null) {
                    continue;
                }
                // A new set is built instead of changing docSet while it is being iterated.
                Set<Document> tmpSet = new HashSet<Document>();
                for (Document doc : docSet) {
                    String id = doc.getId();
                    Document tmp = docMap.get(id);
                    if (tmp == null) {
                        tmp = (Document) manager.get(new Document(), id);
                    }
                    tmpSet.add(tmp);
                }
                workNoticeDoc.put(proId, tmpSet);
            }
        }
    }

    /** 工作程序框选中结点 */
    protected Object getTemplate() {
        Object selectObject = this.getSelectObject();
        if (selectObject == null) {
            return null;
        } else {
            return selectObject;
        }
    }

    /**
     * 设置树节点的拖放功能
     */
    private void dragAndDrop() {
        // Both ends transfer plain text and share the one-slot items array: the source stores the
        // dragged TreeItem there when a drag starts, and the drop listener receives the same
        // array.
        final Tree tree = treeView.getTree();
        final int operations = DND.DROP_COPY | DND.DROP_MOVE;

        DragSource source = new DragSource(tree, operations);
        source.setTransfer(new Transfer[] { TextTransfer.getInstance() });

        final TreeItem[] items = new TreeItem[1];
        SynViewDragSourceListener dragSourceListener = new SynViewDragSourceListener(tree, items);
        // add renameProcedurelistener as the listener to hold this event
        dragSourceListener.addPropertyListener(this.renameProcedurelistener);
        source.addDragListener(dragSourceListener);

        DropTarget target = new DropTarget(tree, operations);
        target.setTransfer(new Transfer[] { TextTransfer.getInstance() });

        target.addDropListener(new SynViewDropTargetListener(tree, items));
    }

}
