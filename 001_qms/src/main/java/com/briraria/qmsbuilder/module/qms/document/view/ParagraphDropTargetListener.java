/*
 * Reorders paragraphs inside their table by drag and drop. The dragged text is a 1-based paragraph
 * number, and the paragraph moves to the row it was dropped on, or to the end when dropped on
 * empty space. Every paragraph whose position changed gets a new zero-padded orderStr and is saved
 * at once.
 */
package com.briraria.qmsbuilder.module.qms.document.view;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.framework.spring.ObjectFactory;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.TableItem;

/**
 * 段落表格内拖放调整顺序：拖来的文字为段落的序号(第一列)，段落移到放下处的行的位置，
 * 放在空白处时移到最后。新的顺序写入各段落的 orderStr 并保存。
 */
public class ParagraphDropTargetListener extends DropTargetAdapter {

	private TableViewer tableViewer;

	/** 拖动经过的行 */
	private TableItem[] items;

	public ParagraphDropTargetListener(TableViewer tableViewer, TableItem[] items) {
		this.tableViewer = tableViewer;
		this.items = items;
	}

	public void dragOver(DropTargetEvent event) {
		event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL;
		// The first slot of the array shared with the creator holds the row under the cursor, or
		// null when over empty space.
		items[0] = event.item instanceof TableItem ? (TableItem) event.item : null;
	}

	@SuppressWarnings("unchecked")
	public void drop(DropTargetEvent event) {
		if (!(event.data instanceof String) || !(tableViewer.getInput() instanceof List)) {
			return;
		}
		List<Paragraph> list = (List<Paragraph>) tableViewer.getInput();
		int from;
		try {
			// The text is 1-based: "3" gives from = 2. Text that is not a number aborts the drop.
			from = Integer.parseInt(((String) event.data).trim()) - 1;
		} catch (NumberFormatException e) {
			return;
		}
		int to = event.item instanceof TableItem ? tableViewer.getTable().indexOf((TableItem) event.item)
				: list.size() - 1;
		// Stops when the number is out of range, when nothing is to move, or when from equals to.
		if (from < 0 || from >= list.size() || to < 0 || from == to) {
			return;
		}
		// Remove then insert: with five rows, from 1 and to 3, the paragraph at index 1 ends at
		// index 3 and rows 2 and 3 move up by one.
		list.add(to, list.remove(from));
		QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		for (int i = 0; i < list.size(); i++) {
			Paragraph p = list.get(i);
			// Five-digit padding keeps the string order the same as the numeric order: "00009"
			// sorts before "00010". Only paragraphs whose value changed are saved.
			String order = String.format("%05d", i);
			if (!order.equals(p.getOrderStr())) {
				p.setOrderStr(order);
				manager.saveParagraph(p);
			}
		}
		tableViewer.refresh();
		items[0] = null;
	}
}
