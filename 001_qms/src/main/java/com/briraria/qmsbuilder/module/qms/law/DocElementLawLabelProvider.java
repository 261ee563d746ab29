/*
 * Supplies cell text for a nine-column law table from LawTableElement rows, mapping columns 0 to 8
 * onto serial, document name, type, chapter name, law name, organisation, date, in-force date and
 * content.
 */
package com.briraria.qmsbuilder.module.qms.law;

import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

public class DocElementLawLabelProvider extends TableViewerLabelProviderAdaptor{

	@Override
	public String getColumnText(Object element, int columnIndex) {
		LawTableElement lte = (LawTableElement)element;
		String result = null;
		switch (columnIndex) {
		case 0:
			result = lte.getDocSerial();
			break;
		case 1:
			result = lte.getDocName();
			break;
		case 2:
			result = lte.getType();
			break;
		case 3:
			result = lte.getChpName();
			break;
		case 4:
			result = lte.getName();
			break;
		case 5:
			result = lte.getOrg();
			break;
		case 6:
			result = lte.getDate();
			break;
		case 7:
			result = lte.getPutinforceDate();
			break;
		case 8:
			result = lte.getContent();
			break;
		}
		// Null values and any column index outside 0 to 8 give an empty cell.
		if (result == null) {
			result = ""; //$NON-NLS-1$
		}
		return result;
	}
}
