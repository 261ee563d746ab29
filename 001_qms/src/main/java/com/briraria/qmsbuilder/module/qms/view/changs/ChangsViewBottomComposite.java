/*
 * Shows one Changes record in tabs for basic data, discussion, attachments and work log, with
 * Apply and Revert buttons and an operation menu beside them. Actions report back through
 * afterOperation with one of the OPERATER_ codes, and the matching handler switches the widgets
 * between read-only and edit mode. The modify handler enters edit mode and locks the tree viewer
 * with this composite as the save listener. The dialog's yes and no answers then run the apply or
 * revert action, which unlock it again.
 */
package com.briraria.qmsbuilder.module.qms.view.changs;

import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.base.event.LogedEvent;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.app.xflow.qms.model.DiscussedRecords;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.control.AbstractDomainComposite;
import com.briraria.common.ui.control.AbstractMsgAtion;
import com.briraria.common.ui.control.MenuButton;
import com.briraria.common.ui.control.OperationalButton;
import com.briraria.common.ui.listener.ISaveActionListener;
import com.briraria.common.ui.util.SorterUtil;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.changs.AttechmentComposite;
import com.briraria.qmsbuilder.module.qms.changs.ButtomBasalChangesComposite;
import com.briraria.qmsbuilder.module.qms.changs.TalkComposite;
import com.briraria.qmsbuilder.module.qms.view.changs.action.AcceptChangAction;
import com.briraria.qmsbuilder.module.qms.view.changs.action.ApplyChangAction;
import com.briraria.qmsbuilder.module.qms.view.changs.action.DeleteChangAction;
import com.briraria.qmsbuilder.module.qms.view.changs.action.ModifyChangAction;
import com.briraria.qmsbuilder.module.qms.view.changs.action.RefuseChangAction;
import com.briraria.qmsbuilder.module.qms.view.changs.action.RevertChangAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ChangsViewBottomComposite extends AbstractDomainComposite implements ISaveActionListener{
	/** 应用状态 */
	public static final int OPERATER_APPLY = 1;
	/** 撤销操作 */
	public static final int OPERATER_REVERT = 2;
	/** 修改编辑操作 */
	public static final int OPERATER_MODIFY = 3;
	/** 删除操作 */
	public static final int OPERATER_REMOVE = 4;
	/** 接受操作 */
	public static final int OPERATER_ACCEPT = 5;
	/** 拒绝操作 */
	public static final int OPERATER_REFUSE = 6;

	private OperationalButton buttonApply;
	private OperationalButton buttonRevert;
	private MenuButton buttonOperation;
	private WorkLogUI compositeWorkLog;
	private ButtomBasalChangesComposite compositeBasic;
	private AttechmentComposite attechmentComposite;
	private TalkComposite talkComposite;
	/**
	 * Both managers are fetched by bean name from ObjectFactory when the composite is constructed.
	 */
	private CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
	private QMSDocumentManager docManager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	/**
	 * Message handed to InterceptiveTreeViewer.lock while the record is being edited.
	 */
	private String switchWarningMessage = "在进行切换之前，是否保存对修改意见的修改？";
	private Changes input;
	private TabFolder tabFolder;
	private TabItem tabDiscuss;
	private ApplyChangAction applyAction;
	private RevertChangAction revertAction;
	
	
	public ChangsViewBottomComposite(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void createUi() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);
		createInfoUi();
		createOperUi();
		initControlStat();
	}

	/**
	 * Starts read-only; with no input yet, infectOperation also disables all three buttons.
	 */
	private void initControlStat() {
		compositeBasic.setEnable(false);
		talkComposite.setEnabled(false);
		attechmentComposite.setEnabled(false);
		infectOperation();
	}

	private void createInfoUi() {
		tabFolder = new TabFolder(this, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		TabItem tabBasic = new TabItem(tabFolder, SWT.NONE);
		tabBasic.setText("基本信息");//$NON-NLS-1$
		compositeBasic = new ButtomBasalChangesComposite(tabFolder, SWT.NONE);
		compositeBasic.getComboStat().select(3);
		tabBasic.setControl(compositeBasic);
		tabDiscuss = new TabItem(tabFolder, SWT.NONE);
		tabDiscuss.setText("讨　　论");//$NON-NLS-1$
		talkComposite = new TalkComposite(tabFolder, SWT.NONE);
		tabDiscuss.setControl(talkComposite);

		TabItem tabAttachment = new TabItem(tabFolder, SWT.NONE);
		tabAttachment.setText("附　　件");//$NON-NLS-1$
		attechmentComposite = new AttechmentComposite(tabFolder, SWT.NONE);
		tabAttachment.setControl(attechmentComposite);

		TabItem tabWorkLog = new TabItem(tabFolder, SWT.NONE);
		tabWorkLog.setText("系统日志");//$NON-NLS-1$
		compositeWorkLog = new WorkLogUI(tabFolder, SWT.NONE);
		tabWorkLog.setControl(compositeWorkLog);
	}

	private void createOperUi() {
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true));
		composite.setLayout(new GridLayout());

		// The labels holding only line breaks act as vertical spacers between the buttons.
		Label label = new Label(composite, SWT.NONE);
		label.setText("\r\r");//$NON-NLS-1$

		this.buttonApply = new OperationalButton(composite, SWT.NONE);
		GridData gd_buttonApply = new GridData(SWT.FILL, SWT.TOP, false,
				false);
		buttonApply.setLayoutData(gd_buttonApply);

		Label label_1 = new Label(composite, SWT.NONE);
		label_1.setText("\r");//$NON-NLS-1$

		buttonRevert = new OperationalButton(composite, SWT.NONE);
		GridData gd_buttonRevert = new GridData(SWT.FILL, SWT.CENTER, false,
				false);
		buttonRevert.setLayoutData(gd_buttonRevert);

		Label label_2 = new Label(composite, SWT.NONE);
		label_2.setText("\r");//$NON-NLS-1$

		buttonOperation = new MenuButton(composite, SWT.NONE);
		GridData gd_buttonOperation = new GridData(SWT.FILL, SWT.CENTER,
				false, false);
		buttonOperation.setLayoutData(gd_buttonOperation);
		buttonOperation.setText("操作");//$NON-NLS-1$
	}

	@Override
	protected void initOperation() {

		// Needs the buttons and the tab folder built by createUi. The apply and revert actions are
		// kept in fields so the save-dialog callbacks can run them later.
		applyAction = new ApplyChangAction(" 应用 ", "修改");
		setOperation2Control(OPERATER_APPLY, buttonApply, applyAction, true);

		revertAction = new RevertChangAction(" 撤销 ", null);
		setOperation2Control(OPERATER_REVERT, buttonRevert, revertAction, false);

		List<AbstractMsgAtion> actions = new ArrayList<AbstractMsgAtion>();
		actions.add(new ModifyChangAction("修改", new LogedEvent(null,
				ChangsViewBottomComposite.OPERATER_MODIFY)));
		actions.add(new AcceptChangAction("接受", new LogedEvent("接受",
				ChangsViewBottomComposite.OPERATER_ACCEPT)
				,
				true));
		actions.add(new RefuseChangAction("拒绝", new LogedEvent("拒绝",
				ChangsViewBottomComposite.OPERATER_REFUSE), true));
		actions.add(new DeleteChangAction("删除", new LogedEvent(null,
				ChangsViewBottomComposite.OPERATER_REMOVE), true));
		buttonOperation.createMenu(actions, this);
		
		// Selecting the discussion tab moves keyboard focus into the talk composite.
		tabFolder.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if(e.item.equals(tabDiscuss)){
					talkComposite.setFocus();
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	@Override
	public Object getOutput() {
		// imbarkData copies the widget values into the current Changes before it is returned, so
		// callers receive the same edited object, not a copy.
		imbarkData();
		return input;
	}

	private void imbarkData() {
		compositeBasic.imbarkData(input);
		Object talkOutput = talkComposite.getOutput();
		// If the talk output is not a List, the record's discussions are left as they were.
		if (talkOutput != null && talkOutput instanceof List<?>) {
			List<DiscussedRecords> drs = (List<DiscussedRecords>) talkOutput;
			// 去除重复值
			HashSet<DiscussedRecords> hashSet = new HashSet<DiscussedRecords>();
			hashSet.addAll(drs);
			input.setDiscussedRecords(hashSet);
		}
	}
	/**
	 * Attachments are not written into input by getOutput; callers must collect them here. The
	 * result is null when the composite does not output a List.
	 */
	public List<QmsAttachment> getAttachments(){
		Object attachmentOutput = attechmentComposite.getOutput();
		if(attachmentOutput != null && attachmentOutput instanceof List<?>){
			List<QmsAttachment> qas = (List<QmsAttachment> ) attachmentOutput;
			return qas;
		}
		return null;
	}
	@Override
	public ISelection getSelection() {
		if (input == null)
			return null;
		return new StructuredSelection(input);
	}

	@Override
	public void setInput(Object obj) {
		if (obj != null && obj instanceof Changes)
			this.input = (Changes) obj;
		else
			this.input = null;

		infectOperation();
		compositeBasic.setInput(input);
		List<DiscussedRecords> talks = null;
		if (input != null)
			talks = docManager.getAllDiscussedRecordsOfChanges(input);
		String title = "";
		if (input != null)
			title = input.getTitle();
		if (title == null)
			title = "";
		talkComposite.setSubject(title);
		talkComposite.setInput(talks);
		List<QmsAttachment> attaments = null;
		if (input != null)
			attaments = manager.getQmsAttachmentsByLinkIdAndObjectName(
					"Changes", input.getId());
		attechmentComposite.setInput(attaments);

		refreshWorkLog();
	}

	/**
	 * With a record present, only the operation menu is enabled. Apply and Revert keep whatever
	 * state they had, since only modify turns them on.
	 */
	private void infectOperation() {
		if (input != null) {
			buttonOperation.setEnabled(true);
		} else {
			buttonApply.setEnabled(false);
			buttonOperation.setEnabled(false);
			buttonRevert.setEnabled(false);
		}
	}

	@Override
	public void setSelection(ISelection selection) {
	}

	@Override
	protected void beforOperation(int customEvent) {
	}

	@Override
	protected void afterOperation(Object obj, int customEvent) {
		// Unknown event codes are ignored.
		switch (customEvent) {
		case OPERATER_APPLY:
			apply(obj);
			break;
		case OPERATER_REVERT:
			revert(obj);
			break;
		case OPERATER_MODIFY:
			modify(obj);
			break;
		case OPERATER_REMOVE:
			remove(obj);
			break;
		case OPERATER_ACCEPT:
			accept(obj);
			break;
		case OPERATER_REFUSE:
			refuse(obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Accept and refuse only update the shown status and the log; the edit state is unchanged.
	 */
	private void accept(Object obj) {
		compositeBasic.showStatus("接受");
		refreshWorkLog();
	}

	/**
	 * Leaves edit mode and releases the tree lock taken in modify.
	 */
	private void apply(Object obj) {
		compositeBasic.setEnable(false);
		talkComposite.setEnabled(false);
		attechmentComposite.setEnabled(false);
		buttonApply.setEnabled(false);
		buttonRevert.setEnabled(false);
		buttonOperation.setEnabled(true);
		refreshWorkLog();
		InterceptiveTreeViewer.unlock();
	}

	private void refreshWorkLog() {
		List<WorkLog> logs = null;
		if (input != null)
			logs = manager.getWorkLogByLinkIdAndObjectName("Changes",
					input.getId());
		// No logs gives an empty list; otherwise entries are sorted by logDate, then by logTime
		// within the same date.
		if (logs == null)
			logs = new ArrayList<WorkLog>();
		else
			logs = SorterUtil.sortNoComparableObj(logs, new String[] {
					"logDate", "logTime" });
		compositeWorkLog.refresh(logs);
	}

	/**
	 * Enters edit mode: fields and Apply or Revert are enabled, and the menu is disabled, so only
	 * those two buttons can end the edit. The tree is locked so that switching records prompts
	 * this listener.
	 */
	private void modify(Object obj) {
		compositeBasic.setEnable(true);
		talkComposite.setEnabled(true);
		attechmentComposite.setEnabled(true);
		buttonApply.setEnabled(true);
		buttonRevert.setEnabled(true);
		buttonOperation.setEnabled(false);
		InterceptiveTreeViewer.lock(switchWarningMessage, this);
	}

	private void refuse(Object obj) {
		compositeBasic.showStatus("拒绝");
		refreshWorkLog();
	}

	/**
	 * After the record is cleared, the priority and type combos are given their fixed item lists
	 * again.
	 */
	private void remove(Object obj) {
		setInput(null);
		String[] aa = { "高", "中", "低" };
		compositeBasic.getComboPriorit().setItems(aa);
		String[] type = { "体系文件", "表格", "组织结构", "协同工作程序" };
		compositeBasic.getComboType().setItems(type);
	}

 

	private void revert(Object obj) {
		// Calls setInput again with the same Changes object, so the widgets are refilled from it
		// and discussions, attachments and logs are fetched anew.
		setInput(input);
		compositeBasic.setEnable(false);
		talkComposite.setEnabled(false);
		attechmentComposite.setEnabled(false);
		buttonApply.setEnabled(false);
		buttonRevert.setEnabled(false);
		buttonOperation.setEnabled(true);
		InterceptiveTreeViewer.unlock();
	}

	/**
	 * These overloads ignore their argument; the no-argument getOutput does the actual collecting.
	 */
	@Override
	public void imbarkData(Object obj) {
	}

	@Override
	public Object getOutput(Object obj) {
		return null;
	}

	/**
	 * A "no" answer in the switch dialog discards the edit through the revert action.
	 */
	@Override
	public void noPressed() {
		revertAction.run();
	}

	/**
	 * A "yes" answer saves through the apply action, which goes back to read-only mode and unlocks
	 * the tree.
	 */
	@Override
	public void yesPressed() {
		applyAction.run();
	}

	/**
	 * The remaining answer does nothing, so edit mode and the tree lock stay in place.
	 */
	@Override
	public void otherPressed() {
	}
	
	public ButtomBasalChangesComposite getButtomBasalChangesComposite(){
		return compositeBasic;
	}

}
