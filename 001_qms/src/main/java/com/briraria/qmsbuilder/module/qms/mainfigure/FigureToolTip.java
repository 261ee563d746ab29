/*
 * Builds a white tooltip panel with a single label, whose text and colour depend on the type of
 * the host figure. The constructor picks the host type, and the matching method fills toolTipText
 * and toolTipFlag from counts read through service managers. setText then colours the label black
 * on success or red for guidance messages. The text is computed once, at construction.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.docdef.catalog.CatalogUtil;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;

public class FigureToolTip extends Figure {

	/**
	 * Managers are looked up by bean name in field initializers, which run before the constructor
	 * body, so they already exist when setToolTipText calls them.
	 */
	private CommonManager commonManger = (CommonManager)ObjectFactory.getObject("commonManager");
	
	private QMSDocumentManager docManger = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	
	private QMSDocumentDefManager docdefManager= (QMSDocumentDefManager)ObjectFactory.getObject("qmsDocumentDefManager");
	
	/**
	 * Static, so this lookup happens once at class initialisation and is shared by every tooltip.
	 */
	private static XFileTemplateSetManager xfileSetManager = (XFileTemplateSetManager)ObjectFactory.getObject("xfileTemplateSetManager");
	
	private XFileTemplateManager xfileManager = (XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager");
	
	private XFileTemplatePackageManager xfilePackageManager = (XFileTemplatePackageManager)ObjectFactory.getObject("xfileTemplatePackageManager");
	
	private Label content;
	
	private String toolTipText = null;
	
	/**
	 * Stays false unless a setter reaches its success path; setText reads it to choose red or
	 * black.
	 */
	private boolean toolTipFlag = false;
	
	private Object obj;
	
	public FigureToolTip(IFigure host,Object obj){
		this.obj = obj;
		content = new Label();
		setLayoutManager(new FlowLayout());
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
		add(content);
		// Must run before setText, because setText only applies the text and flag computed here.
		setToolTipText(host);
		setText();
	}
	private void setText(){
		if(!toolTipFlag){
			content.setForegroundColor(ColorConstants.red);
		}else{
			content.setForegroundColor(ColorConstants.black);
		}
		content.setText(toolTipText);
	}
	/**
	 * If the host matches none of the four figure types, toolTipText stays null and toolTipFlag
	 * stays false.
	 */
	private void setToolTipText(IFigure host){
		if(host instanceof ManulFigure){
			setManulTooltip((ManulFigure)host);
		}else if(host instanceof ProcedureFigure){
			setProcedureToolTip((ProcedureFigure)host);
		}else if(host instanceof NoticeFigure){
			setNoticeToolTip((NoticeFigure)host);
		}else if(host instanceof XfileTemplateFigure){
			setXFileTemplateToolTip((XfileTemplateFigure)host);
		}
	}
	private void setManulTooltip(ManulFigure host){
		// The obj passed to the constructor must be a BaseDocumentNode when the host is a
		// ManulFigure. partCount adds one for a cover format and one for a catalog, so it ranges
		// from 0 to 2.
		BaseDocumentNode docNode = (BaseDocumentNode)obj;
		Document doc = docNode.getDocument();
		int partCount = 0;
		DocumentDef docDef = null;
		if(doc!=null){
			docDef = doc.getDocumentdef();
			if(docDef!=null){
				CoverFormat coverFormat = docDef.getCoverFormat();
				if(coverFormat!=null){
					partCount++;
				}
				boolean hasCatalog = CatalogUtil.isHaveCatalog(docDef);
				if(hasCatalog){
					partCount++;
				}
			}
		}
		// Success needs a document and a definition, plus at least one chapter definition not
		// marked removed or a nonzero partCount. For example, three removed chapters with a cover
		// format give partCount 1 and still pass.
		if(doc!=null && (docDef== null||docDef.getChapterDefs().size()>0||partCount!=0)){
			if(docDef!=null && docDef.getChapterDefs().size()>=0){
				List<ChapterDef> chapterDefs = docDef.getChapterDefs();
				int count = 0;
				for(ChapterDef cdef:chapterDefs){
					if(cdef.isRemoved()){
						count++;
					}
				}
				if(count==chapterDefs.size()&&partCount==0){
					toolTipText = "\n "+"您尚未定义文件结构格式！请在定义文件结构格式后输入质量手册文件内容。\n";					
					return;
				}
			}else{
				toolTipText = "\n "+"您尚未定义文件结构格式！请在定义文件结构格式后输入质量手册文件内容。\n";
				return;
			}
		}else{
			toolTipText = "\n "+"您尚未定义文件结构格式！请在定义文件结构格式后输入质量手册文件内容。\n";
			return ;
		}
		toolTipFlag = true;
		toolTipText = "\n "+"您现在可以选择章节输入管理手册文件内容。";
		// The chapter total adds partCount to the stored chapter ids, so 5 chapters with a cover
		// and a catalog show 7.
		List<String> chapters = docManger.getAllChapterIdOfDocument(doc.getId());
		List<String> paras = docManger.getAllParagraphIdOfDocument(doc.getId());
		toolTipText += "\n\n "+ "●章节数："+(chapters.size()+partCount)+
		"\n "+"●段落数："+paras.size()+"\n";
	}
	
	/**
	 * Type code 2 selects the procedure definition and documents. The category count comes from
	 * the sub-packages of root 3.
	 */
	private void setProcedureToolTip(ProcedureFigure host){
		String docDefID = docdefManager.getDocumentDefIdByType(2);
		if (docDefID==null) {
			toolTipText = "\n "+"您尚未定义文件结构格式，请首先定义文件结构格式！\n";
			return;
		}
		List<String> docs = docManger.getDocumentIdsOfType(2, true);
		List<String> docsQms = docManger.getDocumentIdsOfRoot(2, true);
		if(docs==null || docs.size()==0){
			toolTipText = "\n "+"您尚未建立协同工作程序，请在“协同工作信息”中创建协同工程程序，\n "+ "并选择“加入管理体系”选项后输入程序文件内容！ \n";
			return;
		}else if(docsQms == null || docsQms.size()==0){
			// Documents exist but none sit under the QMS root: the text becomes empty and the flag
			// stays false.
			toolTipText = "";
			return ;
		}
		toolTipFlag = true;
		List<String> types = commonManger.getSubQmsPackageIdOfRoot(3);
		int typeCount = 0;
		if(types!=null){
			typeCount = types.size();
		}
		toolTipText = " "+"您现在可以选择程序文件中章节输入程序文件内容。\n\n";
		toolTipText += " "+"●文件分类数："+typeCount+" \n " +
		 "●文件数："+docsQms.size();
	}
	
	/**
	 * Uses type code 3 for the definition and the documents, and root 4 for the category count. A
	 * missing definition leaves the flag false, so the message shows red.
	 */
	private void setNoticeToolTip(NoticeFigure host){
		String docDef = docdefManager.getDocumentDefIdByType(3);
		if(docDef == null){
			toolTipText = "\n "+"您尚未定义文件结构格式！请在定义文件结构格式后输入工作须知文件内容。\n";
		}else{
			toolTipFlag = true;
			toolTipText = "\n "+"您现在可以选择章节输入工作须知文件内容。\n\n";
			List<String> types = commonManger.getSubQmsPackageIdOfRoot(4);
			int typeCount = 0;
			if(types!=null){
				typeCount = types.size();
			}
			List<String> docs = docManger.getDocumentIdsOFDocumentDef(3);
			toolTipText += " "+"●文件分类数："+typeCount+" \n "+
			"●文件数："+docs.size();
		}
	}
	
	/**
	 * Template ids decide success. Categories count the root template packages, and sets count
	 * every template set id.
	 */
	private void setXFileTemplateToolTip(XfileTemplateFigure host){
		List<String> xfiles = xfileManager.getAllXFileTemplateIds();		
		List<String> xfileSets = xfileSetManager.getAllXFileTemplateSetIds();
		if(xfiles==null || xfiles.size()<=0){
			toolTipText = "\n "+"● 空  \n";
		}else{
			toolTipFlag = true;
			List<String> xfileTypes = xfilePackageManager.getRootXFileTemplatePackageIds();
			int typeCount = 0;
			if(xfileTypes!=null){
				typeCount = xfileTypes.size();
			}
			toolTipText = "\n "+"●表格分类数："+typeCount+" \n "+
			"●表格数："+xfiles.size() +" \n "+
			"●表格集数："+xfileSets.size()+" \n";
		}
	}
}
