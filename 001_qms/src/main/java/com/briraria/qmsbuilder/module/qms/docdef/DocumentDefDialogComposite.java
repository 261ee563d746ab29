/*
 * Builds the dialog's two-pane SWT layout and passes each widget it creates to the shared
 * DocumentDefDialogElement, where DocumentDefDialogOperation later finds the widgets and attaches
 * behaviour to them. The constructor creates a SashForm on the parent. It fills the left pane with
 * a group that holds a checkbox above a tree viewer with its action group. It fills the right pane
 * with a stack-layout composite holding the system-log group and a blank composite. The element
 * must not be null, because every helper writes into it.
 */
package com.briraria.qmsbuilder.module.qms.docdef;

import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.qmsbuilder.module.qms.document.dialog.action.ActionGroupDocumentDefTree;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
* <p>功能:编辑文件界面组件  <br>用法:编辑文件界面组件
* */
public class DocumentDefDialogComposite {

    private SashForm mainSashForm                           = null;
    private DocumentDefDialogElement element                = null;

    /**
    * <p>功能:编辑文件界面组件构造 <br>用法:编辑文件界面组件构造
    * <p>参数说明 parent 父窗口 element 数据资源
    * */
    public DocumentDefDialogComposite(Composite parent, DocumentDefDialogElement element){
        // The element is stored before createComposite runs because both helpers call its setters.
        this.element = element;
        mainSashForm = new SashForm(parent, SWT.NONE);
        createComposite();
    }

    
    private void createComposite(){
        createTreeViewer();
        createRight();
        // The 1:2 weights give the tree pane one third of the width and the right pane two thirds.
        // SWT rejects a weights array whose length differs from the sash's child count, so this
        // call must follow the creation of both panes.
        mainSashForm.setWeights(new int[] { 1, 2 });
    }
   
    private void createTreeViewer(){
        Group groupTree = new Group(mainSashForm, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 3;
        gridLayout.marginWidth = 3;
        // The two columns let the checkbox sit in one cell while the tree below spans both
        // (horizontalSpan 2).
        gridLayout.numColumns = 2;
        groupTree.setLayout(gridLayout);
        groupTree.setText("文件结构");
        Button btnCheckDel = new Button(groupTree,SWT.CHECK);
        btnCheckDel.setText("显示被删除章节");
        element.setBtnCheckDel(btnCheckDel);
        TreeViewer treeViewer = new TreeViewer(groupTree, SWT.BORDER);
        // Level 9 is set here and again below, but initTreeData in the operation class resets it
        // to 2 before setting the input.
        treeViewer.setAutoExpandLevel(9);
        element.setTreeViewer(treeViewer);
        // getTree only returns the control because the viewer was stored in the element on the
        // previous line; before that call it would return null.
        Tree tree = element.getTree();
        GridData dataTree = new GridData(GridData.VERTICAL_ALIGN_FILL
                | GridData.FILL_BOTH);
        dataTree.horizontalSpan = 2;
        dataTree.widthHint = 250;
        dataTree.heightHint = 330;
        tree.setLayoutData(dataTree);
        treeViewer.setAutoExpandLevel(9);
        // 内容提供者
        treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
        // 标签提供者
        treeViewer.setLabelProvider(new WorkbenchLabelProvider());
        //ActionGroupDocumentDefTree
        ActionGroupDocumentDefTree actionGroupTreeViewer = new ActionGroupDocumentDefTree(treeViewer);
        element.setActionGroupTreeViewer(actionGroupTreeViewer);
    }
    
    private void createRight(){
        // A StackLayout shows only its topControl; the other children stay hidden until the
        // operation class swaps topControl and re-lays out this composite.
        Composite compositeRight = new Composite(mainSashForm, SWT.NONE);
        StackLayout stackLayout = new StackLayout();
        compositeRight.setLayout(stackLayout);
        
        Group groupTable = new Group(compositeRight, SWT.NONE);
        groupTable.setText("系统日志");
        groupTable.setLayout(new FillLayout());
        WorkLogUI workLogUI = new WorkLogUI(groupTable,SWT.NONE);
        element.setWorkLogUI(workLogUI);
        // The blank composite is a second child of the stack and stays hidden, because the log
        // group is made the top control next.
        element.setBlankControl( new Composite(compositeRight, SWT.NONE));
        stackLayout.topControl = groupTable;
        
        element.setStackLayout(stackLayout);
        // The same log group is stored as groupRight, and the stack container is stored under the
        // name compositeTable.
        element.setGroupRight(groupTable);
        element.setCompositeTable(compositeRight);
        
    }
    
    public SashForm getMainSashForm() {
        return mainSashForm;
    }

    public void setMainSashForm(SashForm mainSashForm) {
        this.mainSashForm = mainSashForm;
    }
}
