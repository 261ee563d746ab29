/*
 * Lays out three columns: a target-form tree on the left, a middle panel where link lines are
 * painted, and a source-form tree on the right. The constructor builds the widgets and hands both
 * viewers to the HandleLine singleton. It then attaches selection, expand/collapse and scroll-bar
 * listeners to the left tree only. refresh gives each tree a new root node and asks HandleLine's
 * tree handlers to refresh their items. drawLine replaces the middle canvas with one that paints
 * the given segments.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog.composite;

import com.briraria.qmsbuilder.module.qms.xfile.tree.XFileTreeSelectionListener;
import com.briraria.qmsbuilder.module.qms.xfile.tree.XFileTreeVerticalBarListener;
import com.briraria.qmsbuilder.module.qms.xfile.tree.XFileTreeViewerListener;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileRootNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 显示模板树、连线的Composite
 *
 */
public class XFileTemplateComposite extends Composite {
	private TreeViewer treeViewerLeft;
	private TreeViewer treeViewerRight;
	private Composite compositeMid;
	private Composite midParent;

	public XFileTemplateComposite(Composite parent, int style) {
		super(parent, style);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.setLayout(new GridLayout(3, false)); // 三个Composite
		// Order matters: initHandleLine and addListener dereference the viewers that createUI
		// creates.
		createUI();
		initHandleLine();
		addListener();
	}

	private void initHandleLine() {
		HandleLine.getInstance().setTreeViewerLeft(treeViewerLeft);// 添加到HandleLine类
		HandleLine.getInstance().setTreeViewerRight(treeViewerRight);
	}

	private void addListener() {
		treeViewerLeft.getTree().addSelectionListener(
				new XFileTreeSelectionListener());// 添加树的选择事件
		treeViewerLeft.addTreeListener(new XFileTreeViewerListener());// 添加模板树合并与展开事件
		// Dragging the scroll bar fires neither selection nor tree-expansion events, so it is
		// listened to separately.
		treeViewerLeft.getTree().getVerticalBar()
				.addListener(SWT.MouseUp, new XFileTreeVerticalBarListener());
	}

	private void createUI() {
		treeViewerLeft = new TreeViewer(this, SWT.BORDER);// 左边树
		treeViewerLeft.getTree()
				.setLayoutData(new GridData(GridData.FILL_BOTH));
		treeViewerLeft.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewerLeft.setLabelProvider(new WorkbenchLabelProvider());

		midParent = new Composite(this, SWT.BORDER);// 中间
		midParent.setLayout(new FillLayout());
		midParent.setLayoutData(new GridData(GridData.FILL_BOTH));

		treeViewerRight = new TreeViewer(this, SWT.BORDER);// 右边树
		treeViewerRight.getTree().setLayoutData(
				new GridData(GridData.FILL_BOTH));
		treeViewerRight.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewerRight.setLabelProvider(new WorkbenchLabelProvider());
	}

	public void refresh() {
		// 给树的根节点赋值
		treeViewerLeft.setInput(new XFileRootNode("目标表单"));
		// Each handler refresh runs after its tree's setInput, so it sees the newly built items.
		HandleLine.getInstance().getHandleLeftTree().refreshAllTreeItem();
		treeViewerRight.setInput(new XFileRootNode("源表单"));
		HandleLine.getInstance().getHandleRightTree().refreshAllTreeItem();
	}

	/**
	 * Each int[] holds the y of the left end at index 0 and the right end at index 1, and the line
	 * spans x 0 to the client width. For example, {10, 40} on a 120-pixel-wide canvas draws from
	 * (0,10) to (120,40). The old canvas is disposed and a new one created, and midParent.layout()
	 * lets FillLayout size the new child.
	 */
	public void drawLine(final List<int[]> list) {// 画线
		if (compositeMid != null) {
			compositeMid.dispose();
		}
		compositeMid = new Composite(midParent, SWT.BORDER);
		compositeMid.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				GC gc = e.gc;
				Rectangle r = compositeMid.getClientArea();
				for (int i = 0; i < list.size(); i++) {
					int[] ys = list.get(i);
					int y1 = ys[0];
					int y2 = ys[1];
					gc.drawLine(0, y1, r.width, y2);
				}
			}
		});
		midParent.layout();
	}
}
