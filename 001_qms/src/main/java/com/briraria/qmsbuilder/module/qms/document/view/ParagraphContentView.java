/*
 * Lists a chapter's paragraphs in a table and shows the selected paragraph's details, history and
 * applicable laws in tabs below it, with a browser page stacked behind for a rendered preview.
 * setInput takes a chapter tree node, loads that chapter's paragraphs through the document manager
 * and feeds them to the table, and each accepted selection change calls showContent to fill the
 * tabs. The Modify, Apply and Revert buttons move the view in and out of an edit state held in
 * inEditable; while it is set, table selection changes and the preview toggle are refused and the
 * tree viewer stays locked. Saves, inserts and deletes, whether from the buttons or from the
 * context-menu listener, reload the chapter through setInput.
 */
package com.briraria.qmsbuilder.module.qms.document.view;

import com.briraria.app.xflow.qms.base.composite.QMSLawUI;
import com.briraria.app.xflow.qms.base.composite.QMSLogUI;
import com.briraria.app.xflow.qms.base.util.ChapterObjUtil;
import com.briraria.app.xflow.qms.base.util.QmsLogUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsLog;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.listener.ISaveActionListener;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qms.common.composite.document.listener.ContentViewParagraphListener;
import com.briraria.qms.common.composite.paragraph.ParagraphCellModifier;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qms.common.treenode.chapter.ChapterTopNode;
import com.briraria.qms.common.util.ParagraphUtil;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.qmsbuilder.module.qms.document.view.provider.ParagraphTableLabelProvider;
import com.briraria.qmsbuilder.module.qms.menu.MenuUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;

public class ParagraphContentView extends ViewPart implements IViewPage,ISaveActionListener {

	/**
	 * Passed to InterceptiveTreeViewer.lock in modify(); it asks whether to save the edits before
	 * switching away.
	 */
	private final String switchWarningMessage = "在进行切换之前，是否保存对文件单元的修改？";
	/**
	 * Static handle to this view, reassigned in the constructor and on every setInput call.
	 */
	public static ParagraphContentView instance = null;
	private CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
	private QMSDocumentManager docManager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private DocumentElement_UIManager uiManager;
	private QMSLogUI compositeLog;
	private QMSLawUI compositeLaw;
	private ParagraphGeneralComposite compositeGeneral;
	/**
	 * The preview button's text doubles as the view's mode: preview() and isPreveiw() compare it
	 * with the preview label to tell whether the browser is showing.
	 */
	private Button btnPreview, buttonApply, buttonRevert, buttonModify;
	private Composite top = null;

	private TableViewer tableViewer;

	private Composite compositePreview;
	private Browser browser;
	private StackLayout stackLayout;
	private SashForm sashForm;
	private Composite topUp;
	private Paragraph paragraph;
	private Document doc;
	private Chapter currentChapter;
	/**
	 * Chapter node from the last setInput. refreshTree and the listener's delete path reuse it, so
	 * they rely on setInput having received an AbstractChapterNode first.
	 */
	private AbstractChapterNode node = null;
	private ActionGroupParagraph actionGroup;
	private ParagraphExecutor pExecutor;
	/**
	 * Latest generated preview page. showNormal deletes it, or schedules deletion on exit when it
	 * cannot be written.
	 */
	private File previewFile = null;
	/**
	 * Blank temp page that is loaded into the browser to clear the preview.
	 */
	private File emptyFile = null;
	/**
	 * Paragraphs of the current chapter. showContent uses each paragraph's position in this list
	 * for the displayed number.
	 */
	private List<Paragraph> list;
	/**
	 * Last accepted table selection. noSwitch restores it when a switch is refused, and the
	 * selection listener compares new events against it to skip repeats.
	 */
	private ISelection selection;
	/**
	 * True from modify() until apply() or revert().
	 */
	private boolean inEditable = false;
	private ContentViewParagraphListener pListener;
	private ParagraphTableLabelProvider paragraphTableLabelProvider;
	private ParagraphCellModifier cellModifier ;

