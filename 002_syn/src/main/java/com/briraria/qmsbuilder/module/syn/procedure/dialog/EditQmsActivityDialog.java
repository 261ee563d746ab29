/*
 * Edits one QmsActivity in a tabbed dialog: a basic-information tab, two optional tabs for work
 * notes and the procedure document, and a log tab. setInput must run before the dialog opens,
 * because configureShell and createDialogArea read the activity. setInput also decides whether the
 * optional tabs appear, resolves their document and chapter, and snapshots the outgoing
 * transitions. Apply and OK validate the name and write the widgets back into the activity. Cancel
 * can undo a chapter resolved for the activity and restore the transition snapshot.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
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

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class EditQmsActivityDialog extends CommDialog{
	
	private QmsActivity qmsActivity;
	private CompositeQmsActivityBasalInf comp1;
	private Text nameText;
	private Combo operateObjectCombo;
	private Combo operationCombo;	
	private CommonManager	commonManager		=	(CommonManager) ObjectFactory.getObject("commonManager");
	private static XFileTemplatePackageManager xfileTemplatePackageManager=(XFileTemplatePackageManager) ObjectFactory.getObject("xfileTemplatePackageManager");
	private boolean moreTab					= false;
	private CompositeWorkNotice comp2;
	private CompositeWfProcedureDoc comp3;
	private Chapter chapter;
	private Document document				=	null;
	private Document procedureDocu			= 	null;
	private boolean isLinkToParagraphs		=	false;
	private boolean chapterNeedRevert		=	false;
	private XfileTemplate template;
	private WorkLogUI workLogUI;
	/**
	 * Holds the condition and accessibility of each outgoing transition, keyed by transition id;
	 * recoverCondtion writes them back on cancel.
	 */
	private Map<String, String> refConMap	= 	new HashMap<String, String>();
	private Map<String, String> accessibleMap	= 	new HashMap<String, String>();
	
	/**
	 * True once apply has saved at least once since the last setInput; only then does cancel
	 * restore the transitions.
	 */
	private boolean changed					=	false;

	public EditQmsActivityDialog() {
		super(null);
		this.setStyle(2);
	}

	public EditQmsActivityDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(2);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Placeholder title used when the activity has no name yet.
		String name="<活动名称>";
		if(qmsActivity.getName()!=null)
			name=qmsActivity.getName();
		newShell.setText(name);
		newShell.setSize(603,480);
	}

	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite)super.createDialogArea(parent);
		comp.setLayout(new FillLayout());
		
		TabFolder tabFolder	=	new TabFolder(parent,SWT.NONE);
		
		TabItem tabItem1	=	new TabItem(tabFolder,SWT.NONE);
		tabItem1.setText("基本信息");
		comp1		=	new CompositeQmsActivityBasalInf(tabFolder,SWT.NONE,qmsActivity,this,this.getShell(),template);
		// These widgets are taken from the first tab so that validate can read the name field.
		nameText	=	comp1.nameText;
		operateObjectCombo	=comp1.operateObjectCombo;
		operationCombo		=comp1.operationCombo;
		tabItem1.setControl(comp1);
		
		// The log tab is always last, after any optional tabs.
		if(moreTab) {
			createOtherTabs(tabFolder);
		}
		
		TabItem tabItem5	=	new TabItem(tabFolder,SWT.NONE);
		tabItem5.setText("系统日志");
		workLogUI	=	new WorkLogUI(tabFolder,SWT.NONE);
		tabItem5.setControl(workLogUI);
		
		init(qmsActivity);
		
		return comp;
	}
	
	
	private void init(QmsActivity qmsActivity) {
		// Stored logs for this activity are merged with logs already attached to the activity
		// object, such as ones added by earlier applies.
		List<WorkLog> workLogs	=	commonManager.getWorkLogByLinkIdAndObjectName(QmsActivity.class.getSimpleName(), qmsActivity.getId());
		List<WorkLog> addWorkLogs	=	qmsActivity.getWorkLogs();
		if(addWorkLogs!=null&&!addWorkLogs.isEmpty()) {
			workLogs.addAll(addWorkLogs);
		}
		workLogUI.refresh(workLogs);
	}
	
	private void createOtherTabs(TabFolder tabFolder) {
		TabItem tabItem2	=	new TabItem(tabFolder,SWT.NONE);
		tabItem2.setText("工作须知");
		comp2				=	new CompositeWorkNotice(tabFolder,SWT.NONE);
		comp2.setSize(580, 470);
		comp2.addOperationalListener(this.tableModifyListener);
		comp2.refresh(document,qmsActivity);
		tabItem2.setControl(comp2);
		
		TabItem tabItem3	=	new TabItem(tabFolder,SWT.NONE);
		tabItem3.setText("程序文件信息");
		String linkId = null;
		if (isLinkToParagraphs) {// 关联到段落时以活动id作为linkId
			linkId = qmsActivity.getId();
		}
		comp3				=	new CompositeWfProcedureDoc(tabFolder,SWT.NONE,linkId);
		comp3.setSize(580, 470);
		comp3.addOperationalListener(this.tableModifyListener);
		comp3.refresh(procedureDocu,chapter);
		tabItem3.setControl(comp3);
	}
	
	public void setInput(Object input) {
		this.qmsActivity=(QmsActivity) input;
		changed	=	false;
		// moreTab is only reassigned when the actor qualifies; otherwise it keeps its current
		// value, which is false on a new dialog. The extra tabs need either a chapter or a link to
		// paragraphs.
		if(ProcedureUtil.instance.isMoreTabOfActor(qmsActivity.getActor())) {
			handleChapter();
			if (chapter == null && !isLinkToParagraphs) {
				// 则无程序文件
				moreTab	=	false;
			} 
			else {
				moreTab	=	true;
			}
		}
		if(this.qmsActivity.getTemplate()!=null) {
			this.template	=	(XfileTemplate) xfileTemplatePackageManager.get(new XfileTemplate(), qmsActivity.getTemplate());
		}
		this.initTempCondition();
		
	}

	/**
	 * 记录各流出迁移的原始条件和可访问性，取消时用于还原
	 */
	private void initTempCondition() {
		Set<WfTransition> tranBySrc	=	qmsActivity.getWfTransitionsBysource();
		if(tranBySrc==null) {
			return ;
		}
		Iterator<WfTransition> iterator	=	tranBySrc.iterator();
		while(iterator.hasNext()) {
			WfTransition next	=	iterator.next();
			// Null entries are skipped. A transition without an entry gets null values if the
			// snapshot is recovered.
			if(next==null) 
				continue;
			refConMap.put(next.getId(), next.getCondition());
			accessibleMap.put(next.getId(), next.getAccessible());
		}
	}

	private void handleChapter() {
		// The work-notice document is looked up only when documentInfoId is non-blank: first in
		// the per-procedure cache held by ProcedureUtil, then in the activity's doc1, and last it
		// is loaded through commonManager and stored as doc1.
		if (qmsActivity.getDocumentInfoId() != null && !qmsActivity.getDocumentInfoId().trim().equals("")) {
			
			String key=qmsActivity.getActor().getProcedure().getId();
			HashMap<String,Set<Document>> map =ProcedureUtil.getWorkNoticeDoc();
			Set<Document> set=map.get(key);
			// The labeled block lets the first matching id end the scan.
			search:{
				if(set!=null&&set.size()>0){
					Iterator iterator=set.iterator();
					while(iterator.hasNext()){
						Document o=(Document) iterator.next();
						if(qmsActivity.getDocumentInfoId().equals(o.getId())){
							this.document=o;
							break search;
						}
					}
				}
			}
			if(this.document==null)
				this.document=qmsActivity.getDoc1();
			if(document==null&&qmsActivity.getDoc1()==null){
				Document doc=(Document) commonManager.get(new Document(), qmsActivity.getDocumentInfoId());
				qmsActivity.setDoc1(doc);
				this.document=qmsActivity.getDoc1();
			}
			
		} 
		
		procedureDocu	=	qmsActivity.getActor().getProcedure().getDocument();
		
		// Chapter lookup order is the activity's own chapter, then the first chapter linked to its
		// id. If both are missing, one is resolved from the procedure document and flagged so that
		// cancel can revert it.
		Chapter chap	=	qmsActivity.getChapter();
		if (chap == null) {
			java.util.List<Chapter> list2 = commonManager.getChapterOfLinkId(qmsActivity.getId());
			if (list2 != null && list2.size() > 0) {
				chap = list2.get(0);
			}
		}
		if (chap == null) {
			chapterNeedRevert	=	true;
		}
		if (chap != null) {
			this.chapter	=	chap;
		}
		else {
			chapter	=	ChapterObjectUtil.resolveChapterForActivity(procedureDocu, chap, qmsActivity.getId(), qmsActivity.getName(), qmsActivity.getActor().getProcedure());
		}
		
		// This is decided from the final chapter, which may be the one just resolved.
		isLinkToParagraphs	=	ChapterObjectUtil.isActivityLinkToParagraphs(chapter);
	}
	
	protected void okPressed() {
		if (validate()) {
			// The apply button is disabled after each apply, so OK right after an apply closes
			// without saving again or adding a second log entry.
			if (btnApply.isEnabled()) {
				saveDatas();
			}
			setReturnCode(OK);
			close();
		}
	}
	
	protected void applyPressed() {
		if(validate()) {
			// The snapshot is retaken just before saving, so a later cancel restores the
			// transitions as they were before the latest apply's save.
			this.initTempCondition();
			saveDatas();
			// Only the first table of the log panel is refreshed, to show the log entry that
			// saveDatas just added.
			TableViewer viewer		=	(TableViewer) workLogUI.getTableViewers().get(0);
			viewer.refresh();
			btnApply.setEnabled(false);
			changed	 = true;
			super.applyPressed();
		}
	}
	
	protected void cancelPressed(){
		// The resolved chapter is reverted only while both apply and confirm are enabled, and only
		// if handleChapter resolved it rather than finding it on the activity or by link id.
		if (btnApply.isEnabled()&& btnConfirm.isEnabled()) {
			if (chapter != null && chapterNeedRevert){
				ChapterObjectUtil.revertObjChapter(chapter);
			}
		}
		if(changed) {
			recoverCondtion();
		}
		super.cancelPressed();
	}
	
	private void recoverCondtion() {
		Set<WfTransition> tranBySrc	=	qmsActivity.getWfTransitionsBysource();
		if(tranBySrc==null) {
			return ;
		}
		Iterator<WfTransition> iterator	=	tranBySrc.iterator();
		while(iterator.hasNext()) {
			WfTransition next	=	iterator.next();
			if(next==null) continue;
			next.setCondition(refConMap.get(next.getId()));
			next.setAccessible(accessibleMap.get(next.getId()));
		}
	}

	private boolean validate(){
		if (nameText.getText().trim().equals("")) {
			MessageDialog.openInformation(this.getShell(), "提示信息", "请输入活动名称！");
			return false;
		}
		if (!isNameValid()) {
			MessageDialog.openInformation(this.getShell(), "提示信息", "与已有活动重名！");
			return false;
		}
		return true;
	}
	
	public boolean isNameValid() {
		boolean result = true;
		String name = nameText.getText().trim();
		WfProcedure procedure = qmsActivity.getActor().getProcedure(); 
		List<QmsActor> qmsActors = procedure.getQmsActors();
		// Every activity of every actor in the procedure is compared by trimmed name, skipping
		// this activity itself; for example " Review " clashes with an existing "Review". The scan
		// does not stop at the first clash.
		for (QmsActor actor : qmsActors) {
			List<QmsActivity> qmsActivities = actor.getQmsActivities();
			if (qmsActivities != null) {
				for (QmsActivity a : qmsActivities) {
					if (a != null && a.getName() != null && a.getName().trim().equals(name) && !a.equals(qmsActivity)) {
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	
	private void saveDatas() {
		comp1.saveQmsActivity();
		// Each save appends a new WorkLog built from getFrom(), so repeated applies add one entry
		// each.
		WorkLog workLog	=	workLogUI.createWorkLog(this.getFrom());
		qmsActivity.getWorkLogs().add(workLog);
		
		// comp2 and comp3 exist only when moreTab was true while the tabs were built.
		if(moreTab) {
			saveChapters();
		}
	}

	private void saveChapters() {
		qmsActivity.setChapter(comp3.getChapter());
		if(comp2.getDocument()!=null) {
			qmsActivity.setDocumentInfoId(comp2.getDocument().getId());
			
			Document document=comp2.getDocument();
			String key=qmsActivity.getActor().getProcedure().getId();
			HashMap<String,Set<Document>> map =ProcedureUtil.getWorkNoticeDoc();
			Set<Document> set=new HashSet<Document>();
			// A new set is used when the procedure has no cached documents; map.put stores it, or
			// puts back the same set when one already existed.
			if(map.get(key)!=null){
				set=map.get(key);
			}
			boolean flag=true;
			search:{
				if(set.size()>0){
					Iterator iterator=set.iterator();
					while(iterator.hasNext()){
						Document o=(Document) iterator.next();
						if(document.getId().equals(o.getId())){
							o=document;
							flag=false;
							break search;
						}
					}
				}
			}
			// The document is added only when no cached document has the same id.
			if(flag){
				set.add(document);
			}
			map.put(key, set);
			qmsActivity.setDoc1(document);
		}
		// Linked items are split by type into chapters and paragraphs, and other types are
		// dropped. A null list gives empty sets that replace the activity's previous links.
		List list=comp2.getParagraphs();
		Set<Chapter> set1=new HashSet<Chapter>();
		Set<Paragraph> set2=new HashSet<Paragraph>();
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				Object o=list.get(i); 
				if(o instanceof Chapter){
					set1.add((Chapter) o);
				}else if(o instanceof Paragraph){
					set2.add((Paragraph) o);
				}
			}
		}
		qmsActivity.setLinkChapters(set1);
		qmsActivity.setLinkParagraphs(set2);
	}

}
