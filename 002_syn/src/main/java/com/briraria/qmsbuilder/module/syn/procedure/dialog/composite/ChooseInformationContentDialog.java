/*
 * Dialog for choosing paragraphs of one notice document, chapter by chapter: a tree of the
 * document's chapters on the left and a checkbox table of the selected chapter's paragraphs on the
 * right. Checked paragraphs are kept per chapter in htParagraphs, which refresh() takes from
 * WorkNoticeUtil, so chapters already recorded there come back checked. Each tree selection first
 * stores the checks of the chapter being left, then loads the new chapter; OK stores the current
 * chapter's checks as well. ChooseInformationContentUtil holds both viewers so it can find the
 * selected node and set its full, half or none icon. setDocument must be called before open(),
 * because configureShell and refresh read the document.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;
import com.briraria.qms.common.util.ParagraphUtil;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.action.ActionGroupChooseInformationContent;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.treenode.CompleteDocumentTopNode;
import com.briraria.qmsbuilder.module.syn.sorter.SorterUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 
 * 选择须知内容
 *
 */
public class ChooseInformationContentDialog extends CommDialog {
	
	/**
	 * 
	 * table viewer
	 * 
	 */
	private CheckboxTableViewer tableViewer;

	/**
	 * 
	 * tree viewer
	 * 
	 */
	private TreeViewer treeViewer;

	/**
	 * 要处理的文档
	 */
	private Document document;

	/**
	 * 选择的章节
	 */
	private Chapter selectChapter;

	/**
	 * 选择的段落
	 */
	private List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	
	/**
	 * key是选择的章节，value是选择的段落
	 */
	private Hashtable<Chapter, List<Paragraph>> htParagraphs = new Hashtable<Chapter, List<Paragraph>>();

	/**
	 * table viewer列名
	 * 
	 */
	private static final String[] COL_NAMES = { "", "序号", "类型", "标签" };
	
	/**
	 * Context menu actions on the table, set up by addActionGroup with tableModifyListener as
	 * their only listener.
	 */
	private ActionGroupChooseInformationContent actionGroup;
	
