/*
 * Static helpers that create SWT controls and JFace viewers, giving most of them GridData built by
 * layoutData, so the parent is expected to use a GridLayout. The overloads build on one another:
 * the width and height variants call a base creator and then set size hints on the GridData it
 * installed. The table viewers share createColumns, which adds headers, grid lines and one column
 * per name, sized by pixels or by weights.
 */
package com.briraria.common.ui.component;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * 在GridLayout的容器中创建控件。span为控件跨越的列数，gridStyle为GridData的样式，style为SWT样式。
 */
public class NewWidgets {

	/**
	 * gridStyle goes straight to the GridData constructor, for example GridData.FILL_HORIZONTAL.
	 * span sets horizontalSpan, so span 2 makes the control take two columns of the parent's grid.
	 */
	public static GridData layoutData(int span, int gridStyle) {
		GridData layoutData = new GridData(gridStyle);
		layoutData.horizontalSpan = span; // 跨越的列数
		return layoutData;
	}

	public static Label createLabel(Composite parent, int span, String text) {
		return createLabel(parent, span, GridData.HORIZONTAL_ALIGN_BEGINNING, text);
	}

	public static Label createLabel(Composite parent, int span, int gridStyle, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(layoutData(span, gridStyle));
		return label;
	}

	public static Button createButton(Composite parent, int span, String text, int style) {
		return createButton(parent, span, GridData.HORIZONTAL_ALIGN_BEGINNING, text, style);
	}

	public static Button createButton(Composite parent, int span, String text, int style, int width) {
		// The base overload has just installed a GridData, and the next line casts it back to set
		// the width hint. Every width, height and group overload below relies on the same order.
		Button button = createButton(parent, span, text, style);
		((GridData) button.getLayoutData()).widthHint = width;
		return button;
	}

	public static Button createButton(Composite parent, int span, int gridStyle, String text, int style) {
		Button button = new Button(parent, style);
		button.setText(text);
		button.setLayoutData(layoutData(span, gridStyle));
		return button;
	}

	/** 单行文本框，横向填满 */
	public static Text createText(int span, Composite parent) {
		// SWT.BORDER without MULTI gives a single-line field, and FILL_HORIZONTAL lets it stretch
		// across its columns.
		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(layoutData(span, GridData.FILL_HORIZONTAL));
		return text;
	}

	public static Text createText(int span, int width, Composite parent) {
		Text text = createText(span, parent);
		((GridData) text.getLayoutData()).widthHint = width;
		return text;
	}

	/** 布局由调用者设定 */
	public static Text createText(Composite parent, int style) {
		// No layout data is set, so in a GridLayout parent the control keeps default placement
		// until the caller supplies some.
		return new Text(parent, style);
	}

	/** 多行文本框 */
	public static Text createText(Composite parent, int span, int gridStyle) {
		// The box is multi-line, wrapping and vertically scrollable. No horizontal bar is added,
		// since WRAP folds long lines.
		Text text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		text.setLayoutData(layoutData(span, gridStyle));
		return text;
	}

	public static Text createText(Composite parent, int span, int width, int height) {
		// Fills both directions and then sets both size hints. For example, width 300 and height
		// 80 ask for a 300 by 80 pixel area.
		Text text = createText(parent, span, GridData.FILL_BOTH);
		GridData layoutData = (GridData) text.getLayoutData();
		layoutData.widthHint = width;
		layoutData.heightHint = height;
		return text;
	}

	/** 无滚动条的多行文本框 */
	public static Text createText_noScroll(Composite parent, int span, int width, int height) {
		// Unlike the scrolling variant, this box fills only horizontally, so its height comes from
		// the height hint rather than from spare space in the parent.
		Text text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		GridData layoutData = layoutData(span, GridData.FILL_HORIZONTAL);
		layoutData.widthHint = width;
		layoutData.heightHint = height;
		text.setLayoutData(layoutData);
		return text;
	}

