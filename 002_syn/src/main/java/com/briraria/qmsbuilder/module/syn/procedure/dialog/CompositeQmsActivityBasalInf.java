/*
 * Builds an SWT panel that edits one QmsActivity's settings: number, name, actor, stage, operate
 * object, operation, form template, backup path, child procedure and a table of outgoing
 * transitions. The constructor runs a fixed order. createComp builds the widgets, changeButton
 * hands them to the owning CommDialog, and initialize fills them from the activity. isEnable then
 * disables the form-only controls, and addListener wires the events, which rely on every widget
 * already existing. The fields template, lastTemplateID, lastTemplate, hashMap and WfAppItems
 * carry state between listeners. saveQmsActivity writes the widget values back into the same
 * activity, while transition conditions are changed in place as the user edits.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.BrirariaProductManger;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.qms.model.product.WfApplication;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.Activator;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.action.ConditionActionGroup;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.ControlXFormDialog;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.SelectXFormDialog;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The outer container is FillLayout, so the single grid composite built in createComp takes the
 * whole area.
 */
public class CompositeQmsActivityBasalInf extends Composite {

	private static final String OPE_OBJ_PUB  = "发布流程";
	private static final String OPE_LOOK = "查看发布信息";
	private static final String OPE_CHECK = "审核发布信息";
	/**
	 * The owning dialog; its Apply and Confirm buttons are re-enabled after edits made in
	 * sub-dialogs.
	 */
	private final CommDialog dialog;
	private QmsActivity qmsActivity;
	private Shell parentShell;//对话框窗口
	private XfileTemplate template;//抽屉里自定义表格时用
	
	public Text seriIdText;//编号
	public Text nameText;//名称
	public Text undertakerText;//承担者
	public Text momentText;//阶段
	public Text xFormText;//表格
	public Text backupAddressText;//备份地址
	public Text childProcedureText; //子流程
	public Combo operateObjectCombo;//操作对象
	public Combo operationCombo;//操作
	public Combo endCombo; //截止时间
	
	private Button autoOpenCheck;//自动弹出处理窗口 
	private Button sameToLastCheck;//与上一个活动填报表格相同 
	private Button backupCheck;//备份输出结果
	private Button xFormButton;//选择表格按钮
	private Button controlButton;//权限按钮
	private Button backupAddressButton;//备份输出结果路径
	private TableViewer tv;
	/**
	 * Managers are looked up by bean name when the panel is created; commonManager loads a
	 * template by id, and brirariaProductManager lists applications for the actor.
	 */
	private CommonManager commonManager = (CommonManager) ObjectFactory.getObject("commonManager");

	private BrirariaProductManger brirariaProductManager = (BrirariaProductManger) ObjectFactory.getObject("brirariaProductManger");

	/**
	 * Holds every application returned for the actor, including start applications that WfAppItems
	 * and hashMap leave out.
	 */
	private WfApplication[] appArray;
	private String WfAppItems[];
	/**
	 * Maps application name to application, filled by initApplications; if two applications share
	 * a name, the later one wins.
	 */
	private Map<String,WfApplication> hashMap = new HashMap<String,WfApplication>();
	/**
	 * Starts as the id of the constructor's template and is updated after each form choice;
	 * comparing against it decides whether transition conditions must be reset.
	 */
	private String lastTemplateID;//获取选择完表单后得判断模板是否修改过
    /**
     * Set only as a side effect of isLastCheckEnable returning true, to the previous activity's
     * template id.
     */
    private String lastTemplate=null;//上一个活动的表格模板ID
    /**
     * Created in addListener, so it is null until construction finishes; the table selection
     * listener only runs afterwards.
     */
    private ConditionActionGroup myActionGroup;

