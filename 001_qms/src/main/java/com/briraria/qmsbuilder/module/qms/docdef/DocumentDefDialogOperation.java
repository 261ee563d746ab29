/*
 * Attaches behaviour to the widgets held in the element and connects them to the DocumentDef held
 * in the resource. init() must run after DocumentDefDialogComposite has filled the element. It
 * first adds the checkbox and tree-selection listeners and registers a ChapterModifyListener with
 * the DocumentRefreshManager singleton. It then builds the top tree node, publishes it to the
 * resource and the manager, and sets it as the tree's input. initButtonBarOperation is called
 * separately; each button opens a modal dialog in a child shell that is disposed afterwards. The
 * registered listener turns chapter events into changes to the ChapterDef and DocumentDef model,
 * work-log entries and tree refreshes. It uses the tree's current selection to decide which node
 * an event applies to.
 */
package com.briraria.qmsbuilder.module.qms.docdef;

import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.base.util.ChapterFormatUtil;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.ParagraphFormat;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qms.common.util.ParagraphFormatUtil;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.qmsbuilder.module.qms.docdef.format.ChapterFormatDefDialog;
import com.briraria.qmsbuilder.module.qms.docdef.format.ParagraphFormatDefDialog;
import com.briraria.qmsbuilder.module.qms.docdef.headerfooter.EditPageHeaderFooterDialog;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefRootNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefTopNode;
import com.briraria.qmsbuilder.module.qms.document.dialog.action.ActionGroupDocumentDefTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * 功能:编辑文件界面 <br>
 * 用法:编辑文件界面
 */
public class DocumentDefDialogOperation {

    private DocumentDefDialogElement element = null;
    private DocumentDefDialogResource resource = null;

    /**
     * 功能:编辑文件界面操作 <br>
     * 用法:编辑文件界面操作
     * <p>
     * 参数说明 element 界面元素 resource 资源
     * */
    public DocumentDefDialogOperation(DocumentDefDialogElement element,
            DocumentDefDialogResource resource) {
        this.element = element;
        this.resource = resource;
    }

    /**
     * Listeners are attached before the data is loaded. The checkbox handler reads the top node
     * from the manager, and that node only exists once initTreeData has run.
     */
    public void init() {
        initOperation();
        initData();
    }

    public void end() {

    }

    private void initOperation() {
        // tree operation
        initTreeOperation();
    }

    /**
     * 功能:initButtonBarOperation <br>
     * 用法:initButtonBarOperation
     * */
    public void initButtonBarOperation() {
        // Each button is optional. A null button is skipped so this method also works with dialogs
        // that lack it.
        Button btnFormat = element.getBtnFormat();
        if (btnFormat != null) {
            btnFormat.addSelectionListener(new SelectionListener() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Each dialog gets a new child shell of the dialog's shell, and the finally
                    // block disposes it even if open throws.
                    Shell shell = new Shell(element.getShell());
                    DocumentDef docDef = resource.getDocDef();
                    List < ChapterFormat > list = docDef.getChapterFormats();
                    // If chapter formats are null or empty, defaults are created and stored on the
                    // DocumentDef before the dialog opens, so the dialog edits the list the
                    // definition holds.
                    if(list == null || list.size() <= 0){
                        list  = ChapterFormatUtil.createFormats(docDef);
                        docDef.setChapterFormats(list);
                    }
                    ChapterFormatDefDialog dialog = new ChapterFormatDefDialog(shell, list,docDef);
                    try {
                        int result = dialog.open();
                        // Only an OK result calls changAndRefresh(null, null, null); any other
                        // return value leaves the tree untouched.
                        if( result == Dialog.OK){
                            DocumentRefreshManager.getInstance().changAndRefresh(null, null, null);
                        }
                    } catch (Exception e1) {
                        Activator.getDefault().error("刷新章节定义界面时错误！", e1);
                        e1.printStackTrace();
                    } finally {
                        shell.dispose();
                    }
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
                
            });
        }
        