	/** 只读下拉框 */
	public static Combo createCombo(Composite parent, int span) {
		// READ_ONLY limits the user to the listed items, so no typed value can be entered.
		Combo combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		combo.setLayoutData(layoutData(span, GridData.FILL_HORIZONTAL));
		return combo;
	}

	public static Combo createCombo(int span, int width, Composite parent) {
		Combo combo = createCombo(parent, span);
		((GridData) combo.getLayoutData()).widthHint = width;
		return combo;
	}

	/**
	 * digits sets the decimal places shown: with digits 1, a stored value of 25 displays as 2.5.
	 * Only the minimum is set, so the maximum stays at the Spinner default.
	 */
	public static Spinner createSpinner(Composite parent, int span, int width, int minimum, int digits) {
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		spinner.setMinimum(minimum);
		spinner.setDigits(digits);
		GridData layoutData = layoutData(span, GridData.HORIZONTAL_ALIGN_BEGINNING);
		layoutData.widthHint = width;
		spinner.setLayoutData(layoutData);
		return spinner;
	}

	public static Composite createComposite(Composite parent, int span, int gridStyle, int style) {
		Composite composite = new Composite(parent, style);
		// The inner GridLayout has its default single column, so children stack vertically unless
		// the caller changes it.
		composite.setLayout(new GridLayout());
		composite.setLayoutData(layoutData(span, gridStyle));
		return composite;
	}

	public static Group createGroup(Composite parent, int span, String text, int gridStyle) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout());
		group.setLayoutData(layoutData(span, gridStyle));
		return group;
	}

	/** 横向填满、高为height的组 */
	public static Group createGroup(Composite parent, int span, int height, String text) {
		// Adds a fixed height hint to a horizontally filling group. For example, height 120 asks
		// for a group 120 pixels tall.
		Group group = createGroup(parent, span, text, GridData.FILL_HORIZONTAL);
		((GridData) group.getLayoutData()).heightHint = height;
		return group;
	}

	/** 布局由调用者设定 */
	public static ListViewer createListViewer(Composite parent, int style) {
		return new ListViewer(parent, style);
	}

	/**
	 * weight为真时colWidths是各列宽度的比例，否则是像素宽度
	 */
	public static TableViewer createTableViewer(Composite parent, String[] colNames, int[] colWidths,
			boolean weight) {
		// The default style gives a bordered table with full-row selection and both scroll bars.
		return createTableViewer(parent, colNames, colWidths, weight,
				SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
	}

	public static TableViewer createTableViewer(Composite parent, String[] colNames, int[] colWidths,
			boolean weight, int style) {
		TableViewer tableViewer = new TableViewer(parent, style);
		createColumns(tableViewer.getTable(), colNames, colWidths, weight);
		return tableViewer;
	}

	public static CheckboxTableViewer createCheckBoxTableViewer(Composite parent, String[] colNames,
			int[] colWidths, boolean weight) {
		// newCheckList puts a check box at the start of each row. The style matches the plain
		// table viewer above.
		CheckboxTableViewer tableViewer = CheckboxTableViewer.newCheckList(parent,
				SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		createColumns(tableViewer.getTable(), colNames, colWidths, weight);
		return tableViewer;
	}

	/**
	 * colWidths needs at least as many entries as colNames, otherwise the loop throws
	 * ArrayIndexOutOfBoundsException. Extra widths are ignored.
	 */
	private static void createColumns(Table table, String[] colNames, int[] colWidths, boolean weight) {
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// GridData is set only when the parent actually uses a GridLayout, since layout data must
		// match the parent's layout.
		if (table.getParent().getLayout() instanceof GridLayout) {
			table.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		for (int i = 0; i < colNames.length; i++) {
			new TableColumn(table, SWT.NONE).setText(colNames[i]);
			// With weight true, widths {1, 2} split the table width one third to two thirds. With
			// weight false, they are exact pixel widths. The true flag lets the user resize each
			// column.
			layout.addColumnData(weight ? new ColumnWeightData(colWidths[i], true)
					: new ColumnPixelData(colWidths[i], true));
		}
	}
}
