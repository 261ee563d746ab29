/*
 * Shows the chapter of one object within a document: a chapter tree on the left and, on the right,
 * a paragraph table above the content of the selected paragraph. The chapter and paragraph action
 * groups share one DocumentElement_UIManager and one listener list. Because of this, a tree
 * selection sets the current chapter that paragraph inserts go into, and any change either group
 * reports runs every listener. The first listener sets the edit flag, which refresh clears.
 * Subclasses add content above the tree through createUpComposite and refreshUpComposite.
 */
package com.briraria.qms.common.composite.document;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.qms.common.composite.document.action.ActionGroupChapter;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qms.common.composite.document.listener.ChapterTreeSelectListener;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.chapter.ChapterTopNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 一个对象（体系单元、岗位、活动……）在文件中的章节：左为章节及其下级章节，右为所选章节的段落和段落内容。
 * 段落与章节标题只改在内存中的章节上，对话框随后一起保存（getChapter）。
 */
public class CompositeDocumentElement extends Composite {

	/** from 为此值时只查看 */
	public static final int FROM_READ_ONLY = 13;

	protected TableViewer tableViewer;

	private TreeViewer treeViewer;

	private ParagraphContentComposite contentText;

	private ActionGroupParagraph actionGroupParagraph;

	private ActionGroupChapter actionGroupChapter;

	private DocumentElement_UIManager uiManager = new DocumentElement_UIManager();

	/**
	 * This list is passed by reference to both action groups, so listeners added later through
	 * addOperationalListener are also run by them.
	 */
	private List<OperationalListener> listeners = new ArrayList<OperationalListener>();

	private Document document;

	private Chapter chapter;

	private String activityId;

	private boolean edit = false;

	public CompositeDocumentElement(Composite parent, int style) {
		this(parent, style, null);
	}

