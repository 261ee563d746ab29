/*
 * Builds the widgets of one header/footer tab page and stores each widget in a
 * PageHeaderFooterDialogElement, which callers get from getElements. The constructor creates that
 * holder before building any widgets, because each createComp method ends by storing its widgets
 * in it. Four areas are stacked from top to bottom: a row with the font button and the
 * page-number/date-format button, a grid of header and footer text fields, a grid of nine insert
 * buttons, and a preview group. The widgets here have no listeners, so any behaviour must be
 * attached by whatever code reads the holder.
 */
package com.briraria.qmsbuilder.module.qms.docdef.headerfooter;

import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * 页眉页脚的TAB项窗体
 */
public class CompositeHeaderFooter extends Composite {
	/**
	 * The holder is filled as a side effect of createComp; until the constructor returns, its
	 * widget getters still return null.
	 */
	private PageHeaderFooterDialogElement elements;

	public CompositeHeaderFooter(Composite parent, int style) {
		super(parent, style);
		elements = new PageHeaderFooterDialogElement();
		// The holder also records this composite's shell, so code that has only the holder can
		// still reach the window.
		elements.setShell(getShell());
		// FillLayout makes the single inner composite built by createComp fill the whole tab page.
		this.setLayout(new FillLayout());
		createComp();
	}

	public PageHeaderFooterDialogElement getElements() {
		return elements;
	}

	private void createComp() {
		Composite c = new Composite(this, SWT.NONE);
		// A default GridLayout has one column, so the order of the four create calls below is the
		// top-to-bottom order on screen.
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 10;
		c.setLayout(layout);

		Composite comp2 = NewWidgets.createComposite(c, 1, GridData.FILL_HORIZONTAL, 0);
		createComp2(comp2);

		Composite comp3 = NewWidgets.createComposite(c, 1, GridData.FILL_HORIZONTAL, 0);
		createComp3(comp3);

		Composite comp4 = NewWidgets.createComposite(c, 1, GridData.FILL_HORIZONTAL, 0);
		createComp4(comp4);

		Group group5 = NewWidgets.createGroup(c, 1, "预览", GridData.FILL_BOTH);
		createGroup5(group5);
	}

	private void createComp2(Composite parent) {
		// Two columns, so the two buttons sit side by side on one row.
		GridLayout layout = new GridLayout(2, false);
		parent.setLayout(layout);

		Button b1 = NewWidgets.createButton(parent, 1, "字体", SWT.PUSH);

		Button b2 = NewWidgets.createButton(parent, 1, "设置页码和日期格式", SWT.PUSH);

		elements.setFontButton(b1);
		elements.setPndfButton(b2);
	}

	private void createComp3(Composite parent) {
		// Three columns, with the labels created before the texts, so each text field falls under
		// its label: t1 goes under the left header label and t6 under the right footer label.
		GridLayout layout = new GridLayout(3, false);
		layout.horizontalSpacing = 10;
		parent.setLayout(layout);

		NewWidgets.createLabel(parent, 1, "左侧页眉文本");
		NewWidgets.createLabel(parent, 1, "中间页眉文本");
		NewWidgets.createLabel(parent, 1, "右侧页眉文本");
		Text t1 = NewWidgets.createText_noScroll(parent, 1, 200, 26);
		Text t2 = NewWidgets.createText_noScroll(parent, 1, 200, 26);
		Text t3 = NewWidgets.createText_noScroll(parent, 1, 200, 26);

		NewWidgets.createLabel(parent, 1, "左侧页脚文本");
		NewWidgets.createLabel(parent, 1, "中间页脚文本");
		NewWidgets.createLabel(parent, 1, "右侧页脚文本");
		Text t4 = NewWidgets.createText_noScroll(parent, 1, 200, 26);
		Text t5 = NewWidgets.createText_noScroll(parent, 1, 200, 26);
		Text t6 = NewWidgets.createText_noScroll(parent, 1, 200, 26);

		elements.setHeaderleft(t1);
		elements.setHeadermid(t2);
		elements.setHeaderright(t3);
		elements.setFooterleft(t4);
		elements.setFootermid(t5);
		elements.setFooterright(t6);
	}

	private void createComp4(Composite parent) {
		// Five equal-width columns: b1 to b5 fill the first row, and b6 to b9 fill the second row,
		// leaving its last cell empty.
		GridLayout layout = new GridLayout(5, true);
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		parent.setLayout(layout);

		Button b1 = NewWidgets.createButton(parent, 1, "插入文件编号", SWT.PUSH, 130);
		Button b2 = NewWidgets.createButton(parent, 1, "插入文件名称", SWT.PUSH, 130);
		Button b3 = NewWidgets.createButton(parent, 1, "插入版本号", SWT.PUSH, 130);
		Button b4 = NewWidgets.createButton(parent, 1, "插入发布日期", SWT.PUSH, 130);
		Button b5 = NewWidgets.createButton(parent, 1, "插入图片", SWT.PUSH, 130);

		Button b6 = NewWidgets.createButton(parent, 1, "插入公司名称", SWT.PUSH, 130);
		Button b7 = NewWidgets.createButton(parent, 1, "插入类别", SWT.PUSH, 130);
		Button b8 = NewWidgets.createButton(parent, 1, "插入页码", SWT.PUSH, 130);
		Button b9 = NewWidgets.createButton(parent, 1, "插入章节", SWT.PUSH, 130);

		elements.setBniDocid(b1);
		elements.setBniDocName(b2);
		elements.setBniVersion(b3);
		elements.setBniPubDate(b4);
		elements.setBniPic(b5);
		elements.setBniCompanyName(b6);
		elements.setBniKind(b7);
		elements.setBniPageNum(b8);
		elements.setBniChapter(b9);
	}

	private void createGroup5(Composite parent) {
		// Three columns put the page-number label, field and total label on one row, and each
		// preview text spans all three columns.
		GridLayout layout = new GridLayout(3, false);
		parent.setLayout(layout);

		NewWidgets.createLabel(parent, 1, "预览页面：");
		// This page-number field and the two preview texts are not stored in the holder, so code
		// that works only through getElements cannot reach them.
		NewWidgets.createText(1, 25, parent);
		NewWidgets.createLabel(parent, 1, "/总页数");

		Text headText = NewWidgets.createText(parent, 3, 80);
		headText.setText("页眉预览");
		headText.setEditable(false);

		Text footerText = NewWidgets.createText(parent, 3, 80);
		footerText.setEditable(false);
		footerText.setText("页脚预览");
	}
}
