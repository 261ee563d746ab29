/*
 * Opens the chapter selected in the document definition tree in an EditChapterDefDialog created
 * with false, where the new-chapter action passes true. Looking up the selection also records the
 * node's parent, a chapter or the document definition, as the DocumentRefreshManager's current
 * parent. That value serves as the old parent when the dialog moves the chapter elsewhere. Every
 * listener callback, and a close with OK or 130, either updates the chapter in place or moves it.
 * Afterwards the shared manager state is cleared and any temporary title number is put back.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.common.ui.listener.ActionListener;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.chapterdef.EditChapterDefDialog;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefRootNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * 打开章节处理行为
 *
 *
 */
public class OpenChapterDefAction extends EditChapterDefAction {

    /**
     * 打开章节处理行为
     * 
     * @param actionGroup
     */
    public OpenChapterDefAction(ActionGroupDocumentDefTree actionGroup) {
        super(actionGroup);
        this.setText("打开");

    }

    @Override
    public void run() {
        /* 获取要打开的章节 */
        final ChapterDef chapterDef = getSelectChapterDef();

        Shell shell = new Shell(actionGroup.getShell());
        final EditChapterDefDialog dialog = new EditChapterDefDialog(shell, false);
        int maxLevel = maxLevel(chapterDef);
        dialog.setMaxLevel(maxLevel);
        String serial = chapterDef.getTitleNum();
        // A title number that is null or one of the two marker strings is replaced, for the dialog
        // only, by the current node's serial.
        if(serial == null || serial.equals("true&") || serial.equals("false&")){
        	 String changing = getCurrentNodeSerial();
        	 chapterDef.setTitleNum(changing);
        }
        dialog.setChapterDef(chapterDef);
        dialog.setListener(new ActionListener() {

            // Unlike the new-chapter action, the action value is ignored. Each callback updates in
            // place when no parent is chosen and otherwise moves the chapter from the recorded
            // parent.
            public void run(int action) {

                Object parent = dialog.getParent();
                if (parent == null) {
                    updateAndRefresh(chapterDef);
                } else {
                    Object parent1 = DocumentRefreshManager.getInstance().getCurrentParent();
                    changAndRefresh(chapterDef, parent1, parent);
                }

            }

        });

        int ret = dialog.open();
        shell.dispose();
        /* 确定后保存更新的章节 */
        if (ret == Dialog.OK) {
            Object parent = dialog.getParent();
            if (parent == null) {
                updateAndRefresh(chapterDef);
            } else {
                Object oldParent = DocumentRefreshManager.getInstance().getCurrentParent();
                changAndRefresh(chapterDef, oldParent, parent);
            }
        }
        /* 应用后更新章节并刷新树结构 */
        else if (ret == 130) {
            Object parent = dialog.getParent();
            if (parent == null) {
                updateAndRefresh(chapterDef);
            } else {
                Object oldParent = DocumentRefreshManager.getInstance().getCurrentParent();
                changAndRefresh(chapterDef, oldParent, parent);
            }
        }
        // These are cleared on every close, cancel included, so the recorded parent does not carry
        // over into the next action.
        DocumentRefreshManager.getInstance().setCurrentParent(null);
        DocumentRefreshManager.getInstance().setCurrentLevelChapterDef(null);
        DocumentRefreshManager.getInstance().setDefaultSelect(null);
        // 恢复原编号
       if(serial == null || serial.equals("true&") || serial.equals("false&")){
        chapterDef.setTitleNum(serial);
        }

    }
    /**
     * Returns how many levels the subtree below the chapter spans: the deepest descendant level
     * minus the chapter's own level, or 1 when nothing is deeper. For example, a level 2 chapter
     * whose deepest descendant is level 4 gives 2, and a chapter without children gives 1. Levels
     * are unboxed here, so none may be null.
     */
    private int maxLevel(ChapterDef chapterDef) {
        int result = chapterDef.getLevel();
        List<ChapterDef> trace = new ArrayList<>();
        List<ChapterDef> child = chapterDef.getChapterDefs();

        if (child != null) {
            trace.addAll(child);
        }
        // The list works as a first-in, first-out queue for a breadth-first walk, and null entries
        // are skipped.
        while (!trace.isEmpty()) {
            ChapterDef currenet = trace.get(0);
            trace.remove(0);

            if (currenet != null) {
                if (currenet.getLevel() > result) {
                    result = currenet.getLevel();
                }

                child = currenet.getChapterDefs();
                if (child != null) {
                    trace.addAll(child);
                }
            }
        }
        if (result > chapterDef.getLevel()) {
            result = result - chapterDef.getLevel();
        } else {
            result = 1;
        }
        return result;
    }

    private void changAndRefresh(ChapterDef chapterDef, Object oldParent, Object current) {
    	DocumentRefreshManager.getInstance().changAndRefresh(chapterDef, oldParent, current);
    }

    private void updateAndRefresh(ChapterDef chapterDef) {
    	DocumentRefreshManager.getInstance().update(chapterDef);
    }

    /**
     * 获取选中的章节
     * 
     * @return
     */
    private ChapterDef getSelectChapterDef() {
        ChapterDef sourceChapterDef = null;
        IStructuredSelection select = (IStructuredSelection) actionGroup.getSelection();
        Object object = select.getFirstElement();
        if (object instanceof ChapterDefNode) {
            ChapterDefNode node = (ChapterDefNode) object;
            sourceChapterDef = node.getChapterDef();

            Object _parent = node.getParent();

            // For any other parent type the current parent keeps its previous value.
            if (_parent instanceof ChapterDefNode) {
                ChapterDefNode pNode = (ChapterDefNode) _parent;
                DocumentRefreshManager.getInstance().setCurrentParent(pNode.getChapterDef());
            } else if (_parent instanceof DocumentDefRootNode) {
                DocumentDefRootNode pNode = (DocumentDefRootNode) _parent;
                DocumentRefreshManager.getInstance().setCurrentParent(pNode.getDocDef());
            }
        }
        return sourceChapterDef;
    }

	@Override
	public ActionGroupDocumentDefTree getActionGroup() {
		return actionGroup;
	}

	@Override
	public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
		this.actionGroup = actionGroup;
	}


}
