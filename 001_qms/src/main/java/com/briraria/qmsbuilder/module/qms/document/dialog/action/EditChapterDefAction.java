/*
 * Shared base for the actions that add or edit a chapter definition in the document definition
 * tree. It supplies selection lookups and the serial string shown for the edited chapter.
 * getEditedChapterSerial prefixes the selected node's serial, when the parent is a chapter
 * definition and that node cascades its serial, to the chapter's own part, which getSelfSerial
 * builds from the numbering format of its level. The class sets no action text of its own.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.qmsbuilder.module.qms.docdef.format.ChapterFormatDefDialogStyleVO;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefRootNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * 新增和修改章节定义基础类
 */
public abstract class EditChapterDefAction extends Action {
	
	//actionGroup对象，实际操作单位
	protected ActionGroupDocumentDefTree actionGroup = null;
	
	/**
	 * 构造函数
	 * @param actionGroup 当前树所属的ActionGroup
	 */
	public EditChapterDefAction(ActionGroupDocumentDefTree actionGroup){
		this.actionGroup = actionGroup;
	}

	
	/**
	 * 获取当前编辑的章节在树型显示时自动计算其对应的编号串
	 * 本方法供新建和修改章节定义时方便显示使用
	 * 
	 * 注意：
	 * 1、本方法只针对修改和新建传入和使用，删除时您不可以使用本方法传入参数返回的数据进行处理
	 * @param parent 当前章节定义的父定义
	 * @param level 当前进行编辑的章节定义所处理的层级
	 * @param def 当前修改章节定义，如果是新增 ，则def为null
	 * @return 当前章节定义对应的编号字串，不编号时为 null
	 */
	protected String getEditedChapterSerial(Object parent,int level,ChapterDef def){
		String result = "";
		//本章节在父定义下的序号
		int selfOrder = ChapterSerialUtil.getChapterDefOrder(parent,def);
		
		ChapterDef pDef = null;
		if(parent!=null&&parent instanceof ChapterDef){
			pDef = (ChapterDef)parent;
		}
		
		// The prefix comes from the selected tree node, not from parent; parent only decides
		// whether a prefix is used, so a DocumentDef parent gets none.
		if(pDef!=null){
			 
			//获取当前选中节点的串号
			result = getCurrentNodeSerial();
			//如果选择节点所在层级的串号为空，则 不自动进行串号
			if(result!=null&&!result.equals("")){
				result += ".";
			}else{
				result = "";
			}			
		}else{
			result  = "";
		}
		
		// Example: if the selected node's serial is "1.2", the prefix is "1.2.", and a self part
		// of "3" gives "1.2.3". If the node's serial is empty or null, the prefix is dropped and
		// the result is just "3".
		String selfSerial = getSelfSerial(result,selfOrder,level);
		if(selfSerial!=null){
			result += selfSerial;
		}else{
			// With no self part the chapter has no serial, as in ChapterDefNode.getSerial.
			result = null;
		}
		return result;
	}
	
	/**
	 * 获取当前选中的树型结构的节点可以串号的章节定义的串号
	 * @return 当前选中章节定义对应的编号字串
	 */
	protected String getCurrentNodeSerial(){
		// Returns an empty string when the selection is not a ChapterDefNode or the node does not
		// cascade its serial. getSerial may return null, which getEditedChapterSerial treats like
		// an empty string.
		String result = "";
		Object pNode = getSelectedNode();
		if(pNode instanceof ChapterDefNode){
			ChapterDefNode cdn = (ChapterDefNode)pNode;
			if(cdn.isSerialCascade()){
				result = cdn.getSerial();
			}
		}
		return result;
	}
	/**
	 * 根据层级，当前父节点串号以及该层级节点所在位置，获取当前该节点的串号值
	 * 注意：这里的自己串号可能返回null，即不需要串号
	 * 
	 * 使用阿拉伯数字的串号字串例子如下
	 *  1                       -- 一级章节
	 *  1.2                     -- 二级章节
	 *  1.2.3                   -- 三级章节
	 *  1.2.3.4                 -- 四级章节
	 *  1.2.3.4.5               -- 五级章节
	 *  
	 *  使用中文大写数字时，中文数字和阿拉伯数字不可以混用，例子如下
	 *  一                      -- 一级章节
	 *  一.1                    -- 二级章节
	 *  一.1.2                  -- 三级章节
	 *  一.1.2.3                -- 四级章节
	 *  一.1.2.3.4              -- 五级章节
	 *  
	 *  @param parentStr 当前被选中的TreeView树上的父章节编号字串，比如1.2.3.4.5，没有可为空串
	 *  @param order 本节点的序号，从0开始
	 *  @param level 当前层级
	 *  @return 该级章节的编号字串，用于树显示
	 */
	protected String getSelfSerial(String parentStr,int order,int level){
		String result = null;
		if(order<0){
			//当前层级，不需要自动序号
			return null;
		}
		
		// The level selects a ChapterFormat whose mode, together with order, is passed to
		// ChapterFormatDefDialogStyleVO.getForTree.
		ChapterFormat format = ChapterDefUtil.getFormat(level);
		//获取该层级的编号样式
		int style = format.getMode();
		result = ChapterFormatDefDialogStyleVO.getForTree(style, order);
		//如果为空，则不需要序号
		if(result==null){
			return null;
		}
		
		//存在，则进行相应处理后返回，直接返回的是此级节点的章节序号，比如中文类型一
		//二、三等相应显示的值
		
		String befor = format.getBeforFormat();
		String after = format.getAfterFormat();
		//是否加前缀
		if(befor!=null){
			result = befor+result;
		}
		//是否加后缀
		if(after!=null){
			result = result + after;
		}
		
		return result;
	}
	
	/**
	 * 获取当前选中的树型结构的节点对应的定义
	 * @return 选中章节节点的章节定义，或选中根节点的文档定义
	 */
	protected Object getSelectedChapterDef(){
		// An empty selection, or a first element that is neither kind of node, yields null.
		Object result = null;
		
		//获取当前选中的项
		IStructuredSelection select = (IStructuredSelection)actionGroup.getSelection();
		Object obj  = select.getFirstElement();
		if(obj instanceof ChapterDefNode){
			//如果是章节定义
			ChapterDefNode node = (ChapterDefNode)obj;
			result = node.getChapterDef();
		}else if(obj instanceof DocumentDefRootNode){
			//如果是文档定义，直接返回文档定义
			DocumentDefRootNode node = (DocumentDefRootNode)obj;

			result = node.getDocDef();
		}
		return result;
	}
	
	/**
	 * 获取当前选中的树型结构的节点
	 * @return 当前选中的章节节点或文档根节点
	 */
	protected Object getSelectedNode(){
		Object result = null;
		
		//获取当前选中的项
		IStructuredSelection select = (IStructuredSelection)actionGroup.getSelection();
		Object obj  = select.getFirstElement();
		if(obj instanceof ChapterDefNode){
			//如果是章节定义
			ChapterDefNode node = (ChapterDefNode)obj;
			result = node;
		}else if(obj instanceof DocumentDefRootNode){
			//如果是文档定义，直接返回该节点
			DocumentDefRootNode node = (DocumentDefRootNode)obj;

			result = node;
		}
		return result;
	}
	public ActionGroupDocumentDefTree getActionGroup() {
		return actionGroup;
	}

	
	public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
		this.actionGroup = actionGroup;
	}
	
	protected Shell getShell(){
		return actionGroup.getShell();
	}	
}
