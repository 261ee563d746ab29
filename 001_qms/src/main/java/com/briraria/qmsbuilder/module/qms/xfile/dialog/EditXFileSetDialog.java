/*
 * A dialog that creates or edits a template set: a name field, a table of member templates, and
 * buttons to choose templates (through `ChooseXFileDialog`), remove one, and edit relations
 * (through `RelationsDialog`). State is shared through the `HandleXFileSet` singleton, which gets
 * the buttons, the viewer and the set in `createDialogArea` and holds the chosen templates. The
 * caller sets the set with `setXfileTemplateSet` before `open`. OK checks the name, then writes
 * the name and membership into the set held by the handle, which `getXfileTemplateSet` then
 * returns. Every close either keeps that result or restores the chosen templates, and then removes
 * the handle instance.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qmsbuilder.module.qms.xfile.provider.XFileTableViewerLabelProvider;
import com.briraria.qmsbuilder.module.qms.xfile.relations.RelationsDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleXFileSet;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditXFileSetDialog extends CommDialog{
	private Text tName;
	private TableViewer tableViewer;
	private Button bChoose;
	private Button bDelete;
	private Button bAttribute;
	private Button bRelations;
	private Set<XfileTemplate> templates;
	private static final int RELATIONS_ID = 888;
	
	private static final String[] colName = {"编号","名称","修订号","描述","发布时间","编制人"};
	private XfileTemplateSet fileTemplateSet; //新建或修改值后的最终表格集返回值
	/**
	 * Filled in `refresh` with the incoming set's templates. `close` hands these back to
	 * `HandleXFileSet` whenever the dialog did not close through a successful OK.
	 */
	private XfileTemplateSet tempTemplates = new XfileTemplateSet(); //临时保存起来的表格集（用来取消的）
	/**
	 * Looked up by bean name once, when the class loads. It is used only for the duplicate-name
	 * check.
	 */
	private static XFileTemplateSetManager xfileTemplateSetManager =(XFileTemplateSetManager) ObjectFactory.getObject("xfileTemplateSetManager");
	/**
	 * `xt` is the template removed last, `xts` holds every template removed in this dialog
	 * session, and `del` turns true at the first confirmed removal. `saveXfileTemplates` subtracts
	 * `xts` from the table input.
	 */
	private XfileTemplate xt; //要删除的表格
	private Set<XfileTemplate> xts = new HashSet<XfileTemplate>(); //要删除的所有表格
	private boolean del=false;
	/**
	 * Set only after `save` succeeds, so `close` can tell an OK close from cancel or a window
	 * close.
	 */
	private boolean ok_not = false; //是否点的okbutton
	private QMSXFileTemplateSetNode xNode ;
	
	public EditXFileSetDialog(Shell parentShell) {
		super(parentShell);
		setStyle(1);
	}
    protected void configureShell(Shell newShell) {
    	super.configureShell(newShell);
    	String tName = "新建表格集";
    	newShell.setText(tName );
    	newShell.setSize(500, 500);
    }
    protected void okPressed() {
        // `validInput` returns true, so `isValidInput` decides. `ok_not` must be set before
        // `close`, or `close` would roll the chosen templates back.
        if (validInput()) {
        	if (isValidInput()) { //保存
        		save();
             	ok_not=true;
                setReturnCode(OK);
                close();
            }
        }
    }
    
    public boolean close() {
    	// Runs on every close path, including cancel and the window's close box.
    	if (!ok_not) {
    		HandleXFileSet.getInstance().setChoosedTemplates(tempTemplates.getXfileTemplates()); //重设表格
		}
    	HandleXFileSet.getInstance().removeInstance();
    	
        return super.close();
    }
    
    private void save(){
    	//处理表格集名称可变
    	fileTemplateSet=HandleXFileSet.getInstance().getXfileTemplateSet();
    	fileTemplateSet.setName(tName.getText());
    	saveXfileTemplates();
    }
    
    private void saveXfileTemplates(){
    	Set<XfileTemplate> result = new HashSet<XfileTemplate>();
    	// The choose flag is set when `ChooseXFileDialog` closes by OK or cancel. Example: the
    	// table shows A, B, C and the user removes B, so `xts` is {B}. B is already gone from the
    	// input, so the result is {A, C}.
    	if (HandleXFileSet.getInstance().isChoose()) {
    		if (del) { //点删除按钮
        		Set<XfileTemplate> templates = (Set<XfileTemplate>) tableViewer.getInput();
        		if (xts.size()>0) {
        			for (XfileTemplate xt : xts) { //选择了删除表格后执行
        				templates.remove(xt);
        			}
				}
        		if (templates!=null) {
        			for (XfileTemplate template : templates) {
    					result.add(template);
    				}
        		}
        	}else { //没选择删除表格
        		Set<XfileTemplate> templates = (Set<XfileTemplate>) tableViewer.getInput();
        		if (templates!=null) {
        			for (XfileTemplate template : templates) {
    					result.add(template);
    				}
        		}
        	}
		}else{
			// With no choose dialog opened, membership stays the handle set's own collection, not
			// a copy.
			result = HandleXFileSet.getInstance().getXfileTemplateSet().getXfileTemplates();
		}
		// Each member gets its back-reference pointed at the set being saved.
		for (XfileTemplate xfileTemplate : result) {
			xfileTemplate.setXfileTemplateSets(fileTemplateSet);
		}
		fileTemplateSet.setXfileTemplates(result);
    }
    private void isRelationButtonVisual(Set<XfileTemplate> xfileTemplates){
    	// Relations need at least two templates: a count of 0 or 1 disables the button, and 2
    	// enables it.
    	if (xfileTemplates!=null&&xfileTemplates.size()>1) {
			bRelations.setEnabled(true);
		}else {
			bRelations.setEnabled(false);
		}
    }
    private boolean validInput(){
        return true;
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
    	// `refresh` must follow `initHandleXFileSet`, since it stores the set in the handle and
    	// fills the handle's chosen set.
    	Composite c = (Composite)super.createDialogArea(parent);
    	createUI(c);
    	initHandleXFileSet();
    	addListener(); //特殊监听
        refresh(); //带入值的显示
        
        changApply();
        return c;
    }
    
    private void refresh(){
    	// With no incoming set (a new set), the name and table stay empty.
    	if (fileTemplateSet!=null) {
    		if (fileTemplateSet.getName()!=null) {
        		tName.setText(fileTemplateSet.getName());
    		}
    		tempTemplates.setXfileTemplates(fileTemplateSet.getXfileTemplates());
    		HandleXFileSet.getInstance().setXfileTemplateSet(fileTemplateSet); //保存表格集福给监听去
    		refreshTableViewer();
		}
    }
    private void refreshTableViewer(){
    	Set<XfileTemplate> templates = fileTemplateSet.getXfileTemplates();
    	if (templates!=null) {
    		for (XfileTemplate template : templates) {
				// Templates are added to the handle's chosen set, and that same set becomes the
				// table input. Later in-place removals in the delete listener therefore change the
				// handle's chosen set too.
				HandleXFileSet.getInstance().getChoosedTemplates().add(template);
			}
    		tableViewer.setInput(HandleXFileSet.getInstance().getChoosedTemplates());
    		//如果一个表格都没有 删除按钮就deactive
    		Set<XfileTemplate> ts = (Set<XfileTemplate>) tableViewer.getInput();
    		if (ts.size()>0) {
				bDelete.setEnabled(true);
			}else if(ts.size()<1){
				bDelete.setEnabled(false);
			}
    		tableViewer.refresh();
    	}
    }
    private void changApply(){
        Text[] texts = {tName};
        changApplyForText(texts);
        // These controls are passed to the base dialog's `changApplyForText` and
        // `changApplyForButton` helpers.
        Button[] buttons = {bAttribute,bChoose,bDelete};
        changApplyForButton(buttons);
    }
    private void initHandleXFileSet(){
    	//扔进去的是表格 ，监听，编辑，删除按钮
    	HandleXFileSet handle = HandleXFileSet.getInstance();
    	handle.setBAttribute(bAttribute);
    	handle.setBChoose(bChoose);
    	handle.setBDelete(bDelete);
    	handle.setBRelations(bRelations);
    	
    	handle.setTableViewer(tableViewer);
    	handle.setListener(tableModifyListener);
    }
    
    private void addListener(){
    	bChoose.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				ChooseXFileDialog dialog = new ChooseXFileDialog(HandleXFileSet.getInstance().getShell());  
				dialog.setXNode(xNode);
				// The choose dialog gets a copy of the table input, so its moves do not touch this
				// table unless it returns OK.
				Set<XfileTemplate> temp = new HashSet<XfileTemplate>();
				if (tableViewer.getInput()!=null) {
					temp.addAll((Set<XfileTemplate>) tableViewer.getInput());
				}
				dialog.setXfileTemplates(temp);
				// On cancel nothing happens here, because `ChooseXFileDialog.cancelPressed` itself
				// restores the handle's chosen templates.
				if (dialog.open()==OK) {
					Set<XfileTemplate> templates = dialog.getXfileTemplates(); //得到了ok后的表格集
					if (templates.size()>0) { //处理表格删除时的deActive替active
						bDelete.setEnabled(true);
					}else if(templates.size()<1){
						bDelete.setEnabled(false);
					}
					// The OK result replaces the chosen templates, the handle redraws the table,
					// and `runListener` is called after the relations button is updated.
					HandleXFileSet.getInstance().setChoosedTemplates(templates);
					HandleXFileSet.getInstance().refreshTableViewer();
					
					isRelationButtonVisual(templates); //控制关联表格按钮的行为
					HandleXFileSet.getInstance().runListener();
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
    	
    	bDelete.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				StructuredSelection ss = (StructuredSelection) HandleXFileSet.getInstance().getTableViewer().getSelection();
				
				// Only the first selected element is handled, so a multi-selection removes one
				// template per click.
				if (ss.getFirstElement() instanceof XfileTemplate) {
					XfileTemplate o = (XfileTemplate)ss.getFirstElement();
					if (o!=null) {
						XfileTemplateExe templateExe = new XfileTemplateExe(getShell());
						// A template that still takes part in a relation cannot leave the set
						// until that relation is deleted.
						if (templateExe.isReleationBetweenTemplate(o)) {
							MessageDialog.openInformation(null, "提示信息", "请先删除表格关系,才可以将表格移出表格集");
						}else {
							if(MessageDialog.openQuestion(null, "提示信息", "您确定将此表格移出表格集吗？")){
								del=true;
								xt=o;
								xts.add(xt);
								// The template is removed from both the viewer and its input set.
								// Because that set is the handle's chosen set, the removal also
								// reaches what `saveXfileTemplates` reads.
								tableViewer.remove(o);
								
								//model中的数据也要删除
								Set<XfileTemplate> ts = (Set<XfileTemplate>) tableViewer.getInput();
								ts.remove(o);
								isRelationButtonVisual(ts);
								if (ts.size()==0) {
									bDelete.setEnabled(false);
								}
							}
						}
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
    	
    	tName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String tmp = tName.getText().trim(); 
				// The dialog title follows the name field as it is typed.
				getShell().setText(tName.getText());
			}
		});
		
    	//加指定表格排序
		tableViewer.setComparator(new	XfileTemplateComparator());
    }
    

    
    //检查表格集字段是否合法
    private boolean isValidInput() {
        if (tName.getText()==null||tName.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "表格集名称不能为空，请输入。");
			return false;
		}else{ //名称未改变时不用检查重名
			// An unchanged name, compared after trimming and ignoring case, skips the lookup so a
			// set does not clash with itself. Example: a saved name "Forms" with the typed text
			// "forms " passes.
			if (fileTemplateSet.getName()!=null&&fileTemplateSet.getName().equalsIgnoreCase(tName.getText().trim())) {
			}else {
				if (xfileTemplateSetManager.getXFileTemplateSetByName(tName.getText().trim())!=null) {
					MessageDialog.openInformation(getShell(), "提示信息", "表格集名称与已有的重名，请重新输入。");
					return false;
				}
			}
		}
        return true;
    }
    protected void createButtonsForButtonBar(Composite parent) {
    	// Created before `super`, so the relations button sits ahead of the standard buttons. The
    	// table input is already set here, because the dialog area is built before the button bar.
    	bRelations = createButton(parent,RELATIONS_ID, "表格之间关系",false);
		Set<XfileTemplate> ts = (Set<XfileTemplate>) tableViewer.getInput();
		isRelationButtonVisual(ts);
		addListenerToBRelations();
    	super.createButtonsForButtonBar(parent);
    }
    private void addListenerToBRelations(){
    	bRelations.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				RelationsDialog dialog  = new RelationsDialog(getShell());
				dialog.setFileTemplateSet(fileTemplateSet);
				if (dialog.open()==OK) {
					// On OK, the set returned by `filesave()` replaces `fileTemplateSet`, and the
					// base dialog's confirm and apply buttons are enabled when they exist.
					fileTemplateSet=dialog.filesave();
					setXfileTemplateSet(fileTemplateSet);
					if (btnConfirm!=null) {
						btnConfirm.setEnabled(true);
					}
					if (btnApply!=null) {
						btnApply.setEnabled(true);
					}
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
    	
    }
    
    private void createUI(Composite parent){
        // Two columns: the name field and table on the left, and the Choose and Delete buttons on
        // the right.
        parent.setLayout(new GridLayout(2, false));
        Composite left = NewWidgets.createComposite(parent, 1, GridData.FILL_BOTH, SWT.NONE);
        left.setLayout(new GridLayout());
        NewWidgets.createLabel(left, 1, "表格集名称:");
        tName = NewWidgets.createText(1, left);
        NewWidgets.createLabel(left, 1, "表格");
        int colWidth[] = {1,1,1,1,1,1};
        tableViewer = NewWidgets.createTableViewer(left, colName, colWidth, true);
        tableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
        tableViewer.setContentProvider(new TableViewerContentProvider());
        tableViewer.setLabelProvider(new XFileTableViewerLabelProvider());
        
        Composite right = NewWidgets.createComposite(parent, 1, GridData.FILL_VERTICAL, SWT.NONE);
        GridLayout gridLayout =new GridLayout();
        gridLayout.marginBottom=100;
        gridLayout.marginTop = 100;
        gridLayout.verticalSpacing = 20;
        right.setLayout(gridLayout);
        bChoose = NewWidgets.createButton(right, 1, GridData.FILL_HORIZONTAL, "选择表格", SWT.NONE);
        bDelete = NewWidgets.createButton(right, 1, GridData.FILL_HORIZONTAL, "删除", SWT.NONE);
        // Starts disabled; `refreshTableViewer` enables it once the table has templates.
        bDelete.setEnabled(false);
    }
	public XfileTemplateSet getXfileTemplateSet() {
		return fileTemplateSet;
	}
	public void setXfileTemplateSet(XfileTemplateSet fileTemplateSet) {
		this.fileTemplateSet = fileTemplateSet;
	}
	public QMSXFileTemplateSetNode getXNode() {
		return xNode;
	}
	public void setXNode(QMSXFileTemplateSetNode node) {
		xNode = node;
	}
	
   
    
}
