/*
 * Creates a new procedure under a selected document node, with a name and order derived from the
 * document's existing procedures. run allows at most two procedures per document. It builds and
 * saves the WfProcedure, links it to a chapter resolved for it, and saves again. It then records
 * the new id in ProcedureUtil before the tree is refreshed and the new node is selected.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.experience.ExperienceVersion;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 在文档下新建流程图
 *
 */
public class NewWfProcedureAction implements IObjectActionDelegate
{
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory.getObject("wfProcedureManager");
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	private SynWfProcedureDocumentNode node;

	public NewWfProcedureAction()
	{
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	public void run(IAction action)
	{
		Document document = node.getDocument();
		List<WfProcedure> procs = dmanager.getAllWfProcedureOfDocument(document.getId());		
		// When the document already has two or more procedures, only the experience-version
		// message is shown and nothing is created.
		if(procs.size()>=2){
			ExperienceVersion.showExperienceMessage();
			return;
		}
		
		WfProcedure procedure = new WfProcedure();
		procedure.setQms(document.isQms());
		procedure.setDocument(document);
		procedure.setName(getProcedureName(document));
		procedure.setOrderInDoc(this.getOrderInDoc(document));		
		// The first save yields the id that chapter resolution needs, and the second save persists
		// the chapter id set on the procedure. Each time, the value returned by saveWfProcedure
		// replaces the local object.
		procedure = manager.saveWfProcedure(procedure);
		Chapter resolveChapterForProcedure = ChapterObjectUtil.resolveChapterForProcedure(procedure.getDocument(), null, procedure.getId(), procedure.getName());
		if(resolveChapterForProcedure!=null){
			procedure.setChapter(resolveChapterForProcedure.getId());
			dmanager.saveChapter(resolveChapterForProcedure);
		}
		
		procedure = manager.saveWfProcedure(procedure);
		
		// The id is recorded before the document node is refreshed through add. A new node is
		// selected only if ProcedureUtil reports one afterwards.
		ProcedureUtil.setNewProcedureId(procedure.getId());
		
		NewObjectUILogicManager_syn.getInstance().add(node);
		if(ProcedureUtil.getNewProcedureNode() != null)
		{
			NewObjectUILogicManager_syn.getInstance().setSelection(ProcedureUtil.getNewProcedureNode());
		}
	}
	
	/**
	 * 获得新procedure在文档中的顺序号
	 * @param document
	 * @return 现有最大顺序号加一
	 */
	private Integer getOrderInDoc(Document document)
	{
		// Because big starts at 1, the result is never below 2. No procedures gives 2, orders
		// {null, 2, 5} give 6, and null orders are ignored.
		int big = 1;
		Set<WfProcedure> procedures = document.getWfProcedures();
		if(procedures != null)
		{
			for(WfProcedure proc : procedures)
			{
				if(proc.getOrderInDoc() != null && big < proc.getOrderInDoc())
				{
					big = proc.getOrderInDoc();
				}
			}
		}
		return new Integer(big+1);
	}

	private String getProcedureName(Document document)
	{
		// Names come from the manager's list of the document's procedures, whereas getOrderInDoc
		// reads document.getWfProcedures().
		QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		List<WfProcedure> list = dmanager.getAllWfProcedureOfDocument(document.getId());
		List<String> names = new ArrayList<String>();
		for(WfProcedure proc : list)
		{
			String name = proc.getName();
			// Example: "流程图1", "流程图 3" and "流程图A" yield the numbers 1 and 3, since the prefix is
			// removed, spaces are trimmed and "A" fails isNumeric. The new name is therefore
			// "流程图4", and with no numbered names it is "流程图1".
			if(name.startsWith("流程图"))
			{
				name = name.replace("流程图","").trim();
				if(isNumeric(name))
				{
					names.add(name);
				}
			}
		}
		String result = getBiggest(names.toArray(new String[0]));
		return "流程图" + result;
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof StructuredSelection)
		{
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof SynWfProcedureDocumentNode)
			{
				node = (SynWfProcedureDocumentNode) s.getFirstElement();
			}
		}
	}
	
	/**
	 * 判断是否是数字
	 * @param str 要判断的字符串
	 * @return 是数字：true，否则：false
	 */
	private boolean isNumeric(String str){        
		// Accepts only non-empty runs of ASCII digits such as "012". Signs, spaces and decimal
		// points are rejected.
		if(str.equals("")||str==null) return false;
           Pattern pattern = Pattern.compile("[0-9]*"); 
           Matcher isNum = pattern.matcher(str);
           if(!isNum.matches()){
               return false; 
           }
           return true; 
    }

    /**
     * 从一组数字子符串中选出最大的一个数字并加一之后就是新的的数字
     * @param strs 包含很多数字的数组
     * @return 最大数字加一
     */
    private String getBiggest(String[] strs)
    {
    	// Leading zeros parse as plain numbers, so "007" counts as 7. A digit run beyond int range
    	// makes parseInt throw NumberFormatException.
    	int big = 0;
    	if(strs != null && strs.length > 0)
    	{
    		for(String s : strs)
    		{
	    		if(big < Integer.parseInt(s))
	    		{
	    			big = Integer.parseInt(s);
	    		}   			
    		}
    	}
    	return (big + 1) + "";
    }    
}
