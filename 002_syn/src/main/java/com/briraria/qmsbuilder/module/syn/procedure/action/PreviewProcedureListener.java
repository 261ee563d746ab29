/*
 * Handles the preview dialog's tool bar buttons by their trimmed label text. Zoom in and zoom out
 * step through a fixed ratio table and ask the dialog to redraw. Close disposes the shell that
 * holds the tool bar. Print and previous page only write their label to standard output.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.qmsbuilder.module.syn.procedure.dialog.WfProcedurePreviewDialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;

public class PreviewProcedureListener implements Listener {
	/**
	 * The table holds nine ratios, so last is 8. The index starts at 3, which points at ratio 1.
	 * Example: two zoom-in clicks move to 1.5, then 2.0. At 5, further zoom-in clicks are ignored,
	 * and at 0.25, zoom-out clicks are ignored.
	 */
	private double[] ratios = { 0.25, 0.5, 0.75, 1, 1.5, 2.0, 2.5, 3, 5};

	private final int first = 0;

	private final int last = ratios.length - 1;

	private int index = 3;

	private WfProcedurePreviewDialog dialog;
	
	public PreviewProcedureListener(WfProcedurePreviewDialog dialog) {
		this.dialog = dialog;
	}
	
	public void handleEvent(Event event) {
		// 哪个按钮被按下了
		final ToolItem toolItem = (ToolItem) event.widget;
		
		if (toolItem.getText().trim().equals("打印")) {
			System.out.println("打印");
		} else if (toolItem.getText().trim().equals("放大")) {
			if (index < last) {
				index++;
				dialog.refresh(ratios[index]);
			}
		} else if (toolItem.getText().trim().equals("缩小")) {
			if (index > first) {
				index--;
				dialog.refresh(ratios[index]);
			}
		} else if(toolItem.getText().trim().equals("前一页")){
			System.out.println("前一页");
		} else if(toolItem.getText().trim().equals("关闭")){
			Shell shell = toolItem.getParent().getShell();
			shell.dispose();
		}
	}
}
