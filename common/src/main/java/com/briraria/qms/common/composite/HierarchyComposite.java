/*
 * One row of the hierarchy dialog: a connector label, a 300-wide name field and one button, in a
 * three-column grid. The type bits set the kind of row. Bit 2 or bit 16 makes it a top level with
 * a read-only name and an add button. Any other value makes it a sublevel with an editable name
 * and a delete button. The wrapped Hierarchy is only read here, for its name.
 */
package com.briraria.qms.common.composite;

import com.briraria.app.xflow.qms.model.Hierarchy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 文件层次对话框中的一个层次。顶层（一级文件）显示名称，可添加下级层次；下级层次的名称可以修改，可以删除。
 * type 的标志：2 有下级的顶层，16 没有下级的顶层，4 下级层次，8 最后一个下级层次，
 * 0x40 顶层为表格，0x80 顶层为质量手册以外的文件，0x20 下级为表格，0x100 其它下级。
 * size 为对话框中层次的总数。
 */
public class HierarchyComposite extends Composite {

	private Hierarchy hierarchy;

	private Text nameText;

	private Button btnAdd;

	private Button btnDelete;

	public HierarchyComposite(Composite parent, int style, Hierarchy hierarchy, int type, int size) {
		super(parent, style);
		this.hierarchy = hierarchy;
		setLayout(new GridLayout(3, false));
		boolean top = (type & (2 | 16)) != 0;
		Label line = new Label(this, SWT.NONE);
		// Only sublevels draw a tree connector, and bit 8 picks the closing corner for the last
		// one. For example, type 0x24 has bit 8 clear and gets the middle connector.
		line.setText(top ? "" : (type & 8) != 0 ? "    └─" : "    ├─");
		nameText = new Text(this, SWT.BORDER);
		nameText.setText(hierarchy.getName() == null ? "" : hierarchy.getName());
		nameText.setEditable(!top);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 300;
		nameText.setLayoutData(data);
		if (top) {
			btnAdd = new Button(this, SWT.PUSH);
			btnAdd.setText("添加下级层次");
		} else {
			btnDelete = new Button(this, SWT.PUSH);
			btnDelete.setText("删除");
		}
	}

	public Hierarchy getHierarchy() {
		return hierarchy;
	}

	public Text getNameText() {
		return nameText;
	}

	/** 顶层的添加按钮，下级层次没有 */
	public Button getBtnAdd() {
		return btnAdd;
	}

	/** 下级层次的删除按钮，顶层没有 */
	public Button getBtnDelete() {
		return btnDelete;
	}
}
