/*
 * Edits one workflow actor of a procedure in a tabbed dialog and keeps a snapshot so that a cancel
 * can roll the changes back. The constructor copies the actor's fields and a deep clone of its
 * chapter into orientActor, and it also records the procedure's inner-procedure value.
 * createDialogArea builds the basic tab first, then the activity and work-log tabs, and adds a
 * document-info tab only when setQmsActor has set moreOrlessTab. Picking a participant resets the
 * inner-procedure value, rebuilds the extra tabs and keeps the chooser's new value, which
 * saveDatas writes back. OK and Apply save only after validate accepts a non-blank name, and
 * cancel restores the snapshot while Apply is still enabled.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.common.bo.user.User;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.procedure.selectParticipant.SelectParticipantDialog;

import java.util.List;

import org.apache.commons.lang.SerializationUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class EditQmsActorDialog extends CommDialog {
	
	/**
	 * Looked up by bean name from ObjectFactory; it loads stored work logs and finds an actor's
	 * chapter by element or candidate.
	 */
	private CommonManager commonManager = (CommonManager) ObjectFactory.getObject("commonManager");
	
	protected QmsActor qmsActor;
	
	/**
	 * Holds the candidate, description, index, name, element, system flag and a cloned chapter
	 * taken at construction. cancelPressed copies these back onto qmsActor.
	 */
	private QmsActor  orientActor = new QmsActor();
	
	/**
	 * Inner-procedure value at open time. It is put back when the participant chooser is cancelled
	 * and when the dialog is cancelled with Apply enabled.
	 */
	private String orientInnerStr;

	private Chapter chapter;

	private Document document;

	private Shell shell;
	
	private Button nameButton;
	private Text nameText;
	
	private TabFolder tabFolder;
	
	private TabItem tabItem1;
	private TabItem tabItem2;
	private TabItem tabItem3;
	private TabItem tabItem4;

	private WorkLogUI comp4;
	
	private CompositeQmsActorBasalInf basicComp;
	
	private CompositeSystemInfo comp2;

	/**
	 * Stays null until the participant chooser returns OK. saveDatas stores it on the procedure.
	 */
	private String innerProcedure = null;
	
	/**
	 * True when handleChapter1 had to resolve a chapter because the actor had none. Cancel then
	 * reverts that chapter.
	 */
	private boolean preNull = false;
	
	/**
	 * Set by setQmsActor from ProcedureUtil. It decides whether the document-info tab is built and
	 * whether saveDatas takes the chapter from it.
	 */
	private boolean moreOrlessTab = false;
	
	public EditQmsActorDialog (Shell parentShell, QmsActor qmsActor) {
	
		super(parentShell);
		
		this.setStyle(2);
		
		this.qmsActor = qmsActor;
		
		// The snapshot is taken here, before any tab exists that could change qmsActor.
		this.orientActor = this.backUpActor(this.orientActor, this.qmsActor);
		
		// Requires the actor to already have a procedure.
		this.orientInnerStr = this.qmsActor.getProcedure().isInnerProcedure();
	}
	
	
	protected void configureShell(Shell newShell) {

		super.configureShell(newShell);

		// 设置对话框的标题
		shell = newShell;
		
		this.shell.setText(this.qmsActor.getName());
		
		this.shell.setSize(600, 550);
	}
	protected Control createDialogArea(Composite parent) {

		Composite comp = (Composite) super.createDialogArea(parent);

		comp.setLayout(new FillLayout());
		
		tabFolder = new TabFolder(comp, SWT.NONE);
		
		tabItem1 = new TabItem(tabFolder, SWT.NONE);
		
		tabItem1.setText("基本信息");
		
		// The basic tab owns the name button and text field. Keeping references lets addListener
		// hook them after the tab is built.
		basicComp = new CompositeQmsActorBasalInf(tabFolder, SWT.NONE, this, this.qmsActor);
		
		nameButton = basicComp.nameButton;

		nameText = basicComp.nameText;
		
		tabItem1.setControl(basicComp);
		
		// create other tabs.
		this.createOthersTab();

		// Must run after the basic tab is created, because nameButton and nameText come from it.
		this.addListener();
		
		return comp;
	}
	
	private void addListener() {
		
		nameButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// A public procedure links a user account directly. Any other procedure goes
				// through the participant chooser, after which the basic tab's menu state is
				// refreshed.
				if (EditQmsActorDialog.this.qmsActor.getProcedure().isPubproc()) {
					
					EditQmsActorDialog.this.selectUser();
				} else {
					
					EditQmsActorDialog.this.selectParticipan();
					
					EditQmsActorDialog.this.basicComp.updateMenuState(true);
				}
			}
		});
		
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				
				// Keeps the window title equal to the name, including when selectUser or
				// selectParticipan set the text.
				EditQmsActorDialog.this.shell.setText(EditQmsActorDialog.this.nameText.getText());
			}
		});
		
		// Selects the whole name on both press and release, so one click highlights all of it.
		nameText.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				
				nameText.selectAll();
			}
			public void mouseUp(MouseEvent e) {
				
				nameText.selectAll();
			}
		});
		
	}
	/**
	 * Disposes tabs 2 to 4 before recreating them, so repeated calls from refresh do not stack
	 * duplicate tabs. The document-info tab is created before tabs 3 and 4 so that it sits second
	 * in the folder.
	 */
	private void createOthersTab() {
		
		if (tabItem2 != null)
			tabItem2.dispose();
		if (tabItem3 != null)
			tabItem3.dispose();
		if (tabItem4 != null)
			tabItem4.dispose();
		if (moreOrlessTab)
			this.innerCompVisible();
		this.createTab34();
	}
	
	private void createTab34() {
		
		tabItem3 = new TabItem(tabFolder, SWT.NONE);
		
		tabItem3.setText("活动列表");
		
		Composite comp3 = new CompositeQmsActorItsActivities(tabFolder, SWT.NONE, this.qmsActor);
		
		tabItem3.setControl(comp3);
		
		tabItem4 = new TabItem(tabFolder, SWT.NONE);
		
		tabItem4.setText("系统日志");
		
		comp4 = new WorkLogUI(tabFolder, SWT.NONE);
		
		tabItem4.setControl(comp4);

		// Logs stored for this actor id, with the logs still held on the actor appended to them.
		List<WorkLog> workLogs = commonManager.getWorkLogByLinkIdAndObjectName(QmsActor.class.getSimpleName(), this.qmsActor.getId());
		
		List<WorkLog> addWorkLogs = this.qmsActor.getWorkLogs();
		
		if (workLogs != null) workLogs.addAll(addWorkLogs);
		
		comp4.refresh(workLogs);
	}
	
	private void innerCompVisible() {
		
		tabItem2 = new TabItem(tabFolder, SWT.NONE);
		
		tabItem2.setText("程序文件信息");
		
		// Uses the document and chapter that handleChapter and handleChapter1 set during
		// setQmsActor.
		comp2 = new CompositeSystemInfo(tabFolder, SWT.NONE, document, chapter, false);

		tabItem2.setControl(comp2);
		
		comp2.addOperationalListener(tableModifyListener);
		
		comp2.refresh(document, chapter);
	}
	
	private void selectUser() {
		SelectUserForQmsActorDialog dialog = new SelectUserForQmsActorDialog(
				this.getShell());
		// A cancelled dialog or a null user leaves the actor unchanged.
		if (dialog.open() == Window.OK) {
			User user = dialog.getCurrentUser();
			if (user == null)
				return;
			
			this.qmsActor.setLinkUser(user);
			
			this.qmsActor.setName(user.getUsername());

			// Setting the text also fires the modify listener, which retitles the shell.
			nameText.setText(user.getUsername());
		}

	}
	
	/**
	 * 选择参与者
	 */
	private void selectParticipan() {
		
		// Before the chooser opens, the inner-procedure value is cleared when the actor is the
		// procedure's only one, or when no other actor has a candidate or element. Example: actors
		// [A, B] while editing A; if B has neither, flag stays true and the value is cleared; if B
		// has a candidate, the loop stops with flag false and the value stays.
		WfProcedure procedure = this.qmsActor.getProcedure();
		
		List<QmsActor> actorList = procedure.getQmsActors();
		
		/* 判断当前程序是否为程序本身 */
		if (actorList.size() != 1) {
			
			boolean flag = true;
			
			// Stays -1 when the actor is not in the list, so no entry is skipped in the loop.
			int index = -1;
			
			/* Determines whether the current actor is on the actor list. */
			if (actorList.contains(this.qmsActor)) {
				
				index = actorList.indexOf(this.qmsActor);
			}
			
			QmsActor actor = null;
			
			for (int j = 0 ; j < actorList.size(); j++) {
				
				actor = actorList.get(j);
				
				if (j != index && (actor.getCandidate() != null || 
						actor.getQmsElement() != null)) {
					
					/* 如果在 actorList 中，除当前 actor 外，
					 * 有一个不为null 则，则程序不可以为程序本身
					 */
					flag = false;
					
					break;
				}
				
			}
			
			if (flag) {
				
				procedure.setInnerProcedure(null);
			}
		} else {
			
			procedure.setInnerProcedure(null);
		}
		
		SelectParticipantDialog dialog = null;
		
		// The chooser edits qmsActor in place, so after OK the name is read back from the actor.
		if ((dialog = new SelectParticipantDialog(this.getShell(), qmsActor)).open() == Window.OK) {
			
			this.nameText.setText(this.qmsActor.getName());
			
			// Re-resolves the chapter, document and moreOrlessTab before refresh rebuilds the tabs
			// that depend on them.
			this.setQmsActor(this.qmsActor);
			
			this.refresh();
			
			this.innerProcedure = dialog.getTmpInnerStr();
		} else {
			
			// Cancelling the chooser undoes the clearing done above.
			procedure.setInnerProcedure(this.orientInnerStr);
		}
	}
	
	private void refresh() {
		
		this.createOthersTab();
	}
	

	
	public void setQmsActor (QmsActor qmsActor) {
		
		this.qmsActor = qmsActor;
		
		// 是否为空的chapter
		this.preNull = false;
		
		// handleChapter must run first: handleChapter1 relies on the chapter and document it
		// loads.
		this.handleChapter();
		
		this.moreOrlessTab = ProcedureUtil.instance.isMoreTabOfActor(qmsActor);
		
		if (moreOrlessTab) this.handleChapter1();
		else {
			
			// When the actor no longer needs the document-info tab, any existing one is removed.
			if (this.tabItem2 != null) this.disposeSystemInfoTab();
		}
	}

	/**
	 * 备份 actor 并返回备份的。
	 */
	private QmsActor backUpActor(QmsActor actor, QmsActor o) {

		boolean b = MenuActions.getInstance().getActionEnabled(
				"com.briraria.menu.file.SaveAsAction");

		actor.setCandidate(o.getCandidate());
		
		actor.setDescription(o.getDescription());
		
		actor.setIdx(o.getIdx());
		
		actor.setName(o.getName());
		
		actor.setQmsElement(o.getQmsElement());
		
		actor.setSys(o.isSys());

		this.backUpChapterForActor(actor, o);

		MenuActions.getInstance().setActionEnabled(
				"com.briraria.menu.file.SaveAsAction", b);
		return actor;
	}
	
	/**
	 * 备份 参与者的 chapter
	 */
	private void backUpChapterForActor(QmsActor actor, QmsActor o) {

		Chapter chapter = o.getChapter();
		
		// A serialization deep copy, so later edits to the live chapter do not reach the snapshot.
		Chapter c = (Chapter) SerializationUtils.clone(chapter);
		
		actor.setChapter(c);
	}
	
	/**
	 * Uses the actor's own chapter when it has one. Otherwise it looks the chapter up by procedure
	 * id together with the element id, or with the candidate id when there is no element; the
	 * element wins when both are set. The document always comes from the procedure.
	 */
	private void handleChapter() {
		
		if (qmsActor == null) qmsActor = new QmsActor();
		
		chapter = qmsActor.getChapter();
		
		if (chapter == null) {
			
			if (this.qmsActor.getQmsElement()  != null) {
				
				chapter = commonManager.getActorChapterOfProcessByEle(this.qmsActor.getProcedure().getId(), 
						this.qmsActor.getQmsElement().getId());
			} else if (this.qmsActor.getCandidate() != null) {

				chapter = commonManager.getActorChapterOfProcessByCandidate(this.qmsActor.getProcedure().getId(), 
						this.qmsActor.getCandidate().getId());
			}
		}
		
		document = this.qmsActor.getProcedure().getDocument();
	}
	/**
	 * With no chapter, it records preNull and resolves a chapter in the document named after the
	 * actor. With a chapter, it only retitles that chapter to the actor's name.
	 */
	private void handleChapter1() {
		
		if (chapter == null) {
			
			preNull = true;
		}
		
		if (chapter == null) {
			
			chapter = ChapterObjectUtil.resolveChapterForActor(document, chapter, this.qmsActor,
					this.qmsActor.getName());
		} else this.chapter.setTitle(this.qmsActor.getName());
	}
	private void disposeSystemInfoTab() {

		tabItem2.dispose();
	}
	/**
	 * When Apply is disabled, the dialog closes with OK and does not save again. Otherwise it
	 * saves and closes only if validate passes, and stays open if it fails.
	 */
	protected void okPressed() {
		
		if (!this.btnApply.isEnabled()) {
			
			this.setReturnCode(Window.OK);
			
			this.close();
		} else {
			
			if (this.validate()) {
				
				// save actor
				this.saveDatas();
				
				this.setReturnCode(Window.OK);
				
				this.close();
			}
		}
	}
	
	protected void cancelPressed() {

		// 条件的 btnConfirm 按钮与 btnApply 按钮同时可用的情况下
		// 则按照按照 cancelPressed 的 btnApply 可用原则进行取消操作。
		if (!this.btnApply.isEnabled() && this.btnConfirm.isEnabled()) {
			
			super.cancelPressed();
		} else if (!this.btnApply.isEnabled() && !this.btnConfirm.isEnabled()) {
			
			super.cancelPressed();
		} else {

			// backup actor
			this.backUpActor(this.qmsActor, this.orientActor);

			this.qmsActor.getProcedure().setInnerProcedure(this.orientInnerStr);
			
			// handle lock
			this.handleLock();
			
			// Reverts only a chapter this dialog resolved itself, not one the actor already had.
			if (this.chapter != null && this.preNull)
				ChapterObjectUtil.revertObjChapter(this.chapter);
			
			super.cancelPressed();
		} 
	}
	
	protected void applyPressed() {
		
		if (this.validate()) {
			
			// save actor
			this.saveDatas();
			
			((TableViewer)this.comp4.getTableViewers().get(0)).refresh();
			
			// With Apply disabled, a later OK skips saving and a later cancel skips restoring.
			this.btnApply.setEnabled(false);
			
			super.applyPressed();
		}
	}
	
	private void handleLock() {
		
		boolean b = MenuActions.getInstance().getActionEnabled(
				"com.briraria.menu.file.SaveAsAction");

		// The tree viewer is unlocked only while the Save As action is disabled.
		if (!b) {

			InterceptiveTreeViewer.unlock();
		}
	}
	
	/**
	 * 检查数据的合法性。
	 */
	protected boolean validate() {

		// The text is trimmed, so a whitespace-only name is rejected too.
		if (nameText.getText().trim().equals("")) {

			MessageDialog.openInformation(this.getShell(), "提示信息",
					"请选择参与者！");

			return false;
		}
		
		return true;
	}
	
	/**
	 * 保存数据
	 * 
	 */
	private void saveDatas() {
		
		basicComp.getQmsActor();
		
		// 如果程序不为程序本身，
		// 则在保存参与者时将程序也保存在内存里面。
		if (this.qmsActor.getProcedure().isInnerProcedure() == null) {

			WfProcedure procedure = this.qmsActor.getProcedure();

			procedure.getDocument().getWfProcedures().add(procedure);

			int index = procedure.getQmsActors().indexOf(this.qmsActor);
			
			if (index != -1) {
				
				procedure.getQmsActors().remove(this.qmsActor);
				procedure.getQmsActors().add(index, this.qmsActor);
			}
			else procedure.getQmsActors().add(this.qmsActor);
			procedure.setInnerProcedure(this.innerProcedure);
			
			for (QmsActor qa : procedure.getQmsActors()) {

				qa.setProcedure(procedure);
			}
		}
		
		// Each save adds one work-log entry to the actor.
		WorkLog workLog = this.comp4.createWorkLog(this.getFrom());
		
		this.qmsActor.getWorkLogs().add(workLog);
		
		// The chapter is taken from the document-info tab only when that tab is in use.
		if (this.moreOrlessTab) saveChapters();
	}
	
	private void saveChapters() {
		
		this.chapter = this.comp2.getChapter();
		
		this.qmsActor.setChapter(chapter);
	}
}
