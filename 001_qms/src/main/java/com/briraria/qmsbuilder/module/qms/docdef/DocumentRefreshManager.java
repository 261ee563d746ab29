/*
 * A single shared instance keeps the editing state of a document definition's chapter tree and
 * tells registered ChapterModifyListener objects about changes. Methods that change structure
 * (changAndRefresh, saveInOther, moveUp, moveDown) edit the model's chapter lists in place, write
 * a work-log entry through ChapterDefUtil, then call every listener. The defMap and nodeMap caches
 * are filled, read and cleared only by callers through the put/get/clear methods here. The
 * listeners list comes from UILogicManager. Only clearListeners checks it for null, so it must
 * exist before any method that notifies runs.
 */
package com.briraria.qmsbuilder.module.qms.docdef;

import com.briraria.app.qmsbuilder.manager.uilogic.UILogicManager;
import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefCommTreeNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefTopNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DocumentRefreshManager extends UILogicManager {

    /**
     * Created eagerly with the private constructor, so getInstance always returns this one object.
     */
    private static final DocumentRefreshManager instance = new DocumentRefreshManager();

    /**
     * Keyed by String, while getDef and removeDef accept any Object; a key of another type simply
     * finds nothing.
     */
    private HashMap<String, ChapterDef> defMap = new HashMap<String, ChapterDef>();
    /**
     * Maps each chapter definition to its tree node; lookups depend on ChapterDef's equals and
     * hashCode.
     */
    private HashMap<ChapterDef, ChapterDefNode> nodeMap = new HashMap<ChapterDef, ChapterDefNode>();

    /**
     * Both managers are fetched by bean name when the class initialises the static instance, so
     * the object factory must be ready by then.
     */
    private QMSDocumentDefManager manager = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");
    private CommonManager commonManager = (CommonManager) ObjectFactory.getObject("commonManager");

    private ChapterDefNode nodeSample = new ChapterDefNode(null, false, false);
    private ChapterDef currentLevelChapterDef = null;
    private DocumentDefTopNode topNode = null;
    /**
     * One-shot value: getDefaultSelect hands it out once and then clears it.
     */
    private DocumentDefCommTreeNode defaultSelect = null;
    private Object currentParent = null;
    
    /**
     * Created lazily by add(String) or supplied by setRemovedId; clearRemoved needs one of these
     * to have run first.
     */
    private List<String> removedId = null;
    
    /**
     * 根据ChapterDef获取法规<br>
     * 
     * @param def
     * @return
     */
    public List<QmsLaw> getLawsByChapterDef(ChapterDef def) {
        // Caches laws on the chapter itself: the first call queries by object name "ChapterDef"
        // and the chapter id and stores the result. Later calls reuse it; a null query result
        // means the next call queries again.
        List<QmsLaw> list = null;

        list = def.getQmsLaws();
        if (list == null) {
            list = commonManager.getQmsLawsByLinkIdAndObjectName("ChapterDef", def.getId());
            def.setQmsLaws(list);
        }

        return list;
    }
    

    /**
     * A String argument chooses this overload over add(Object), so it records an id instead of
     * passing the object to added().
     */
    public boolean add(String id) {
        if(removedId == null){
            removedId = new ArrayList<String>();
        }
        return removedId.add(id);
    }
    
    public void clearRemoved(){
        removedId.clear();
    }

    private DocumentRefreshManager() {
    }

    /**
     * Unlike the notify loops, this tolerates a listeners list that does not exist yet.
     */
    public void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
    }

    public static final DocumentRefreshManager getInstance() {
        return instance;
    }

    /**
     * Re-parents a chapter and logs the move. Example: moving a chapter from the document root
     * under chapter "A" builds the text "章节由文件根调整层次到章节A下." With a null chapterDef only the
     * listener refresh runs.
     */
    public void changAndRefresh(ChapterDef chapterDef, Object oldParent, Object currentParent) {

        if (chapterDef != null) {
            String desc = "章节由";
            // The chapter is taken out of its old parent's list before it joins the new parent.
            // An old parent of any other type is left untouched and adds nothing to the log text.
            if (oldParent instanceof DocumentDef) {
                DocumentDef docDef = (DocumentDef) oldParent;
                docDef.removeTochapterDefs(chapterDef);
                desc += "文件根";
            } else if (oldParent instanceof ChapterDef) {
                ChapterDef def = (ChapterDef) oldParent;
                def.removeTochapterDefs(chapterDef);
                desc += "章节" + def.getTitle();
            }
            desc += "调整层次到";

            // If the new parent is neither type, the chapter stays detached from its old parent
            // and keeps its parent field, but the log entry is still written.
            if (currentParent instanceof DocumentDef) {
                DocumentDef docDef = (DocumentDef) currentParent;
                docDef.addTochapterDefs(chapterDef);

                // A null parent marks a root-level chapter; moveUp and moveDown rely on this to
                // pick the document's own list.
                chapterDef.setParent(null);
                chapterDef.setChangedParent(true);
                desc += "文件根下";

                // currentParent follows the move: null at the root, the new parent chapter
                // otherwise.
                this.setCurrentParent(null);
            } else if (currentParent instanceof ChapterDef) {
                ChapterDef def = (ChapterDef) currentParent;
                def.addTochapterDefs(chapterDef);

                chapterDef.setParent(def);
                chapterDef.setChangedParent(true);
                desc += "章节" + def.getTitle() + "下.";

                this.setCurrentParent(def);
            }

            ChapterDefUtil.addChapterDefWorkLog(chapterDef, desc, "修改");

        }
        // Every listener refreshes with null, whether or not a chapter was moved.
        for (int i = 0; i < listeners.size(); i++) {
            ChapterModifyListener listener = (ChapterModifyListener) listeners.get(i);
            listener.refresh(null);
        }
    }

    /**
     * Attaches a newly created chapter to the given parent, writes a "新建" work-log entry and
     * refreshes all listeners.
     */
    public void saveInOther(ChapterDef chapterDef, Object parent) {

        String desc = "新建章节到";

        if (parent instanceof DocumentDef) {
            DocumentDef docDef = (DocumentDef) parent;
            docDef.addTochapterDefs(chapterDef);
            desc += "文件根下。";
        } else if (parent instanceof ChapterDef) {
            ChapterDef def = (ChapterDef) parent;
            def.addTochapterDefs(chapterDef);
            desc += "章节" + def.getTitle() + "下";

            // Only a chapter parent is recorded; under the document root the parent field is left
            // as it was.
            chapterDef.setParent(def);
        }

        ChapterDefUtil.addChapterDefWorkLog(chapterDef, desc, "新建");

        for (int i = 0; i < listeners.size(); i++) {
            ChapterModifyListener listener = (ChapterModifyListener) listeners.get(i);
            listener.refresh(null);
        }
    }

    /**
     * These three overloads only forward to UILogicManager's added, removed and updated
     * notifications.
     */
    public void add(Object bo) {
        added(bo);

    }

    public void remove(Object bo) {
        removed(bo);
    }

    public void update(Object bo) {
        updated(bo);
    }

    /**
     * Changes nothing in the model; each listener decides how to show the removal mark, and
     * revertRemoved undoes it the same way.
     */
    public void markRemoved(Object bo) {

        for (int i = 0; i < listeners.size(); i++) {
            ChapterModifyListener listener = (ChapterModifyListener) listeners.get(i);
            listener.markRemoved(bo);
        }
    }

    public void revertRemoved(Object bo) {
        for (int i = 0; i < listeners.size(); i++) {
            ChapterModifyListener listener = (ChapterModifyListener) listeners.get(i);
            listener.revertRemoved(bo);
        }
    }

    public void clearNodeMap() {
        nodeMap.clear();
    }

    public ChapterDefNode getNode(Object key) {
        return nodeMap.get(key);
    }

    public ChapterDefNode putNode(ChapterDef key, ChapterDefNode value) {
        return nodeMap.put(key, value);
    }

    /**
     * 查询哪些章节定义是指定章节定义的子节点<br>
     * 
     * @param chapterDef
     * @param reSet
     * @return
     */
    public List<ChapterDef> getChapterDefsByChapterDef(ChapterDef chapterDef, boolean reSet) {
    	// reSet is not used; the method returns the chapter's own live list, so changes to it
    	// change the model.
    	return chapterDef.getChapterDefs();
    }

    private void addAll(List<ChapterDef> list){
        int size = 0;
        if(list != null){
            size = list.size();
            for(int i=0; i<size; i++){
                
            }
        }
    }
    
    /**
     * 查询哪些章节定义是指定文件定义的子节点<br>
     * 
     * @param docDef
     * @param reSet
     * @return
     */
    public List<ChapterDef> getChapterDefsByDocumentDef(DocumentDef docDef, boolean reSet) {
    	return docDef.getChapterDefs();
    }

    /**
     * @return the nodeSample
     */
    public ChapterDefNode getNodeSample() {
        return nodeSample;
    }

    /**
     * @param nodeSample
     *            the nodeSample to set
     */
    public void setNodeSample(ChapterDefNode nodeSample) {
        this.nodeSample = nodeSample;
    }

    public void clearDefMap() {
        defMap.clear();
    }

    public ChapterDef getDef(Object key) {
        return defMap.get(key);
    }

    public ChapterDef putDef(String key, ChapterDef value) {
        return defMap.put(key, value);
    }

    public ChapterDef removeDef(Object key) {
        return defMap.remove(key);
    }

    /**
     * @return the currentLevelChapterDef
     */
    public ChapterDef getCurrentLevelChapterDef() {
        return currentLevelChapterDef;
    }

    /**
     * @param currentLevelChapterDef
     *            the currentLevelChapterDef to set
     */
    public void setCurrentLevelChapterDef(ChapterDef currentLevelChapterDef) {
        this.currentLevelChapterDef = currentLevelChapterDef;
    }

    /**
     * @return the topNode
     */
    public DocumentDefTopNode getTopNode() {
        return topNode;
    }

    /**
     * @param topNode
     *            the topNode to set
     */
    public void setTopNode(DocumentDefTopNode topNode) {
        this.topNode = topNode;
    }

    /**
     * @return the defaultSelect
     */
    public DocumentDefCommTreeNode getDefaultSelect() {
        // Reads the value and then clears it, so a second call without a new setDefaultSelect
        // returns null.
        DocumentDefCommTreeNode node = defaultSelect;
        defaultSelect = null;
        return node;
    }

    /**
     * @param defaultSelect
     *            the defaultSelect to set
     */
    public void setDefaultSelect(DocumentDefCommTreeNode defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    /**
     * @return the currentParent
     */
    public Object getCurrentParent() {
        return currentParent;
    }

    /**
     * @param currentParent
     *            the currentParent to set
     */
    public void setCurrentParent(Object currentParent) {
        this.currentParent = currentParent;
    }

    /**
     * 
     * 向上移动章节<br>
     * 
     * @param def
     */
    public void moveUp(ChapterDef def) {
        // A chapter with no parent is at the document root and is moved within the document's list
        // instead.
        ChapterDef parentDef = def.getParent();
        if (parentDef == null) {
            moveUpTop(def);
            return;
        }
        List<ChapterDef> list = null;
        ChapterDef temp = null;

        list = parentDef.getChapterDefs();

        if (list != null && list.size() > 0) {
            // An index of -1 (not in the list) or 0 (already first) leaves the order as it is.
            int index = list.indexOf(def);
            if (index > 0) {
                // 向上移动
                int i = index - 1;
                // Skips siblings marked removed. Example: with [A, B(removed), C], moving C from
                // index 2 passes B and stops at A, so positions 0 and 2 swap to give [C, B, A]; B
                // keeps its place.
                for (; i >= 0; i--) {
                    temp = list.get(i);
                    if(!temp.isRemoved()){
                        break;
                    }
                }
                // If every earlier sibling is removed, the loop ends at i = -1 and nothing swaps,
                // logs or refreshes.
                if (temp != null && i >= 0) {
                    list.set(i, def);
                    list.set(index, temp);

                    String desc = "上移章节" + def.getTitle() + ".";
                    ChapterDefUtil.addChapterDefWorkLog(def, desc, "修改");

                    for (int j = 0; j < listeners.size(); j++) {
                        ChapterModifyListener listener = (ChapterModifyListener) listeners.get(j);
                        // Listeners get the moved chapter so they can redraw its parent's
                        // children.
                        listener.refreshParent(def);
                    }
                }
            }
        }

    }
    
    private void moveUpTop(ChapterDef def) {
        // Uses the document that ChapterDefUtil currently holds, not one reached from the chapter.
        DocumentDef top = ChapterDefUtil.getDocDef();
        List<ChapterDef> list = null;
        ChapterDef temp = null;

        list = top.getChapterDefs();

        if (list != null && list.size() > 0) {
            int index = list.indexOf(def);
            if (index > 0) {
                // 向上移动
                int i = index - 1;
                for (; i >= 0; i--) {
                    temp = list.get(i);
                    if(!temp.isRemoved()){
                        break;
                    }
                }
                if (temp != null && i >= 0) {
                    list.set(i, def);
                    list.set(index, temp);

                    String desc = "上移章节" + def.getTitle() + ".";
                    ChapterDefUtil.addChapterDefWorkLog(def, desc, "修改");

                    for (int j = 0; j < listeners.size(); j++) {
                        ChapterModifyListener listener = (ChapterModifyListener) listeners.get(j);
                        listener.refreshParent(def);
                    }
                }
            }
        }

    }
    
    private void moveDownTop(ChapterDef def) {
        DocumentDef top = ChapterDefUtil.getDocDef();
        List<ChapterDef> list = null;
        ChapterDef temp = null;

        list = top.getChapterDefs();

        if (list != null && list.size() > 0) {
            int index = list.indexOf(def);
            // The last element (index size-1) cannot move down, and -1 means the chapter is not in
            // the list.
            if (index >= 0 && index < list.size() - 1) {
                // 向下移动
                int i = index + 1;
                // Mirror of the upward search. Example: with [A, B(removed), C], moving A from
                // index 0 passes B and swaps with C to give [C, B, A].
                for (; i < list.size(); i++) {
                    temp = list.get(i);
                    if(!temp.isRemoved()){
                        break;
                    }
                }
                // If every later sibling is removed, i reaches size and no swap happens.
                if (temp != null && i < list.size()) {
                    list.set(i, def);
                    list.set(index, temp);

                    String desc = "下移章节" + def.getTitle() + ".";
                    ChapterDefUtil.addChapterDefWorkLog(def, desc, "修改");

                    for (int j = 0; j < listeners.size(); j++) {
                        ChapterModifyListener listener = (ChapterModifyListener) listeners.get(j);
                        listener.refreshParent(def);
                    }
                }
            }
        }

    }

    /**
     * 
     * 向下移动章节<br>
     * 
     * @param def
     */
    public void moveDown(ChapterDef def) {
        ChapterDef parentDef = def.getParent();
        // Root-level chapters are moved in the document's list by moveDownTop.
        if (parentDef == null) {
            moveDownTop(def);
            return;
        }
        List<ChapterDef> list = null;
        ChapterDef temp = null;

        list = parentDef.getChapterDefs();

        if (list != null && list.size() > 0) {
            int index = list.indexOf(def);
            if (index >= 0 && index < list.size() - 1) {
                // 向下移动
                int i = index + 1;
                // Same skip of removed siblings as moveDownTop, applied to the parent chapter's
                // list.
                for (; i < list.size(); i++) {
                    temp = list.get(i);
                    if(!temp.isRemoved()){
                        break;
                    }
                }
                if (temp != null && i < list.size()) {
                    list.set(i, def);
                    list.set(index, temp);

                    String desc = "下移章节" + def.getTitle() + ".";
                    ChapterDefUtil.addChapterDefWorkLog(def, desc, "修改");

                    for (int j = 0; j < listeners.size(); j++) {
                        ChapterModifyListener listener = (ChapterModifyListener) listeners.get(j);
                        listener.refreshParent(def);
                    }
                }
            }
        }

    }
    
    public void deleteConvertFormat(CoverFormat cf){
    	// The cover format is removed through the document-definition manager only; no listener is
    	// told.
    	manager.removeObject(cf);
    }

    /**
     * @return the manager
     */
    public QMSDocumentDefManager getManager() {
        return manager;
    }
    
    /**
     * Asks every listener to refresh with a null chapter, unlike the moves, which pass the moved
     * chapter.
     */
    public void refreshParent(){
        for (int i = 0; i < listeners.size(); i++) {
            ChapterModifyListener listener = (ChapterModifyListener) listeners.get(i);
            listener.refreshParent(null);
        }
    }

    /**
     * @return the removedId
     */
    public List<String> getRemovedId() {
        return removedId;
    }

    /**
     * @param removedId the removedId to set
     */
    public void setRemovedId(List<String> removedId) {
        // Replaces the list outright; later add(String) calls append to the list passed in here.
        this.removedId = removedId;
    }
}
