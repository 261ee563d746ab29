/*
 * Builds a calculator-style grid of buttons for composing expressions, laid out row by row in
 * eight equal columns. Four action buttons (insert, clear, delete, Pi) each get their own field
 * and getter. The remaining 34 buttons go into an array indexed by a fixed slot number rather than
 * by screen position. Many of those are created disabled. Code that wants every operator button
 * can loop over the array and attach one listener to each, while the four named buttons need
 * separate handling.
 */
package com.briraria.qmsbuilder.module.qms.xfile.relations;

import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ComputeUI extends Composite {
	private Button bInsert;
	private Button bClear;
	private Button bPi;
	private Button bDelete;

	public Button getBDelete() {
		return bDelete;
	}

	public Button getBPi() {
		return bPi;
	}

	public Button getBInsert() {
		return bInsert;
	}

	public Button getBClear() {
		return bClear;
	}

	/**
	 * Every slot from 0 to 33 is filled by createUI, so after construction a loop over this array
	 * meets no null. This initializer runs after super() returns but before the constructor body,
	 * so the array exists when createUI writes into it.
	 */
	private Button buttons[] = new Button[34];

	public Button[] getButtons() {
		return buttons;
	}

	public ComputeUI(Composite parent, int style) {
		super(parent, style);
		setLayoutData(new GridData(GridData.FILL_BOTH));
		// Each row of createUI adds up to eight cells, for example insert 4 + clear 2 + delete 2,
		// or Sum, Pi, the two brackets, 7, 8, 9 and + at one cell each. Changing a span shifts
		// every button after it into another row.
		setLayout(new GridLayout(8, true));
		createUI();
	}

	private void createUI() {
		// Base pixel width for one cell; a button spanning several cells is given the width times
		// that count (4 gives 180, 2 gives 90) so the columns stay aligned.
		int width = 45;
		bInsert = NewWidgets.createButton(this, 4, "插入源域" , 0, width * 4);
		bClear = NewWidgets.createButton(this, 2, "C", 0, width * 2);
		bDelete = NewWidgets.createButton(this, 2, "Delete", 0, width * 2);
		buttons[15] = NewWidgets.createButton(this, 1, "Sum", 0, width);
		// Pi is kept out of the array, so a listener loop over getButtons does not reach it and it
		// needs its own handler.
		bPi = NewWidgets.createButton(this, 1, "Pi", 0, width);
		buttons[0] = NewWidgets.createButton(this, 1, "(", 0, width);
		buttons[1] = NewWidgets.createButton(this, 1, ")", 0, width);
		buttons[2] = NewWidgets.createButton(this, 1, "7", 0, width);
		buttons[3] = NewWidgets.createButton(this, 1, "8", 0, width);
		buttons[4] = NewWidgets.createButton(this, 1, "9", 0, width);
		buttons[5] = NewWidgets.createButton(this, 1, "+", 0, width);
		buttons[24] = NewWidgets.createButton(this, 1, "Avg", 0, width);
		// Disabled buttons still occupy their array slot and still receive any listener attached
		// over the array; they just cannot be clicked.
		buttons[24].setEnabled(false);
		buttons[25] = NewWidgets.createButton(this, 1, "Sin", 0, width);
		buttons[25].setEnabled(false);
		buttons[26] = NewWidgets.createButton(this, 1, "Exp", 0, width);
		buttons[26].setEnabled(false);
		buttons[27] = NewWidgets.createButton(this, 1, "In", 0, width);
		buttons[27].setEnabled(false);

		buttons[6] = NewWidgets.createButton(this, 1, "4", 0, width);
		buttons[7] = NewWidgets.createButton(this, 1, "5", 0, width);
		buttons[8] = NewWidgets.createButton(this, 1, "6", 0, width);
		buttons[9] = NewWidgets.createButton(this, 1, "-", 0, width);
		buttons[28] = NewWidgets.createButton(this, 1, "Min", 0, width);
		buttons[28].setEnabled(false);
		buttons[29] = NewWidgets.createButton(this, 1, "Cos", 0, width);
		buttons[29].setEnabled(false);
		buttons[30] = NewWidgets.createButton(this, 1, "x^y", 0, width);
		buttons[30].setEnabled(false);
		buttons[31] = NewWidgets.createButton(this, 1, "log", 0, width);
		buttons[31].setEnabled(false);

		buttons[10] = NewWidgets.createButton(this, 1, "1", 0, width);
		buttons[11] = NewWidgets.createButton(this, 1, "2", 0, width);
		buttons[12] = NewWidgets.createButton(this, 1, "3", 0, width);
		buttons[13] = NewWidgets.createButton(this, 1, "*", 0, width);
		buttons[32] = NewWidgets.createButton(this, 1, "Max", 0, width);
		buttons[32].setEnabled(false);

		buttons[33] = NewWidgets.createButton(this, 1, "Tan", 0, width);
		buttons[33].setEnabled(false);
		buttons[23] = NewWidgets.createButton(this, 1, "x^2", 0, width);
		buttons[23].setEnabled(false);
		buttons[21] = NewWidgets.createButton(this, 1, "n!", 0, width);
		buttons[21].setEnabled(false);

		buttons[14] = NewWidgets.createButton(this, 1, "0", 0, width);
		buttons[22] = NewWidgets.createButton(this, 1, "+/-", 0, width);
		buttons[22].setEnabled(false);
		buttons[16] = NewWidgets.createButton(this, 1, ".", 0, width);
		buttons[17] = NewWidgets.createButton(this, 1, "/", 0, width);

		// Empty two-cell labels pad the last row around the x^3, 1/x and comma buttons, so that
		// row holds seven cells in all.
		NewWidgets.createLabel(this, 2, "");
		buttons[18] = NewWidgets.createButton(this, 1, "x^3", 0, width);
		buttons[18].setEnabled(false);
		buttons[19] = NewWidgets.createButton(this, 1, "1/x", 0, width);
		buttons[19].setEnabled(false);
		NewWidgets.createLabel(this, 2, "");
		buttons[20] = NewWidgets.createButton(this, 1, ",", 0, width);
	}

}
