/*
 * Tree node for one chapter definition that builds its child chapter nodes on demand and works out
 * each chapter's serial number from its level, its order among siblings and its parent's serial.
 * The DocumentRefreshManager singleton is shared by every node: it registers nodes, supplies child
 * chapters that are not yet loaded, and names the node to select by default. Each call to
 * getChildNodes first writes this node's title number and level into the model, then rebuilds the
 * child nodes.
 */
package com.briraria.qmsbuilder.module.qms.docdef.treenode;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;

import java.util.ArrayList;
import java.util.List;

public class ChapterDefNode extends DocumentDefCommTreeNode {

   private ChapterDef chapterDef = null;
   /**
    * Rebuilt from scratch on every getChildNodes call.
    */
   private List<ChapterDefNode> childs = null;
   /**
    * Serial of the parent node, used as the prefix; null for top-level chapters.
    */
   private String parentStr = null;
   /**
    * Starts true and is overwritten by every getSerial call, so it reflects the format of this
    * node's level.
    */
   private boolean isSerialCascade = true;
   /**
    * Position among numbered siblings, starting at 1; -1 means the chapter is unnumbered.
    */
   private int order = 0;

   private String image = "icons/004删除DeleteA.gif";
   private String image1 = "icons/章节定义树节点.gif";

   public ChapterDefNode(ChapterDef chapterDef,boolean showDel,boolean inLevel) {
	   super(showDel,inLevel);
	   this.chapterDef = chapterDef;
	   this.showDel = showDel;
	   if(chapterDef != null){
		   // Registering the node lets the manager find the tree node for a model object.
		   DocumentRefreshManager.getInstance().putNode(chapterDef, this);
	   }
   }

   public ChapterDef getChapterDef() {
      return this.chapterDef;
   }

   public void setChapterDef(ChapterDef chapterDef) {
      this.chapterDef = chapterDef;
   }

   protected String getImage() {
      // Requires a non-null chapterDef.
      if (this.chapterDef.isRemoved()) {
         return this.image;
      }
      return this.image1;
   }

   public Object[] getChildNodes() {
      this.childs = new ArrayList<ChapterDefNode>();
      // Must run before children are built, because getSerial refreshes isSerialCascade, which
      // createTextDef reads.
      imbarkSerial();
      createTextChapterDef(this.chapterDef);
      int size = this.childs.size();
      if (size <= 0) {
         return NO_CHILDREN;
      }
      return this.childs.toArray();
   }
   /**
    * 设置章节定义编号
    */
private void imbarkSerial(){
	// Writes a marker into titleNum instead of a serial for special and unnumbered content;
	// getSerial gives null when order is negative.
	if(this.chapterDef.getContent()==null){
		this.chapterDef.setTitleNum(getSerial());
	}else if(ChapterDefUtil.isDefSpecial(this.chapterDef.getContent())){//判断是否为特殊章节
		   if(parentStr==null){//顶层为特殊章节
			 this.chapterDef.setTitleNum("false&");
		 }else{//子章节
			 this.chapterDef.setTitleNum("true&");
		 }
	   }else if(this.chapterDef.getContent().equals("无编号章节")){//判断是否为无编号章节
		   this.chapterDef.setTitleNum("&NS");
	   }else{
		   this.chapterDef.setTitleNum(getSerial());
	   }
   // Stores the tree depth back on the model.
   this.chapterDef.setLevel(level);
}
   /**
    * 根据章节定义生成树节点
    * 
    * @param def
    */
   private void createTextChapterDef(ChapterDef def) {
      Object currentParent = DocumentRefreshManager.getInstance().getCurrentParent();
      // If the manager's current parent is this chapter, this node becomes the default selection.
      if ((currentParent != null) && currentParent.equals(def)) {
         DocumentRefreshManager.getInstance().setDefaultSelect(this);
      }
      List<ChapterDef> chapterdefChild = getChilds(def);
      if (chapterdefChild==null) {
         return;
      }
      int size = chapterdefChild.size();
      // Only numbered siblings use up numbers. Example: with children [A, removed B, unnumbered C,
      // D], A gets 1, B and C get -1, and D gets 2. B appears only when showDel is set.
      int serialNo = 1;
      for (int i = 0; i < size; i++) {
         ChapterDef chDef = chapterdefChild.get(i);
         if (chDef == null) {
            continue;
         }
         if (chDef.isRemoved()) {
            if (this.showDel) {
               createTextDef(chDef, -1);
            }
         } else {
            if (ChapterDefUtil.isDefNoSerial(chDef)) {
               createTextDef(chDef, -1);
            } else {
               createTextDef(chDef, serialNo++);
            }
         }
      }
   }

