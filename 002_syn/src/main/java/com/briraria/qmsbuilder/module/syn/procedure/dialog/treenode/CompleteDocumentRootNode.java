/*
 * Same behaviour as CompleteDocumentNode; the distinct type marks the document node placed under
 * CompleteDocumentTopNode.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.treenode;

import com.briraria.app.xflow.qms.model.Document;

public class CompleteDocumentRootNode extends CompleteDocumentNode {

	public CompleteDocumentRootNode(Document doc) {
		super(doc);
	}

}
