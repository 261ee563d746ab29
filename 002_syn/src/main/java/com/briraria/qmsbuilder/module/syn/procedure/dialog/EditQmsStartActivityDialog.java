/*
 * Edits a workflow start activity in a tabbed dialog that has a basic-info tab and a work-log tab.
 * setInput must be called before the dialog opens. It stores the activity, loads the activity's
 * template when one is referenced, and records each outgoing transition's condition and accessible
 * value by transition id. cancelPressed uses those records to put the transitions back, and
 * applyPressed re-records them so that a later cancel returns to the applied state. Saving goes
 * through the basic tab's validate and save and appends a work-log entry.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xflow.qms.base.composite.QMSLawUI;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.Activator;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.CompositeWfProcedureDoc;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.CompositeWorkNotice;
import com.briraria.xfile.model.XfileTemplate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class EditQmsStartActivityDialog extends CommDialog {

	private CompositeQmsStartActivityBasalInf basalComp;


	private QmsActivity qmsActivity;
	
	private CommonManager commonManager = (CommonManager) ObjectFactory.getObject("commonManager");
	/**
	 * Static, so all dialog instances share the one manager resolved when the class loads.
	 */
	private static XFileTemplatePackageManager xfileTemplatePackageManager = (XFileTemplatePackageManager)ObjectFactory.getObject("xfileTemplatePackageManager");

	private boolean moreTab = false;

	private CompositeWorkNotice comp2;
	
	private CompositeWfProcedureDoc comp3;
	
	private QMSLawUI comp4;
	
	private Chapter chapter;

	private Document document = null;
	
	private Document procedureDocu = null;
	
	private boolean isLinkToParagraphs = false;
	
	/**
	 * Set when neither the activity nor the chapter lookup yields a chapter. Cancel then reverts
	 * the chapter that was resolved instead.
	 */
	private boolean chapterNeedRevert = false;
	

	private XfileTemplate template;

	private WorkLogUI workLogUI;

	/**
	 * Transition id mapped to its condition as last recorded. accessibleMap below holds the
	 * accessible value the same way.
	 */
	private Map<String, String> refConMap = new HashMap<String, String>();

	private Map<String, String> accessibleMap = new HashMap<String, String>();
	
	public EditQmsStartActivityDialog () {
	
		// Builds a dialog with no parent shell.
		super(null);
		
		this.setStyle(2);
	}
	
	public EditQmsStartActivityDialog (Shell parentShell) {
		
		super(parentShell);

		this.setStyle(2);
	}

	protected void configureShell(Shell newShell) {

		super.configureShell(newShell);

		// 设置对话框的标题
		String name = "<活动名称>";
		// qmsActivity must already be set through setInput. A null name shows a placeholder title.
		if (qmsActivity.getName() != null) {

			name = qmsActivity.getName();
		}
		
		newShell.setText(name);
		
		newShell.setSize(613, 480);
	}	

	
	protected Control createDialogArea(Composite parent) {

		Composite comp = (Composite) super.createDialogArea(parent);

		comp.setLayout(new FillLayout());

		TabFolder tabFolder = new TabFolder(comp, SWT.NONE);

		TabItem tabItem1 = new TabItem(tabFolder, SWT.NONE);

		tabItem1.setText("基本信息");

		// The template loaded in setInput is handed to the basic tab, so setInput has to come
		// before the dialog area is built.
		basalComp = new CompositeQmsStartActivityBasalInf(tabFolder, SWT.NONE,
				qmsActivity, this, this.template);

		tabItem1.setControl(basalComp);

		TabItem tabItem5 = new TabItem(tabFolder, SWT.NONE);

		tabItem5.setText("系统日志");
		
		workLogUI = new WorkLogUI(tabFolder, SWT.NONE);

		tabItem5.setControl(workLogUI);

		// Loads stored logs by the activity class's simple name and the activity id.
		workLogUI.refresh(commonManager.getWorkLogByLinkIdAndObjectName(
				QmsActivity.class.getSimpleName(), this.qmsActivity.getId()));
		
		return comp;
	}
	
	public void setInput (Object qmsActivityInput) {
		
		this.qmsActivity = (QmsActivity)qmsActivityInput;
		
		if (this.qmsActivity.getTemplate() != null) {
			
			// The template is fetched only when the activity references one; otherwise template
			// stays null.
			template = (XfileTemplate) xfileTemplatePackageManager.get(new XfileTemplate(), this.qmsActivity.getTemplate());
		}

		this.initTempCondition();
	}
	
	/**
	 * 初始化临时条件。
	 */
	private void initTempCondition() {
		
		// A null transition set records nothing, and null entries are skipped. Two transitions
		// with the same id would leave only the later one's values.
		Set<WfTransition> tranBySrc = qmsActivity.getWfTransitionsBysource();

		if (tranBySrc == null)
			return;
		
		Iterator<WfTransition> iterator = tranBySrc.iterator();

		while (iterator.hasNext()) {
			
			WfTransition next = iterator.next();
			
			if (next == null) continue;
			
			this.refConMap.put(next.getId(), next.getCondition());
			
			this.accessibleMap.put(next.getId(), next.getAccessible());
		}
	}
	
	/**
	 * handle chapter
	 * 
	 */
	@SuppressWarnings("unused")
	private void handleChapter() {
		
		// handle document
		if (qmsActivity.getDocumentInfoId() != null
				&& !qmsActivity.getDocumentInfoId().trim().equals("")) {
			
			// The notice document is found in this order: the ProcedureUtil cache for the
			// procedure id, matched on documentInfoId; then doc1; then loading by id through
			// commonManager and storing the result as doc1.
			String key = qmsActivity.getActor().getProcedure().getId();
			
			HashMap<String, Set<Document>> map = ProcedureUtil.getWorkNoticeDoc();
			
			Set<Document> set = map.get(key);
		
			if (set != null && set.size() > 0) {
				
				for (Document o : set) {
					
					if (qmsActivity.getDocumentInfoId().equals(o.getId())) {
					
						document = o;
						
						break;
					}
				}
			}
			
			if (document == null) {
				
				document = qmsActivity.getDoc1();
			}
			
			if (document == null && qmsActivity.getDoc1() == null) {
				
				Document doc = null;
				
				try {
					
					doc = (Document)commonManager.get(new Document(), qmsActivity.getDocumentInfoId());
				} catch (Exception e) {
					
					// On a load failure the error is logged, doc stays null and doc1 is set to
					// null.
					Activator.getDefault().error("在开始活动中得到活动关联的文件出错", e);
					e.printStackTrace();
				}
				
				qmsActivity.setDoc1(doc);
				
				document = qmsActivity.getDoc1();
			}
		}
		
		procedureDocu = qmsActivity.getActor().getProcedure().getDocument();
	
		// handle chapter

		Chapter chap = qmsActivity.getChapter();
		
		// Falls back to the first chapter linked to the activity id. A failed lookup is logged and
		// treated as no chapter.
		if (chap == null) {
			
			List<Chapter> list2 = null;
			
			try {
				
				list2 = commonManager.getChapterOfLinkId(qmsActivity.getId());
			} catch (Exception e) {
				
				Activator.getDefault().error("在开始活动中得到与活动关联的章节出错", e);
				
				e.printStackTrace();
			}
			
			if (list2 != null && list2.size() > 0) {
				
				chap = list2.get(0);
			}
		}
		
		if (chap == null) {
			
			chapterNeedRevert = true;
		}
		
		// resolve the chapter for activity
		this.chapter = ChapterObjectUtil.resolveChapterForActivity(procedureDocu, chap,
				this.qmsActivity.getId(), this.qmsActivity.getName(), this.qmsActivity.getActor().getProcedure());
		
		// Resolves the chapter in the procedure's document, then records whether that chapter
		// links to paragraphs.
		this.isLinkToParagraphs = ChapterObjectUtil.isActivityLinkToParagraphs(chapter);
	}

	protected void okPressed() {

		if (validate()) {

			// validate runs even when Apply is disabled, but saving only happens while Apply is
			// enabled.
			if (this.btnApply.isEnabled())
				saveDatas();

			setReturnCode(Window.OK);

			close();
		}
	}

	protected void applyPressed() {

		if (validate()) {
			
			// Re-records the conditions as they stand when Apply is pressed, so a later cancel
			// restores these values and not the ones from opening.
			this.initTempCondition();
			
			saveDatas();

			this.btnApply.setEnabled(false);

			super.applyPressed();
		}
	}

	protected void cancelPressed() {
		
		// 条件的 btnConfirm 按钮与 btnApply 按钮同时可用的情况下
		// 则按照按照 cancelPressed 的 btnApply 可用原则进行取消操作
		if (this.btnApply.isEnabled() && this.btnConfirm.isEnabled()
				&& this.chapter != null && this.chapterNeedRevert) {

			ChapterObjectUtil.revertObjChapter(this.chapter);
		}
		
		// Conditions are restored on every cancel, to the values from opening or from the last
		// apply.
		this.recoverCondtion();
		
		super.cancelPressed();
	}
	
	/**
	 * 活动上的取消动作是还原条件。
	 *
	 */
	private void recoverCondtion() {
		
		Set<WfTransition> tranBySrc = qmsActivity.getWfTransitionsBysource();

		if (tranBySrc == null)
			return;
		
		Iterator<WfTransition> iterator = tranBySrc.iterator();

		while (iterator.hasNext()) {
			
			WfTransition next = iterator.next();
			
			if (next == null) continue;
			
			// A transition whose id was never recorded gets null for both condition and
			// accessible.
			next.setCondition(this.refConMap.get(next.getId()));
			
			next.setAccessible(this.accessibleMap.get(next.getId()));
		}
	}
	
	/**
	 * 检查是否有效的输入数据
	 * 
	 * @return true 有效
	 *         <p/>
	 *         false 无效
	 */
	private boolean validate() {

		if (!basalComp.validate()) {

			return false;
		}

		return true;
	}

	/**
	 * 保存数据
	 */
	private void saveDatas() {
		
		basalComp.saveQmsActivity();
		
		WorkLog workLog = workLogUI.createWorkLog(getFrom());
		
		qmsActivity.getWorkLogs().add(workLog);

		// Chapters are saved only when moreTab is true.
		if (moreTab) {
		
			saveChapters();
		}

	}
	
	/**
	 * save chapters
	 */
	private void saveChapters() {
		
		// The chapter comes from the procedure-document tab, the notice document from the notice
		// tab, and the laws from the laws tab. The notice document is registered in the
		// per-procedure cache under the procedure id.
		qmsActivity.setChapter(comp3.getChapter());
		
		if (comp2.getDocument() != null) {
			
			qmsActivity.setDocumentInfoId(comp2.getDocument().getId());
			
			Document document = comp2.getDocument();
			
			String key = qmsActivity.getActor().getProcedure().getId();
			
			HashMap<String, Set<Document>> map = ProcedureUtil.getWorkNoticeDoc();
			
			Set<Document> set = new HashSet<Document>();
			
			if (map.get(key) != null) {
				
				set = map.get(key);
			}
			
			boolean flag = true;
			
			if (set.size() > 0) {
				
				for (Document o : set) {
					
					if (document.getId().equals(o.getId())) {
						
						o = document;
						
						flag = false;
						
						break;
					}
				}
			}
			
			// The document is added only when no cached document has the same id; otherwise the
			// set is left as it was.
			if (flag) set.add(document);
			
			// Stores a new set when the procedure id had none; otherwise the same set is stored
			// again.
			map.put(key, set);
			
			qmsActivity.setDoc1(document);
		}
		
		List list =  comp2.getParagraphs();
		
		Set<Chapter> set1 = new HashSet<Chapter>();
		
		Set<Paragraph> set2 = new HashSet<Paragraph>();
		
		if (list != null) {
			
			for (int i = 0; i < list.size(); i++) {
				
				Object o = list.get(i);
				
				if (o instanceof Chapter) {
					
					set1.add((Chapter) o);
				} else if (o instanceof Paragraph) {
					
					set2.add((Paragraph) o);
				}
			}
		}
		// Replaced by new sets on each save. A null list gives empty sets, and items that are
		// neither chapters nor paragraphs are dropped.
		qmsActivity.setLinkChapters(set1);
		qmsActivity.setLinkParagraphs(set2);
		qmsActivity.setQmsLaws(comp4.getLaws());
	}
}
