/*
 * Supplies cell text for a paragraph table: column 0 is a one-based position taken from the list
 * given through setList, column 1 is the paragraph type and column 2 its name.
 */
package com.briraria.qmsbuilder.module.qms.document.view.provider;

import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

import java.util.List;

public class ParagraphTableLabelProvider extends TableViewerLabelProviderAdaptor {
	private List<Paragraph> list = null;

	public String getColumnText(Object element, int columnIndex) {
		Paragraph p = (Paragraph) element;
		String result = null;
		switch (columnIndex) {
		case 0:
			// The position comes from indexOf, so with list [a, b] paragraph b shows "2", and a
			// paragraph not in the list shows "0".
			result = String.valueOf(this.getIndex(p) + 1);
			break;
		case 1:
			result = p.getType();
			break;
		case 2:
			result = p.getName();
			break;
		}
		if (result == null) {
			result = ""; //$NON-NLS-1$
		}
		return result;
	}

	private int getIndex(Paragraph paragraph) {
		// With no list set, every row reports index 0, so column 0 shows "1".
		if (list == null) {
			return 0;
		} else {
			return list.indexOf(paragraph);
		}
	}

	public List<Paragraph> getList() {
		return list;
	}

	public void setList(List<Paragraph> list) {
		this.list = list;
	}

}