        Button btnParagraph = element.getBtnParagraph();
        if(btnParagraph != null){
            btnParagraph.addSelectionListener(new SelectionListener() {
                
                @Override
                public void widgetSelected(SelectionEvent e) {
                    Shell shell = new Shell(element.getShell());
                    DocumentDef docDef = resource.getDocDef();
                    Set<ParagraphFormat> set = docDef.getParagraphFormats();
                    ParagraphFormat  format = null;
                    // The format is chosen as follows: a null set and an empty set both get a
                    // newly created format, and a non-empty set yields whichever element its
                    // iterator returns first.
                    if(set == null){
                        format = ParagraphFormatUtil.createFormat(docDef);
                    }else{
                        Iterator < ParagraphFormat > ipf = set.iterator();
                        if(ipf.hasNext()){
                            format = ipf.next();
                        }else{
                            format = ParagraphFormatUtil.createFormat(docDef);
                        }
                    }
                    ParagraphFormatDefDialog dialog = new ParagraphFormatDefDialog(shell);
                    dialog.setParagraphFormat(format);
                    try {
                        // The dialog's return value is ignored, and no refresh follows.
                        dialog.open();
                    } finally {
                        shell.dispose();
                    }
                }
                
                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
            });
        }
        
        Button btnPageHeaderFooter = element.getBtnPageHeaderFooter();
        if(btnPageHeaderFooter != null){
            btnPageHeaderFooter.addSelectionListener(new SelectionListener() {
                
                @Override
                public void widgetSelected(SelectionEvent e) {
                    Shell shell = new Shell(element.getShell());
                    DocumentDef docDef = resource.getDocDef();
                    EditPageHeaderFooterDialog dialog = new EditPageHeaderFooterDialog(shell);
                    dialog.setDocumentDef(docDef);
                    try {
                        dialog.open();
                    } finally {
                        shell.dispose();
                    }
                    
                }
                
                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
            });
        }
    }

    private void initData() {
        // tree data
        initTreeData();

        // table data
        initTableData();
    }

    private void initTreeData() {
        // The top node is built with both flags false. That single node is stored in the resource
        // under key false and in the manager, so the checkbox handler and refresh() act on the
        // same instance.
        DocumentDefTopNode root = new DocumentDefTopNode(resource.getDocDef(),false,false);
        resource.putTopNode(false,root);
        DocumentRefreshManager.getInstance().setTopNode(root);
        TreeViewer treeViewer = element.getTreeViewer();
        // This overrides the level 9 set by the composite. It has to come before setInput, because
        // auto-expansion is applied when the input is set.
        treeViewer.setAutoExpandLevel(2);
        treeViewer.setInput(root);
        ActionGroupDocumentDefTree actionGroupTreeViewer = element
                .getActionGroupTreeViewer();
        actionGroupTreeViewer.setDocDef(resource.getDocDef());
    }

    private void initTableData() {
        // Only a null document definition changes the right pane; otherwise the composite's
        // initial top control stays.
        if (resource.getDocDef() == null) {
            element.getStackLayout().topControl = element.getCompositeWarn();
        }
    }

    private void initTreeOperation() {
        final Button btnCheckDel = element.getBtnCheckDel();
        if(btnCheckDel != null){
            btnCheckDel.addSelectionListener(new SelectionListener() {
                
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The checkbox state is copied into the top node's showDel flag. Setting the
                    // same root as input again, followed by refresh, rebuilds the tree so removed
                    // chapters appear or disappear.
                    boolean checked = btnCheckDel.getSelection();
                    DocumentDefTopNode root = DocumentRefreshManager.getInstance().getTopNode();
                    root.setShowDel(checked);
                    element.getTreeViewer().setInput(root);
                    element.getTreeViewer().refresh();
                }
                
                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
            });
            
        }
        ActionGroupDocumentDefTree actionGroupTreeViewer = element.getActionGroupTreeViewer();
        actionGroupTreeViewer.fillContextMenu(new MenuManager());
        TreeViewer treeViewer = element.getTreeViewer();
        
        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // getFirstElement is null when the selection is cleared, and changeState then
                // receives null. A chapter node raises the log group and loads that chapter's log.
                // The root node calls showBlankControl. Any other node leaves the right pane
                // unchanged.
                IStructuredSelection s = (IStructuredSelection) event.getSelection();
                ActionGroupDocumentDefTree actionGroupTreeViewer = element.getActionGroupTreeViewer();
                Object obj = s.getFirstElement();
                actionGroupTreeViewer.changeState(obj);
                if(obj instanceof ChapterDefNode){
                    showContentControl();
                    showWorkLog((ChapterDefNode)obj);
                }else if(obj instanceof DocumentDefRootNode){
                    showBlankControl();
                }
            }
        });
        createTreeRefresh(treeViewer);
    }
    
    private void showBlankControl(){
        // Sets the stack's top control to the WorkLogUI widget. It then calls layout() on the
        // stack container, because StackLayout only applies a topControl change on the next
        // layout.
        Composite compositeRight = element.getCompositeTable();
        StackLayout l = element.getStackLayout();
        l.topControl = element.getWorkLogUI();
        compositeRight.layout();
    }
    private void showContentControl(){
        // Raises the log group over the other stack children and re-lays out the container so the
        // switch is drawn.
        Composite compositeRight = element.getCompositeTable();
        StackLayout l = element.getStackLayout();
        l.topControl = element.getGroupRight();
        compositeRight.layout();
    }
    /**
     * 功能:showWorkLog <br>
     * 用法:showWorkLog
     * @param node 章节节点
     **/
    private void showWorkLog(ChapterDefNode node){
        ChapterDef def = node.getChapterDef();
        // A chapter node without a ChapterDef returns early, so the log keeps whatever it showed
        // before.
        if(def == null){
            return ;
        }
        List < WorkLog > list = ChapterDefUtil.getWorkLogByChapterDef(def);
        WorkLogUI ui = element.getWorkLogUI();
        // A null log list is replaced by an empty list, so showData never receives null.
        if(list != null){
            ui.showData(list);
        }else{
            ui.showData(new ArrayList < WorkLog >());
        }
    }
    
    /**
     * <p>功能:createTreeRefresh <br>用法:监听器
     * @param treeViewer 树
     * */
    private void createTreeRefresh(final TreeViewer treeViewer){
        // Every method of this listener reads the tree's current selection. Whoever fires the
        // event must therefore have selected the target node first, and obj is always cast to
        // ChapterDef where a chapter is needed.
        final ChapterModifyListener listener = new ChapterModifyListener() {
            /**
             * <p>功能:boAdded <br>用法:新增章节对象
             * @param obj  对象 
             **/
            @Override
            public void boAdded(Object obj) {
                // With the root node selected, the new chapter becomes a top-level chapter of the
                // DocumentDef. With a chapter node selected, it becomes that chapter's child and
                // its parent is set; only this branch calls setParent. With any other selection
                // nothing is added or logged, but refresh(o) still runs.
                Object o = getSelectObject();
                ChapterDef def = (ChapterDef)obj;
                if (o instanceof DocumentDefRootNode) {
                    DocumentDefRootNode node = (DocumentDefRootNode) o;
                    DocumentDef docDef = node.getDocDef();
                    docDef.addTochapterDefs((ChapterDef) obj);
                    String desc = new StringBuilder("新建章节").append(def.getTitle()).append("到文件根下").toString();
                    ChapterDefUtil.addChapterDefWorkLog(def, desc,"新建");
                } else if (o instanceof ChapterDefNode) {
                    ChapterDefNode node = (ChapterDefNode) o;
                    ChapterDef chapterDef = node.getChapterDef();
                    chapterDef.addTochapterDefs((ChapterDef) obj);
                    def.setParent(chapterDef);
                    String desc = new StringBuilder("新建章节").append(def.getTitle()).append("到章节")
                            .append(chapterDef.getTitle()).append("下").toString();
                    ChapterDefUtil.addChapterDefWorkLog(def, desc,"新建");
                }
                treeViewer.refresh( o);
            }

            /**
             * <p>功能:boModified <br>用法:修改选中节点的章节对象
             * @param obj 对象 
             **/
            @Override
            public void boModified(Object obj) {
                // Only a selected chapter node has its ChapterDef replaced and a log entry
                // written. String.valueOf turns a null title into "null", which gives "null被修改".
                Object o = getSelectObject();
                if (o instanceof ChapterDefNode) {
                    ChapterDef def = (ChapterDef)obj;
                    ChapterDefNode node = (ChapterDefNode)o;
                    node.setChapterDef((ChapterDef) obj);
                    String desc = new StringBuilder(String.valueOf(def.getTitle())).append("被修改").toString();
                    ChapterDefUtil.addChapterDefWorkLog(def,desc,"修改");
                }
                treeViewer.refresh( o);
            }

            /**
             * <p>功能:boRemoved <br>用法:永久删除对象
             * <p>注意:选中对象的父节点若存在 则选中父节点 然后 remove
             * @param obj 对象 
             **/
            @Override
            public void boRemoved(Object obj) {
                // The "永久删除" log entry is written before any selection check, so it is recorded
                // even when nothing is selected. A selected node whose parent is null returns
                // early, which skips the model removal, the viewer removal and the manager
                // notification. A selection that is not a QMSItemNode is removed from the viewer
                // and reported to the manager, but the model is left unchanged.
                Object o = getSelectObject();
                ChapterDef def = (ChapterDef)obj;
                String desc = new StringBuilder(String.valueOf(def.getTitle())).append("被永久删除.").toString();
                ChapterDefUtil.addChapterDefWorkLog(def,desc,"永久删除");
                if (o != null) {
                    if(o instanceof QMSItemNode){
                        QMSItemNode p = (QMSItemNode)o;
                        Object parent = p.getParent();
                        if(parent == null){
                            return ;
                        }
                        if(parent instanceof DocumentDefRootNode){
                            DocumentDefRootNode node = (DocumentDefRootNode) parent;
                            DocumentDef docDef = node.getDocDef();
                            docDef.removeTochapterDefs(def);
                        }else if(parent instanceof ChapterDefNode){
                            ChapterDefNode node = (ChapterDefNode)parent;
                            ChapterDef chapterDef = node.getChapterDef();
                            chapterDef.removeTochapterDefs(def);
                        }
                        // The parent is selected before the node is removed from the viewer, so
                        // the selection stays on a node that still exists.
                        StructuredSelection  ps = new StructuredSelection(p.getParent());
                        treeViewer.setSelection(ps);
                    }
                    treeViewer.remove( o);
                    // The removed chapter's id is handed to the refresh manager.
                    DocumentRefreshManager.getInstance().add(def.getId());
                }
            }

            // Returns the first selected element, or null when nothing is selected.
            private Object getSelectObject() {
                IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
                return selection.getFirstElement();
            }
            /**
             * 标记删除,不永久删除
             */
            @Override
            public void markRemoved(Object obj) {
                // Unlike the other events, this writes no log entry. The chapter is flagged only
                // when the selection is a QMSItemNode with a parent. Next the parent is selected
                // and the node is removed from the viewer. The selection is then read again, which
                // now gives the parent, and that node is refreshed.
                Object o = getSelectObject();
                ChapterDef def = (ChapterDef)obj;
                if (o != null) {
                    if(o instanceof QMSItemNode){
                        QMSItemNode p = (QMSItemNode)o;
                        Object parent = p.getParent();
                        if(parent == null){
                            return ;
                        }
                        ChapterDefUtil.markRemoved(def);
                        StructuredSelection  ps = new StructuredSelection(p.getParent());
                        treeViewer.setSelection(ps);
                    }
                    treeViewer.remove( o);
                    o = getSelectObject();
                    treeViewer.refresh(o);
                }
                
            }
            
            /**
             * 恢复删除
             */
            @Override
            public void revertRemoved(Object obj) {
                // The log entry is written before any check. The method then clears the removed
                // flag on the chapter and walks up its ChapterDefNode ancestors, clearing each
                // removed one. It stops at the first ancestor that is not removed. For example,
                // with A removed, B removed under A and C under B, reverting C clears C, B and A.
                Object o = getSelectObject();
                ChapterDef def = (ChapterDef)obj;
                String desc = new StringBuilder("取消删除").append(def.getTitle()).toString();
                ChapterDefUtil.addChapterDefWorkLog(def,desc,"取消删除");
                if (o != null && o instanceof QMSItemNode ) {
                    QMSItemNode p = (QMSItemNode)o;
                    Object parent = p.getParent();
                    if(parent == null){
                        return ;
                    }
                    def.setRemoved(false);
                    // The loop also ends when it reaches a node that is not a ChapterDefNode, such
                    // as the document root. At that point parent is that node, or it is the
                    // non-removed chapter node where the break happened.
                    while(parent != null && parent instanceof ChapterDefNode){
                        ChapterDefNode parentNode = (ChapterDefNode)parent;
                        ChapterDef chapterDef = parentNode.getChapterDef();
                        if(chapterDef.isRemoved()){
                            chapterDef.setRemoved(false);
                            
                        }else{
                            break;
                        }
                        parent = parentNode.getParent();
                    }
                    List<ChapterDef> list = new ArrayList<ChapterDef>();
                    List<ChapterDef> chapterDefs = def.getChapterDefs();
                    if(chapterDefs != null && chapterDefs.size() > 0){
                        list.addAll(chapterDefs);
                    }
                    // The list works as a FIFO queue: remove(0) takes the head and the children
                    // are appended at the end. This clears the removed flag breadth-first on every
                    // descendant, and null entries are skipped.
                    while(!list.isEmpty()){
                        ChapterDef ch = list.get(0);
                        list.remove(0);
                        if(ch == null){
                        }else{
                            chapterDefs = ch.getChapterDefs();
                            if(chapterDefs != null && chapterDefs.size() > 0){
                                list.addAll(chapterDefs);
                            }
                            ch.setRemoved(false);
                        }
                    }
                    // The refresh and the new selection target the node where the upward walk
                    // stopped, not necessarily the direct parent.
                    treeViewer.refresh(parent);
                    StructuredSelection  ps = new StructuredSelection(parent);
                    treeViewer.setSelection(ps);
                }
            }
            
            @Override
            public void refresh(Object obj) {
                // obj is ignored; the whole tree is refreshed from the top node that the manager
                // holds.
                DocumentDefTopNode topNode = DocumentRefreshManager.getInstance().getTopNode();
                treeViewer.refresh(topNode);
            }
            
            @Override
            public void refreshParent(Object obj) {
                // obj is ignored; the parent of the selected node is refreshed, and nothing
                // happens when there is no selection or the node has no parent.
                Object o = getSelectObject();
                if (o != null && o instanceof QMSItemNode ) {
                    QMSItemNode p = (QMSItemNode)o;
                    Object parent = p.getParent();
                    if(parent == null){
                        return ;
                    }
                    treeViewer.refresh(parent);
                }
            }
        };
        // Each dialog registers its listener with the singleton manager until its tree is disposed.
        DocumentRefreshManager.getInstance().addBOModifyListener(listener);
        // Unregistering the same listener instance on dispose stops later manager events from
        // reaching a disposed tree viewer.
        treeViewer.getTree().addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                DocumentRefreshManager.getInstance().removeBOModifyListener(listener);
            }
        });
    }
    
    private void revertRemove(){
        
    }
}
