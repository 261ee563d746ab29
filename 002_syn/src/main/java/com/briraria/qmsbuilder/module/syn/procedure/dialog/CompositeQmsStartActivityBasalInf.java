/*
 * Builds and runs the SWT panel that edits the start settings of a workflow activity: whether the
 * flow starts from the activity itself or from an application, the start name and location, the
 * operation object and operation, the bound form template and its permissions, a backup-output
 * option, and a table of post-conditions on the activity's outgoing transitions. The constructor
 * builds the widgets, then loads them from the activity, then wires the listeners. Listeners share
 * mutable state: the current template, the last template id, the chosen start module and product,
 * and the name-to-application map. The owning dialog is expected to call validate and then
 * saveQmsActivity, which writes the edited values back into the same activity object.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xflow.qms.manager.BrirariaProductManger;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.qms.model.product.Module;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.app.xflow.qms.model.product.WfApplication;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.Activator;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.action.ConditionActionGroup;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.ControlXFormDialog;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.SelectXFormDialog;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 起始活动基本信息。
 */
public class CompositeQmsStartActivityBasalInf extends Composite {
	/**
	 * Combo item for starting from the activity itself; saveDatas stores it as start form 0.
	 */
	private final static String START_FROM_SELF = "从自身启动";

	/**
	 * Combo item for starting from an application; stored as start form 1, and the only mode that
	 * validate checks.
	 */
	private final static String START_FROM_APP = "从应用启动";

	/**
	 * Operations offered when the operation object is the form choice ("表格"); operateComboChange
	 * loads them into operationCombo.
	 */
	private static final String[] operationString = { "填写", "批注", "签章" };

	private QmsActivity qmsActivity;

	private CommDialog dialog;

	/**
	 * Currently bound form template. initialize may reload it from the package manager, and
	 * xFormButton may replace it. The condition editor, the permission dialog and saveDatas all
	 * read it.
	 */
	private XfileTemplate template;

	/**
	 * Start location chosen through StartFromDialog. It is seeded from the activity in initialize
	 * and written back only when saving an application start.
	 */
	private Module startModule;
	private Product startProduct;

	private Text actorText;

	private Text startupName;

	private Combo startupCombo;

	private Button startupButton;

	private Text startupText;

	private Combo operationObjCombo;

	private Combo operationCombo;

	private Text xFormText;

	private Button xFormButton;

	private Button controlButton;

	// 条件栏
	private TableViewer tv;

	/**
	 * All applications found for the actor, including those that are not start applications.
	 */
	private WfApplication[] appArray;

	/**
	 * Names of start applications only, used as operationCombo items when the object is an
	 * application. After initApplications it is never null: it is an empty array when nothing is
	 * found.
	 */
	private String[] WfAppItems;

	/**
	 * Maps each start application's name to the application. If two have the same name, the later
	 * one wins.
	 */
	private Map<String, WfApplication> hashMap = new HashMap<String, WfApplication>();

	/**
	 * Id of the template bound before the latest form choice, so the form button can tell when the
	 * template really changed.
	 */
	private String lastTemplateID;

	private BrirariaProductManger brirariaProductManager = (BrirariaProductManger) ObjectFactory
			.getObject("brirariaProductManger");

	// 条件栏的操作
	private ConditionActionGroup myActionGroup;

	// 备份输出结果
	private Button backupCheck;

	// 备份地址按钮
	private Button backupAddressButton;

	// 备份地址框
	private Text backupAddressText;

	/**
	 * Static, so it is looked up once and shared by every instance of this panel.
	 */
	private static XFileTemplatePackageManager xfileTemplatePackageManager = (XFileTemplatePackageManager) ObjectFactory
			.getObject("xfileTemplatePackageManager");

	/**
	 * Create the composite.
	 *
	 * @param parent
	 * @param style
	 */
	public CompositeQmsStartActivityBasalInf(Composite parent, int style,
			QmsActivity qmsActivity, CommDialog dialog, XfileTemplate template) {
		// The widgets must exist before initialize fills them. addListener runs last, so the
		// setText calls in initialize do not reach the xFormText modify listener.
		super(parent, style);
		this.qmsActivity = qmsActivity;
		this.dialog = dialog;
		this.template = template;

		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 5;
		setLayout(fillLayout);

		createComp();
		initialize();
		addListener();
	}