	public CompositeQmsActivityBasalInf(Composite parent, int style, QmsActivity qmsActivity, CommDialog dialog, Shell shell, XfileTemplate template) {
		super(parent, style);
		this.qmsActivity = qmsActivity;	
		this.dialog=dialog;
		parentShell = shell;
		this.template = template;
		// Without this, the first form choice would never count as a change, because the reset in
		// the form button listener is skipped while lastTemplateID is null.
		lastTemplateID = template!=null ? template.getId() : null;
		this.setLayout(new FillLayout());
		createComp();
		//改变对话框上按钮的名称
		changeButton();
		//用qmsActivity的数据初始化抽屉
		initialize();
		//初始化设定界面中这些控件的状态是否可编辑 
		isEnable();
		//增加监听
		addListener();
		
	}


	/**
	 * 创建组件界面组件
	 */
	private void createComp()
	{

		Composite c = new Composite(this, SWT.NONE);
		// Five columns; each row's spans add up to five, e.g. the label (1) plus number text (2)
		// plus label (1) plus name text (1).
		GridLayout gridLayout = new GridLayout(5, false);
		gridLayout.verticalSpacing = 10;// 调整间距
		c.setLayout(gridLayout);

		/* 编号  名称 承担者 阶段 */
		NewWidgets.createLabel(c, 1, "编号:");
		seriIdText = NewWidgets.createText(2, 220, c);
		seriIdText.setEditable(false);

		NewWidgets.createLabel(c, 1, "    名称:");
		nameText = NewWidgets.createText(1, 200, c);

		NewWidgets.createLabel(c, 1, "承担者:");
		undertakerText = NewWidgets.createText(c, SWT.BORDER);
		GridData gridData0 = new GridData(220, 13);
		gridData0.horizontalAlignment = SWT.FILL;
		gridData0.horizontalSpan = 2;
		gridData0.grabExcessHorizontalSpace = true;
		undertakerText.setLayoutData(gridData0);
		undertakerText.setEditable(false);

		NewWidgets.createLabel(c, 1, "    阶段:");
		momentText = NewWidgets.createText(1, c);
		momentText.setEditable(false);
		


		NewWidgets.createLabel(c, 1, "操作对象:");
		//操作对象选项
		operateObjectCombo = NewWidgets.createCombo(c, 2);
		String[] items = null;
		// A publish procedure offers a third object, which initialize later selects and locks.
		if (qmsActivity.getActor().getProcedure().isPubproc()) { //发布流程中多出"发布流程"选项
			items = new String[3];
			items[0] = "应用";
			items[1] = "表格";
			items[2] = "发布流程";
		} else {
			items = new String[2];
			items[0] = "应用";
			items[1] = "表格";
		}
		operateObjectCombo.setItems(items);
		
		NewWidgets.createLabel(c, 1, "    操作:");
		//操作下选项
		operationCombo = NewWidgets.createCombo(c, 1);

		Composite checkComp = NewWidgets.createComposite(c, 5, GridData.FILL_HORIZONTAL, SWT.NONE);
		createCheckComp(checkComp);
		xFormButton = NewWidgets.createButton(c, 1, " 表格 ", SWT.PUSH);
		xFormText = NewWidgets.createText(1, 180, c);
		xFormText.setEditable(false);
		// 权限
		controlButton = NewWidgets.createButton(c, 1, "权限", SWT.PUSH);
		// Disabled until a form is chosen; the form text listener keeps it in step with whether a
		// form name is shown.
		controlButton.setEnabled(false);

		NewWidgets.createLabel(c, 1, "    截止时间:");
		endCombo = NewWidgets.createCombo(c, 1);
		endCombo.setEnabled(false);

		Composite saveComp = NewWidgets.createComposite(c, 5, GridData.FILL_HORIZONTAL, SWT.NONE);
		createBackupComp(saveComp);

		NewWidgets.createLabel(c, 1, "子流程:");
		childProcedureText = NewWidgets.createText(4, c);
		childProcedureText.setEditable(false);
		
		Group tableGroup = NewWidgets.createGroup(c, 5, 130, "后置条件");
		createTableGroup(tableGroup);
	}
	// 改变对话框上某些按钮的名称
	private void changeButton() {
		// Every text and combo is passed to the dialog's changButtons together with a null third
		// argument.
		Text[] allText = new Text[] {
			seriIdText, nameText, undertakerText, momentText, xFormText,
			backupAddressText, childProcedureText
		};
		Combo[] allCombo = new Combo[] {
			operateObjectCombo, operationCombo, endCombo
		};
		dialog.changButtons(allText, allCombo, null);
	}

