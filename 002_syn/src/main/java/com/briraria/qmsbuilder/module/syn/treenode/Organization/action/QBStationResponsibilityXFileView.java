/*
 * Builds and shows a printable responsibilities document for a list of positions using one XFile
 * template. handleRun takes a blank template document and gets one filled document per position
 * from getDocuments. It merges them into the blank document at the group path and opens the result
 * in a viewer through XFileManager. Each position document gets the position name, a description
 * from getStationDesc and a department name obtained by an HQL query. getStationDesc walks the
 * element's chapter tree with findStationChapter to collect paragraph text.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.xfile.IShowXFile;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.passsyn.xfile.Dom4jUtil;
import com.briraria.passsyn.xfile.XFile;
import com.briraria.passsyn.xfile.XFileData;
import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileTemp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class QBStationResponsibilityXFileView implements IShowXFile{

    /**
     * Positions to print, supplied once at construction; each becomes one repeated group in the
     * output.
     */
    private List<QmsElement> postions;
    
    public QBStationResponsibilityXFileView(List<QmsElement> postions) {
	super();
	this.postions = postions;
    }
    private QMSElementManager qmsElementManager = (QMSElementManager) ObjectFactory
    .getObject("qmsElementManager");

    
    private static final String STATION_TEMPLATE_ID = "PRINT_TEMPLATE_STATION_MANULE_FUNCTION_AND_RANG";

    @Override
    public void handleRun() {
	XFileTemp xft = getXFileTemp();
	Document doc = xft.getBlankDocument("");
	// Position documents are merged under /my:myFields/my:group1/my:group2. With a null or empty
	// position list, getDocuments returns null, and that null is what gets passed here.
	Document newDocument = Dom4jUtil.togeterDate(doc, 
		getDocuments(postions),
		"/my:myFields/my:group1/my:group2",
		"/my:myFields");
	// 添加初始化数据
	XFileData data1 = new XFileData(xft);
	data1.setContent(newDocument);
	XFile xfile = new XFile(xft, data1);
	XFileManager.view(xfile,true);
    }
    
    /*
     * 岗位职责打印模板
     */
    private XFileTemp getXFileTemp(){
	return new XFileTemp(STATION_TEMPLATE_ID,false);
    }
    
    /**
     * Creates a fresh template instance for every element, so each position is filled into its own
     * blank document. A null element still produces a blank document rather than being skipped.
     */
    public List<Document>getDocuments(List<QmsElement>qmsElements){
	if(null!=qmsElements && qmsElements.size()>0){
	List<Document> documents = new ArrayList<Document>();
	    for(int i =0;i<qmsElements.size();i++){
		XFileTemp xft = getXFileTemp();
		Document temp = getDocOfXFileData(xft,qmsElements.get(i));
		documents.add(temp);
	    }
	return documents;	
	}
	return null;
    }
    
    
    private Document getDocOfXFileData(XFileTemp temp,QmsElement position){
	Document doc = temp.getBlankDocument("1");
	// Elements of type "2" or "3" get an empty 岗位 field and their own name in the 部门 field. Other
	// types put their name in 岗位 and the queried parent's name in 部门.
	if (position!=null ){
		// 岗位
		if ("2".equals(position.getType())||"3".equals(position.getType())){
			Dom4jUtil.setElementValue(doc, "/my:myFields/my:岗位", "");
		}else{
			Dom4jUtil.setElementValue(doc, "/my:myFields/my:岗位", position.getName());
		}
		// 岗位职责和权限
		String stationDesc = getStationDesc(position);
		Dom4jUtil.setXhtmlElementValue(doc, "/my:myFields/my:岗位职责和权限",stationDesc);
		if (position.getParent()!=null){
			try {
				// Reads the parent through a query on the element's id, with single quotes
				// doubled. Only the first row is used, and an empty result leaves the 部门 field
				// blank.
				List list = qmsElementManager.getByHQL("select qe.parent from QmsElement qe where qe.id = '"
						+ String.valueOf(position.getId()).replace("'", "''") + "'");
				QmsElement organization = null;
				if (list != null && !list.isEmpty()) {
					organization = (QmsElement) list.get(0);		
				}
				// 部门
				if ("2".equals(position.getType())||"3".equals(position.getType())){
					Dom4jUtil.setElementValue(doc, "/my:myFields/my:部门", 
							organization==null?"":position.getName());
				}else{
					Dom4jUtil.setElementValue(doc, "/my:myFields/my:部门", 
							organization==null?"":organization.getName());
				}
			} catch (Exception e) {
				// Any query failure is logged and the 部门 field is left as the template had it; the
				// rest of the document is still returned.
				WorkbenchPlugin.log("QBStationResponsibilityXFileView类中 "
						+ "获取组织元素时出错" + e.getMessage());
				
			}
	
		}
	}
	return doc;
    }

    
