/*
 * Builds the right-click menu for a checkbox table of paragraphs, and offers the choose entry only
 * for paragraphs whose row is still unchecked. createMenus asks judge which case the inherited
 * object falls into. The choose entry is a ChooseAction that calls back into choose, which checks
 * the row and then refreshes through the ChooseInformationContentUtil singleton rather than the
 * table.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.ChooseInformationContentUtil;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;

public class ActionGroupChooseInformationContent extends ActionGroupParagraph {
	private CheckboxTableViewer tableViewer;

	// 未选中的Paragraph的标识
	private final static int NONE_OPEN_ATTRIBUTE = 22;
	// 已选中的Paragraph的标识
	private final static int NONE_CHOOSE_OPEN_ATTRIBUTE = 33;

	public ActionGroupChooseInformationContent(TableViewer tableViewer) {
		super(tableViewer);
		// The cast assumes the caller passes a CheckboxTableViewer; any other TableViewer throws
		// ClassCastException here, after super has already run.
		this.tableViewer = (CheckboxTableViewer) tableViewer;
	}

	@Override
	protected void createMenus( HashMap<String, Action> menuMap, MenuManager menuManager ) {
		// judge returns 0 for null or non-paragraph objects, which matches no case, so this method
		// adds no entries for them.
		switch ( judge( object ) ) {
			// 未选中
			case NONE_OPEN_ATTRIBUTE:
				createChooseAction( menuMap, menuManager );
				createInsertAction( menuMap, menuManager );
				createDeleteAction( menuMap, menuManager );
				createMoveUpAction( menuMap, menuManager );
				createMoveDownAction( menuMap, menuManager );
				break;
			// 已选中
			case NONE_CHOOSE_OPEN_ATTRIBUTE:
				createInsertAction( menuMap, menuManager );
				createDeleteAction( menuMap, menuManager );
				createMoveUpAction( menuMap, menuManager );
				createMoveDownAction( menuMap, menuManager );
				break;
		}
	}

	protected int judge( Object obj ) {
		int result = 0;
		if ( obj == null ) {
			return result;
		}
		// Paragraph
		if ( obj instanceof Paragraph ) {
			// The checked state is read from the viewer, not from the paragraph, so it reflects
			// only this table.
			if ( tableViewer.getChecked( obj ) ) {
				return NONE_CHOOSE_OPEN_ATTRIBUTE;
			}
			return NONE_OPEN_ATTRIBUTE;
		}
		return result;
	}

	@Override
	protected void refresh() {
		ChooseInformationContentUtil.getInstance().refreshTreeNode();
	}

	/**
	 * 选中
	 * 
	 * @param menuMap
	 * @param menuManager
	 */
	private void createChooseAction( HashMap<String, Action> menuMap, MenuManager menuManager ) {
		Action chooseAction = menuMap.get( "ChooseAction" );
		if ( chooseAction == null ) {
			// The action is cached in menuMap under a fixed key, so later menu builds reuse the
			// same instance.
			chooseAction = new ChooseAction( this );
			menuMap.put( "ChooseAction", chooseAction );
		}
		menuManager.add( chooseAction );
	}

	public void choose( Paragraph paragraph ) {
		tableViewer.setChecked( paragraph, true );
		refresh();
	}

}