	/**
	 * Created lazily by getDe_UIManager; each tree selection of a chapter updates its current
	 * chapter and node.
	 */
	private DocumentElement_UIManager de_UIManager;
	/**
	 * 
	 * @param parentShell
	 */
	public ChooseInformationContentDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Only a named document sets the title; otherwise the title stays as super.configureShell
		// left it.
		if(document != null && document.getName() != null){
			shell.setText(document.getName());
		}
		shell.setSize(600, 400);
		setStyle(3);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		btnConfirm = createButton(parent, IDialogConstants.OK_ID, "选中", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
		btnConfirm.setEnabled(false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		// createUI must run first because refresh, addListener and addSorter all use the viewers
		// it creates.
		createUI(c);
		refresh();
		addListener();
		addSorter();
		return c;
	}
	
	private void addActionGroup(){
		actionGroup = new ActionGroupChooseInformationContent(tableViewer);
		List<OperationalListener> listeners= new ArrayList<OperationalListener>();
		listeners.add(tableModifyListener);
		actionGroup.setListeners(listeners);
		actionGroup.fillContextMenu(new MenuManager());
		actionGroup.setDe_UIManager(getDe_UIManager());
		this.getDe_UIManager().setDocument(document);
	}
	
	private DocumentElement_UIManager getDe_UIManager(){
		if(de_UIManager == null){
			de_UIManager = new DocumentElement_UIManager();
		}
		return de_UIManager;
	}
	/**
	 * add sorter
	 */
	private void addSorter(){
		SorterUtil.addColSortListenerToParagraphs(tableViewer);
	}

	/**
	 * 
	 * add listener
	 * 
	 */
	private void addListener() {

		// Captures the listener present now, so the check listener keeps calling this object even
		// if the field is later reassigned.
		final OperationalListener tableModifyListener = this.tableModifyListener;
		//checkbox
		tableViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				// Each check toggle updates the selected chapter node's icon and then notifies
				// tableModifyListener; the checks reach htParagraphs only when the chapter is left
				// or OK is pressed.
				refreshTreeNode();
				tableModifyListener.run();
			}
		});
		// table
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				changeState(event);
			}

			/**
			 * check whether the selected element is a paragraph
			 * 
			 * @param event
			 */
			private void changeState(SelectionChangedEvent event) {

				
				StructuredSelection ss = (StructuredSelection) event.getSelection();
				
				boolean z = false;
				
				if (ss.getFirstElement() instanceof Paragraph) {
					z = true;
				}
			}
		});

		//tree viewer
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				
				//将临时的相关章节与段落放到最终数据中
				putToHashTable();
				
				// Only after the previous chapter's checks are saved above is selectChapter moved
				// to the new chapter; reversing the order would file the old checks under the new
				// chapter.
				Chapter c = ChooseInformationContentUtil.getInstance().getSelectedChapter();
				if (c != null) {
					selectChapter = c;
					List<Paragraph> paraList = c.getParagraphs();
					// New input shows no checks, so refreshTableChecked below restores them from
					// htParagraphs.
					tableViewer.setInput(paraList);
					tableViewer.refresh();
					//添加已经选择的项目
					refreshTableChecked();
					//刷新treenode的状态
					refreshTreeNode();
					getDe_UIManager().setCurrentChapter(c);
					getDe_UIManager().setCurrentNode(ChooseInformationContentUtil.getInstance().getSelectedNode());
				} else {
					// No chapter node is selected: the table is emptied while selectChapter keeps
					// the last chapter.
					tableViewer.setInput(null);
					tableViewer.refresh();
				}
				
			}
			/**
			 * 添加已经选择的项目，如果再次选择其他的项目，则此表格将自动根据前次的选择项目选中已经选中的项
			 */
			private void refreshTableChecked() {
				// Re-checking depends on the stored Paragraph objects matching the table elements;
				// for example, with p1 and p3 stored for this chapter, only those two rows come
				// back checked.
				List<Paragraph> list = htParagraphs.get(selectChapter);
				if (list == null || list.size() <= 0) {
					return;
				}
				for (Paragraph p : list) {
					tableViewer.setChecked(p, true);
				}
			}
		});
	}
	/**
	 * refresh tree node
	 */
	private void refreshTreeNode(){
		ChooseInformationContentUtil.getInstance().refreshTreeNode();
	}	
	/**
	 * put the result to hashtable
	 */
	private void putToHashTable(){
		if(selectChapter == null){
			return;
		}
		// Rebuilt from the viewer's checks: 2 of 5 rows checked stores a 2-element list, and 0
		// checked removes the chapter, so the table only holds chapters with at least one pick.
		List<Paragraph> list = new ArrayList<Paragraph>();
		Object[] checkedElements = tableViewer.getCheckedElements();
		//将选中的段落添加到集合中
		for (Object o : checkedElements) {
			list.add((Paragraph) o);
		}
		if (list.size() > 0) {
			htParagraphs.put(selectChapter, list);
		} else {
			htParagraphs.remove(selectChapter);
		}		
	}
	/**
	 * 
	 * 刷新
	 * 
	 */
	private void refresh() {

		ChooseInformationContentUtil.getInstance().setTableViewer(tableViewer);
		ChooseInformationContentUtil.getInstance().setTreeViewer(treeViewer);
		
		treeViewer.setInput(new CompleteDocumentTopNode(document));
		// Uses the Hashtable from WorkNoticeUtil as htParagraphs in place of the field's initial
		// empty one, so chapters already recorded there are re-checked when shown.
		htParagraphs = WorkNoticeUtil.getInstance().getHashtableParagraphs();
	}


	@Override
	protected void okPressed() {
		// Stores the checks of the chapter still on screen, which no tree selection change has
		// saved yet.
		save();
		this.setReturnCode(IDialogConstants.OK_ID);
		this.close();
	}

	/**
	 * 将当前章节选择的段落放到htParagraphs中。
	 */
	public void save(){
		putToHashTable();
	}
	/**
	 * 
	 * create ui composite
	 * 
	 */
	private void createUI(Composite c) {

		c.setLayout(new FillLayout());
		SashForm sashForm = new SashForm(c, SWT.HORIZONTAL);
		createTreeView(sashForm);
		createTableView(sashForm);
	}

	/**
	 * 
	 * create tree viewer
	 * 
	 * @param sashForm
	 */
	private void createTreeView(SashForm sashForm) {
		
		treeViewer = new TreeViewer(sashForm, SWT.BORDER);
		treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
	}

	/**
	 * 
	 * create table viewer
	 * 
	 * @param sashForm
	 * 
	 */
	private void createTableView(SashForm sashForm) {
		tableViewer = NewWidgets.createCheckBoxTableViewer(sashForm, COL_NAMES, new int[] { 5, 10, 10, 10 }, true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProvider());
	}

	private static class TableViewerLabelProvider extends
			TableViewerLabelProviderAdaptor {

		public String getColumnText(Object element, int columnIndex) {
			Paragraph o = (Paragraph) element;
			String result = "";
			switch (columnIndex) {
			// Column 0 is the checkbox column, so it has no text.
			case 0:
				//checkbox
				break;
			case 1:
				result = ParagraphUtil.getIndexString(o);
				break;
			case 2:
				result = o.getType();
				break;
			case 3:
				result = o.getName();
				break;
			default:
				break;
			}
			return result;
		}
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	/**
	 * @return the paragraphs
	 */
	public List<Paragraph> getParagraphs() {
		
		return paragraphs;
	}

	/**
	 * @param paragraphs the paragraphs to set
	 */
	public void setParagraphs(List<Paragraph> paragraphs) {
		this.paragraphs = paragraphs;
	}

	/**
	 * @return the htParagraphs
	 */
	public Hashtable<Chapter, List<Paragraph>> getHashtableParagraphs() {
		
		// Returns the field itself rather than a copy; the picks per chapter are read from it
		// after OK.
		return htParagraphs;
	}
	
}
