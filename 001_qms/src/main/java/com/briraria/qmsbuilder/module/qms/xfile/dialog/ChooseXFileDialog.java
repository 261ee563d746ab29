/*
 * A two-pane picker: the tree on the left lists the templates under `xNode`, and the table on the
 * right holds the ones chosen, with four move buttons between them. The dialog builds the widgets
 * and hands the viewers, buttons and modify listener to the `HandleChooseXFile` singleton, whose
 * code does the moving. Call `setXNode` and `setXfileTemplates` before `open`, because
 * `createDialogArea` ends in `refresh`, which reads both fields. OK takes the table's input as the
 * result. Cancel pushes the snapshot taken in `setXfileTemplates` back into `HandleXFileSet`. Both
 * paths set that singleton's choose flag, which `EditXFileSetDialog.saveXfileTemplates` reads.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qmsbuilder.module.qms.xfile.listener.TreeListener;
import com.briraria.qmsbuilder.module.qms.xfile.provider.XFileTableViewerLabelProvider;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileNodeWithoutChild;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileTopNodeWithPackage;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleChooseXFile;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleXFileSet;
import com.briraria.xfile.model.XfileTemplate;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ChooseXFileDialog extends CommDialog {
	private TableViewer tableViewer;
    private TreeViewer treeViewer;
	private Button bAddAll;
	private Button bAdd;
	private Button bDelete;
	private Button bDeleteAll;
	//对话框控件
	private static final String COL_NAMES[] = {"编号","名称","修订号","描述","发布时间","编制人"};
	private QMSXFileTemplateSetNode xNode;
	private Set<XfileTemplate> xFileTemplates; //当前表格集使用的表格
	/**
	 * A separate HashSet, so it keeps the entries present on entry even if the working set passed
	 * in is changed in place later.
	 */
	private Set<XfileTemplate> tempXFileTemplates = new HashSet<XfileTemplate>();//临时的当前使用表格(为了取消用)
	
	
	public ChooseXFileDialog(Shell parentShell) {
		super(parentShell);
		setStyle(1);
	}
    protected void configureShell(Shell newShell) {
    	super.configureShell(newShell);
    	String title = "选择表格";
    	newShell.setText(title );
    	newShell.setSize(600,400);
    }
    protected void okPressed() {
    	// The result is whatever set the table shows at OK time. A null input becomes an empty
    	// set, so after OK `getXfileTemplates` never returns null; the caller relies on this when
    	// it calls `size()`.
    	xFileTemplates = (Set<XfileTemplate>) tableViewer.getInput();
    	if (xFileTemplates==null) {
    		xFileTemplates = new HashSet<XfileTemplate>();
		}
    	HandleChooseXFile.getInstance().removeInstance();
    	HandleXFileSet.getInstance().setChoose(true);
        super.okPressed();
    }
    protected void cancelPressed() {
    	HandleXFileSet.getInstance().setChoosedTemplates(tempXFileTemplates); //重设表格
    	HandleXFileSet.getInstance().setChoose(true);
    	super.cancelPressed();
    }

    /**
     * Each call builds a fresh tree root that wraps `xNode`, so leaf `choosed` marks are
     * recomputed when nodes are expanded again.
     */
    public void refresh(){
    	//树形表格
    	XFileTopNodeWithPackage xFileTopNodeWithPackagenew  =new XFileTopNodeWithPackage("表格");
        xFileTopNodeWithPackagenew.setXNode(xNode);
        treeViewer.setInput(xFileTopNodeWithPackagenew);
        
        //表格
        HandleChooseXFile.getInstance().setXfileTemplates(xFileTemplates);
        HandleChooseXFile.getInstance().refreshTableInput();
    	refreshButton();
    }
    
    /**
     * Only disables the two remove buttons when nothing is chosen; it never re-enables them.
     */
    private void refreshButton(){
    	if(xFileTemplates==null || xFileTemplates.size()==0){
    		bDelete.setEnabled(false);
	    	bDeleteAll.setEnabled(false);
    	}
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
    	// Widgets must exist before `addListeners` hands them to the helper, and `refresh` needs
    	// both viewers, so it runs last.
    	Composite c = (Composite)super.createDialogArea(parent);
        createUI(c);
        addListeners();
        refresh();
        return c;
    }
    
    private void addListeners(){
		HandleChooseXFile.getInstance().setTableViewer(tableViewer); //设表格
		HandleChooseXFile.getInstance().setTreeViewer(treeViewer); //设树表格
		HandleChooseXFile.getInstance().addButtonListeners(bAddAll,bAdd,bDelete,bDeleteAll); //设按钮监听
		HandleChooseXFile.getInstance().setListener(tableModifyListener); //设表格值改变监听
		treeViewer.addTreeListener(new TreeListener()); //监听
		//加指定表格排序
		tableViewer.setComparator(new	XfileTemplateComparator());
    }

    private void createUI(Composite c){
        GridLayout layout = new GridLayout();
        // 13 equal columns: the tree spans 4, the button column 1 and the table 8, giving 4 + 1 +
        // 8 = 13.
        layout.numColumns = 13;
        layout.makeColumnsEqualWidth = true;
        c.setLayout(layout); 
        
        createTreeView(c);
        createButtonComp(c);
        createTableView(c);
    }
    private void createTreeView(Composite composite){
    	treeViewer = new TreeViewer(composite,SWT.BORDER);
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.horizontalSpan = 4;
    	treeViewer.getTree().setLayoutData(layoutData);
    	
    	// 展开子节点时标记已选入表格的节点
    	treeViewer.setContentProvider(new BaseWorkbenchContentProvider(){
			@Override
			public Object[] getChildren(Object element) {
				// Before returning the children, each template leaf is marked by comparing ids
				// with the helper's current set, so the marks follow moves made since the last
				// expansion. Null children are passed through unchanged.
				Object[]childs=super.getChildren(element);
				if(childs!=null){
					for(Object object:childs){
						if(object instanceof XFileNodeWithoutChild){
							XFileNodeWithoutChild node = (XFileNodeWithoutChild) object;
							if(isChoosed(node.getXfileTemplate())){
								node.setChoosed(true);
							}else{
								node.setChoosed(false);
							}
						}
					}
				}else{
					return childs;
				}
				return childs;
			}
    		
    	});
    	treeViewer.setLabelProvider(new WorkbenchLabelProvider());
    }
    private void createButtonComp(Composite composite){
        Composite c = NewWidgets.createComposite(composite, 1, GridData.FILL_VERTICAL, SWT.NONE);
        GridLayout gridLayout =new GridLayout();
        // Large top and bottom margins keep the four buttons near the vertical middle of the
        // dialog.
        gridLayout.marginBottom=100;
        gridLayout.marginTop = 100;
        gridLayout.verticalSpacing = 20;
        c.setLayout(gridLayout);
        bAddAll = NewWidgets.createButton(c, 1, GridData.FILL_HORIZONTAL, ">>", SWT.NONE);
        bAdd = NewWidgets.createButton(c, 1, GridData.FILL_HORIZONTAL, ">", SWT.NONE);
        bDelete = NewWidgets.createButton(c, 1, GridData.FILL_HORIZONTAL, "<", SWT.NONE);
        bDeleteAll = NewWidgets.createButton(c, 1, GridData.FILL_HORIZONTAL, "<<", SWT.NONE);
    }
    private void createTableView(Composite composite){
    	tableViewer =NewWidgets.createTableViewer(composite, COL_NAMES, new int[]{1,1,1,1,1,1}, true);
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.horizontalSpan = 8;
    	tableViewer.getTable().setLayoutData(layoutData);
    	tableViewer.setContentProvider(new TableViewerContentProvider());
    	tableViewer.setLabelProvider(new XFileTableViewerLabelProvider());
    }
    

	public Set<XfileTemplate> getXfileTemplates() {
		return xFileTemplates;
	}
	public void setXfileTemplates(Set<XfileTemplate> fileTemplates) {
		// An empty set is ignored: `xFileTemplates` stays null, no snapshot is taken, and the
		// delete buttons end up disabled. A null argument throws from `size()`.
		if(fileTemplates.size()!=0){
			this.xFileTemplates = fileTemplates;
			tempXFileTemplates.addAll(fileTemplates);//填充临时值
		}
	}
	private boolean isChoosed(XfileTemplate t){
		// Membership is matched on `getId().equals`, not object identity, so a different instance
		// with the same id counts as chosen. A null helper set means nothing is chosen.
		Set<XfileTemplate> set = HandleChooseXFile.getInstance().getXfileTemplates();
		if(set!=null){
			for(XfileTemplate template:set){
				if(template.getId().equals(t.getId())){
					return true;
				}
			}
		}else{
			return false;
		}
		return false;
	}

	public QMSXFileTemplateSetNode getXNode() {
		return xNode;
	}

	public void setXNode(QMSXFileTemplateSetNode node) {
		xNode = node;
	}
   
    
    
}