/**
 * For QMS elements, collects text per top-level chapter from the first chapter found whose
 * definition content equals 1540, adding each paragraph followed by a newline. It then adds the
 * paragraphs of that chapter's direct children, with content 1530 under a "权限:" line and 1520
 * under "职責:". For example, paragraphs "A" and "B" plus one 1520 child holding "C" give
 * "A\nB\n职责:\nC\n". Non-QMS elements return their description unchanged, which may be null.
 */
private String getStationDesc(QmsElement qmsElement){
	String stationDesc = "";
	if (qmsElement.isQms()) {
		//qms岗位 ,是站位把岗位描述取出
		List<Chapter> list = qmsElementManager.getChapterOfQmsElement(qmsElement
				.getId());
		// Each top-level chapter is searched on its own, so text from several matching chapters
		// accumulates in list order.
		for (Chapter c : list) {
			Chapter sChapter = findStationChapter(c);
			if (sChapter != null) {
				for (Paragraph p : sChapter.getParagraphs()) {
					if (p.getContent() != null) {
						stationDesc = stationDesc + p.getContent() + "\n";
					}
				}
				System.out.println(stationDesc);
				for (Chapter cc : sChapter
						.getChapters()) {
					if (cc.getChapterDef() != null && cc.getChapterDef().getContent()!=null&&
							cc.getChapterDef()
							.getContent().equals(1530)) {
						// 权限
						stationDesc += "权限:\n";
						for (Paragraph p : cc.getParagraphs()) {
							if (p.getContent() != null) {
								stationDesc = stationDesc + p.getContent()
										+ "\n";
							}
						}
					} else if (cc.getChapterDef() != null&& cc.getChapterDef().getContent()!=null &&
							cc.getChapterDef()
							.getContent().equals(1520)) {
						// 职责节点
						stationDesc += "职责:\n";
						for (Paragraph p : cc.getParagraphs()) {
							if (p.getContent() != null) {
								stationDesc = stationDesc + p.getContent()
										+ "\n";
							}
						}
					}
				}
			} else {
				System.out.println("not found sChapter");
			}
		}
	}else {
		stationDesc = qmsElement.getDescription();
	}
	return stationDesc;
}

	/**
	 * Depth-first search: the chapter itself is checked before its children, children are visited
	 * in iteration order, and the first match is returned. It returns null when c is null or
	 * nothing in its subtree matches.
	 */
	private Chapter findStationChapter(Chapter c) {
		Chapter sChapter = null;
		if (c != null) {
			ChapterDef cd = c.getChapterDef();
			if (cd != null && cd.getContent()!=null&&cd.getContent().equals(1540)) {
				sChapter = c;
			} else {
				Iterator<Chapter> iterator = c.getChapters().iterator();
				while (iterator.hasNext()) {
					Chapter c1 = iterator.next();
					Chapter tempchapter = findStationChapter(c1);
					if (tempchapter != null) {
						sChapter = tempchapter;
						break;
					}
				}
			}
		}
		return sChapter;
	}

}
