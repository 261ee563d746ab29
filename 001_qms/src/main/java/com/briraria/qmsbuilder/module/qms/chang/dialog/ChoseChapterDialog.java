/*
 * A dialog that shows one document's chapter tree and hands back the chapter the user picks. The
 * constructor stores the document, and createDialogArea roots a single-selection tree at it.
 * okPressed reads the first selected element and keeps its chapter, so getChapter is only
 * meaningful after the dialog has closed with OK.
 */
package com.briraria.qmsbuilder.module.qms.chang.dialog;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qms.common.treenode.document.BaseDocumentTopNode;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 功能：章节选者
 */
public class ChoseChapterDialog extends CommDialog {
	
	/** 布局组件 */
	private Composite top;
	
	/**
	 * Source of the tree root; when it is null the tree gets no input and shows nothing.
	 */
	private Document doc;
	private TreeViewer tv;
	
	/**
	 * Both this and chapter are set only in okPressed when a chapter node is selected; until then
	 * getChapter returns null.
	 */
	private AbstractChapterNode cnode;
	private Chapter chapter;
	
	protected Control createDialogArea(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(gd);
		FillLayout layout = new FillLayout();
		layout.marginHeight = 4;
		layout.marginWidth = 4;
		top.setLayout(layout);
		Group group = new Group(top, SWT.NONE);
		group.setText("质量管理体系");
		group.setLayout(new FillLayout());
		
		tv = new TreeViewer(group, SWT.SINGLE | SWT.BORDER);
		tv.setContentProvider(new BaseWorkbenchContentProvider());
		tv.setLabelProvider(new WorkbenchLabelProvider());
		
		if (doc != null) {
			BaseDocumentTopNode bdn = new BaseDocumentTopNode(doc);
			tv.setInput(bdn);
		}
		
		// Any selection change, including one that clears the selection, enables the confirm
		// button; the null check guards against the base dialog's button field being unset.
		tv.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event) {
				if (btnConfirm != null) {
					btnConfirm.setEnabled(true);
				}
				
			}
		});
		return top;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("选择章节");
		newShell.setSize(400, 500);
	}
	
	/**
	 * 构造函数 
	 */
	public ChoseChapterDialog(Shell parentShell, Document doc) {
		super(parentShell);
		setStyle(1);
		this.doc = doc;
	}
	
	@Override
	protected void okPressed() {
		// tv is assigned only in createDialogArea, so that must have run before OK can be handled.
		ISelection selection = tv.getSelection();
		if (selection != null) {
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection iss = (IStructuredSelection) selection;
				Object firstElement = iss.getFirstElement();
				// An empty selection or a non-chapter node leaves chapter as it was, and the
				// dialog still closes normally below.
				if (firstElement != null
						&& firstElement instanceof AbstractChapterNode) {
					cnode = (AbstractChapterNode) firstElement;
					chapter = cnode.getChapter();
					// Writes the node's display name into the title of the Chapter the node
					// returned, so the caller sees the tree label as the title.
					chapter.setTitle(cnode.getName());
				}
			}
		}
		
		super.okPressed();
	}
	
	public Chapter getChapter() {
		return chapter;
	}
	
}