	private void changeButton() {
		Text[] texts = new Text[] { startupText, actorText, startupName };
		Combo[] combos = new Combo[] { startupCombo, operationObjCombo,
				operationCombo };
		Button[] buts = new Button[] { startupButton };

		// Hands the start-related texts, combos and button to the owning dialog in one call. It
		// runs after every listed widget has been created.
		dialog.changButtons(texts, combos, buts);
	}

	private void createComp() {
		Composite comp = new Composite(this, SWT.NONE);
		// Six equal columns. Labels span 1 and inputs span 2, so each row holds two label/input
		// pairs (1+2+1+2 = 6).
		GridLayout layout = new GridLayout(6, true);
		layout.verticalSpacing = 10;
		comp.setLayout(layout);

		int layoutStyle = GridData.FILL_HORIZONTAL;
		Label label3 = new Label(comp, SWT.NONE);
		label3.setText("流程启动方式:");
		label3.setLayoutData(getGridData(layoutStyle, 1));

		startupCombo = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		String[] start = { START_FROM_SELF, START_FROM_APP };
		startupCombo.setItems(start);
		startupCombo.setLayoutData(getGridData(layoutStyle, 2));

		Label label1 = new Label(comp, SWT.NONE);
		label1.setText("   流程启动者:");
		label1.setLayoutData(getGridData(layoutStyle, 1));

		actorText = NewWidgets.createText(comp, SWT.BORDER);
		actorText.setLayoutData(getGridData(layoutStyle, 2));
		actorText.setEditable(false);

		Label label2 = new Label(comp, SWT.NONE);
		label2.setText("启动名称:");
		label2.setLayoutData(getGridData(layoutStyle, 1));

		startupName = NewWidgets.createText(comp, SWT.SINGLE | SWT.BORDER); // 启动名称
		startupName.setLayoutData(getGridData(layoutStyle, 2));

		// This button takes the label cell in the second row: name label 1 + name 2 + button 1 +
		// location text 2 = 6 columns.
		startupButton = new Button(comp, SWT.RIGHT);
		startupButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false,
				false));
		startupButton.setText("启动位置");

		startupText = NewWidgets.createText(comp, SWT.SINGLE | SWT.BORDER);// 启动应用
		startupText.setLayoutData(getGridData(layoutStyle, 2));
		startupText.setEditable(false);

		Label label4 = new Label(comp, SWT.NONE);
		label4.setText("操作对象:");
		label4.setLayoutData(getGridData(layoutStyle, 1));

		operationObjCombo = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		String operationObj[] = new String[] { "应用", "表格" };
		operationObjCombo.setItems(operationObj);
		operationObjCombo.setLayoutData(getGridData(layoutStyle, 2));

		Label label5 = new Label(comp, SWT.NONE);
		label5.setText("   操作:");
		label5.setLayoutData(getGridData(layoutStyle, 1));

		operationCombo = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		operationCombo.setLayoutData(getGridData(layoutStyle, 2));

		xFormButton = new Button(comp, SWT.PUSH);
		xFormButton.setText("  表格  ");
		xFormButton.setEnabled(false);

		xFormText = NewWidgets.createText(comp, SWT.SINGLE | SWT.BORDER); // 表单
		xFormText.setLayoutData(getGridData(layoutStyle, 2));
		xFormText.setEditable(false);

		controlButton = new Button(comp, SWT.PUSH);
		controlButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false,
				false));
		controlButton.setText("  权限  ");
		controlButton.setEnabled(false);

		// 空行分隔
		new Label(comp, SWT.NONE);
		// The form row uses only 4 of the 6 columns (form button 1 + text 2 + permission button
		// 1). These two empty labels fill the rest, so the backup row starts on a new line.
		new Label(comp, SWT.NONE);

		// 备份输出结果
		createBackupComp(comp);

		// 表格
		Group tableGroup = NewWidgets.createGroup(comp, 6, 180, "后置条件");
		createTableGroup(tableGroup);

		// Called last in createComp because it references widgets created above.
		changeButton();
	}

	private GridData getGridData(int style, int colNum) {
		GridData layoutData = new GridData(style);
		layoutData.horizontalSpan = colNum;
		return layoutData;
	}

	private void createBackupComp(Composite parent) {
		backupCheck = NewWidgets.createButton(parent, 1, "备份输出结果",
				SWT.CHECK);
		backupAddressButton = NewWidgets.createButton(parent, 1,
				"备份地址", SWT.PUSH);
		backupAddressButton.setEnabled(false);

		backupAddressText = NewWidgets.createText(4, parent);
		backupAddressText.setEditable(false);

		// 添加监听
		backupCheck.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The address button is usable only while the box is checked. Unchecking also
				// clears the chosen path.
				backupAddressButton.setEnabled(backupCheck.getSelection());
				if (!backupCheck.getSelection()) {
					backupAddressText.setText("");
				}
			}

		});

		backupAddressButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The directory dialog opens only once a form name is showing; otherwise the click
				// does nothing.
				if (!xFormText.getText().equals("")) {
					DirectoryDialog dirDialog = new DirectoryDialog(dialog
							.getShell());
					dirDialog.setText("目录");
					dirDialog.setMessage("请选择一个目录：");
					String dir = dirDialog.open();
					if (dir != null) {
						System.out.println(dir);
						backupAddressText.setText(dir);
					}
				}
			}
		});
	}

	private void createTableGroup(Composite parent) {
		parent.setLayout(new FillLayout());

		String[] colName = { "后置条件", "后续活动" };
		int[] colWidth = { 1, 1 };
		tv = NewWidgets.createTableViewer(parent, colName, colWidth, true,	SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
				| SWT.FULL_SELECTION);
		tv.setContentProvider(new TableViewerContentProvider());
		tv.setLabelProvider(new CompositeQmsActivityBasalInf.TableViewerLabelProvider());
		// The input is the activity's own set of outgoing transitions. clearCondition and the form
		// button edit these same objects, then the table is refreshed or redrawn.
		Set<WfTransition> input = qmsActivity.getWfTransitionsBysource();
		tv.setInput(input);

		tv.getTable().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// myActionGroup is created in addListener, after createComp, so it exists by the
				// time a row can be selected. The current form text and template are pushed on
				// every selection because both can change at any time.
				myActionGroup.setXformText(xFormText);
				myActionGroup.setTemplate(template);

				// Looks the action up under the key "打开". addListener stores the group's first
				// action under its own text, so this only matches if that text is "打开".
				Action action = (Action) tv.getData("打开");
				String operObjText = operationObjCombo.getText();
				// The action is enabled for any non-empty object other than application. For
				// example, "表格" enables it, while "" or "应用" disables it.
				if (!operObjText.equals("应用") && !operObjText.equals("")) {
					action.setEnabled(true);
				} else {
					action.setEnabled(false);
				}
			}
		});

		tv.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {

				// Conditions can be edited only while a template is bound. With no template, the
				// user is prompted only if the form object (index 1) is selected; with the
				// application object, nothing happens.
				if (template != null) {

					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					// Only the first selected transition is edited, even though the table allows
					// multiple selection.
					WfTransition wft = (WfTransition) selection.getFirstElement();

					EditConditionDialog dialog = new EditConditionDialog(getShell(), wft);
					dialog.setInput(template, true);
					dialog.open();
					// Refreshes the table so the edited condition is shown.
					tv.refresh();

				} else if (operationObjCombo.getSelectionIndex() == 1) {
					MessageDialog.openInformation(null, "提示信息", "\n请先选择表格");
				}
			}
		});
	}

	private void initialize() {
		initApplications();

		// The actor's name is read without a null check, here and in initApplications, so the
		// activity must already carry an actor.
		QmsActor actor = qmsActivity.getActor();
		startModule = qmsActivity.getStartModule();
		startProduct = qmsActivity.getStartProduct();

		actorText.setText(actor.getName());

		if (qmsActivity.getStartMenuName() != null) {
			startupName.setText(qmsActivity.getStartMenuName());
		}

		// Start form 1 means application start and 0 means self start. Any other value leaves the
		// start-mode combo blank.
		if (qmsActivity.getStartForm() == 1) { // 从应用启动
			startupCombo.setText(START_FROM_APP);

			if (startModule != null && startModule.getName() != null) {
				startupText.setText(startModule.getName());
			}

			startupButton.setEnabled(true);
			operationObjCombo.setEnabled(true);

		} else if (qmsActivity.getStartForm() == 0) { // 从自身启动
			startupCombo.setText(START_FROM_SELF);
			startupButton.setEnabled(false);
			startupName.setEnabled(false);
			operationObjCombo.setEnabled(false);
			operationCombo.setEnabled(false);
			xFormButton.setEnabled(false);

			startupName.setText("");
			operationObjCombo.setText("");
			operationCombo.setText("");
		}

		boolean isTable = false;
		// The saved object is applied first, and operateComboChange rebuilds the operation items
		// before the saved action is set, so the action has items to match. For the application
		// object, this path also runs clearCondition during loading.
		String handleObject = qmsActivity.getHandleObject();
		if (handleObject != null) {

			if (handleObject.equals("表格")) {
				isTable = true;
			}

			operationObjCombo.setText(handleObject);

			// 为了改变操作Combo
			operateComboChange();
			if (qmsActivity.getHandleAction() != null) {
				operationCombo.setText(qmsActivity.getHandleAction());
			}
		} else {
			operationCombo.setEnabled(false);
		}

		// The template is reloaded by its stored id only when the object is the form choice.
		// Otherwise the template passed to the constructor stays in place.
		if (isTable && qmsActivity.getTemplate() != null) {

			template = (XfileTemplate) xfileTemplatePackageManager.get(XfileTemplate.class, qmsActivity.getTemplate());
			
			// 启动活动所对应的表单可能不存在
			if (template != null) {
				xFormButton.setEnabled(true);

				xFormText.setText(template.getName());
				controlButton.setEnabled(true);
			}
		}

		// Seeds the change check used by the form button. The first pick after a null seed never
		// clears conditions.
		if (template != null) {
			lastTemplateID = template.getId();
		}
	}

	private void initApplications() {
		QmsActor actor = qmsActivity.getActor();
		List<WfApplication> applications = null;
		try {
			// The candidate takes priority over the element. If the actor has neither,
			// applications stays null and the operation list ends up empty.
			if (actor.getCandidate() != null) {
				applications = brirariaProductManager
						.getApplicationsByCandidate(actor.getCandidate());
			} else if (actor.getQmsElement() != null) {
				applications = brirariaProductManager
						.getApplicationsByQmsElement(actor.getQmsElement());
			}
		} catch (Exception e) {
			// A lookup failure is logged and the panel carries on with an empty application list.
			Activator.getDefault().error("初始化应用过程出错", e);
			e.printStackTrace();
		}

		// 显示启动应用时的实际情况
		if (applications != null && applications.size() > 0) {
			appArray = applications.toArray(new WfApplication[0]);

			List<String> list = new ArrayList<String>();
			for (int i = 0; i < appArray.length; i++) {
				// Only start applications are listed and mapped; all others stay only in appArray.
				if (appArray[i].isStartApplication()) {
					list.add(appArray[i].getName());
					hashMap.put(appArray[i].getName(), appArray[i]);
				}
			}
			WfAppItems = list.toArray(new String[0]);
		} else {
			WfAppItems = new String[0];
		}
	}

	// 设置按钮的可用性
	private void setWidgetEnabled(boolean enabled) {
		// Enabling unlocks the start-from-application widgets but leaves operationCombo disabled
		// until an object is chosen. Disabling empties the start name, the object and operation
		// items, and the form text, so a self start carries nothing left over from before.
		startupButton.setEnabled(enabled);
		startupText.setEnabled(enabled);
		startupName.setEnabled(enabled);
		operationObjCombo.setEnabled(enabled);
		xFormText.setEnabled(enabled);

		operationObjCombo.setItems(new String[] { "应用", "表格" });

		if (!enabled) {
			startupName.setText("");
			operationObjCombo.setItems(new String[0]);
			operationCombo.setItems(new String[0]);

			xFormText.setText("");
			xFormButton.setEnabled(enabled);
			controlButton.setEnabled(enabled);
		}
	}

	private void clearCondition() {
		// 原来设过的条件全部清除掉
		Set<WfTransition> srcTran = qmsActivity.getWfTransitionsBysource();
		// Nulls both the accessible setting and the condition on every non-null outgoing
		// transition, then refreshes the table. Runs when switching to self start and whenever the
		// application object is applied.
		for (WfTransition t : srcTran) {
			if (t != null) {
				t.setAccessible(null);
				t.setCondition(null);
			}
		}
		tableRefresh();
	}

	private void tableRefresh() {
		tv.refresh();
	}

	private void addListener() {
		// 流程启动方式的选择
		startupCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The index is -1 when nothing is selected, and then the event is ignored.
				int index = startupCombo.getSelectionIndex();
				if (index != -1) {
					String str = startupCombo.getItem(index);
					if (str.trim().equals(START_FROM_APP)) {// 从应用启动
						setWidgetEnabled(true);
					} else { // 从自身启动
						setWidgetEnabled(false);
						// Needed because setWidgetEnabled never changes operationCombo's enabled
						// state.
						operationCombo.setEnabled(false);
						clearCondition();
					}
				}
			}

		});

		// 启动位置
		startupButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String start = "";
				StartFromDialog startFromDialog = new StartFromDialog(dialog
						.getShell());
				startFromDialog.setInput(qmsActivity);

				// Checks for available start locations before opening, so the dialog is never
				// shown with nothing to pick.
				if (startFromDialog.findStartApps()) { // 是否有可用的启动位置
					if (startFromDialog.open() == Window.OK) {
						Module module = startFromDialog.getStartModule();
						// A module with a null name leaves the location text empty, which validate
						// then rejects as no start location chosen.
						if (module.getName() != null) {
							start = module.getName();
						}

						startupText.setText(start);
						// The chosen module and product are kept in fields and reach the activity
						// only in saveDatas.
						startModule = module;
						startProduct = startFromDialog.getStartProduct();
						
					}
				} else {
					MessageDialog.openInformation(getShell(), "提示信息",
							"没有可用的启动位置！");
				}
			}
		});

		// 操作对象
		operationObjCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				operateComboChange();
			}
		});

		// 操作
		operationCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// 应用
				if (operationObjCombo.getText().equals("应用")) {
					String appName = operationCombo.getText();

					// Only a compound start application unlocks form selection. Any other choice
					// clears the form text and disables the permission button.
					if (hashMap.containsKey(appName)
							&& hashMap.get(appName).isCompoundApplication()) {
						xFormButton.setEnabled(true);
						xFormText.setEnabled(true);
					} else {
						xFormButton.setEnabled(false);
						xFormText.setEditable(false);
						xFormText.setText("");
						controlButton.setEnabled(false);
					}
				}
			}
		});

		// 表格选择
		xFormButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				SelectXFormDialog xFormDialog = new SelectXFormDialog(dialog
						.getShell());
				if (xFormDialog.open() == Dialog.OK) {

					template = xFormDialog.getSelectedTemplate();
					
					// Picking a different template blanks (sets to "", not null) every non-empty
					// condition on the outgoing transitions. Re-picking the same template, or the
					// first pick when no id was recorded, keeps them.
					if (lastTemplateID != null && !lastTemplateID.equals(template.getId())) {

					Set<WfTransition> input = qmsActivity.getWfTransitionsBysource();
					for (WfTransition wft : input) {
						if (wft.getCondition() != null && !wft.getCondition().equals("")) {
							wft.setCondition("");
						}
					}
					}
					lastTemplateID = template.getId();
					
					xFormText.setText(template.getName());
					controlButton.setEnabled(true);
				}
			}
		});

		xFormText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The permission button is enabled exactly when a form name is showing, whichever
				// code path set the text.
				if (xFormText.getText().equals("")) {
					controlButton.setEnabled(false);
				} else {
					controlButton.setEnabled(true);
				}
			}
		});

		controlButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ControlXFormDialog ctrlXFDialog = new ControlXFormDialog(dialog.getShell(), qmsActivity);
				ctrlXFDialog.setXfileTemplate(template);
				ctrlXFDialog.setTempActivityName(startupName.getText());
				int controlLevel = ctrlXFDialog.open();
				// Apply and confirm are enabled only when the permission dialog returned OK and
				// reported a change.
				if (controlLevel == Window.OK && ctrlXFDialog.isChanged()) {

					dialog.getBtnApply().setEnabled(true);
					dialog.getBtnConfirm().setEnabled(true);
				}
			}
		});

		// actionGroup
		myActionGroup = new ConditionActionGroup(tv);
		myActionGroup.setParentDialog(dialog);
		IMenuManager ff = new MenuManager();
		myActionGroup.fillContextMenu(ff);
		// Takes the first action after filling the menu and stores it on the viewer under its
		// text, for the table's selection listener to find.
		Action action = (Action) myActionGroup.getActions().get(0);
		tv.setData(action.getText(), action);
	}

	private void operateComboChange() {
		if (operationObjCombo.getText().trim().equals("应用")) {
			// With no start applications, the form controls are cleared before the empty list is
			// loaded.
			if (WfAppItems.length == 0) {
				xFormButton.setEnabled(false);
				xFormText.setEditable(false);
				xFormText.setText("");
				controlButton.setEnabled(false);
			}
			operationCombo.setEnabled(true);
			operationCombo.setItems(WfAppItems);

			// 所选应用是否为复合应用
			String appName = operationCombo.getText();
			if (hashMap.containsKey(appName)&& hashMap.get(appName).isCompoundApplication()) {
				xFormButton.setEnabled(true);
				xFormText.setEditable(true);
				if (template != null && template.getName() != null) {
					xFormText.setText(template.getName());
					controlButton.setEnabled(true);
				}
			} else {
				xFormButton.setEnabled(false);
				xFormText.setEditable(false);
				xFormText.setText("");
				controlButton.setEnabled(false);
			}
			// Runs on every application choice, so switching the object to application drops all
			// existing post-conditions.
			clearCondition();
			
		} else if (operationObjCombo.getText().trim().equals("表格")) {
			// The form object offers the three fixed operations and unlocks the form button.
			operationCombo.setEnabled(true);
			operationCombo.setItems(operationString);
			xFormButton.setEnabled(true);
			
		} else {
			// An empty or unknown object disables the operation combo.
			operationCombo.setEnabled(false);
		}
	}

	public boolean validate() {
		boolean validate = true;
		// Only an application start is checked; a self start always passes. Checks run in order
		// (name, location, object and operation, form), and the first failure shows its message
		// and returns false.
		if (startupCombo.getText().equals(START_FROM_APP)) {
			if (startupName.getText().trim().equals("")) {
				MessageDialog.openInformation(getShell(), "提示信息", "请输入启动名称！");
				return false;
			}

			if (startupText.getText().equals("")) {
				MessageDialog.openInformation(getShell(), "提示信息", "请选择启动位置！");
				return false;
			}

			if (operationObjCombo.getText().equals("")
					|| operationCombo.getText().equals("")) {
				MessageDialog.openInformation(getShell(), "提示信息",
						"请选择操作对象或者操作！");
				return false;
			}

			// 从应用启动
			if (operationObjCombo.getText().equals("表格")
					&& xFormText.getText().equals("")) {
				MessageDialog.openInformation(getShell(), "提示信息", "请选表单！");
				return false;
			}
		}

		return validate;
	}

	public QmsActivity saveQmsActivity() {
		saveDatas();
		// Returns the same activity instance passed to the constructor, now updated.
		return qmsActivity;
	}

	private void saveDatas() {
		// 从应用启动，从自身启动
		if (startupCombo.getText().trim().equals(START_FROM_APP)) {

			qmsActivity.setHandleAction(operationCombo.getText());
			qmsActivity.setHandleObject(operationObjCombo.getText());
			qmsActivity.setStartMenuName(startupName.getText());
			qmsActivity
					.setStartForm(1);

			qmsActivity.setStartModule(startModule);
			qmsActivity.setStartProduct(startProduct);
			
			// The application is set only when start applications were found. A name that is not
			// in the map gives null.
			if (hashMap.size() != 0 && operationObjCombo.getText().trim().equals("应用")) {// 从应用启动

				String operationText = operationCombo.getText();
				if (!operationText.equals("") && operationText != null) {
					qmsActivity.setWfApplication(hashMap.get(operationCombo.getText()));
				}
				
				// The template id is saved only while a form name is showing.
				if (!xFormText.getText().equals("")) {
					qmsActivity.setTemplate(template.getId());
				}

			} else if (operationObjCombo.getText().trim().equals("表格")) {
				// The form object binds the fixed application held by Activator instead of one
				// chosen from the list.
				qmsActivity.setWfApplication(Activator.application);
				if (!xFormText.getText().equals("")) {
					qmsActivity.setTemplate(template.getId());
				}
			}

		} else if (startupCombo.getText().trim().equals(START_FROM_SELF)) {
			qmsActivity.setStartForm(0);
		}
	}
}
