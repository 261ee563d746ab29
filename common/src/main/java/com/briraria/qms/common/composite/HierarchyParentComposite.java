/*
 * A plain composite that sets no layout and creates no children of its own; it serves as the
 * container for the hierarchy rows.
 */
package com.briraria.qms.common.composite;

import org.eclipse.swt.widgets.Composite;

/**
 * 文件层次对话框中容纳各个层次（HierarchyComposite）的面板
 */
public class HierarchyParentComposite extends Composite {

	public HierarchyParentComposite(Composite parent, int style) {
		super(parent, style);
	}
}
