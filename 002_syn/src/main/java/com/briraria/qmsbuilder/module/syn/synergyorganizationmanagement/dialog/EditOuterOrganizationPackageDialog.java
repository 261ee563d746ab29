/*
 * Edits an outer organization package element in the same four-tab layout and saves it through the
 * tree refresh manager. Callers set the element, relations, parent and flags before opening.
 * createUI builds the tabs and applies editability, and refresh fills them; the hierarchy tab gets
 * tree input only when isFlow is set. OK and Apply validate the basic-info tab, and save collects
 * the element, its work logs and the hierarchy-tab parent. resolveRefresh then stores the element
 * directly through the element manager when no parent is set, and otherwise through saveInOther;
 * no sibling renumbering is done.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.OrganizationLevelUI;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.OutBasicInfoComposite;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.RelationshipUI;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementTopNode;
import com.briraria.qmsbuilder.module.syn.treenode.OuterOrganizationPackage;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class EditOuterOrganizationPackageDialog extends CommDialog {
	private OutBasicInfoComposite basicInfoUI;
	private WorkLogUI workLogUI;
	private RelationshipUI relationshipUI;
	private OrganizationLevelUI levelUI;

	private QmsElement parent = null;
	private QmsElement qmsElement = null;
	private QmsElement Element;

	private Hashtable<String, String> relation = null;

	private CommonManager cmanager = (CommonManager) ObjectFactory
			.getObject("commonManager");
	private QMSElementManager manager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");
	private boolean isEnable = true;
	/**
	 * When false, the hierarchy tab is left without tree input.
	 */
	private boolean isFlow = true;

	public boolean isFlow() {
		return isFlow;
	}

	public void setFlow(boolean isFlow) {
		this.isFlow = isFlow;
	}

	public EditOuterOrganizationPackageDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(2);
	}

	protected void configureShell(Shell newShell) {
		// The title is the element's name when it has one. JFace calls this before the tabs exist,
		// so setQmsElement must come before opening.
		String tName = "编辑外部组织元素";
		if (qmsElement != null) {
			if (qmsElement.getName() != null) {
				tName = qmsElement.getName();
			}
		}

		newShell.setText(tName);
		newShell.setSize(450, 480);
		super.configureShell(newShell);
	}

	protected Control createDialogArea(Composite parent) {
		Composite shell = (Composite) super.createDialogArea(parent);

		// Builds the tabs and sets editability, then fills them, then passes their controls to
		// refreshOkEnabled.
		createUI(shell);

		refresh();

		this.refreshOkEnabled();

		return shell;
	}

	private void createUI(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tabFolder.setLayoutData(gridData);
		// The from value picks the style: 0 and 11 replace the constructor's 2. This runs before
		// JFace builds the button bar.
		if (this.getFrom() == 0) {
			setStyle(0);
		}

		if (this.getFrom() == 11) {
			setStyle(4);
		}

		createBasicInfoTab(tabFolder);
		createRelationshipUI(tabFolder);
		createLevelUI(tabFolder);
		createWorkLogTab(tabFolder);
		
		// Needs all four tabs built; setOpenBasicInfo also reads qmsElement, so it must be set
		// already.
		this.setEditable(isEnable);
		this.setOpenBasicInfo();
	}

	// 创建基本信息
	private void createBasicInfoTab(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("基本信息");

		basicInfoUI = new OutBasicInfoComposite(tabFolder, SWT.NONE);
		tabItem.setControl(basicInfoUI);

	}

	// 关联
	private void createRelationshipUI(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("关联");

		relationshipUI = new RelationshipUI(tabFolder, SWT.NONE);
		tabItem.setControl(relationshipUI);

	}

	// 层次
	private void createLevelUI(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("层次");

		levelUI = new OrganizationLevelUI(tabFolder, SWT.NONE, qmsElement);
		tabItem.setControl(levelUI);

	}

	// 系统日志
	private void createWorkLogTab(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("系统日志");

		workLogUI = new WorkLogUI(tabFolder, SWT.NONE);
		tabItem.setControl(workLogUI);
	}

	@Override
	protected void okPressed() {
		// From 0 closes without saving, through CommDialog.close. Otherwise, after validation and
		// save, the default selection in QmsRefreshManager is cleared and the dialog closes;
		// resolveRefresh then stores the element and refreshes the tree.
		if (getFrom() != 0) {
			if (!basicInfoUI.isValidInput(getFrom(), Element)) {
				return;
			} else {
				this.save();
				
				QmsRefreshManager.getInstance().setDefaultSelect(null);
				this.setReturnCode(0);
				this.close();
				this.resolveRefresh();
			}
		} else {
			super.close();
		}

	}

	private void resolveRefresh() {
		QmsElement se = this.getQmsElement();
		// getParent clears the field, so the parent chosen by save is used only once.
		QmsElement parent = this.getParent();
		Object topNode = QmsOutRefreshManager.getInstance().getTopNode();
		// Three top-node types are handled, and any other type saves nothing. The node's in-level
		// flag is off during the save and refresh.
		if (topNode instanceof QmsElementCommTreeNode) {
			QmsElementCommTreeNode qectn = null;
			qectn = (QmsElementCommTreeNode) topNode;
			qectn.setInLevel(false);

			// With no parent, the element is stored through the element manager; with a parent,
			// saveInOther takes both.
			if (parent == null) {
				this.manager.saveQmsElement(se);
			} else {
				QmsOutRefreshManager.getInstance().saveInOther(se, parent);
			}

			QmsOutRefreshManager.getInstance().refreshTreeNode();

			if (qectn != null) {
				qectn.setInLevel(true);
			}

		}
		else if (topNode instanceof OuterOrganizationPackage) {
			OuterOrganizationPackage qectn = null;
			qectn = (OuterOrganizationPackage) topNode;
			qectn.setInLevel(false);
			// 设置父级包
			OuterOrganizationPackageNode oopn = this.levelUI.imbarkParent();

			if (oopn == null) {
				se.setQmspackageId(null);
			} else {
				se.setQmspackageId(oopn.getQmsPackage().getId());
			}

			if (parent == null) {
				// 原始element保存
				this.manager.saveQmsElement(se);
			} else {
				QmsOutRefreshManager.getInstance().saveInOther(se, parent);
			}

			QmsOutRefreshManager.getInstance().refreshTreeNode();

			if (qectn != null) {
				qectn.setInLevel(true);
			}
		} else if (topNode instanceof OuterOrganizationPackageNode) {
			OuterOrganizationPackageNode qectn = null;
			qectn = (OuterOrganizationPackageNode) topNode;
			qectn.setInLevel(false);
			// 源元素保存
			if (parent == null) {
				this.manager.saveQmsElement(se);
			} else {
				QmsOutRefreshManager.getInstance().saveInOther(se, parent);
			}

			QmsOutRefreshManager.getInstance().refreshTreeNode();

			if (qectn != null) {
				qectn.setInLevel(true);
			}

		}
	}

	@Override
	protected void applyPressed() {
		// Validates and saves like OK but keeps the dialog open; the return code is still set to
		// 0.
		if (basicInfoUI.isValidInput(getFrom(), Element)) {
			this.save();
			this.setReturnCode(0);
			this.resolveRefresh();
		}
	}

	private void setEditable(boolean editable) {
		basicInfoUI.setEditable(editable);
		levelUI.setEditable(editable);
	}

	// 有时修改需要自动弹出基本信息页面
	private void setOpenBasicInfo() {
		// Only from 12 asks the basic-info tab to open itself on the element.
		boolean open = false;
		if (this.getFrom() == 12) {
			open = true;
		}
		basicInfoUI.setOpenBasicInfo(open, qmsElement);
	}

	private void save() {
		// Unlike the department dialog, no selfType is assigned here, so a negative position is
		// saved as it is.
		qmsElement = this.basicInfoUI.save();
		workLogUI.createWorkLog(this.getFrom());
		qmsElement.setWorkLogs(workLogUI.getLogs());
		parent = this.levelUI.imbarkData();
	}

	private void refresh() {
		this.basicInfoUI.refresh(qmsElement);
		this.relationshipUI.setRelation(relation);
		this.relationshipUI.showRelation();

		Object topNode = QmsOutRefreshManager.getInstance().getTopNode();

		QmsElementTopNode qmsElementTopNode = new QmsElementTopNode(true,
				topNode);
		// The hierarchy tab gets tree input only when isFlow is true.
		if (this.isFlow) {
			this.levelUI.setInput(qmsElementTopNode, true);
		}

		if (qmsElement != null) {
			List<WorkLog> logs = cmanager.getWorkLogByLinkIdAndObjectName(
					"QmsElement", qmsElement.getId());
			// Logs are shown only when an element is set and the lookup returns a list.
			if (logs != null) {
				this.workLogUI.refresh(logs);
			}
		}
	}

	public QmsElement getQmsElement() {
		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	private void refreshOkEnabled() {

		// Only the basic-info tab's controls go to the inherited changApply methods.
		changApplyForText(this.getTexts());
		changApplyForButton(this.getButtons());
		changApplyForCombo(this.getCombo());
	}

	private Combo[] getCombo() {

		// Copies the tab's list into a typed array; an empty list gives an empty array.
		List<Combo> tList = new ArrayList<Combo>();
		tList.addAll(this.basicInfoUI.getCombos());

		Object[] tArray = tList.toArray();
		Combo[] Combos = new Combo[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Combo o = (Combo) tArray[i];
			Combos[i] = o;
		}

		return Combos;
	}

	private Button[] getButtons() {
		List<Button> bList = new ArrayList<Button>();
		bList.addAll(basicInfoUI.getButtons());

		Object[] tArray = bList.toArray();
		Button[] buttons = new Button[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Button o = (Button) tArray[i];
			buttons[i] = o;
		}

		return buttons;
	}

	private Text[] getTexts() {
		List<Text> tList = new ArrayList<Text>();
		tList.addAll(this.basicInfoUI.getTexts());

		Object[] tArray = tList.toArray();
		Text[] texts = new Text[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Text o = (Text) tArray[i];
			texts[i] = o;
		}
		return texts;

	}

	public Hashtable<String, String> getRelation() {
		return relation;
	}

	public void setRelation(Hashtable<String, String> relation) {
		this.relation = relation;
	}

	public QmsElement getParent() {
		// Returns the parent once and resets the field, so a second call returns null.
		QmsElement result = parent;
		parent = null;
		return result;
	}

	public void setParent(QmsElement parent) {
		this.parent = parent;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setElement(QmsElement Element) {
		// Only stores the element for isValidInput; no position or parent is recorded.
		this.Element = Element;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Runs after createDialogArea, so levelUI exists to receive the Apply and OK buttons.
		super.createButtonsForButtonBar(parent);
		levelUI.setBtnApply(btnApply);
		levelUI.setBtnConfirm(btnConfirm);
	}
}