	public CompositeDocumentElement(Composite parent, int style, String activityId) {
		super(parent, style);
		this.activityId = activityId;
		// Registered first, so the edit flag is already set when listeners added later run.
		listeners.add(new OperationalListener() {
			public void run() {
				edit = true;
			}
		});
		setLayout(new GridLayout());
		// Runs before the sash is created so that subclass content sits above it. It runs inside
		// this constructor, before a subclass's own field initializers.
		createUpComposite();
		SashForm sash = new SashForm(this, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		createTree(sash);
		SashForm right = new SashForm(sash, SWT.VERTICAL);
		Composite up = new Composite(right, SWT.NONE);
		up.setLayout(new FillLayout());
		tableViewer = NewWidgets.createTableViewer(up, new String[] { "序号", "类型", "标签" }, new int[] { 20, 20, 60 },
				true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProviderAdaptor() {
			public String getColumnText(Object element, int columnIndex) {
				Paragraph p = (Paragraph) element;
				// The number column shows the row's position in the input list plus one; for
				// example, the third paragraph shows 3.
				String result = columnIndex == 0 ? String.valueOf(((List<?>) tableViewer.getInput()).indexOf(p) + 1)
						: columnIndex == 1 ? p.getType() : p.getName();
				return result == null ? "" : result;
			}
		});
		contentText = new ParagraphContentComposite(right, SWT.NONE);
		// The tree takes one third of the width and the paragraph area two thirds.
		sash.setWeights(new int[] { 1, 2 });

		actionGroupParagraph = createActionGroupParagraph(contentText, tableViewer);
		actionGroupParagraph.setListeners(listeners);
		actionGroupParagraph.setDe_UIManager(uiManager);
		// Each group attaches its context menu to its own control: the paragraph group to the
		// table, the chapter group to the tree.
		actionGroupParagraph.fillContextMenu(new MenuManager());
		actionGroupChapter = new ActionGroupChapter(treeViewer, uiManager, listeners);
		actionGroupChapter.fillContextMenu(new MenuManager());
		// Tree selection is handled by the listener from this factory method, which subclasses can
		// replace along with createActionGroupParagraph.
		treeViewer.addSelectionChangedListener(createChapterTreeSelectListener(actionGroupChapter, tableViewer,
				contentText));
	}

	private void createTree(Composite parent) {
		treeViewer = new TreeViewer(parent, SWT.BORDER);
		treeViewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			public Object[] getChildren(Object parentElement) {
				// Every element in the tree, including the input, is a QMSBuilderItemNode, and the
				// children of the input become the roots.
				return ((QMSBuilderItemNode) parentElement).getChildNodes();
			}

			public Object getParent(Object element) {
				return ((QMSBuilderItemNode) element).getParent();
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		treeViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				String name = ((QMSBuilderItemNode) element).getName();
				return name == null ? "" : name;
			}
		});
	}

	protected ActionGroupParagraph createActionGroupParagraph(ParagraphContentComposite bottomContainer,
			TableViewer tableViewer) {
		return new ActionGroupParagraph(bottomContainer, tableViewer);
	}

	protected ChapterTreeSelectListener createChapterTreeSelectListener(ActionGroupChapter actionGroupChapter,
			TableViewer tableViewer, ParagraphContentComposite contentText) {
		return new ChapterTreeSelectListener(actionGroupChapter, tableViewer, contentText);
	}

	/** 章节树上方的内容，由子类创建 */
	protected void createUpComposite() {
	}

	/** 文件改变后刷新章节树上方的内容 */
	protected void refreshUpComposite() {
	}

	/**
	 * 显示文件中的章节，选中章节本身；章节为 null 时清空
	 */
	public void refresh(Document document, Chapter chapter) {
		// State is reset before the tree is built. changeState(null) clears the current chapter
		// and node, and the edit flag goes back to false, so a new input starts unmodified.
		this.document = document;
		this.chapter = chapter;
		edit = false;
		uiManager.setDocument(document);
		uiManager.setDefaultSelectChapter(chapter);
		actionGroupChapter.changeState(null);
		refreshUpComposite();
		// With no chapter, both views are emptied and the method stops before building a tree.
		if (chapter == null) {
			treeViewer.setInput(null);
			tableViewer.setInput(new ArrayList<Paragraph>());
			return;
		}
		ChapterTopNode top = new ChapterTopNode(chapter, uiManager);
		uiManager.setTopNode(top);
		treeViewer.setInput(top);
		treeViewer.expandAll();
		// Selecting the first child of the top node notifies the tree's selection listener. The
		// table is then filled from whatever chapter the UI manager holds as current.
		treeViewer.setSelection(new StructuredSelection(top.getChildNodes()[0]));
		refreshTableInput();
	}

	/**
	 * 表格显示当前章节的段落
	 */
	protected void refreshTableInput() {
		Chapter current = uiManager.getCurrentChapter();
		// A missing current chapter shows an empty list. Otherwise the chapter's getParagraphs
		// result becomes the table input, which the paragraph actions then change in place.
		tableViewer.setInput(current == null ? new ArrayList<Paragraph>() : current.getParagraphs());
		tableViewer.refresh();
	}

	public Chapter getChapter() {
		return chapter;
	}

	public Document getDocument() {
		return document;
	}

	public String getActivityId() {
		return activityId;
	}

	/**
	 * FROM_READ_ONLY 时只查看，不提供菜单
	 */
	public void setFrom(int from) {
		// FROM_READ_ONLY puts both groups in edit state, in which neither shows a context menu.
		// Any other value turns the menus back on.
		actionGroupParagraph.goEditState(from == FROM_READ_ONLY);
		actionGroupChapter.goEditState(from == FROM_READ_ONLY);
	}

	/**
	 * 自上次 refresh 以来内容是否被修改
	 */
	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/**
	 * 可输入的文字框：段落在对话框中编辑，这里没有
	 */
	public List<Text> getTexts() {
		return new ArrayList<Text>();
	}

	public void addOperationalListener(OperationalListener listener) {
		listeners.add(listener);
	}
}
