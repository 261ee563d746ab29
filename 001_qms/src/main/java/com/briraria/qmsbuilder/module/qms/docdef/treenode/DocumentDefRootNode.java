/*
 * Root node for one document definition. Its children come in a fixed order: a cover node if the
 * document has a cover format, a catalog node if CatalogUtil reports one, and then a node for each
 * top-level chapter. Chapters are numbered like ChapterDefNode's children but with no parent
 * prefix. Each ChapterDefNode then expands its own subtree.
 */
package com.briraria.qmsbuilder.module.qms.docdef.treenode;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.catalog.CatalogUtil;

import java.util.ArrayList;
import java.util.List;

public class DocumentDefRootNode extends DocumentDefCommTreeNode {
    private List<ChapterDefNode> childs = null;
    private int type = -1;
    private DocumentDef docDef = null;
    private String image1 = "icons/076安全管理手册SMManual.gif";
	private String image2 = "icons/程序文件.gif";
	private String image3 = "icons/2工作须知.gif";

    public DocumentDefRootNode(DocumentDef docDef,boolean showDel,boolean inLevel) {
    	super(showDel,inLevel);
        this.docDef = docDef;
        // The type is read once here and drives getName; getImage reads it again from the current
        // docDef. docDef and its type must be non-null.
        this.type = docDef.getType().intValue();
        this.showDel = showDel;
    }

    protected String getImage() {
        if (this.docDef.getType().intValue() == 1) {
            return this.image1;
        }else if(this.docDef.getType().intValue() == 2){
        	return this.image2;
        }else if(this.docDef.getType().intValue() == 3){
        	return this.image3;
        }
        // Types other than 1, 2 and 3 have no icon.
        return null;
    }

	public Object[] getChildNodes() {
    	List<QMSItemNode> allChilds = new ArrayList<QMSItemNode>();
    	if(docDef.getCoverFormat() != null){
    		CoverFormatNode coverNode = new CoverFormatNode(docDef.getCoverFormat());
    		coverNode.setParent(this);
    		allChilds.add(coverNode);
    	}
    	
    	if(CatalogUtil.isHaveCatalog(docDef)){
    		CatalogNode catalogNode = new CatalogNode();
    		catalogNode.setParent(this);
    		allChilds.add(catalogNode);
    	}
        Object currentParent = DocumentRefreshManager.getInstance().getCurrentParent();
        // Only this root's own DocumentDef as the current parent selects this root.
        if ((currentParent instanceof DocumentDef) && this.docDef.equals(currentParent)) {
            DocumentRefreshManager.getInstance().setDefaultSelect(this);
        }
        List<ChapterDef> chapterdefChild = getChildList();
        // When no chapter list is available, only the cover and catalog nodes are returned.
        if (chapterdefChild != null) {
            int size = chapterdefChild.size();
            this.childs = new ArrayList<ChapterDefNode>();
            int serialNo = 1;
            for (int i = 0; i < size; i++) {
                ChapterDef chDef = chapterdefChild.get(i);
                // Chapters with a parent belong to a ChapterDefNode subtree and are skipped here,
                // so only top-level chapters become children of the root.
                if ((chDef == null) || (chDef.getParent() != null)) continue;
                if (chDef.isRemoved()) {
                    if (this.showDel) {
                        createTextDef(chDef, -1);
                    }
                }
                else if (ChapterDefUtil.isDefNoSerial(chDef)) {
                    createTextDef(chDef, -1);
                } else {
                    // Example: with top-level chapters [A, unnumbered B, C], A gets order 1, B
                    // gets -1 and C gets 2.
                    createTextDef(chDef, serialNo++);
                }
            }
            allChilds.addAll(this.childs);
        }
        return allChilds.toArray();
    }

    private List<ChapterDef> getChildList() {
        // The fetched list is cached on the DocumentDef, so later expansions reuse it instead of
        // asking the manager again.
        List<ChapterDef> chapterdefChild = this.docDef.getChapterDefs();
        if (chapterdefChild == null) {
            chapterdefChild = DocumentRefreshManager.getInstance().getChapterDefsByDocumentDef(this.docDef, true);
            if (chapterdefChild != null) {
                this.docDef.setChapterDefs(chapterdefChild);
            }
        }
        return chapterdefChild;
    }

    private void replaceExist(List<ChapterDef> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ChapterDef def = list.get(i);
            String id = def.getId();
            if (id != null) {
                ChapterDef tmp = DocumentRefreshManager.getInstance().getDef(id);
                if (tmp != null) {
                    def = tmp;
                    DocumentRefreshManager.getInstance().removeDef(id);
                }
            }
        }
    }

    private void createTextDef(ChapterDef textChapterDef, int order) {
    	if(inLevel){
     	   ChapterDef currentLevel = DocumentRefreshManager.getInstance().getCurrentLevelChapterDef();
     	   // In level mode, the chapter currently being levelled is left out. Unlike
     	   // ChapterDefNode, the root does not become the default selection here.
     	   if((currentLevel!=null) && currentLevel.equals(textChapterDef)){
     		   return;
     	   }
        }
        ChapterDefNode cnode = new ChapterDefNode(textChapterDef,showDel,inLevel);
        cnode.setParent(this);
        cnode.setLevel(this.level + 1);
        // A null prefix makes top-level serials depend only on level and order.
        cnode.setParentStr(null);
        cnode.setOrder(order);
        this.childs.add(cnode);
    }

    public String getName() {
        String result = null;
        switch (this.type) {
	        case 1:
	        	result = "质量手册";
	        	break;
	        case 2:
	        	result = "程序文件";
	        	break;
	        case 3:
	        	result = "工作须知";
	        	break;
	        // Unknown types give a null name.
	        default:
        }
        return result;
    }

    public DocumentDef getDocDef() {
        return this.docDef;
    }

    public void setDocDef(DocumentDef docDef) {
        this.docDef = docDef;
    }

    public List<ChapterDefNode> getChilds() {
        return this.childs;
    }

    public void setChilds(List<ChapterDefNode> childs) {
        this.childs = childs;
    }
}
