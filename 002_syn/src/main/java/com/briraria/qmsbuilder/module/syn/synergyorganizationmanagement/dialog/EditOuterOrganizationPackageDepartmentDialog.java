/*
 * Edits one outer-organization element in a four-tab dialog (basic info, relations, hierarchy,
 * system log) and writes the changes back through the tree refresh manager. Callers set the
 * element, its starting position via setElement, relations and flags before opening, because
 * createDialogArea builds and fills every tab from those fields. OK and Apply both validate the
 * basic-info tab, then save gathers the edited element, its work logs and the parent picked on the
 * hierarchy tab. resolveRefresh then stores the element according to the type of the current top
 * tree node. When the parent changes, the element is appended under the new parent and the
 * siblings it left behind are renumbered to close the gap.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.OrganizationLevelUI;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.OutOrganizationBasicInfoComposite;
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

public class EditOuterOrganizationPackageDepartmentDialog extends CommDialog {
	private OutOrganizationBasicInfoComposite basicInfoUI;
	private WorkLogUI workLogUI;
	private RelationshipUI relationshipUI;
	private OrganizationLevelUI levelUI;

	/**
	 * Target parent, set by setParent or by save from the hierarchy tab; getParent clears it on
	 * every read.
	 */
	private QmsElement parent = null;
	private QmsElement qmsElement = null;
	/**
	 * The element as it was when editing began; it is passed to isValidInput, and setElement takes
	 * oldSelfType and nowParent from it.
	 */
	private QmsElement Element;

	private Hashtable<String, String> relation = null;

	private CommonManager cmanager = (CommonManager) ObjectFactory
			.getObject("commonManager");
	private QMSElementManager manager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");
	private boolean isEnable = true;
	/**
	 * Passed through to basicInfoUI.refresh; it stays true unless a caller turns it off.
	 */
	private boolean iscombo = true;
	/**
	 * Position (selfType) and parent the element had before this save; -1 until setElement runs.
	 * resolveRefresh updates both after a move, so a second Apply compares against the latest
	 * position.
	 */
	private int oldSelfType = -1;
	private QmsElement nowParent=null;

	public EditOuterOrganizationPackageDepartmentDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(2);
	}

	protected void configureShell(Shell newShell) {
		// The title stays the fixed caption unless the element has a name and from is not 11.
		// JFace calls this before createDialogArea, so setQmsElement must come before opening for
		// the name to show.
		String tName = "编辑外部组织元素";
		if (qmsElement != null) {
			if (qmsElement.getName() != null && this.getFrom() != 11) {
				tName = qmsElement.getName();
			}
		}

		newShell.setText(tName);
		newShell.setSize(450, 480);
		super.configureShell(newShell);
	}

	protected Control createDialogArea(Composite parent) {
		Composite shell = (Composite) super.createDialogArea(parent);

		// Order matters: the tabs must exist before setEditable and refresh touch them, and must
		// be filled before refreshOkEnabled registers their controls. From 12 then resets the
		// basic-info tab to its initial state last.
		createUI(shell);
		this.setEditable(isEnable);
		this.setOpenBasicInfo();

		refresh();

		this.refreshOkEnabled();

		if (getFrom() == 12) {
			this.basicInfoUI.initialState();
		}

		return shell;
	}

	private void createUI(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tabFolder.setLayoutData(gridData);
		// The from value picks the style: 0 and 11 replace the 2 set in the constructor. This runs
		// before the button bar exists, because JFace creates the dialog area first.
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
	}

	// 创建基本信息
	private void createBasicInfoTab(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("基本信息");

		basicInfoUI = new OutOrganizationBasicInfoComposite(tabFolder, SWT.NONE);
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

		// The level tab receives qmsElement at construction, so it must already be set.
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
		// From 0 only closes, and it calls CommDialog.close directly, so this class's close
		// override is skipped. Otherwise saving needs either no Apply button or an enabled one;
		// with a disabled Apply button, OK does nothing.
		if (getFrom() != 0) {
			if (this.getBtnApply() != null && this.getBtnApply().isEnabled()||this.getBtnApply()==null) {
				if (!basicInfoUI.isValidInput(getFrom(), Element)) {
					return;
				} else {
					this.save();
					// The return code is set before close, and resolveRefresh runs while the tab
					// widgets still exist, since one branch reads the hierarchy tab.
					this.setReturnCode(0);
					this.resolveRefresh();
					this.close();
				}
			}
		} else {
			super.close();
		}

	}

	@Override
	protected void applyPressed() {
		// Same validation and save as OK, but the dialog stays open and no return code is set.
		if (basicInfoUI.isValidInput(getFrom(), Element)) {
			this.save();
			this.resolveRefresh();
		}
	}

	private void resolveRefresh() {
		QmsElement se = this.getQmsElement();
		// getParent clears the field, so this call consumes the parent that save just stored.
		QmsElement parent = this.getParent();
		Object topNode = QmsOutRefreshManager.getInstance().getTopNode();
		// Three top-node types are handled; for any other type nothing is saved here. Each branch
		// turns the node's in-level flag off around saving and refreshing, then turns it back on.
		if (topNode instanceof QmsElementCommTreeNode) {
			QmsElementCommTreeNode qectn = null;
			qectn = (QmsElementCommTreeNode) topNode;
			qectn.setInLevel(false);

			// 父级改变时，重新排列原父级下各元素的序号
			if (getFrom() != 11 && btnApply.isEnabled()) {
				// Example: the element sat at selfType 2 under its old parent, whose children are
				// numbered 0 to 4, and the new parent has 3 children. The element gets selfType 3,
				// so it goes last. Old siblings 3 and 4 become 2 and 3 and are saved.
				if (!parent.equals(nowParent)) {
					List<QmsElement> Elements = manager
							.getSubQmsElementsOfQmsElement(parent.getId());
					se.setSelfType(Elements.size());
					
					List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(nowParent.getId());
					for (int i = 0; i < qmsElements.size(); i++) {
						int selfType = qmsElements.get(i).getSelfType();
						// If the new parent is itself a child of the old parent, its decremented
						// copy from this list replaces the local parent, so saveInOther receives
						// the updated selfType.
						if (qmsElements.contains(parent)) {
							if (selfType > oldSelfType) {
								if (qmsElements.get(i).equals(parent)) {
									qmsElements.get(i).setSelfType(selfType-1);
									parent = qmsElements.get(i);
								}else {
									qmsElements.get(i).setSelfType(selfType-1);
								}
								manager.saveQmsElement(qmsElements.get(i));
							}
						}else {
							if (selfType > oldSelfType) {
								qmsElements.get(i).setSelfType(selfType-1);
								manager.saveQmsElement(qmsElements.get(i));
							}
						}
					}
				}
				// Record the new position so the next Apply starts from it.
				nowParent = parent;
				oldSelfType = se.getSelfType();
			}
			QmsOutRefreshManager.getInstance().saveInOther(se, parent);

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

			QmsOutRefreshManager.getInstance().saveInOther(se, parent);

			QmsOutRefreshManager.getInstance().refreshTreeNode();

			if (qectn != null) {
				qectn.setInLevel(true);
			}

		} else if (topNode instanceof OuterOrganizationPackageNode) {
			OuterOrganizationPackageNode qectn = null;
			qectn = (OuterOrganizationPackageNode) topNode;
			qectn.setInLevel(false);

			QmsOutRefreshManager.getInstance().saveInOther(se, parent);

			QmsOutRefreshManager.getInstance().refreshTreeNode();

			if (qectn != null) {
				qectn.setInLevel(true);
			}

		}
	}

	/**
	 * Clears the default selection and, when the top node is a QmsElementCommTreeNode, takes it
	 * out of in-level mode.
	 */
	@Override
	public boolean close() {
		QmsOutRefreshManager.getInstance().setDefaultSelect(null);
		Object topNode = QmsOutRefreshManager.getInstance().getTopNode();
		if (topNode instanceof QmsElementCommTreeNode) {
			((QmsElementCommTreeNode) topNode).setInLevel(false);
		}
		QmsOutRefreshManager.getInstance().refreshTreeNode();
		return super.close();
	}

	private void setEditable(boolean editable) {
		basicInfoUI.setEditable(editable);
		levelUI.setEditable(editable);
	}

	private void setOpenBasicInfo() {
		this.getFrom();
	}

	private void save() {
		// Takes the edited element from the basic-info tab, adds a work log for the current from
		// value, and reads the parent picked on the hierarchy tab.
		qmsElement = this.basicInfoUI.save();
		workLogUI.createWorkLog(this.getFrom());
		qmsElement.setWorkLogs(workLogUI.getLogs());
		parent = this.levelUI.imbarkData();
		// A negative selfType means no position yet, so the element is placed last: a parent with
		// 4 children gives selfType 4.
		if (qmsElement.getSelfType()<0) {
			List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(parent.getId());
			int count = qmsElements.size();
			qmsElement.setSelfType(count);
		}
	}

	private void refresh() {
		this.basicInfoUI.refresh(qmsElement,iscombo);
		this.relationshipUI.setRelation(relation);
		this.relationshipUI.showRelation();

		Object topNode = QmsOutRefreshManager.getInstance().getTopNode();

		// The hierarchy tab gets the current top tree node wrapped in a QmsElementTopNode.
		QmsElementTopNode qmsElementTopNode = new QmsElementTopNode(true,
				topNode);

		this.levelUI.setInput(qmsElementTopNode, true);

		// Work logs are loaded only when an element is set.
		if (qmsElement != null) {
			List<WorkLog> logs = cmanager.getWorkLogByLinkIdAndObjectName(
					"QmsElement", qmsElement.getId());

			this.workLogUI.refresh(logs);
		}
	}

	public QmsElement getQmsElement() {
		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	private void refreshOkEnabled() {

		// Only the basic-info tab's Text, Button and Combo controls go to the inherited changApply
		// methods.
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
		// Returns the parent once and resets the field to null, so a second call returns null
		// until setParent or save sets it again.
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
		// Element must not be null. Its selfType and parent become the starting point that
		// resolveRefresh compares a move against.
		this.Element = Element;
		this.oldSelfType = Element.getSelfType();
		this.nowParent = Element.getParent();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {		
		// Runs after createDialogArea, so levelUI already exists and can be handed the Apply and
		// OK buttons.
		super.createButtonsForButtonBar(parent);
		levelUI.setBtnApply(btnApply);
		levelUI.setBtnConfirm(btnConfirm);
	}

	public boolean isIscombo() {
		return iscombo;
	}

	public void setIscombo(boolean iscombo) {
		this.iscombo = iscombo;
	}

}