	public ParagraphContentView() {
		super();
		try {
			// Both the temp file and pExecutor are created inside the same try, so if the file
			// cannot be created pExecutor is not assigned either.
			emptyFile = File.createTempFile(UUID.randomUUID().toString(), ".htm");
			pExecutor = new ParagraphExecutor(this);
		} catch (IOException e) {
			Activator.getDefault().error("创建临时文件时错误！", e);
			e.printStackTrace();
		}
		instance = ParagraphContentView.this;
	}

	public void createPartControl(Composite parent) {
		topUp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		topUp.setLayout(layout);

		btnPreview = new Button(topUp, 524288);
		GridData data = new GridData();
		data.horizontalAlignment = SWT.END;
		btnPreview.setLayoutData(data);
		btnPreview.setText("文件预览");
		initPreviewOperation();

		createUI(topUp);
		
		// Must run after createUI, because createTop creates the tableViewer and pListener that
		// the modifier is built from.
		addCellModifier();

	}
	

	private void addCellModifier() {
		cellModifier = new ParagraphCellModifier(tableViewer,pListener);
		tableViewer.setCellModifier(cellModifier);
	}

	private void initPreviewOperation() {
		btnPreview.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				preview();
				MenuUtil.activationMenu_doc(getViewSite());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	/**
	 * Returns true and shows a notice while editing, putting the table back on the last accepted
	 * selection so the click is undone. Callers stop when it returns true.
	 */
	private boolean noSwitch() {
		if (inEditable) {
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "提示信息", "您尚未完成您当前的操作！请在完成操作后离开。");
			if (selection != null)
				tableViewer.setSelection(selection);
			return true;
		}
		return false;
	}

