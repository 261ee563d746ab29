/*
 * Drives the context menu and edits for a table of notice paragraphs that the user picks from a
 * document. A selection listener keeps the UI manager's current chapter and chapter node in step
 * with the selected paragraph. Content chosen through ChooseDocumentContentAction arrives in
 * addAll. Deletion goes through ParagraphDeleteChooseAction into delete, which also drops the
 * paragraph from the WorkNoticeUtil store. Moves swap neighbours in the table's input list and
 * then notify listeners.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qms.common.treenode.chapter.ChapterNode;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.WorkNoticeUtil;

import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;

public class ActionGroupWorkNotice extends ActionGroupParagraph {
	// 只可打开、删除、属性的标识
	private final static int ONLY_OPEN_DELETE_ATTRIBUTE = 2;

	private final static int NONE_MOVEUP_INSERT = 12;
	private final static int NONE_MOVEDOWN_INSERT = 13;
	private final static int NONE_MOVE = 14;

	public ActionGroupWorkNotice( ParagraphContentComposite text, TableViewer tableViewer ) {
		super( text, tableViewer );
		if ( tableViewer != null ) {
			tableViewer.addSelectionChangedListener( new ISelectionChangedListener() {
				public void selectionChanged( SelectionChangedEvent event ) {
					ISelection is = event.getSelection();
					IStructuredSelection iss = (IStructuredSelection)is;
					Object firstElement = iss.getFirstElement();
					if ( firstElement instanceof Paragraph ) {
						Paragraph p = (Paragraph)firstElement;
						Chapter chapter = p.getChapter();
						// A new ChapterNode is built on each paragraph selection; it wraps that
						// paragraph's chapter with the same UI manager.
						ChapterNode cn = new ChapterNode( chapter, getDe_UIManager() );
						getDe_UIManager().setCurrentChapter( chapter );
						getDe_UIManager().setCurrentNode( cn );
					}
				}
			} );
		}
	}

	@Override
	protected void createMenus( HashMap<String, Action> menuMap, MenuManager menuManager ) {
		// Added before the switch, so choosing content is offered even with no selection or a
		// non-paragraph object.
		createChooseDocumentContentAction( menuMap, menuManager );
		switch ( judge( object ) ) {
		case ONLY_OPEN_DELETE_ATTRIBUTE:
			createOpenAction( menuMap, menuManager );
			createDeleteAction( menuMap, menuManager );
			createAttributeAction( menuMap, menuManager );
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
			return ONLY_OPEN_DELETE_ATTRIBUTE;
		}
		return result;
	}

	/**
	 * 判断两个段落是否属于不同的章
	 * 
	 * @param tempParagraph
	 * @param paragraph
	 * @return
	 */
	private boolean isDifferentChapterParent( Paragraph tempParagraph, Paragraph paragraph ) {
		// A null on either side counts as different chapters.
		if ( tempParagraph == null || paragraph == null ) {
			return true;
		}
		Chapter tempChapter = tempParagraph.getChapter();
		Chapter chapter = paragraph.getChapter();
		// Chapters are compared by id, not by identity, so two Chapter instances with equal ids
		// count as the same chapter.
		if ( tempChapter.getId().equals( chapter.getId() ) ) {
			// 同章内段落移动
			return false;
		}
		// 不同章段落间的移动
		return true;
	}

	/**
	 * 选择文件部分内容
	 * 
	 * @param menuMap
	 * @param menuManager
	 */
	private void createChooseDocumentContentAction( HashMap<String, Action> menuMap, MenuManager menuManager ) {
		Action chooseAction = menuMap.get( "ChooseDocumentContentAction" );
		if ( chooseAction == null ) {
			chooseAction = new ChooseDocumentContentAction( this );
			menuMap.put( "ChooseDocumentContentAction", chooseAction );
		}
		menuManager.add( chooseAction );
	}

	/**
	 * 新建编辑状态-删除
	 * 
	 * @param menuMap
	 * @param menuManager
	 */
	@Override
	protected void createDeleteAction( HashMap<String, Action> menuMap, MenuManager menuManager ) {
		Action deleteAction = menuMap.get( "ParagraphDeleteAction" );
		if ( deleteAction == null ) {
			// Cached under the "ParagraphDeleteAction" key, so once stored, later menu builds
			// reuse this ParagraphDeleteChooseAction for deletion.
			deleteAction = new ParagraphDeleteChooseAction( this );
			menuMap.put( "ParagraphDeleteAction", deleteAction );
		}
		menuManager.add( deleteAction );
	}

	protected void refresh() {
	}

	public void addAll( List<Paragraph> objects ) {
		// The caller in ChooseDocumentContentAction passes the full list rebuilt from
		// WorkNoticeUtil, so the table receives every chosen paragraph, not only the new ones.
		refreshTable2( objects );
		runListeners();
	}

	@Override
	public void delete( Object object ) {
		super.delete( object );
		// After the inherited delete, the same object is also removed from the WorkNoticeUtil
		// store, so the store and the table stay in step.
		WorkNoticeUtil.getInstance().removeHtParagraphs( object );
	}

	@Override
	public void insert( Object object ) {
		Paragraph p = getSelectionParagraph();
		if ( p != null ) {
			// The selected paragraph's chapter becomes current before inserting; with no
			// selection, the current chapter stays as it was.
			this.getDe_UIManager().setCurrentChapter( p.getChapter() );
		}
		String para=null;
		// A null is passed to the inherited insert, whatever object argument came in.
		super.insert( para );
	}

	@Override
	public void moveDown( Object object ) {
		// Edits the table's input list in place; the raw cast assumes that the input is a List.
		List<Object> list = (List)getTableInput();
		int index = list.indexOf( object );
		// The last row cannot move down. For example, with 3 rows, index 2 returns at once, while
		// index 0 swaps with index 1.
		if ( index == list.size() - 1 ) {
			return;
		}
		int downIndex = index + 1;
		Object down = list.get( downIndex );
		list.set( index, down );
		list.set( downIndex, object );
		refreshTable( list );
		runListeners();
	}

	@Override
	public void moveUp( Object object ) {
		if ( object == null ) {
			return;
		}
		List<Object> list = (List)getTableInput();
		int index = list.indexOf( object );
		// The first row cannot move up; index 1 swaps with index 0, and then the table is
		// refreshed with the same list.
		if ( index == 0 ) {
			return;
		}
		int upIndex = index - 1;
		Object up = list.get( upIndex );
		list.set( index, up );
		list.set( upIndex, object );
		refreshTable( list );
		runListeners();
	}

	@Override
	public void open( Object object ) {
		super.open( object );
	}

}
