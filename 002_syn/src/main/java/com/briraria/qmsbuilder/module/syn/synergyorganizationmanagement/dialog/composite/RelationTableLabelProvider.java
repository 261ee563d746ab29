package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

import java.util.Hashtable;

/**
 * Each row element is a key of relations. Column 0 shows its mapped direction and column 1 the key
 * itself.
 */
public class RelationTableLabelProvider extends TableViewerLabelProviderAdaptor {

	private Hashtable<String, String> relations = null;

	/**
	 * Constructor.
	 * 
	 * @param relations
	 */
	public RelationTableLabelProvider(Hashtable<String, String> relations) {
		this.relations = relations;
	}

	/**
	 * Gets the text of the column from the model object.
	 * 
	 * @param element
	 *            the underlying model object
	 * @param columnIndex
	 *            zero-based index of column in which text will appear
	 * @return column text
	 */

	public String getColumnText(Object element, int columnIndex) {
		String result = "";

		if (element == null)
			return "";

		// The element must be a String. Other columns and keys with no mapping show "".
		String key = (String) element;

		switch (columnIndex) {

		case 0: // Direction
			result = relations.get(key);
			break;

		case 1: // Name
			result = key;
			break;
		}

		if (result == null)
			result = "";

		return result;
	}
}