	/**
	 * 创建复选框部分界面组件
	 * 
	 * @param parent 容器(checkComp)
	 */
	private void createCheckComp(Composite parent) {
		parent.setLayout(new GridLayout(4, false));
		autoOpenCheck = NewWidgets.createButton(parent, 1, "自动弹出处理窗口", SWT.CHECK);
		autoOpenCheck.setSelection(true);
		NewWidgets.createLabel(parent, 1, "  ");
		sameToLastCheck = NewWidgets.createButton(parent, 2, "与上一个活动表格相同", SWT.CHECK);
		// Computed once here from the incoming transitions; operateComboChange recomputes it when
		// the object becomes the form option.
		sameToLastCheck.setEnabled(isLastCheckEnable());
	}
	/**
	 * 创建备份部分界面组件
	 * 
	 * @param parent 容器(saveComp)
	 */
	private void createBackupComp(Composite parent) {
		parent.setLayout(new GridLayout(4, false));
		backupCheck = NewWidgets.createButton(parent, 1, "备份输出结果", SWT.CHECK);
		NewWidgets.createLabel(parent, 1, "      ");
		backupAddressButton = NewWidgets.createButton(parent, 1, "备份地址", SWT.PUSH);
		backupAddressButton.setEnabled(false);
		backupAddressText = NewWidgets.createText(1, parent);
		backupAddressText.setEditable(false);
		
	}

