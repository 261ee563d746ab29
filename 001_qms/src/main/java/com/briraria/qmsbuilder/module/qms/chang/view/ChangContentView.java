/*
 * Builds a view split vertically into a table on top and an editing area below. The lower area
 * holds a tab folder with four tabs: a three-column form, a pair of text areas with two buttons, a
 * list with four buttons beside it, and a WorkLogUI. Three more buttons sit to the right of the
 * tab folder. createPartControl creates every widget in one pass and keeps the inputs in fields.
 */
package com.briraria.qmsbuilder.module.qms.chang.view;

import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.registry.IViewPage;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class ChangContentView extends ViewPart implements IViewPage {

	/**
	 * Like the other widget fields, this is assigned only in createPartControl and is null before
	 * it runs.
	 */
	private Text text;
	private Combo combo;
	private Text titleText;
	private Text documentText;
	private Text documentNumberText;
	private Text chapterText;
	private Text paragraphText;
	private Combo priorityCombo;
	private Text descriptionText;
	private Text discussionView;
	private Text discussionInput;
	private List list;
	private Table table;

	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */
	public void createPartControl(Composite parent) {
		
		// The table goes in the upper pane and the form area in the lower pane, sized by the
		// weights set at the end of this method.
		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
		
		Composite up = new Composite(sashForm, SWT.NONE);
		up.setLayout(new FillLayout());
		
		TableViewer tableViewer = new TableViewer(up, SWT.BORDER);
		table = tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		Composite down = new Composite(sashForm, SWT.NONE);
		GridLayout gl_down = new GridLayout();
		gl_down.numColumns = 2;
		// Two columns: the tab folder takes the left column across three rows, and the three
		// buttons created last fall one per row into the right column.
		down.setLayout(gl_down);
		
		TabFolder tabFolder = new TabFolder(down, SWT.NONE);
		// The vertical span of 3 matches the three buttons added to down at the end; changing that
		// count without changing this span shifts the grid.
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));
		
		TabItem tbtmNewItem = new TabItem(tabFolder, SWT.NONE);
		tbtmNewItem.setText("\u57FA\u672C\u4FE1\u606F");
		
		Composite composite = new Composite(tabFolder, SWT.NONE);
		GridLayout gl_composite = new GridLayout();
		gl_composite.numColumns = 3;
		// Each form row fills three cells: either a label plus a field spanning two columns, or a
		// label, a field and a button.
		composite.setLayout(gl_composite);
		tbtmNewItem.setControl(composite);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
		lblNewLabel.setText("\u7F16\u53F7");
		
		text = NewWidgets.createText(composite, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label label = new Label(composite, SWT.NONE);
		label.setText("\u72B6\u6001");
		
		combo = new Combo(composite, SWT.NONE);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label label_1 = new Label(composite, SWT.NONE);
		label_1.setText("\u6807\u9898");
		
		titleText = NewWidgets.createText(composite, SWT.BORDER);
		titleText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label label_2 = new Label(composite, SWT.NONE);
		label_2.setText("\u6587\u4EF6");
		
		documentText = NewWidgets.createText(composite, SWT.BORDER);
		documentText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button button = new Button(composite, SWT.NONE);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		button.setText("\u9009\u62E9");
		
		Label label_3 = new Label(composite, SWT.NONE);
		label_3.setText("\u6587\u4EF6\u7F16\u53F7");
		
		documentNumberText = NewWidgets.createText(composite, SWT.BORDER);
		documentNumberText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		Label label_4 = new Label(composite, SWT.NONE);
		label_4.setText("\u7AE0\u8282");
		
		chapterText = NewWidgets.createText(composite, SWT.BORDER);
		chapterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button button_1 = new Button(composite, SWT.NONE);
		button_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		button_1.setText("\u9009\u62E9");
		
		Label label_5 = new Label(composite, SWT.NONE);
		label_5.setText("\u6BB5\u843D");
		
		paragraphText = NewWidgets.createText(composite, SWT.BORDER);
		paragraphText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button button_2 = new Button(composite, SWT.NONE);
		button_2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		button_2.setText("\u9009\u62E9");
		
		Label label_6 = new Label(composite, SWT.NONE);
		label_6.setText("\u4F18\u5148\u7EA7");
		
		priorityCombo = new Combo(composite, SWT.NONE);
		priorityCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// This empty label pads the priority row to three cells, so the next label starts a new
		// row.
		new Label(composite, SWT.NONE);
		
		Label label_7 = new Label(composite, SWT.NONE);
		label_7.setText("\u63CF\u8FF0");
		// Two empty labels complete the row after the description label, so the description text
		// starts on its own row and can span all three columns.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		descriptionText = NewWidgets.createText(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		// This is the only cell in the form that grabs vertical space, so it takes the tab's spare
		// height.
		descriptionText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		
		TabItem tbtmNewItem_1 = new TabItem(tabFolder, SWT.NONE);
		tbtmNewItem_1.setText("\u8BA8\u8BBA");
		
		Composite composite_1 = new Composite(tabFolder, SWT.NONE);
		GridLayout gl_composite_1 = new GridLayout();
		gl_composite_1.numColumns = 2;
		composite_1.setLayout(gl_composite_1);
		tbtmNewItem_1.setControl(composite_1);
		
		discussionView = NewWidgets.createText(composite_1, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		// Both text areas span two columns, so each takes a full row, and both grab vertical
		// space, so they share the tab's height.
		discussionView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		discussionInput = NewWidgets.createText(composite_1, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		discussionInput.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		Button button_3 = new Button(composite_1, SWT.NONE);
		// This button grabs horizontal space and aligns right, which pushes it and the next button
		// to the right edge of their row.
		button_3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		button_3.setText("\u53D1\u5E03");
		
		Button button_7 = new Button(composite_1, SWT.NONE);
		button_7.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		button_7.setText("\u6E05\u7A7A");
		
		TabItem tbtmNewItem_2 = new TabItem(tabFolder, SWT.NONE);
		tbtmNewItem_2.setText("\u9644\u4EF6");
		
		Composite composite_2 = new Composite(tabFolder, SWT.NONE);
		composite_2.setLayout(new FillLayout());
		tbtmNewItem_2.setControl(composite_2);
		
		Group group = new Group(composite_2, SWT.NONE);
		GridLayout gl_group = new GridLayout();
		gl_group.numColumns = 2;
		group.setLayout(gl_group);
		group.setText("\u9644\u4EF6\u5217\u8868");
		
		list = new List(group, SWT.BORDER);
		// The list spans four rows, so the four buttons that follow stack in the second column
		// beside it.
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4));
		
		Button button_4 = new Button(group, SWT.NONE);
		button_4.setText("\u6DFB\u52A0");
		
		Button button_5 = new Button(group, SWT.NONE);
		button_5.setText("\u5220\u9664");
		
		Button button_6 = new Button(group, SWT.NONE);
		button_6.setText("\u53E6\u5B58\u4E3A\u2026");
		
		Button btnNewButton = new Button(group, SWT.NONE);
		btnNewButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		btnNewButton.setText("\u6253\u5F00");
		
		TabItem tbtmNewItem_3 = new TabItem(tabFolder, SWT.NONE);
		tbtmNewItem_3.setText("\u7CFB\u7EDF\u65E5\u5FD7");
		
		// The log control is created with the tab folder as its parent, because SWT requires a tab
		// item's control to be a child of its folder.
		WorkLogUI workLogUI = new WorkLogUI(tabFolder, SWT.NONE);
		tbtmNewItem_3.setControl(workLogUI);
		
		Button button_17 = new Button(down, SWT.NONE);
		button_17.setText("\u5E94\u7528");
		
		Button button_18 = new Button(down, SWT.NONE);
		button_18.setText("\u64A4\u9500");
		
		Button button_8 = new Button(down, SWT.NONE);
		button_8.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		button_8.setText("\u64CD\u4F5C");
		
		// These are relative weights: 173 of 569 gives the table about 30% of the height and the
		// lower area about 70%.
		sashForm.setWeights(new int[] {173, 396});
		  
        initializeToolBar();
      
	}

	@Override
	public void setFocus() {

	}

	public Control getControl() {
		return null;
	}

    public void setInput(Object input) {
    }

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		getViewSite().getActionBars().getToolBarManager();

	}

}
