/*
 * Paragraph action group for a procedure's document table; it differs from the inherited behaviour
 * only in refresh, which re-applies paragraph fonts to the table through ParagraphUtil.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qms.common.util.ParagraphUtil;

import org.eclipse.jface.viewers.TableViewer;

public class ActionGroupWfProcedureDoc extends ActionGroupParagraph {

  public ActionGroupWfProcedureDoc(ParagraphContentComposite bottomContainer, TableViewer tableViewer) {
    super(bottomContainer, tableViewer);
  }

  protected void refresh() {
    ParagraphUtil.refreshFont(tableViewer);
  }

}