   private List<ChapterDef> getChilds(ChapterDef def) {
      // Uses the child list cached on the model. Otherwise it fetches the list for this chapter,
      // links each child to it as parent, and caches it so later calls skip the fetch.
      List<ChapterDef> chapterdefChild = def.getChapterDefs();
      if (chapterdefChild == null) {
         chapterdefChild = DocumentRefreshManager.getInstance().getChapterDefsByChapterDef(this.chapterDef, true);
         if (chapterdefChild != null) {
            replaceExist(chapterdefChild);
            def.setChapterDefs(chapterdefChild);
         }
      }
      return chapterdefChild;
   }

   private void replaceExist(List<ChapterDef> list) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
         ChapterDef def = list.get(i);
         def.setParent(this.chapterDef);
      }
   }

   private void createTextDef(ChapterDef textChapterDef, int order) {
	   // In level mode, the chapter that is currently being levelled gets no node, and this parent
	   // node is selected in its place.
	   if(inLevel){
		   ChapterDef currentLevel = DocumentRefreshManager.getInstance().getCurrentLevelChapterDef();
		   if((currentLevel!=null) && currentLevel.equals(textChapterDef)){
			   DocumentRefreshManager.getInstance().setDefaultSelect(this);
			   return;
		   }
	   }
      ChapterDefNode cnode = new ChapterDefNode(textChapterDef,showDel,inLevel);
      cnode.setParent(this);
      cnode.setLevel(this.level + 1);
      cnode.setOrder(order);
      // The parent serial is passed on only while the format cascades; otherwise children are
      // numbered without a prefix.
      if (this.isSerialCascade) {
        cnode.setParentStr(getSerial());
      }
      this.childs.add(cnode);
   }

   public String getName() {
      String result = "";
      // 章节标号
      String serial = getSerial();
      if (serial != null) {
         // Reading the name also syncs the computed serial into the model's titleNum.
         this.chapterDef.setTitleNum(serial);
         result += serial + " ";
      }
      result += this.chapterDef.getTitle();

      return result;
   }

   public String getSerial() {
      String result = null;
      // Unnumbered chapters give null, so getName shows the title alone.
      if (this.order < 0) {
         return null;
      }
      result = ChapterSerialUtil.getChapterSerial(this.level, this.order, this.parentStr, ChapterDefUtil.getFormats());
      // Side effect: updates the cascade flag used when creating child nodes.
      this.isSerialCascade = ChapterSerialUtil.isCascade(this.level, ChapterDefUtil.getFormats());
      return result;
   }

   public String getParentStr() {
      return this.parentStr;
   }

   public void setParentStr(String parentStr) {
      this.parentStr = parentStr;
   }

   public int getOrder() {
      return this.order;
   }

   public void setOrder(int order) {
      this.order = order;
   }

   public List<ChapterDefNode> getChilds() {
      return this.childs;
   }

   public void setChilds(List<ChapterDefNode> childs) {
      this.childs = childs;
   }

   public boolean isSerialCascade() {
      return this.isSerialCascade;
   }

   public void setSerialCascade(boolean isSerialCascade) {
      this.isSerialCascade = isSerialCascade;
   }
}
