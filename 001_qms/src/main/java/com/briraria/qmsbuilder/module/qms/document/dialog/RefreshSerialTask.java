/*
 * Runs as a progress task whose work happens on the UI thread: it builds a throwaway shell with a
 * TreeViewer, sets the stored top node as input, refreshes it and disposes the shell. The
 * workbench content and label providers read children and labels through each node's
 * IWorkbenchAdapter. setTopNode has to be called before run, otherwise the viewer gets a null
 * input.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefRootNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefTopNode;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class RefreshSerialTask implements IRunnableWithProgress {

	/**
	 * Tree root given to the viewer as input; set by the caller through setTopNode before the task
	 * runs.
	 */
	private DocumentDefTopNode topNode = null;

	public RefreshSerialTask() {
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		// A total of -1 is IProgressMonitor.UNKNOWN, so the monitor shows indeterminate progress
		// for the single step.
		monitor.beginTask("刷新章节编号.", -1);

		// widgets are made on the UI thread: SWT on GTK allows one Display only
		Display.getDefault().syncExec(this::secondProject);

		// Reached only after the UI work has finished, because syncExec blocks until its runnable
		// returns.
		monitor.done();
	}

	private void secondProject() {
		// The shell is never opened; it exists only to host the viewer and is disposed at the end,
		// which also frees the tree.
		Shell shell1 = new Shell(Display.getDefault());
		TreeViewer treeViewer = new TreeViewer(shell1, SWT.BORDER);
		Tree tree = treeViewer.getTree();

		GridData dataTree = new GridData(GridData.FILL_BOTH);
		dataTree.horizontalSpan = 2;
		dataTree.widthHint = 250;
		dataTree.heightHint = 330;
		tree.setLayoutData(dataTree);

		// 初始化内容器
		treeViewer.setAutoExpandLevel(9);
		treeViewer.setContentProvider(new BaseWorkbenchContentProvider());

		// 指定显示的图标及标签名称
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
		// With an auto-expand level of 9, setting the input expands the tree nine levels deep, so
		// the providers are asked for the children and labels of every node down to that depth
		// before refresh reloads them.
		treeViewer.setInput(topNode);
		treeViewer.refresh();
		// Disposed before returning so no hidden window or tree widgets stay alive after each run.
		shell1.dispose();
	}

	private void putToList(List<ChapterDefNode> list, Object[] nodes) {
		for (int i = 0; i < nodes.length; i++) {
			Object obj = nodes[i];

			if (obj != null) {
				if (obj instanceof ChapterDefNode) {
					list.add((ChapterDefNode) obj);
				} else if (obj instanceof DocumentDefRootNode) {
					DocumentDefRootNode rootNode = (DocumentDefRootNode) obj;

					Object[] children = rootNode.getChildNodes();
					if (children != null)
						putToList(list, children);
				}
			}
		}
	}

	public DocumentDefTopNode getTopNode() {
		return topNode;
	}

	public void setTopNode(DocumentDefTopNode node) {
		this.topNode = node;
	}
}
