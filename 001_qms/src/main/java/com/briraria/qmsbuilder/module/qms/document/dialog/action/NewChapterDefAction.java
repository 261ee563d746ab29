/*
 * Creates a chapter under the selected tree element and edits it in an EditChapterDefDialog.
 * newChapterDef builds the chapter and records its parent in the shared DocumentRefreshManager as
 * the current parent, and that recorded value is passed as the old parent when the dialog picks
 * another parent. Saving happens both from the dialog's listener callbacks and after it closes.
 * With no target parent the chapter is added or updated in place; otherwise saveInOther or
 * changAndRefresh place it under the chosen parent. The manager's current parent, current-level
 * chapter and default select are cleared afterwards.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.common.ui.listener.ActionListener;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.chapterdef.EditChapterDefDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 新建章节处理行为
 * 
 *
 */
public class NewChapterDefAction extends EditChapterDefAction {

    /**
     * 新建章节处理行为
     * 
     * @param actionGroup
     */
    public NewChapterDefAction(ActionGroupDocumentDefTree actionGroup) {
        super(actionGroup);
        setText("新建章节");
    }

    @Override
    public void run() {

        // This must run first, because besides building the chapter it records the current parent
        // that later move calls read.
        final ChapterDef chapterDef = newChapterDef();

        String[] contents = ChapterDefUtil.getContentByDef(chapterDef);
        // With no content for the definition no dialog is shown, and the current parent
        // recorded by newChapterDef is cleared before returning.
        if (null == contents || contents.length == 0) {
            DocumentRefreshManager.getInstance().setCurrentParent(null);
            return;
        }

        Shell shell = new Shell(getShell());
        final EditChapterDefDialog dialog = new EditChapterDefDialog(shell, true);
        int maxLevel = maxLevel(chapterDef);
        dialog.setMaxLevel(maxLevel);
        dialog.setChapterDef(chapterDef);
        dialog.setListener(new ActionListener() {

            // Action 1 adds the chapter, under the chosen parent if one is set. Every other action
            // value updates it in place or moves it from the recorded parent to the chosen one.
            public void run(int action){
                if (action == 1) {
                     
                		Object parent = dialog.getParent();
                        if (parent == null) {
                        	saveAndRefresh(chapterDef);
                        } else {
                        	saveInOther(chapterDef,parent);
                        }
                    
                } else {
                    
                        
                		Object parent = dialog.getParent();
                        if (parent != null) {
                        	Object oldParent = DocumentRefreshManager.getInstance().getCurrentParent();
                        	changAndRefresh(chapterDef,oldParent,parent);
                        } else {
                        	updateAndRefresh(chapterDef);
                        }
                    
                }
            }
            
        });
        int ret = dialog.open();
        // The child shell exists only to parent the dialog and is disposed as soon as open
        // returns.
        shell.dispose();
        /* 确定后保存新章节*/
        if (ret == Dialog.OK) {
            Object parent = dialog.getParent();
            if (parent == null) {
            	saveAndRefresh(chapterDef);
            	// The reset below still runs, so the current parent, current-level chapter
            	// and default select are cleared.
            } else {
            	saveInOther(chapterDef,parent);
            }
        }
        /* 应用后更新章节 */
        else if (ret == 130) {
            Object parent = dialog.getParent();
            if (parent == null) {
            	updateAndRefresh(chapterDef);
            	// The reset below also runs here.
            } else {
            	Object oldParent = DocumentRefreshManager.getInstance().getCurrentParent();
            	changAndRefresh(chapterDef,oldParent,parent);
            }
        }
        // Clearing runs on every path that shows the dialog, cancel included, so the recorded
        // parent does not carry over into the next action.
        DocumentRefreshManager.getInstance().setCurrentParent(null);
        DocumentRefreshManager.getInstance().setCurrentLevelChapterDef(null);
        DocumentRefreshManager.getInstance().setDefaultSelect(null);

    }
    /**
     * A new chapter has no sub-chapters yet, so the allowed depth is always 1.
     */
    private int maxLevel(ChapterDef chapterDef) {
        int result = 1;
        return result;
    }
    
    
    
    private void changAndRefresh(ChapterDef chapterDef,
			Object oldParent, Object current) {
    	DocumentRefreshManager.getInstance().changAndRefresh(chapterDef, oldParent, current);
		
	}

	/**
     * 在其他父节点下保存章节并刷新树节点
     * 
     * @param sourceChapterDef 
     */
    private void saveInOther(ChapterDef sourceChapterDef,Object parent) {
    	DocumentRefreshManager.getInstance().saveInOther(sourceChapterDef, parent);
    }

    /**
     * 保存新章节并刷新树节点
     * 
     * @param chapterDef
     */
    private void saveAndRefresh(ChapterDef chapterDef) {
    	DocumentRefreshManager.getInstance().add(chapterDef);

    }

    /**
     * 更新章节并刷新树节点
     * 
     * @param chapterDef
     */
    private void updateAndRefresh(ChapterDef chapterDef) {
    	DocumentRefreshManager.getInstance().update(chapterDef);
    }


    /**
     * 新建章节
     * 
     * @return
     */
    private ChapterDef newChapterDef() {
        ChapterDef chapterDef = new ChapterDef();

        // The inherited lookup may yield a ChapterDef, a DocumentDef or null. For any other value
        // the level is left unset and no current parent is recorded.
        Object parent = getSelectedChapterDef();
        if (parent == null) {
            chapterDef.setLevel(1);
        } else if (parent instanceof ChapterDef) {
            ChapterDef pChapterDef = (ChapterDef) parent;
            chapterDef.setParent(pChapterDef);

            // With a parent at level 2 the new chapter gets level 3. A parent without a level
            // leaves the new level unset.
            if (pChapterDef.getLevel() != null) {
                chapterDef.setLevel(pChapterDef.getLevel() + 1);
            }
            
            // 记录父节点，移动时作为原父节点使用
            DocumentRefreshManager.getInstance().setCurrentParent(pChapterDef);
        } else if (parent instanceof DocumentDef) {
            chapterDef.setLevel(1);
            DocumentDef documentDef = (DocumentDef) parent;
            // 记录父节点，移动时作为原父节点使用
            DocumentRefreshManager.getInstance().setCurrentParent(documentDef);
        }
        
        // The serial takes the parent and level set above as arguments, so this call must stay
        // after those branches.
        chapterDef.setTitleNum(getEditedChapterSerial(parent, chapterDef.getLevel(), chapterDef));

        chapterDef.setTitle("新章节");
        chapterDef.setDocumentdef(ChapterDefUtil.getDocDef());
        return chapterDef;
    }



}