	/**
	 * 创建后置条件表格组件
	 * 
	 * @param parent 容器(tableGroup)
	 */
	private void createTableGroup(Composite parent) {
		parent.setLayout(new FillLayout());
		String[] colName = new String[] {"后置条件", "后续活动"};
		int[] colWidth = new int[] {1, 1};
		tv = NewWidgets.createTableViewer(parent, colName, colWidth, true);
		tv.setContentProvider(new TableViewerContentProvider());
		tv.setLabelProvider(new TableViewerLabelProvider());
		//后续活动		
		Set<WfTransition> input = qmsActivity.getWfTransitionsBysource();
		tv.setInput(input);

		
		//表格选中事件
		tv.getTable().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// 为myActionGroup做点准备工作
				
				myActionGroup.setXformText(xFormText);
				myActionGroup.setTemplate(template);
				//主要工作是将模板设对，因为要打开的就是它
				Action action=(Action)tv.getData("打开");
				String operObjText=operateObjectCombo.getText();
				// Opening a condition needs a form, so the action is off for the application
				// option or when no object is chosen.
				if(operObjText.equals("应用")||operObjText.equals("")){
					action.setEnabled(false);
				}else{
					action.setEnabled(true);
				}

			}

		});		
		tv.addDoubleClickListener( new IDoubleClickListener(){
			public void doubleClick(DoubleClickEvent event) {
				// Conditions are written against a form's fields, so the edit dialog opens only
				// when a template is set; otherwise the form option (combo index 1) gets a hint.
				if(template!=null){
					IStructuredSelection selection= (IStructuredSelection)event.getSelection();
					WfTransition transition=(WfTransition)selection.getFirstElement();
					//打开编辑条件对话框
					EditConditionDialog conditionDialog=new EditConditionDialog(parentShell,transition);
					conditionDialog.setInput(template,true);
					// A JFace window returns 0 (OK) when confirmed; only then are Apply and
					// Confirm enabled, but the table is refreshed in every case.
					if(conditionDialog.open()==0){
						Button btnApply = dialog.getBtnApply();
						Button btnConfirm = dialog.getBtnConfirm();
						if(btnApply !=null)btnApply.setEnabled(true);
						if(btnConfirm !=null)btnConfirm.setEnabled(true);
					}
					//重新刷新后续
					tv.refresh();
					
				}else if(operateObjectCombo.getSelectionIndex()==1){
					MessageDialog.openInformation(null, "提示信息", "\n请先选择表格");
				}
		
				
				
			}
			
		});
		

	}
	
	//装载拉选择框里面的信息
	private void initApplications(){
		QmsActor actor= qmsActivity.getActor();
		List<WfApplication> applications = null;
		try {
			// The candidate rule takes priority; the QMS element rule is used only when there is
			// no candidate, and with neither the list stays null.
			if(actor.getCandidate() != null){
				// 如果有操作者，则使用操作者规则获得应用
				applications = brirariaProductManager.getApplicationsByCandidate( actor.getCandidate());
			} else if(actor.getQmsElement() != null){
				// 如果没有操作者，则使用qms元素规则获得应用
				applications = brirariaProductManager.getApplicationsByQmsElement(actor.getQmsElement());
			}
		} catch (Exception e) {Activator.getDefault().error("初始化应用过程出错", e);e.printStackTrace();			
		}
		if (applications != null && applications.size() > 0) {
			appArray = applications.toArray(new WfApplication[applications.size()]);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < appArray.length; i++) {
				// 不准出现开始应用
				if(appArray[i].isStartApplication())continue;
				list.add(appArray[i].getName());
				hashMap.put(appArray[i].getName(), appArray[i]);
			}
			// Example: applications Start, A and B where Start is a start application give the
			// options [A, B] and a two-entry hashMap.
			WfAppItems = list.toArray(new String[0]);
		} else {
			WfAppItems = new String[0];
		}
	}

	
    /**
     * 添加监听事件
     */
    private void addListener() {
    	 //名称改变时，同步修改窗口标题
    	nameText.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent e) {
				// Keeps the dialog title equal to the activity name as it is typed.
				parentShell.setText(nameText.getText());				
			}    		
    	});
		//当操作对象改动时，下面的信息相应改动

		operateObjectCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
					operateComboChange();
			}
		});
		//操作为复合应用时，可以选择表格
		operationCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The operation combo holds application names only when the object is the
				// application option; for the form option the same combo holds fill, annotate and
				// sign, which need no form choice here.
				if(operateObjectCombo.getText().equals("应用")){
					String appName=operationCombo.getText();//取操作下拉框的信息
					// Only a compound application may carry a form; choosing any other clears the
					// form text and disables the permission button.
					if(hashMap.containsKey(appName) && hashMap.get(appName).isCompoundApplication()){
						xFormButton.setEnabled(true);
						xFormText.setEditable(true);
					}else{
						xFormButton.setEnabled(false);
						xFormText.setEditable(false);
						xFormText.setText("");
						controlButton.setEnabled(false);
					}
				}
		}
	});
		//与上一个表格相同
		sameToLastCheck.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				//判断是否与上一个活动表格相同
				operateSameToLastCheck();
				
			}
			
		});
		/* 表格 选择表格按钮 */
		xFormButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SelectXFormDialog dialog = new SelectXFormDialog(parentShell);//此时的parentshell是对话框的
				dialog.setXFileTemplate(template);
				if (dialog.open() == Dialog.OK) {
					// The selected template replaces the shared field that saving, the condition
					// dialog and the permission dialog all read.
					template = dialog.getSelectedTemplate();
					//表格改变时，各种条件也应作出相应改变，变成默认
					if(lastTemplateID!=null&&!lastTemplateID.equals(template.getId())){
						Set<WfTransition> input = qmsActivity.getWfTransitionsBysource();
						for(WfTransition wft:input){
								if(wft.getCondition()==null||wft.getCondition().equals("")){//没定义过条件的跳过
									continue;
								}
								wft.setCondition("");
						}
					}
					lastTemplateID=template.getId();
					
					
					xFormText.setText(template.getName());
					controlButton.setEnabled(true);
				}
			}
		});

		// Empty form text means there is nothing to set permissions on.
		xFormText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (xFormText.getText().equals("")) {
					controlButton.setEnabled(false);
				} else {
					controlButton.setEnabled(true);
				}

			}

		});
		//权限按钮的监听
		controlButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				ControlXFormDialog xfdialog = new ControlXFormDialog(parentShell, qmsActivity);
				xfdialog.setXfileTemplate(template);
				xfdialog.setTempActivityName(nameText.getText());
				// Apply and Confirm are enabled only when the permission dialog reports a change.
				if (xfdialog.open() == Dialog.OK && xfdialog.isChanged()){ 
					//设置已修改，启用“应用”和“确定”按钮以便保存
					dialog.getBtnApply().setEnabled(true);
					
					dialog.getBtnConfirm().setEnabled(true);			
				}
			}

		});
		// 备份输出结果 按钮
		backupCheck.addSelectionListener(new SelectionAdapter(){// 设置按钮可以选择
			public void widgetSelected(SelectionEvent e) {
				// Unchecking clears the stored path as well as disabling the button.
				backupAddressButton.setEnabled(backupCheck.getSelection());
				if(!backupCheck.getSelection())backupAddressText.setText("");
			}
		});
		/* 备份地址按钮 */
		backupAddressButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// A directory is asked for only when a form name is shown; the SWT directory
				// dialog returns null on cancel, leaving the path untouched.
				if(!xFormText.getText().equals("")){
					// 提示用户选择备份目录
					DirectoryDialog dialog = new DirectoryDialog(parentShell);
			        dialog.setText("目录");
					dialog.setMessage("请选择一个目录：");
					String dir = dialog.open();
					if( dir != null){
						System.out.println(dir);
						backupAddressText.setText(dir);
					}
				}
			}
		});
		/* 一些弹出菜单的初始化 */
	    myActionGroup= new ConditionActionGroup(tv);
	    myActionGroup.setParentDialog(dialog);
	    myActionGroup.fillContextMenu(new MenuManager());
		Action action=(Action)myActionGroup.getActions().get(0);
	    tv.setData(action.getText(), action);//将打开的动作注册，方便后面表选中时改变动作的状态

		
	}
	
	private void operateComboChange(){//操作对象下拉框里选择不同信息，下面信息相应改变
		// Also called by initialize with the stored object, so loading runs the same widget
		// updates as a user selection.
		String opeObject=operateObjectCombo.getText().trim();

		if(opeObject.equals("应用")){
			// With no applications, any chosen form is dropped along with its text.
			if(WfAppItems.length==0){
				xFormButton.setEnabled(false);
				xFormText.setEditable(false);
				xFormText.setText("");
				template=null;
				controlButton.setEnabled(false);
			}
			operationCombo.setEnabled(true);	
			operationCombo.setItems(WfAppItems);
			String appName=operationCombo.getText();
			// Same compound-application rule as the operation listener, but an existing template's
			// name is restored instead of being cleared.
			if(hashMap.containsKey(appName) && hashMap.get(appName).isCompoundApplication()){
				xFormButton.setEnabled(true);
				xFormText.setEditable(true);
				if(template!=null&&template.getName()!=null){
					xFormText.setText(template.getName());
					controlButton.setEnabled(true);
				}
			}else{
				xFormButton.setEnabled(false);
				xFormText.setEditable(false);
				xFormText.setText("");
				controlButton.setEnabled(false);
				}
			// Auto-open and same-as-previous only make sense for forms, so both are turned off and
			// unticked.
			autoOpenCheck.setEnabled(false);
			sameToLastCheck.setEnabled(false);
			
			autoOpenCheck.setSelection(false);
			sameToLastCheck.setSelection(false);
			
			// 操作对象为应用时，清空后置条件
			clearCondition();
		}else if(opeObject.equals("表格")){
			operationCombo.setEnabled(true);
			operationCombo.setItems(new String[]{"填写","批注","签章"});
			autoOpenCheck.setEnabled(true);
			
			sameToLastCheck.setEnabled(isLastCheckEnable());
			
			//当操作对象为表格时，选中与上一个活动填报表格相同时，表格按钮不可用，没选中时可用
			xFormButton.setEnabled(!sameToLastCheck.getSelection());
		}else if(opeObject.equals("")){
			//操作对象为空时，操作下拉框不可用
			operationCombo.setEnabled(false);
		}
	}
	

	/**
	 * Nulls both the accessible text and the condition of each outgoing transition, skipping null
	 * entries, then redraws the table.
	 */
	private void clearCondition() {
		Set<WfTransition> srcTran = qmsActivity.getWfTransitionsBysource();
		if (srcTran != null) {
			for (WfTransition t : srcTran) {
				if(t==null){
					continue;
				}
				t.setAccessible(null);
				t.setCondition(null);
			}
		}
		tableRefresh();
	}
	
	private void tableRefresh() {
		tv.refresh();
	}
	
	/**
	 * 点击与上一个活动表格相同运行的操作
	 */
	private void operateSameToLastCheck() {
		String str="";
		// isLastCheckEnable is called again so lastTemplate is current before it is read.
		if (sameToLastCheck.getSelection() && isLastCheckEnable()) {
			str=lastTemplate;
		} 
		// Unticking, or a previous activity without a form, clears the form text; that fires the
		// form text listener, which disables the permission button.
		if(str.equals("")){
			xFormText.setText(str);
			template=null;
		}else{
			// The previous activity stores only a template id, so the full template is loaded by
			// id to show its name and to be used later when saving.
			template=(XfileTemplate)commonManager.get(XfileTemplate.class,lastTemplate);
			xFormText.setText(template.getName());
			
		}
	}
	
	/**
	 * 当一个活动仅有一个入度，且这个入度的起始活动不是开始活动并填报了表格时
	 * @return 返回是否可以与上一个活动表格相同
	 */
	private boolean isLastCheckEnable() {
		// Requires exactly one incoming transition; zero, several or a null set give false.
		if(qmsActivity.getWfTransitionsBytarget()==null){
			return false;
		}else if(qmsActivity.getWfTransitionsBytarget().size()!=1){
			return false;
		}
		QmsActivity sourceActivity;
		WfTransition transition;
		// With the size fixed at one, the loop runs at most once. Example: one incoming transition
		// from an activity of type 1 with template "T1" sets lastTemplate to "T1" and returns
		// true. A type of 0 marks a start activity and returns false.
		for (Iterator<WfTransition> iterator = qmsActivity.getWfTransitionsBytarget().iterator();iterator.hasNext();) {
			transition = iterator.next();
			sourceActivity =  transition.getSource();
			// 起始活动为开始活动
			if (sourceActivity.getType().intValue() == 0) {
				return false;
			}
			// 且前一个活动填报了表格
			if(sourceActivity.getTemplate()!=null&&!sourceActivity.getTemplate().equals("")){
				lastTemplate=sourceActivity.getTemplate();
				return true;
			}
			
		}
		return false;
	}
	
	
    /**
     * 用qmsActivity的数据初始化抽屉
     */
	private void initialize() {
		// Must run before operateComboChange below, which fills the operation combo from
		// WfAppItems.
		initApplications();//初始化一下操作选项
		seriIdText.setText(qmsActivity.getId());
		undertakerText.setText(qmsActivity.getActor().getName());
		//如果名字存在的话
		if (qmsActivity.getName() != null) {
			nameText.setText(qmsActivity.getName());
		}
		//已设置操作对象时
		if (qmsActivity.getHandleObject() != null) {

			operateObjectCombo.setText(qmsActivity.getHandleObject());
			operateComboChange();
			// template is the one passed to the constructor; operateComboChange may have nulled it
			// when no application exists.
			if(template != null){
				xFormText.setText(template.getName());
				controlButton.setEnabled(true);
				//与上一个活动表格相同时，勾选该选项
				if(isLastCheckEnable()&&lastTemplate.equals(qmsActivity.getTemplate())){
					sameToLastCheck.setSelection(true);
				}
			} 
			// The operation is set after operateComboChange has replaced the combo's items.
			if(qmsActivity.getHandleAction()!=null){
				//设置操作
				operationCombo.setText(qmsActivity.getHandleAction());
			}
		}else{
			operationCombo.setEnabled(false);
		}
		if (qmsActivity.getWfProcedure() != null) {
			childProcedureText.setText(qmsActivity.getWfProcedure().getName());
		}
		
		/**************** 发布流程 *****************/
		
		if (qmsActivity.getActor().getProcedure().isPubproc()){
			operateObjectCombo.setText(OPE_OBJ_PUB);
			operateObjectCombo.setEnabled(false);
			operationCombo.setItems(new String[]{
					OPE_LOOK,
					OPE_CHECK
			});
		}
	}
    /**
     * 初始化设定界面中这些控件的状态是否可编辑
     */
	private void isEnable() {
		// Runs after initialize so it sees the loaded object; anything but the form option keeps
		// auto-open, same-as-previous, form choice and backup address off.
		if (!operateObjectCombo.getText().equals("表格")){
			autoOpenCheck.setEnabled(false);
			sameToLastCheck.setEnabled(false);
			// 表格 按钮
			xFormButton.setEnabled(false);
			// 备份地址 按钮
			backupAddressButton.setEnabled(false);
		}
		
	}
	
	
	/**
	 * Copies the widget values into the activity and returns that same instance, not a copy.
	 */
	public QmsActivity saveQmsActivity(){
		this.saveDatas();
		return qmsActivity;
	}
	
    /**
     * 保存设定界面中的在qmsActivity的信息
     */
	private void saveDatas() {
		// 活动名称
		qmsActivity.setName(nameText.getText());

		// 操作对象
		qmsActivity.setHandleObject(operateObjectCombo.getText());
		// 操作名称
		qmsActivity.setHandleAction(operationCombo.getText());
		
		// The object text picks the application and template rules; any other text, including
		// empty, saves only the name, object and operation.
		if(operateObjectCombo.getText().trim().equals("应用")){
			String operationText=operationCombo.getText();
			// The application is looked up by the displayed name, so a name missing from hashMap
			// stores null.
			if(!operationText.equals("")&&operationCombo.getText()!=null){
				qmsActivity.setWfApplication(hashMap.get(operationCombo.getText()));
			}
			// Only a compound application keeps the form chosen for it; the operation listener
			// clears the form text for any other application. Its form text is editable, so a
			// typed name without a chosen form keeps no template.
			if (template != null && !xFormText.getText().equals("")) {
				saveTemplate();
			}else
				qmsActivity.setTemplate(null);
		}else if(operateObjectCombo.getText().trim().equals("表格")){
			// Form and publish activities are bound to Activator.application instead of a chosen
			// application.
			qmsActivity.setWfApplication(Activator.application);
			if (!xFormText.getText().equals("")) {
				saveTemplate();
			}else
				qmsActivity.setTemplate(null);
		}else if(operateObjectCombo.getText().trim().equals("发布流程")){
				qmsActivity.setWfApplication(Activator.application);
				if (!xFormText.getText().equals("")) {
					saveTemplate();
				}
		}
		
	}

	/**
	 * Callers only reach this with a non-empty form text; without the same-as-previous option, it
	 * relies on template having been set.
	 */
	private void saveTemplate() {
		// 与上一活动表格相同
		if(sameToLastCheck.getEnabled()&&sameToLastCheck.getSelection()){//有这样选项在且选择了它
			// isLastCheckEnable enables the check only with exactly one incoming transition, so
			// the first element is the only source activity.
			WfTransition[] wfTransition = qmsActivity.getWfTransitionsBytarget().toArray(new WfTransition[0]);
			QmsActivity activity = wfTransition[0].getSource();
			String templateId=activity.getTemplate();
			qmsActivity.setTemplate(templateId);
		} else {//没选该选项或前一个活动没填表格时
			qmsActivity.setTemplate(template.getId());
		}
	}
	
	
	
	/**
	 * TableViewer的标签提供者
	 */
	static class TableViewerLabelProvider extends TableViewerLabelProviderAdaptor {

		/**
		 * 根据元素和列号返回表格文本
		 */
		public String getColumnText(Object element, int columnIndex) {
			// Column 0 shows the transition's accessible text and column 1 the target activity's
			// name; any other column is empty.
			WfTransition o = (WfTransition) element;
			if (columnIndex == 0) {
				return o.getAccessible();
			} else if (columnIndex == 1) { 
				return o.getTarget().getName();
			}
			return "";
		}
	}

}
