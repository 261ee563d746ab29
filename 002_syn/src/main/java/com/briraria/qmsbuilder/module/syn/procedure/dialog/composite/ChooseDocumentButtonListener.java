/*
 * Handles the choose button of the work-notice composite. It asks before replacing a notice
 * document that is already chosen, and stops with a message when
 * WorkNoticeUtil.isHaveDocumentTypeI() is false. Otherwise it lets the user pick a document in
 * ChooseInformationDocumentsDialog and installs it in the parent CompositeWorkNotice. When an
 * activity is set, the picked document is swapped for the equal instance held in ProcedureUtil's
 * per-procedure set, so the composite and that set share one object. Installing resets the shared
 * paragraph selection in WorkNoticeUtil, clears the paragraph action state and runs the parent's
 * listeners in list order.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * 【选择按钮】监听器
 * 
 *
 */
public class ChooseDocumentButtonListener implements SelectionListener {
	
	/**
	 * Composite that owns the current document, its paragraph table and the listeners to notify;
	 * set once by the constructor.
	 */
	private CompositeWorkNotice parent = null;
	/**
	 * Optional; when null the document returned by the dialog is used as is, with no lookup in the
	 * per-procedure set.
	 */
	private QmsActivity activity;
	

	public QmsActivity getActivity() {
		return activity;
	}

	public void setActivity(QmsActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param notice
	 */
	public ChooseDocumentButtonListener(CompositeWorkNotice notice) {
		this.parent = notice;
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent evt) {

	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent event) {

		Shell shell = parent.getShell();
        //判断当前已经开始编辑的流程的“引用的须知文件”是否已经选择，如果已经选择，提出提示
		if(parent.getDocument() != null){
			boolean is = MessageDialog.openQuestion(shell, "询问信息", "如果变更引用的须知文件，则已经选择的须知内容将被清除，是否继续？");
			if (!is) {
				return;
			}
		}

		if(! WorkNoticeUtil.isHaveDocumentTypeI()){
			MessageDialog.openInformation(shell, "提示信息", "您尚未编写须知文件！");
			return;
		}
		
		ChooseInformationDocumentsDialog dialog = new ChooseInformationDocumentsDialog(shell);
		int re = dialog.open();
		if (re == IDialogConstants.OK_ID) {// confirmButton
			
			Document document = dialog.getDocument();//取的是临时document
			//直接新增工作须知的情况下，document不在set集合中。
			HashMap<String, Set<Document>> workNoticeDoc = ProcedureUtil.getWorkNoticeDoc();
			
			// The procedure id of the activity's actor selects which set of work-notice documents
			// to search.
			if(activity != null){
				QmsActor actor = activity.getActor();
				WfProcedure procedure = actor.getProcedure();
				Set<Document> set = workNoticeDoc.get(procedure.getId());
				// Set membership uses Document equality; the list copy is needed only to fetch the
				// stored element equal to the picked one, since Set has no get.
				if(set.contains(document)){
					 
					List<Document> list = new ArrayList<Document>();
					list.addAll(set);
					
					int indexOf = list.indexOf(document);
					if(indexOf >= 0){
						document = list.get(indexOf);
					}
				}
			}
			saveAndRefresh(document);
		}
	}

	private void saveAndRefresh(Document document) {
		
		Document temp = parent.getDocument();
		// Table rows are cleared only when the id changes; picking the same document again keeps
		// them, though the WorkNoticeUtil hashtable below is still reset.
		if(temp != null && !temp.getId().equals(document.getId())){
			//清除原有内容
			parent.clearTableInput();
			
		}
		parent.setDocument(document);
		parent.refreshDocumentInfo(parent.getParagraphs());

		//清除引用表格内容
		WorkNoticeUtil.getInstance().setHashtableParagraphs(new Hashtable<Chapter, java.util.List<Paragraph>>());

		parent.getActionGroupParagraph().changeState(null);
		runListeners();
	}

	private void runListeners() {
		// Size is read once before the loop, so listeners added while the loop runs are not run in
		// this pass.
		int size = parent.getListeners().size();
		
		for(int i = 0; i < size; i++){
			OperationalListener listener = (OperationalListener) parent.getListeners().get(i);
			listener.run();
		}

	}
}
