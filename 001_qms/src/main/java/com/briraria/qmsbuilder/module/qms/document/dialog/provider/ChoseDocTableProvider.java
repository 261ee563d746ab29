/*
 * Supplies the cell text for a table of document nodes. Column 1 shows the node's name; column 0,
 * any other column and any element that is not a BaseDocumentNode get an empty string.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.provider;

import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

public class ChoseDocTableProvider extends TableViewerLabelProviderAdaptor{

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (!(element instanceof BaseDocumentNode)){
			return "";
		}
		
		String result = "";
		BaseDocumentNode node = (BaseDocumentNode)element;

		switch (columnIndex)
		{

		case 0: // 图标

			result = "";

			break;

		case 1: // 名称

			result = node.getName();

			break;

		default:

			break;

		}

		// A node whose name is null still yields an empty cell rather than null.
		if (result == null)
			result = "";

		return result;
	}
}