	/**
	 * Toggles the view. With the preview label showing, a fresh ParagraphExecutor builds a page
	 * for the current chapter and table selection, the browser loads it and the preview composite
	 * is raised. Otherwise showNormal is called. A null file from the executor leaves the view
	 * unchanged.
	 */
	public void preview() {
		if (noSwitch())
			return;
		String str = btnPreview.getText();
		if (str.equals("文件预览")) {
			// This local shadows the field, so the accepted selection is not changed by
			// previewing.
			ISelection selection = (ISelection) tableViewer.getSelection();
			previewFile = new ParagraphExecutor(this).preview(currentChapter, selection);
			if (previewFile == null)
				return;
			try {
				browser.setUrl(previewFile.toURI().toURL().toString());
			} catch (MalformedURLException e) {
				getControl().setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW));
				return;
			}
			stackLayout.topControl = compositePreview;
			top.layout();
			getControl().setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW));
			btnPreview.setText("文件信息");
		} else
			showNormal();

	}

	/**
	 * Restores the label, points the browser at the blank page (creating a new temp file if the
	 * old one is gone), removes the preview file and raises the table and tabs again.
	 */
	private void showNormal() {
		btnPreview.setText("文件预览");

		if (!emptyFile.exists()) {
			try {
				emptyFile = File.createTempFile(UUID.randomUUID().toString(), ".htm");
			} catch (IOException e1) {
				Activator.getDefault().error("创建临时文件时错误！", e1);
				e1.printStackTrace();
			}
		}
		try {
			browser.setUrl(emptyFile.toURI().toURL().toString());
		} catch (MalformedURLException e1) {
			Activator.getDefault().error("为浏览器设置输入时错误！", e1);
			e1.printStackTrace();
		}
		// The browser has already been moved off the preview page before the file is removed.
		if (previewFile != null) {
			if (previewFile.exists() && previewFile.canWrite())
				previewFile.delete();
			else {
				previewFile.deleteOnExit();
			}
		}
		stackLayout.topControl = sashForm;
		top.layout();
	}

	/**
	 * top uses a StackLayout with two children, sashForm (table plus tabs) and compositePreview
	 * (browser), and only topControl is visible; the table side is shown first.
	 */
	private void createUI(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		GridData dataTop = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(dataTop);
		stackLayout = new StackLayout();
		top.setLayout(stackLayout);
		createCommon();
		createPreView(top);
		stackLayout.topControl = sashForm;
		top.layout();
		topUp.layout();
	}

	/**
	 * initOperation and initListener attach to the buttons and the table viewer, so they must run
	 * after createTop and createBottom have built them. Weights 1:1 split the sash evenly.
	 */
	private void createCommon() {
		sashForm = new SashForm(top, SWT.VERTICAL);
		createTop(sashForm);
		createBottom(sashForm);
		sashForm.setWeights(new int[] { 1, 1 });
		initOperation();
		initListener();
	}

	private void createPreView(Composite parent) {
		compositePreview = new Composite(parent, SWT.NONE);
		compositePreview.setLayout(new FillLayout());
		browser = new Browser(compositePreview, SWT.NONE);
	}

	private void createTop(SashForm parent) {
		Composite up = new Composite(parent, SWT.NONE);
		up.setLayout(new FillLayout());

		tableViewer = NewWidgets.createTableViewer(up, new String[] { "序号", "类型", "标签" }, new int[] { 20, 20, 60 }, true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		paragraphTableLabelProvider = new ParagraphTableLabelProvider();
		tableViewer.setLabelProvider(paragraphTableLabelProvider);

		dragAndDrop();

		// Callbacks used by the action group and the cell modifier. The two-argument save inserts
		// a new paragraph next to its parent's row, the one-argument save updates an existing one,
		// and both then reload the chapter.
		pListener = new ContentViewParagraphListener() {

			@Override
			public void save(Paragraph paragraph, Paragraph parent) {
				insertParagraph(paragraph, parent);
				refreshTree(paragraph);
			}

			@Override
			public void save(Paragraph paragraph) {
				saveParagraph(paragraph);
				refreshTree(paragraph);
			}

			@Override
			public void remove(Paragraph paragraph) {
				deleteParagraph(paragraph);
			}

			private void deleteParagraph(Paragraph paragraph) {
				// The chapter id is read before the delete, and the chapter is then fetched again
				// by that id so the node holds the state after deletion.
				String cId = paragraph.getChapter().getId();
				docManager.deleteParagraph(paragraph.getId());
				Chapter chapter = (Chapter) docManager.get(Chapter.class, cId);
				node.setChapter(chapter);
				setInput(node);
			}
		};

		actionGroup = new ActionGroupParagraph(pListener, tableViewer);

		actionGroup.fillContextMenu(new MenuManager());
	}

	private void createBottom(SashForm parent) {
		Composite bottom = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		bottom.setLayout(gridLayout);

		TabFolder tabFolder = new TabFolder(bottom, SWT.NONE);
		// The tab folder spans one column and four rows. The spacer label and the three buttons
		// that follow therefore stack in the second column beside it.
		GridData gd_tabFolder = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4);
		gd_tabFolder.heightHint = 164;
		gd_tabFolder.widthHint = 422;
		tabFolder.setLayoutData(gd_tabFolder);

		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("基本信息");

		compositeGeneral = new ParagraphGeneralComposite(tabFolder, SWT.NONE);
		compositeGeneral.setData("action", pExecutor);
		tabItem.setControl(compositeGeneral);

		TabItem tabItem_1 = new TabItem(tabFolder, SWT.NONE);
		tabItem_1.setText("历史记录");
		// 创建关于历史记录的界面。
		compositeLog = new QMSLogUI(tabFolder, SWT.NONE);
		tabItem_1.setControl(compositeLog);

		TabItem tabItem_2 = new TabItem(tabFolder, SWT.NONE);
		tabItem_2.setText("适用法规条文");
		compositeLaw = new QMSLawUI(tabFolder, SWT.NONE);
		tabItem_2.setControl(compositeLaw);

		Label label = new Label(bottom, SWT.NONE);
		// Spacer that takes the first row of the right-hand column above the buttons.
		label.setText("\r\r\r");

		createOperationControl(bottom);

		// Starts outside edit mode with all three buttons disabled. showContent enables Modify
		// once a paragraph is shown.
		initAbles();
	}

	private void initAbles() {
		compositeGeneral.initAbles(false);
		buttonApply.setEnabled(false);
		buttonRevert.setEnabled(false);
		buttonModify.setEnabled(false);
		compositeLaw.setEditable(false);
	}

	/**
	 * 初始化操作按钮
	 */
	private void createOperationControl(Composite bottom) {
		buttonApply = new Button(bottom, SWT.NONE);
		buttonApply.setText("应用");

		buttonRevert = new Button(bottom, SWT.NONE);
		buttonRevert.setText("撤销");

		buttonModify = new Button(bottom, SWT.NONE);
		buttonModify.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		buttonModify.setText("修改");
	}

	/**
	 * 初始化数据
	 */
	private void initData(List<Paragraph> paragraphs) {
		// For null input the label provider receives null while the viewer gets an empty list.
		if (paragraphs == null) {
			paragraphTableLabelProvider.setList(paragraphs);
			tableViewer.setInput(new ArrayList<Paragraph>());
		} else {
			// Nulls are removed in place, so the same list object held by the field and by the
			// chapter loses them too, and indexOf in showContent counts without them.
			removeNullFromList(paragraphs);
			
			paragraphTableLabelProvider.setList(paragraphs);
			tableViewer.setInput(paragraphs);
		}
		// The viewer's selection after the new input becomes the accepted baseline.
		selection = tableViewer.getSelection();
	}

	private void removeNullFromList(List<Paragraph> list) {
		if (list == null)
			return;
		Iterator<Paragraph> it = list.iterator();
		while (it.hasNext()) {
			Paragraph next = it.next();
			if (next == null)
				it.remove();
		}
	}

	/**
	 * 初始化操作按钮的监听器
	 */
	private void initOperation() {

		buttonModify.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				modify();
			}
		});

		buttonApply.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				apply();
			}
		});

		buttonRevert.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				revert();
			}
		});
	}

	/**
	 * Enters edit mode. It enables Apply and Revert, disables Modify and unlocks the editors. It
	 * then locks the tree with this view as the save listener, so yesPressed and noPressed receive
	 * the user's answer.
	 */
	private void modify() {
		inEditable = true;
		buttonApply.setEnabled(true);
		buttonRevert.setEnabled(true);
		buttonModify.setEnabled(false);
		compositeGeneral.initAbles(true);
		compositeLaw.setEditable(true);
		compositeGeneral.modify();

		actionGroup.goEditState(true);

		InterceptiveTreeViewer.lock(switchWarningMessage, this);
	}

	/**
	 * Leaves edit mode and discards the edits in the general and law tabs. setInput calls it
	 * first, so loading any input drops unsaved edits.
	 */
	private void revert() {
		inEditable = false;
		buttonRevert.setEnabled(false);
		buttonApply.setEnabled(false);
		buttonModify.setEnabled(true);
		compositeGeneral.initAbles(false);
		compositeLaw.setEditable(false);
		compositeGeneral.revert();
		compositeLaw.revert();
		actionGroup.goEditState(false);
		InterceptiveTreeViewer.unlock();

	}

	/**
	 * Leaves edit mode like revert, but compositeGeneral.apply() runs instead of the discards. The
	 * paragraph last shown by showContent is then saved and the chapter reloaded.
	 */
	private void apply() {
		inEditable = false;
		buttonRevert.setEnabled(false);
		buttonApply.setEnabled(false);
		buttonModify.setEnabled(true);
		compositeGeneral.initAbles(false);
		compositeLaw.setEditable(false);
		compositeGeneral.apply();
		actionGroup.goEditState(false);
		InterceptiveTreeViewer.unlock();

		saveParagraph(paragraph);
		refreshTree(paragraph);
	}

	/**
	 * Attaches the law tab's current law list and a new log entry built from the content and chart
	 * data, persists the paragraph, then appends the entry to the history tab.
	 */
	private void saveParagraph(Paragraph p) {
		List<QmsLaw> laws = compositeLaw.getLaws();
		QmsLog log = QmsLogUtil.createQmsLog(p.getContent(), p.getChartData(), p);
		p.setQmsLaws(laws);
		p.addQmsLog(log);
		docManager.saveParagraph(p);
		compositeLog.addQmsLog(log);
	}

	/**
	 * Rows are matched by id. If a parent is given but not found in the table, position stays 0; a
	 * parent in the third row gives 2. The history tab is not updated here, because the reload
	 * that follows refills it.
	 */
	private void insertParagraph(Paragraph paragraph, Paragraph parent) {
		// 插入位置：父段落所在行的索引，没有父段落时为 -1
		int position = 0;
		if (parent != null) {
			TableItem[] list = tableViewer.getTable().getItems();
			for (int i = 0; i < list.length; i++) {
				TableItem tableItem = list[i];
				if (((Paragraph) tableItem.getData()).getId().equals(parent.getId())) {
					position = i;
					break;
				}
			}
		} else
			position = -1;

		List<QmsLaw> laws = compositeLaw.getLaws();
		QmsLog log = QmsLogUtil.createQmsLog(paragraph.getContent(), paragraph.getChartData(), paragraph);
		paragraph.setQmsLaws(laws);
		paragraph.addQmsLog(log);
		docManager.insertParagraph(paragraph, position);
	}

	/**
	 * Rebinds the node to the paragraph's chapter and goes through setInput. That reverts edits,
	 * fetches the paragraphs again and refreshes the detail tabs.
	 */
	private void refreshTree(Paragraph p) {
		Chapter chapter = p.getChapter();
		node.setChapter(chapter);
		setInput(node);
	}

	/**
	 * Events whose first element equals the accepted one are ignored. noSwitch's own setSelection
	 * fires such an event, and without this check it would be handled a second time.
	 */
	private void initListener() {
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				if (selection != null) {
					IStructuredSelection iss = (IStructuredSelection) selection;
					IStructuredSelection currentIss = (IStructuredSelection) tableViewer.getSelection();
					Object obj1 = iss.getFirstElement();
					Object obj2 = currentIss.getFirstElement();
					if (obj1 != null && obj2 != null) {
						Paragraph p1 = (Paragraph) obj1;
						Paragraph p2 = (Paragraph) obj2;
						if (p1.equals(p2))
							return;
					}
				}
				if (noSwitch())
					return;

				selection = tableViewer.getSelection();
				// The cell modifier is kept on the same accepted selection as this view.
				cellModifier.setSelection(selection);
				showContent();
				MenuUtil.activationMenu_doc(getViewSite());
			}
		});
	}

	/**
	 * Disables Modify first and re-enables it only once a paragraph loads without error. A null
	 * selection clears the tabs, and an empty one also resets the action group. For a paragraph,
	 * the number shown is its list index plus one, so the third entry shows "3".
	 */
	private void showContent() {
		IStructuredSelection iss = (IStructuredSelection) tableViewer.getSelection();
		buttonModify.setEnabled(false);
		if (iss == null) {
			compositeGeneral.setParagraph(null, null);
			compositeLog.showData(new ArrayList<QmsLog>());
			compositeLaw.showData(new ArrayList<QmsLaw>());
			return;
		}

		Object obj = iss.getFirstElement();
		if (obj == null) {
			actionGroup.changeState(null);
			compositeGeneral.setParagraph(null, null);
			compositeLog.showData(new ArrayList<QmsLog>());
			compositeLaw.showData(new ArrayList<QmsLaw>());
			return;
		}

		if (obj instanceof Paragraph) {
			try {
				actionGroup.changeState(obj);
				buttonModify.setEnabled(true);
				paragraph = (Paragraph) obj;
				String index = list.indexOf(paragraph) + 1 + "";
				compositeGeneral.setParagraph(paragraph, index);
				List<QmsLog> logs = getLog(paragraph);
				paragraph.setQmsLogs(logs);
				compositeLog.refresh(logs);
				List<QmsLaw> qmsLaws = manager.getQmsLawsByLinkIdAndObjectName("Paragraph", paragraph.getId());
				// The second argument is the law list taken from the paragraph's chapter
				// definition.
				compositeLaw.showData(qmsLaws, ChapterObjUtil.getQmsLawsOfDef(paragraph.getChapter()));
			} catch (Exception e) {
				buttonModify.setEnabled(false);
				compositeLog.showData(new ArrayList<QmsLog>());
				compositeLaw.showData(new ArrayList<QmsLaw>());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取相关的操作记录
	 */
	private List<QmsLog> getLog(Paragraph paragraph) {
		List<QmsLog> result = null;
		result = manager.getQmsLogByLinkIdAndObjectName("Paragraph", paragraph.getId());
		return result;
	}

	@Override
	public void setFocus() {
	}

	@Override
	public Control getControl() {
		return topUp;
	}

	/**
	 * Null input, or anything that is not an AbstractChapterNode, leaves an empty table. For a
	 * chapter node the paragraphs are fetched, installed on the chapter and shown. A null result
	 * is replaced by an empty list and the action group state is reset. uiManager is created once
	 * and then reconfigured for each chapter.
	 */
	@Override
	public void setInput(Object input) {
		// 强制放弃所有修改
		revert();
		//设置父窗口
		MenuUtil.getInstance().setViewSite2(getViewSite());
		instance = ParagraphContentView.this;
		ParagraphUtil.removeInstance();
		if (input == null) {
			initData(null);
			return;
		}
		if (input instanceof AbstractChapterNode) {
			node = (AbstractChapterNode) input;
			currentChapter = node.getChapter();

			list = docManager.getParagraphsOfChapter(currentChapter.getId());

			currentChapter.setParagraphs(list);

			if (list == null) {
				list = new ArrayList<Paragraph>();
				currentChapter.setParagraphs(list);
				actionGroup.changeState(null);
			}

			initData(list);
			if (uiManager == null)
				uiManager = new DocumentElement_UIManager();
			uiManager.setType(DocumentElement.PARAGRAPH);
			uiManager.setCurrentChapter(currentChapter);
			uiManager.setDefaultSelectChapter(currentChapter);
			uiManager.setCurrentNode(node);
			uiManager.setTopNode(new ChapterTopNode(currentChapter, uiManager));
			doc = currentChapter.getDocument();
			// 重新加载文档信息
			doc = (Document) manager.get(Document.class, doc.getId());
			uiManager.setDocument(doc);
			actionGroup.setDe_UIManager(uiManager);
		} else {
			initData(null);
		}
		// Refreshed after the new input, then the details follow whatever the viewer now selects.
		tableViewer.refresh();
		showContent();
	}
	
	@Override
	public void changView(boolean isPreview) {
		
	}


	@Override
	public void showChapter() {

	}

	@Override
	public void showPreview() {

	}

	/**
	 * True while the button shows any label other than the preview label, that is, while the
	 * browser is raised.
	 */
	@Override
	public boolean isPreveiw() {
		String str = btnPreview.getText();
		if (str.equals("文件预览"))
			return false;
		else
			return true;
	}

	/**
	 * Only releases the tree lock; inEditable and the buttons stay as they are.
	 */
	@Override
	public void noPressed() {
		InterceptiveTreeViewer.unlock();
	}

	/**
	 * Choosing to save goes through the same path as the Apply button.
	 */
	@Override
	public void yesPressed() {
		apply();
	}

	@Override
	public void otherPressed() {
		
	}

	/**
	 * 获取ParagraphContentView的工具栏管理器
	 */
	private void initializeToolBar() {
		@SuppressWarnings("unused")
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
	}
	
	/**
	 * The table is both drag source and drop target for text data. The source sends the selected
	 * row's text, and the drop listener receives the viewer and a one-slot item array.
	 */
	private void dragAndDrop(){
		Table table  = tableViewer.getTable();
		
		int operations = DND.DROP_COPY | DND.DROP_MOVE  | DND.DROP_LINK;  
		DragSource source = new DragSource(table, operations);  
		  
		// Provide data in Text format  
		Transfer[] types = new Transfer[] { TextTransfer.getInstance()};  
		source.setTransfer(types);  
		TableItem[] items = new TableItem[1] ;
		source.addDragListener(new ParagraphDragSourceListener(table));  
		  
		DropTarget target = new DropTarget(table, operations);  
		// Receive data in Text format  
		target.setTransfer(types);  
		  
		target.addDropListener(new ParagraphDropTargetListener(tableViewer,items));
	}
}
