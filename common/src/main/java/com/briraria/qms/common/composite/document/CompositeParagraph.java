/*
 * Shows a list of paragraphs, possibly from different chapters, as a table above the content of
 * the selected paragraph, with an optional subclass area on top. The table input is the caller's
 * list, which ActionGroupParagraph changes in place when paragraphs are edited, so getParagraphs
 * returns the edited list. One DocumentElement_UIManager carries the document to the paragraph
 * dialogs. The listener list is shared with the action group, so every change reaches listeners
 * added later.
 */
package com.briraria.qms.common.composite.document;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;
import com.briraria.qms.common.util.ParagraphUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 文件中选出的段落（可来自不同章节）：上方由子类显示文件信息，下方为段落表格和所选段落的内容。
 * 表格的改动只在内存中，经 OperationalListener 通知。
 */
public class CompositeParagraph extends Composite {

	protected TableViewer tableViewer;

	private ParagraphContentComposite contentText;

	private ActionGroupParagraph actionGroup;

	private Document document;

	private List<OperationalListener> listeners = new ArrayList<OperationalListener>();

	private DocumentElement_UIManager uiManager = new DocumentElement_UIManager();

	public CompositeParagraph(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout());
		// Runs before the sash so that subclass content sits above the table. It runs inside this
		// constructor, before the subclass's field initializers.
		createUpComposite();
		SashForm sash = new SashForm(this, SWT.VERTICAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite up = new Composite(sash, SWT.NONE);
		up.setLayout(new FillLayout());
		tableViewer = NewWidgets.createTableViewer(up, new String[] { "序号", "类型", "标签" }, new int[] { 20, 20, 60 },
				true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProviderAdaptor() {
			public String getColumnText(Object element, int columnIndex) {
				Paragraph p = (Paragraph) element;
				String result = columnIndex == 0 ? ParagraphUtil.getIndexString(p)
						: columnIndex == 1 ? p.getType() : p.getName();
				return result == null ? "" : result;
			}
		});
		contentText = new ParagraphContentComposite(sash, SWT.NONE);
		// The table and the content area share the height equally.
		sash.setWeights(new int[] { 1, 1 });
		actionGroup = createActionGroup(contentText, tableViewer);
		actionGroup.setListeners(listeners);
		actionGroup.setDe_UIManager(uiManager);
		actionGroup.fillContextMenu(new MenuManager());
	}

	protected ActionGroupParagraph createActionGroup(ParagraphContentComposite contentText, TableViewer tableViewer) {
		return new ActionGroupParagraph(contentText, tableViewer);
	}

	/** 表格上方的内容，由子类创建 */
	protected void createUpComposite() {
	}

	/** 文件改变后刷新表格上方的内容 */
	protected void refreshUpComposite() {
	}

	public void refresh(Document document, List<Paragraph> paragraphs) {
		// The document is set first so that refreshUpComposite, called next, already sees it.
		setDocument(document);
		refreshDocumentInfo(paragraphs);
	}

	/**
	 * 刷新文件信息，表格显示给出的段落
	 */
	public void refreshDocumentInfo(List<Paragraph> paragraphs) {
		refreshUpComposite();
		// A null list is replaced by an empty one. changeState(null) then clears the selected
		// object and the content area.
		tableViewer.setInput(paragraphs == null ? new ArrayList<Paragraph>() : paragraphs);
		actionGroup.changeState(null);
	}

	public void clearTableInput() {
		tableViewer.setInput(new ArrayList<Paragraph>());
		actionGroup.changeState(null);
	}

	@SuppressWarnings("unchecked")
	public List<Paragraph> getParagraphs() {
		// Returns the same list object the table shows, with any in-place edits, or the empty list
		// set by clearTableInput.
		return (List<Paragraph>) tableViewer.getInput();
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
		// Also kept in the UI manager, which the paragraph dialogs receive.
		uiManager.setDocument(document);
	}

	public ActionGroupParagraph getActionGroupParagraph() {
		return actionGroup;
	}

	public List<OperationalListener> getListeners() {
		return listeners;
	}

	public void addOperationalListener(OperationalListener listener) {
		listeners.add(listener);
	}
}
