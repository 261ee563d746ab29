/*
 * Handles drops onto a QMS tree so users can rearrange it. XfileTemplate rows dragged from a table
 * move between XfileTemplatePackage nodes, and tree nodes for template packages, QmsPackage
 * packages, documents and chapters get a new parent. dragOver sets the cursor feedback from
 * structural checks. dropAccept repeats type checks and asks the managers whether the moved
 * package's name is already taken under the target. drop changes the model, saves it through a
 * manager and refreshes the affected part of the tree, with slot 0 of two caller-owned arrays as
 * the state the handlers share.
 */
package com.briraria.qmsbuilder.module.qms;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qms.common.treenode.chapter.CasualChapterNode;
import com.briraria.qms.common.treenode.chapter.CommonChapterNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * 本类的功能简述：工作簿树和表格都可以认为是鼠标拖动的源对象
 */
public class QmsViewDropTargetListener implements DropTargetListener {
	/**
	 * 其中tableItems表示表格
	 */
	private Tree tree;
	/**
	 * Array owned by the caller; only slot 0 is used. dragOver overwrites it with the current tree
	 * selection, and dropAccept and drop read the dragged node from it, so a drop acts on whatever
	 * dragOver last stored there.
	 */
	private TreeItem[] sourceTreeItems;
	/**
	 * Caller's array. A non-null slot 0 marks a table-row drag and makes every handler try the
	 * table branch first. drop sets it back to null after moving a template onto a package node or
	 * the top node.
	 */
	private TableItem[] sourceTableItems;
	
	/**
	 * Looked up by bean name from ObjectFactory each time a listener is built; used to save a
	 * template after its package changes.
	 */
	private XFileTemplateManager manager = (XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager");
	/**
	 * Static, so the lookup runs once when the class is initialised and every listener shares this
	 * manager. It saves moved template packages and checks for duplicate package names.
	 */
	private static XFileTemplatePackageManager xfileTemplatePackageManager = (XFileTemplatePackageManager) ObjectFactory.getObject("xfileTemplatePackageManager");
	/**
	 * Saves QmsPackage moves, documents with a new package id and chapters with a new parent.
	 */
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	/**
	 * Used only by dropAccept, to test whether a QmsPackage name already exists under the target.
	 */
	private CommonManager commonManager = (CommonManager) ObjectFactory.getObject("commonManager");
	/**
	 * 当拖动一个文档或其他文件或者表格的时候，如果srcTableItems[0]不为null，那么说明为表格拖动,反之为:树拖动,
	 * 只使用数组的第一个元素
	 */
	public QmsViewDropTargetListener(Tree tree, TreeItem[] srcTreeItems, TableItem[] srcTableItems) {
		// Stores the caller's array references, not copies, so a write into slot 0 here or by the
		// caller is seen on both sides.
		this.tree = tree;
		this.sourceTreeItems = srcTreeItems;
		this.sourceTableItems = srcTableItems;
	}

	/**
	 * The cursor has entered the drop target boundaries.
	 */
	public void dragEnter(DropTargetEvent event) {}
	/**
	 * The cursor has left the drop target boundaries
	 * OR the drop has been cancelled.
	 */
	public void dragLeave(DropTargetEvent event) {}
	/**
	 * The operation being performed has changed
	 * (normally due to the state of a modifier key or the mouse buttons being pressed).
	 */
	public void dragOperationChanged(DropTargetEvent event) {
	}
	
	public void dragOver(DropTargetEvent event) {
		TreeItem[] selection = tree.getSelection();
		// Reset on every call, so the cursor shows no-drop unless one of the branches below
		// explicitly sets DROP_MOVE.
		event.detail = DND.DROP_NONE;
		Object tarObj = null;
		// The cursor is over empty tree space with no item, so the drop stays refused.
		if(event.item == null){
			return;
		}
		// Node object behind the hovered tree item; every check below works on its type.
		tarObj = event.item.getData();

		if(sourceTableItems[0] != null){//表示只能拖动到表格包节点上去，如果拖到表格上面，不能显示框架线条
			Object data = sourceTableItems[0].getData();
			// Rows whose data is not an XfileTemplate get no branch and keep DROP_NONE.
			if(data instanceof XfileTemplate){
				XfileTemplate xfile = (XfileTemplate) data;
				XfileTemplatePackage packages = xfile.getPackage();
				// Bound template: besides another package node, the top QMSXFileTemplateNode is
				// accepted, and drop turns that into clearing the package.
				if(packages != null){
					//首先判断是否为表格包
					if(tarObj instanceof XFileTemplatePackageNode){
						XFileTemplatePackageNode targetNode = (XFileTemplatePackageNode) tarObj;
						XfileTemplatePackage targetPackage = targetNode.getXfileTemplatePackage();
						// A package node that has no model package is refused.
						if(targetPackage != null ){
							if(!targetPackage.equals(packages)){
								// A template may move to any package except the one it already
								// belongs to. Drop always reassigns the template and never copies it.
								event.detail = DND.DROP_MOVE;
							}
						}
					}else if(tarObj instanceof QMSXFileTemplateNode){//可以拖拽到一级树节点上
						//可以进行拖拽
						event.detail = DND.DROP_MOVE;
					}
				}else{//packages ==null
					//表示解除绑定
					if(tarObj instanceof XFileTemplatePackageNode){
						// Unbound template: any package node is accepted. The top node is refused
						// because the template already sits there, and the early return below
						// leaves DROP_NONE.
						event.detail = DND.DROP_MOVE;
					}else if(tarObj instanceof QMSXFileTemplateNode){
						return ;
					}
				}
			}
			// A table drag never reaches the tree-selection checks below, whatever the target.
			return ;
		}
		// Exactly one selected tree item is required; no selection or several items leave
		// DROP_NONE.
		if(selection.length == 1){
			// Copies the selection into the shared slot so that dropAccept and drop, which never
			// read the selection themselves, act on the same node.
			sourceTreeItems[0] = selection[0];
			Object node = sourceTreeItems[0].getData();
			// Source types with no branch below keep false and are refused.
			boolean canAccept = false;
			if(node instanceof InformationDocumentPackageNode){
				InformationDocumentPackageNode srcNode = (InformationDocumentPackageNode) node;//目前定义的是表格包节点
				canAccept = canAcceptInformationPackageNode(srcNode,tarObj);
			}else if(node instanceof CasualChapterNode ){
				CasualChapterNode chapterNode = (CasualChapterNode) node;
				canAccept = canAcceptCasualChapterNode(chapterNode,tarObj);
			}else if(node instanceof BaseDocumentNode){
				BaseDocumentNode documentNode = (BaseDocumentNode) node;
				canAccept = canAcceptDocumentNode(documentNode,tarObj);
			}else if(node instanceof XFileTemplatePackageNode){
				XFileTemplatePackageNode pacakgeNode = (XFileTemplatePackageNode) node;
				canAccept = canAcceptXFilePackageNode(pacakgeNode,tarObj);
			}
			if(canAccept){
				event.detail = DND.DROP_MOVE;
			}else{
				event.detail = DND.DROP_NONE;
			}
		}else{
			event.detail = DND.DROP_NONE;
		}
	}

	/**
	 * 记住，是自己做的处理，而不是让系统自动去做
	 */
	public void drop(DropTargetEvent event) {
		Object srcObj = null;
		// The target is the data of the tree item under the cursor.
		Object tarObj = event.item.getData();
		//表格对象进行拖拽：
		if(sourceTableItems[0] != null){
			srcObj = sourceTableItems[0].getData();
			Table parent = sourceTableItems[0].getParent();
			Object data = parent.getData();//可能为NULL值
			//能够到这里,保证只有两种情况会拖动过来，要么是表格,要么是表格包节点
			XfileTemplate xfile = (XfileTemplate) srcObj;
			if(tarObj instanceof XFileTemplatePackageNode){
				XFileTemplatePackageNode xfilePackageNode = (XFileTemplatePackageNode) tarObj;
				XfileTemplatePackage xfilePackage = xfilePackageNode.getXfileTemplatePackage();
				QMSBuilderItemNode refreshNode = null;
				// When the table's data is a QMSBuilderItemNode it becomes the node handed to
				// XFileUtil; otherwise null is handed over.
				if(data instanceof QMSBuilderItemNode){
					refreshNode = (QMSBuilderItemNode) data;
				}
				// The template's package is changed on the model object, persisted with the
				// manager, and then the template view is redrawn through XFileUtil.
				xfile.setPackage(xfilePackage);
				manager.saveXFileTemplate(xfile);
				//刷新源
				XFileUtil.getInstance().setXfileTreeNode(refreshNode);
				XFileUtil.getInstance().refreshXFileView();
				// Clearing slot 0 ends the table drag, so later drags over this tree are treated
				// as tree drags. Of the drops, only these two accepted targets clear it (the table's
				// drag source clears it when the drag ends); any other target falls through to the
				// tree-source handling below.
				sourceTableItems[0] = null;
				return ;
			}else if(tarObj instanceof QMSXFileTemplateNode){
				QMSBuilderItemNode refreshNode = null;
				if(data instanceof QMSBuilderItemNode){
					refreshNode = (QMSBuilderItemNode) data;
				}
				// Dropping onto the top node clears the package instead of setting one, which
				// unbinds the template.
				xfile.setPackage(null);
				manager.saveXFileTemplate(xfile);
				XFileUtil.getInstance().setXfileTreeNode(refreshNode);
				XFileUtil.getInstance().refreshXFileView();
				sourceTableItems[0] = null;
				return ;
			}
		}
		// Tree drop: dispatches on the type of the node dragOver stored; a source of any other
		// type does nothing.
		srcObj = sourceTreeItems[0].getData();
		if(srcObj instanceof BaseDocumentNode){
			BaseDocumentNode documentNode = (BaseDocumentNode) srcObj;
			resolveDocumentNode(documentNode,tarObj);
		}else if(srcObj instanceof XFileTemplatePackageNode){
			XFileTemplatePackageNode srcNode = (XFileTemplatePackageNode) srcObj;
			resolveXFileTemplatePackageNode(srcNode,tarObj);
		}else if(srcObj instanceof InformationDocumentPackageNode){//表格包节点拖动事件
			InformationDocumentPackageNode packageNode = (InformationDocumentPackageNode) srcObj;
			resolveInformationDocumentPackageNode(packageNode,tarObj);
		}else if(srcObj instanceof CasualChapterNode){
			CasualChapterNode chapterNode = (CasualChapterNode) srcObj;
			resolveCasualChapterNode(chapterNode,tarObj);
		}
	}

	/**
	 * 放下之前校验是否接受本次拖放
	 */
	public void dropAccept(DropTargetEvent event) {
		//首先进行鼠标目标的处理
		Object tarObj = event.item.getData();
		
		//首先进行XFILETEMPLATE的的处理
		event.detail = DND.DROP_NONE;
		// A table drag onto a package node or the top node is accepted at once; any other target
		// falls through to the tree checks.
		if(sourceTableItems[0] != null
				&& ((tarObj instanceof XFileTemplatePackageNode) || (tarObj instanceof QMSXFileTemplateNode))){
			// MOVE and COPY are both offered here, while dragOver only ever sets MOVE.
			event.detail = DND.DROP_MOVE | DND.DROP_COPY;
			return ;
		}
		// Reads the node that dragOver stored in the shared slot.
		Object srcObj = sourceTreeItems[0].getData();
		if(srcObj instanceof BaseDocumentNode){//包括结构文件和信息文件
			// Documents: a QMSPackageNode target is decided by accept1 from both types, a notice
			// or procedure node by accept2; any other target stays DROP_NONE.
			if(tarObj instanceof QMSPackageNode){//信息文件包的处理
				event.detail = accept1(srcObj,tarObj);
			}else if(tarObj instanceof QMSNoticeNode || tarObj instanceof QMSProcedureNode){//结构文件节点的处理
				event.detail = accept2(srcObj,tarObj);
			}
		}else if(srcObj instanceof XFileTemplatePackageNode){//信息类表格包
			//设置最低层的包的名字不能重复
			XFileTemplatePackageNode pakcageNode = (XFileTemplatePackageNode) srcObj;
			XfileTemplatePackage xfilePackage = pakcageNode.getXfileTemplatePackage();
			//拖动到表格包或者一级树结构上面去
			if(tarObj instanceof XFileTemplatePackageNode){
				XFileTemplatePackageNode targetNode = (XFileTemplatePackageNode) tarObj;
				XfileTemplatePackage targetPackage = targetNode.getXfileTemplatePackage();
				// isExist gets the target package and the dragged package's name. A hit means the
				// name is already taken under the target, so the user is told and the drop is
				// refused.
				boolean existPackage = xfileTemplatePackageManager.isExist(targetPackage,xfilePackage.getName());
				if(existPackage){
					//没有修改的命名，当然不能通过修改了
					MessageDialog.openInformation(tree.getShell(), "提示信息", "该名称已经存在，请修改名称后再进行调整！");
					event.detail = DND.DROP_NONE;
					return ;
				}
			}else if(tarObj instanceof QMSXFileTemplateNode){
				// Passing null as the parent asks the same question for the top level.
				boolean existPackage = xfileTemplatePackageManager.isExist(null, xfilePackage.getName());
				if(existPackage){
					MessageDialog.openInformation(tree.getShell(), "提示信息", "该名称已经存在，请修改名称后再进行调整！");
					event.detail = DND.DROP_NONE;
					return ;
				}
			}
			// No name clash, so the drop is accepted; structural checks such as cycles are left to
			// dragOver.
			event.detail = DND.DROP_MOVE | DND.DROP_COPY;
		}else if(srcObj instanceof CasualChapterNode){//非特定的信息文件和手册文件都可以进行自由的拖拽调整
			// Chapter drags get no extra check here.
			event.detail = DND.DROP_MOVE | DND.DROP_COPY;
		}else if(srcObj instanceof InformationDocumentPackageNode){
			//设置最底层名字不能重复
			InformationDocumentPackageNode pakcageNode = (InformationDocumentPackageNode) srcObj;
			QmsPackage qmsPackage = pakcageNode.getQmsPackage();
			if(tarObj instanceof InformationDocumentPackageNode){//表格包节点的拖动的校验
				InformationDocumentPackageNode targetNode = (InformationDocumentPackageNode) tarObj;
				QmsPackage targetPackage = targetNode.getQmsPackage();
				// Same duplicate-name check for a QmsPackage, with the target package as the
				// parent and the constant 4 passed through.
				boolean existQmsPackage = commonManager.isExistQmsPackage(qmsPackage.getName(),targetPackage,4);//在信息场景框中4表示为信息文件
				if(existQmsPackage){
					//没有修改的命名，当然不能通过修改了
					MessageDialog.openInformation(tree.getShell(), "提示信息", "该名称已经存在，请修改名称后再进行调整！");
					event.detail = DND.DROP_NONE;
					return ;
				}
			}else if(tarObj instanceof QMSNoticeNode){
				// A null parent checks the names at the top level under the notice node.
				boolean existQmsPackage = commonManager.isExistQmsPackage(qmsPackage.getName(),null,4);//在信息场景框中4表示为信息文件
				if(existQmsPackage){
					//没有修改的命名，当然不能通过修改了
					MessageDialog.openInformation(tree.getShell(), "提示信息", "该名称已经存在，请修改名称后再进行调整！");
					event.detail = DND.DROP_NONE;
					return ;
				}
			}
			// A package dropped on a target of any other type also gets MOVE|COPY here.
			event.detail = DND.DROP_MOVE | DND.DROP_COPY;
		}
	}

	/**
	 * 结构文件和信息文件的拖动
	 * @param srcObj
	 * @param tarObj
	 * @return
	 */
	private int accept2(Object srcObj, Object tarObj) {
		int eventDetail = DND.DROP_NONE;
		// The document type comes from the node's model. Example: a type 3 document over a
		// QMSNoticeNode gives DROP_MOVE and over a QMSProcedureNode gives DROP_NONE; a type 2
		// document is the reverse.
		Document document = (Document) ((BaseDocumentNode)srcObj).getModel();
		Integer type = document.getType();//主要决定拖动源是结构类型
		if(tarObj instanceof QMSNoticeNode && type == 3  ){//信息文件只能够拖动到信息文件上
			eventDetail = DND.DROP_MOVE;
		}else if(tarObj instanceof QMSProcedureNode && type == 2){//表示只能拖动到结构文件上去
			eventDetail = DND.DROP_MOVE;
		}
		return eventDetail;
	}

	/**
	 * Matches the package type against the document type: package type 3 takes document type 2 and
	 * package type 4 takes document type 3. Example: a type 3 document over a type 3 package
	 * returns DROP_NONE.
	 */
	private int accept1(Object srcObj, Object tarObj) {
		int eventDetail = DND.DROP_NONE;
		Document document = (Document) ((BaseDocumentNode)srcObj).getModel();
		Integer type = document.getType();
		// The cast relies on the caller having checked for QMSPackageNode, which dropAccept does
		// before calling.
		QmsPackage packages = (QmsPackage) ((QMSPackageNode)tarObj).getModel();
		if(packages.getType() == 3 && type == 2){//主要决定拖动文件的类型
			eventDetail = DND.DROP_MOVE;
		}else if(packages.getType() == 4 && type == 3){
			eventDetail = DND.DROP_MOVE;
		}
		return eventDetail;
	}
	
	/**
	 * 对包节点进行accept的时候，要认真的分析前后的模型，认真的分析。
	 * 允许拖动到同样层次上的对象上面去，去到不属于本链的点击集合上面去。
	 * 当拖动一个包的节点时候，我首先要认识到本包节点的类型，本父节点的类型
	 * 包节点进行拖动的时候，首先第一步认清包节点的类型然后判断处理
	 * 都是首先要考虑一下再父子节点想同的情况下是否允许进行操作。
	 */
	private boolean canAcceptXFilePackageNode(XFileTemplatePackageNode srcNode,
			Object tarNode) {
		// Starts refused, and only the return paths below grant a drop. For a package target the
		// target must not be the dragged package, not its current parent, and not a package below
		// it, since that would put a package inside its own subtree.
		boolean canAcceptFlag = false;
		if(tarNode instanceof XFileTemplatePackageNode){//表达式树根节点的拖动模型校验
			XFileTemplatePackageNode targetNode = (XFileTemplatePackageNode) tarNode;
			XfileTemplatePackage xfilePackage = srcNode.getXfileTemplatePackage();
			XfileTemplatePackage targetPackage = targetNode.getXfileTemplatePackage();
			// A missing model package on either node refuses the drop.
			if(xfilePackage != null && targetPackage != null){
				if(!xfilePackage.equals(targetPackage)){
					//判断父亲节点是否相同
					Object parent = srcNode.getParent();
					// Dragged package sits inside another package: a drop on that parent would
					// change nothing, so it is refused.
					if(parent instanceof XFileTemplatePackageNode){
						XFileTemplatePackageNode parentNode = (XFileTemplatePackageNode) parent;
						XfileTemplatePackage parentPackage = parentNode.getXfileTemplatePackage();
						// A parent node without a model package falls through to the final return
						// and is refused.
						if(parentPackage != null){
							if(targetPackage.equals(parentPackage)){
								return false;
							}
							// Walks up from the target's parent. Example: A holds B, which holds
							// C; dragging A onto C meets B, then A, which equals the dragged
							// package, so false. The target itself was already compared above.
							Object parentObj = targetNode.getParent();
							if(parentObj != null && parentObj instanceof XFileTemplatePackageNode){
								XFileTemplatePackageNode tempNode = (XFileTemplatePackageNode) parentObj;
								while(true){
									if(tempNode == null){
										break ;
									}else{
										XfileTemplatePackage xfileTemplatePackage = tempNode.getXfileTemplatePackage();
										//校验层次结构
										if(xfileTemplatePackage.equals(xfilePackage)){
											return false;
										}
									}
									Object tempParent = tempNode.getParent();
									if(tempParent != null && tempParent instanceof XFileTemplatePackageNode){
										tempNode = (XFileTemplatePackageNode) tempParent;
									}else{
										break ;
									}
								}
								return true;
							}
							// The target has no package ancestor, so the dragged package cannot be
							// above it.
							return true;
						}
					}else if(parent instanceof QMSXFileTemplateNode ){
						// Dragged package is directly under the top node, so there is no parent to
						// exclude and only the ancestor walk runs.
						Object parentObj = targetNode.getParent();
						if(parentObj != null && parentObj instanceof XFileTemplatePackageNode){
							XFileTemplatePackageNode tempNode = (XFileTemplatePackageNode) parentObj;
							while(true){
								if(tempNode == null){
									break ;
								}else{
									XfileTemplatePackage xfileTemplatePackage = tempNode.getXfileTemplatePackage();
									//校验层次结构
									if(xfileTemplatePackage.equals(xfilePackage)){
										return false;
									}
								}
								Object tempParent = tempNode.getParent();
								if(tempParent != null && tempParent instanceof XFileTemplatePackageNode){
									tempNode = (XFileTemplatePackageNode) tempParent;
								}else if(tempParent != null && tempParent instanceof QMSXFileTemplateNode){
									break ;
								}
							}
							return true;
						}
						return true;
					}
				}
			}
		}else if(tarNode instanceof QMSXFileTemplateNode){//一共的分支树的校验
			// Top-node target: a package already directly under it is refused; a nested one is
			// accepted and is lifted to the top level.
			Object parent = srcNode.getParent();
			if(parent instanceof QMSXFileTemplateNode){
				return false ;
			}else if(parent instanceof XFileTemplatePackageNode){
				return true;
			}
		}
		// Targets of any other type are refused.
		return canAcceptFlag;
	}
	/**
	 * Climbs XFileTemplatePackageNode parents and casts the first ancestor of another type. A
	 * chain ending in null returns null; otherwise that ancestor must be a QMSXFileTemplateNode or
	 * the cast throws ClassCastException.
	 */
	private QMSXFileTemplateNode getTopNode(XFileTemplatePackageNode packageNode){
		QMSXFileTemplateNode topNode = null;
		XFileTemplatePackageNode node = packageNode;
		Object parent = node.getParent();
		while(true){
			if(parent == null || !(parent instanceof XFileTemplatePackageNode)){
				break ;
			}
			node = (XFileTemplatePackageNode) parent;
			parent = node.getParent();
		}
		topNode = (QMSXFileTemplateNode) parent;
		return topNode;
	}
	
	/**
	 * 校验信息文件包节点能否拖动到目标节点上，目标不能是自己、原父亲节点或者自己的子孙节点
	 * @param srcNode
	 * @param tarObj
	 */
	private boolean canAcceptInformationPackageNode(InformationDocumentPackageNode srcNode,Object tarObj){
		InformationDocumentPackageNode packageNode = (InformationDocumentPackageNode) srcNode;	
		if(tarObj instanceof InformationDocumentPackageNode){
			InformationDocumentPackageNode targetNode = (InformationDocumentPackageNode) tarObj;
			QmsPackage qmsPackage = packageNode.getQmsPackage();
			QmsPackage targetPackage = targetNode.getQmsPackage();
			// A missing QmsPackage on either node refuses the drop.
			if(qmsPackage != null && targetPackage != null){
				if(!qmsPackage.equals(targetPackage)){//如果互为同名包的时候，如果此为自己的父亲，或者拖到了自己的节点，那么不能进行操作
					Object parent = packageNode.getParent();
					if(parent instanceof InformationDocumentPackageNode){
						InformationDocumentPackageNode parentNode = (InformationDocumentPackageNode) parent;
						QmsPackage parentPackage = parentNode.getQmsPackage();
						if(parentPackage != null){
							if(targetPackage.equals(parentPackage)){
								return false;
							}
							// Ancestor walk from the target's parent: if the dragged package turns
							// up, the target lies in its subtree. Example: P holds Q, which holds
							// R; dragging P onto R meets Q, then P, and returns false. Dragging R
							// onto P finds that P's parent is no package and returns true.
							Object parentObj = targetNode.getParent();
							if(parentObj != null && parentObj instanceof InformationDocumentPackageNode){
								InformationDocumentPackageNode tempNode = (InformationDocumentPackageNode) parentObj;//这里就用InformationDocumentPackageNode更好一点了
								while(true){
									if(tempNode == null){
										break ;
									}else{
										QmsPackage informationPackage = tempNode.getQmsPackage();
										//校验层次结构
										if(informationPackage.equals(qmsPackage)){
											return false;
										}
									}
									Object tempParent = tempNode.getParent();
									if(tempParent != null && tempParent instanceof InformationDocumentPackageNode){
										tempNode = (InformationDocumentPackageNode) tempParent;
									}else{
										break ;
									}
								}
								return true;
							}
							return true;
						}
					}else if(parent instanceof QMSNoticeNode){
						Object parentObj = targetNode.getParent();
						if(parentObj != null &&parentObj instanceof InformationDocumentPackageNode ){
							InformationDocumentPackageNode tempNode = (InformationDocumentPackageNode) parentObj;
							while(true){
								if(tempNode == null){
									break ;
								}else{
									QmsPackage informationPackage = tempNode.getQmsPackage();
									//校验层次结构
									if(informationPackage.equals(qmsPackage)){
										return false;
									}
								}
								Object tempParent = tempNode.getParent();
								if(tempParent != null && tempParent instanceof InformationDocumentPackageNode){
									tempNode = (InformationDocumentPackageNode) tempParent;
								}else{
									break ;
								}
							}
							return true;
						}
						return true;
					}
				}
			}
		}else if(tarObj instanceof QMSNoticeNode){
			// Notice-node target: accepted only for a package nested in another package; one
			// already at the top, or with a parent of another type, is refused.
			Object parent = packageNode.getParent();
			if(parent != null ){
				if(parent instanceof InformationDocumentPackageNode ){
					return true;
				}
			} 
		}
		return false;
	}
	
	/**
	 * 信息报告文件，最顶层的父亲节点
	 * @param packageNode
	 * @return
	 */
	private QMSNoticeNode getNoticeNode(InformationDocumentPackageNode packageNode){
		// Same climb as getTopNode, over InformationDocumentPackageNode parents, ending with a
		// cast to QMSNoticeNode; returns null if the chain ends in null.
		QMSNoticeNode noticeNode = null;
		InformationDocumentPackageNode node = (InformationDocumentPackageNode) packageNode;
		Object parent = node.getParent();
		while(true){
			if(parent == null || !(parent instanceof InformationDocumentPackageNode )){
				break ;
			}
			node = (InformationDocumentPackageNode) parent;
			parent = node.getParent();
		}
		noticeNode = (QMSNoticeNode) parent;
		return noticeNode;
	}
	/**
	 * 包节点的刷新，从最根部的父亲节点进行刷新
	 * @param packageNode
	 * @param tarObj
	 */
	private void resolveInformationDocumentPackageNode(InformationDocumentPackageNode packageNode,Object tarObj){
		QmsPackage qmsPackage = packageNode.getQmsPackage();
		// The old parent is kept so the in-memory model can be put back if saving fails.
		QmsPackage oldParent = qmsPackage.getParent();
		if(tarObj instanceof InformationDocumentPackageNode){
			InformationDocumentPackageNode targetNode = (InformationDocumentPackageNode) tarObj;
			QmsPackage targetPackage = targetNode.getQmsPackage();
			qmsPackage.setParent(targetPackage);
		}else if(tarObj instanceof QMSNoticeNode){
			QMSNoticeNode targetNode = (QMSNoticeNode) tarObj;
			// For a notice-node target, the new parent is whatever package that node returns from
			// getQmsPackage.
			QmsPackage targetPackage = targetNode.getQmsPackage();
			qmsPackage.setParent(targetPackage);
		}
		// A failed save is logged, the old parent is restored and the tree is left as it was.
		try {
			dmanager.save(qmsPackage);
		} catch (Exception e) {
			WorkbenchPlugin.log("调整工作须知包出错！");  //$NON-NLS-1$
			e.printStackTrace();
			qmsPackage.setParent(oldParent);
			return;
		}
		// The refresh starts from the notice node above the dragged node, found by climbing its
		// package ancestors.
		QMSNoticeNode noticeTopNode = getNoticeNode(packageNode);
		NewObjectUILogicManager_qms.getInstance().refresh(noticeTopNode);
	}
	/**
	 * 表格包节点的刷新，从最根部的父亲节点进行刷新，对父亲节点设置好，然后进行刷新显示视图，
	 * 表格包节点进行调整的时候能够有两种情况，可能到到表格包上，可能到到一级树上
	 * @param srcNode
	 * @param tarObj
	 */
	private void resolveXFileTemplatePackageNode(XFileTemplatePackageNode srcNode,Object tarObj) {
		XfileTemplatePackage xfileTemplatePackage = srcNode.getXfileTemplatePackage();
		// Kept so the parent can be restored after a failed save, as in the QmsPackage case.
		XfileTemplatePackage oldParent = xfileTemplatePackage.getParent();
		if(tarObj instanceof XFileTemplatePackageNode){
			XFileTemplatePackageNode targetNode = (XFileTemplatePackageNode) tarObj;
			XfileTemplatePackage targetPackage = targetNode.getXfileTemplatePackage();
			xfileTemplatePackage.setParent(targetPackage);
		}else if(tarObj instanceof QMSXFileTemplateNode){
			// Top-node target: a null parent makes the package top level.
			xfileTemplatePackage.setParent(null);
		}
		try {
			xfileTemplatePackageManager.saveXFileTemplatePackage(xfileTemplatePackage);
		} catch (Exception e) {
			WorkbenchPlugin.log("调整表格包出错！");  //$NON-NLS-1$
			e.printStackTrace();
			xfileTemplatePackage.setParent(oldParent);
			return;
		}
		// Refreshes from the top node reached by climbing package ancestors.
		QMSXFileTemplateNode topNode = getTopNode(srcNode);
		NewObjectUILogicManager_qms.getInstance().refresh(topNode);
	}
	/**
	 * 信息文件和结构文件的区别对待,结构文件做好自己的事情就行了，不需要进行其他的父亲节点的刷新
	 */
	private void resolveDocumentNode(BaseDocumentNode documentNode,Object tarObj) {
		Document document = (Document) documentNode.getModel();
		// Type 3 documents get a new package id and a local redraw, type 2 documents cause a
		// refresh of the whole QMS tree, and other types are left alone.
		if(document.getType() == 3){
			// The old id restores the model if saveDocument throws.
			String oldPackageId = document.getDocmypackageId();
			//保存成功后删除原始的节点
			if(tarObj instanceof QMSPackageNode){
				QMSPackageNode node = (QMSPackageNode) tarObj;
				QmsPackage packages = (QmsPackage) node.getModel();
				// Package target: the document takes the package's id.
				document.setDocmypackageId(packages.getId());
				try {
					dmanager.saveDocument(document);
				} catch (Exception e) {
					WorkbenchPlugin.log("调整工作须知文件出错！");  //$NON-NLS-1$
					e.printStackTrace();
					document.setDocmypackageId(oldPackageId);
					return;
				}
				NewObjectUILogicManager_qms.getInstance().remove(documentNode);
				NewObjectUILogicManager_qms.getInstance().refresh(node);
			}else if(tarObj instanceof QMSNoticeNode){
				QMSNoticeNode node = (QMSNoticeNode) tarObj;
				// Notice-node target: the package id is cleared, detaching the document from any
				// package.
				document.setDocmypackageId(null);
				try {
					dmanager.saveDocument(document);
				} catch (Exception e) {
					WorkbenchPlugin.log("调整工作须知文件出错！");  //$NON-NLS-1$
					e.printStackTrace();
					document.setDocmypackageId(oldPackageId);
					return;
				}
				NewObjectUILogicManager_qms.getInstance().remove(documentNode);
				NewObjectUILogicManager_qms.getInstance().refresh(node);
			}
		}else if(document.getType() == 2){
			String oldPackageId = document.getDocmypackageId();
			// With a target of any other type the id stays as it was, but the document is still
			// saved and the tree refreshed.
			if(tarObj instanceof QMSPackageNode){
				QMSPackageNode node = (QMSPackageNode) tarObj;
				QmsPackage packages = (QmsPackage) node.getModel();
				document.setDocmypackageId(packages.getId());
			}else if(tarObj instanceof QMSProcedureNode){
				document.setDocmypackageId(null);
			}
			try {
				dmanager.saveDocument(document);
			} catch (Exception e) {
				WorkbenchPlugin.log("调整程序文件文件出错！");  //$NON-NLS-1$
				e.printStackTrace();
				document.setDocmypackageId(oldPackageId);
				return;
			}
			// Type 2 moves refresh from the QMS root node that RefreshManager holds, not from the
			// target.
			RefreshManager.getInstance().refreshTreeNode(RefreshManager.getInstance().getQmsTreeNode());
		}
	}

	/**
	 * 对文档节点校验，主要是校验文档节点的粒度
	 * 不考虑结构文件的拖动指挥针对信息文件的拖动
	 * @param documentNode
	 * @return
	 */
	private boolean canAcceptDocumentNode(BaseDocumentNode documentNode,Object tarObj) {
		Document document = documentNode.getDocument();
		Integer type = document.getType();
		if(type == 2){//程序文档不能够拖动
			return false; 
		}else if(type == 3){
			// Package target: accepted when the document now sits in a different package or
			// directly under the notice node.
			if(tarObj instanceof InformationDocumentPackageNode){
				InformationDocumentPackageNode targetNode = (InformationDocumentPackageNode) tarObj;
				QmsPackage targetPackage = targetNode.getQmsPackage();
				Object parent = documentNode.getParent();
				if(parent instanceof InformationDocumentPackageNode){
					InformationDocumentPackageNode parentNode = (InformationDocumentPackageNode) parent;
					QmsPackage parentPackage = parentNode.getQmsPackage();
					// Example: a document in package P dragged over P is refused; dragged over
					// package Q it is accepted.
					if(parentPackage != null && targetPackage != null && !targetPackage.equals(parentPackage)){
						return true;
					}
				}else if(parent instanceof QMSNoticeNode){
					return true;
				}
			}else if(tarObj instanceof QMSNoticeNode){
				// Notice-node target: accepted unless the document is already directly under a
				// notice node; a parent of any other type, or none, passes the check below.
				Object parent = documentNode.getParent();
				if(parent != null ){
					if(parent instanceof InformationDocumentPackageNode ){
						return true;
					}
				}
				if(!(parent instanceof QMSNoticeNode)){
					return true;
				}
			}
		}
		// Every combination not accepted above is refused.
		return false;
	}

	/**
	 * 换父节点的处理
	 * 目标节点不能是父子层次结构关系，也不能为：自己
	 */
	private boolean canAcceptCasualChapterNode(CasualChapterNode chapterNode,Object tarObj) {
		// A chapter with no document is refused outright and a type 2 document's chapter is
		// refused too, while types 3 and 1 follow separate rules below.
		Chapter chapter = chapterNode.getChapter();
		if(chapter != null && chapter.getDocument() != null){
			Integer type = chapter.getDocument().getType();
			if(type == 3){
				if(!(tarObj instanceof CasualChapterNode) && !(tarObj instanceof CommonChapterNode)){//可以拖动到异类节点或者普通节点上去
					// Non-chapter target for a type 3 chapter: only an InformationDocumentNode of
					// the same document counts, and a first-level chapter with no parent chapter
					// is refused since it is already at the top.
					if(tarObj instanceof InformationDocumentNode){
						InformationDocumentNode targetNode = (InformationDocumentNode) tarObj;
						Document targetDocument = targetNode.getDocument();
						if(chapter != null && chapter.getDocument() != null && targetDocument != null){
							Document document = chapter.getDocument();
							if(targetDocument.equals(document)){
								//判断是否为一级章节
								Chapter parentChapter = chapter.getParent();
								if(parentChapter == null){
									return false;
								}
								return true;
							}
						}
					}
				}else{
					// Chapter target: it must be a different chapter of the same type 3 document.
					AbstractChapterNode targetNode = (AbstractChapterNode) tarObj;
					Chapter targetChapter = targetNode.getChapter();
					if(targetChapter != null && !targetChapter.equals(chapter)&& targetChapter.getDocument() != null){
						Integer targetType = targetChapter.getDocument().getType();
						if(targetType == 3 && targetChapter.getDocument().equals(chapter.getDocument())){
							//校验父亲节点层次结构关系
							Object parent = chapterNode.getParent();
							if(parent instanceof AbstractChapterNode){
								AbstractChapterNode parentNode = (AbstractChapterNode) parent;
								Chapter parentChapter = parentNode.getChapter();
								if(parentChapter != null){//如果前面非信息文件节点和非章节节点有所传递，那么
									if(!parentChapter.equals(targetChapter)){
										Object parentObj = targetNode.getParent();
										if(parentObj != null && parentObj instanceof AbstractChapterNode){
											AbstractChapterNode tempNode = (AbstractChapterNode) parentObj;
											while(true){
												if(tempNode == null){
													break ;
												}else{
													Chapter tempChapter = tempNode.getChapter();
													if(tempChapter != null && tempChapter.equals(chapter)){//超级管理员添加的非信息文件上面的自定义章节可能为null
														return false;
													}
												}
												Object tempParent = tempNode.getParent();
												if(tempParent != null && tempParent instanceof AbstractChapterNode){
													tempNode = (AbstractChapterNode) tempParent;
												}else{
													break;
												}
											}
											return true;
										}
										return true;
									}
								}
							}else if(parent instanceof InformationDocumentNode){
								Object parentObj = targetNode.getParent();
								if(parentObj != null && parentObj instanceof CasualChapterNode){
									CasualChapterNode tempNode = (CasualChapterNode) parentObj;
									while(true){
										if(tempNode == null){
											break ;
										}else{
											Chapter tempChapter = tempNode.getChapter();
											if(tempChapter != null && tempChapter.equals(chapter)){
												return false;
											}
										}
										Object tempParent = tempNode.getParent();
										if(tempParent != null && tempParent instanceof CasualChapterNode){
											tempNode = (CasualChapterNode) tempParent;
										}else{
											break;
										}
									}
									return true;
								}
								return true;
							}
						}
					}
				}
			}else if(type == 2){
				return false;
			}else if(type==1){//手册的情况
				if(!(tarObj instanceof CasualChapterNode) && !(tarObj instanceof CommonChapterNode)){//可以拖动到异类节点或者普通节点上去
					// Manual target: accepted only for a chapter that currently has a chapter
					// parent, which lifts it to the top.
					if(tarObj instanceof QMSManulNode){
						Object parent = chapterNode.getParent();
						if(parent instanceof CasualChapterNode || parent instanceof CommonChapterNode){
							return true;
						}
					} 
				}else{
					AbstractChapterNode targetNode = (AbstractChapterNode) tarObj;
					Chapter targetChapter = targetNode.getChapter();
					if(targetChapter != null && targetChapter.getDocument() != null){
						Integer targetType = targetChapter.getDocument().getType();
						// A type 1 target chapter is accepted from any type 1 document; unlike
						// type 3 there is no same-document comparison.
						if(targetType==1){
							if(targetChapter != null && !chapter.equals(targetChapter) ){
								//校验父亲节点层次结构关系
								Object parent = chapterNode.getParent();
								if(parent instanceof AbstractChapterNode){
									AbstractChapterNode parentNode = (AbstractChapterNode) parent;
									Chapter parentChapter = parentNode.getChapter();
									//如果前面非信息文件节点和非章节节点有所传递，那么
									if(parentChapter != null && !targetChapter.equals(parentChapter)){
										// Same walk as above: finding the dragged chapter among
										// the target's ancestors would make a cycle, so the result
										// is false.
										Object parentObj = targetNode.getParent();
										if(parentObj != null && parentObj instanceof AbstractChapterNode){
											AbstractChapterNode tempNode = (AbstractChapterNode) parentObj;
											while(true){
												if(tempNode == null){
													break ;
												}else{
													Chapter tempChapter = tempNode.getChapter();
													if(chapter.equals(tempChapter)){
														return false;
													}
												}
												Object tempParent = tempNode.getParent();
												if(tempParent != null && tempParent instanceof AbstractChapterNode){
													tempNode = (AbstractChapterNode) tempParent;
												}else{
													break;
												}
											}
											return true;
										}
										return true;
									}
									
								}else if(parent instanceof QMSManulNode){
									// Chapter at the top level under the manual: only the ancestor
									// walk runs.
									Object parentObj = targetNode.getParent();
									if(parentObj != null && parentObj instanceof AbstractChapterNode){
										AbstractChapterNode tempNode = (AbstractChapterNode) parentObj;
										while(true){
											if(tempNode == null){
												break ;
											}else{
												Chapter tempChapter = tempNode.getChapter();
												if(chapter.equals(tempChapter)){
													return false;
												}
											}
											Object tempParent = tempNode.getParent();
											if(tempParent != null && tempParent instanceof AbstractChapterNode){
												tempNode = (AbstractChapterNode) tempParent;
											}else{
												break;
											}
										}
										return true;
									}
									return true;
								}
							}
							
						}
					}
				}
			}
		}
		// Every combination not accepted above is refused.
		return false;
	}

	/**
	 * 章节节点拖放后的处理：调整父章节，保存并刷新所属的文档节点
	 * @param chapterNode
	 * @param tarObj
	 */
	private void resolveCasualChapterNode(CasualChapterNode chapterNode,
			Object tarObj) {
		Chapter chapter = chapterNode.getChapter();
		if(chapter != null && chapter.getDocument() != null){
			if(chapter.getDocument().getType() == 3){//信息文件的类型
				if(!(tarObj instanceof CasualChapterNode) && !(tarObj instanceof CommonChapterNode)){//可以拖动到异类节点或者普通节点上去
					// A document-node target clears the parent, making the chapter first level;
					// another non-chapter target leaves the parent unchanged.
					if(tarObj instanceof InformationDocumentNode){
						chapter.setParent(null);
					}
				}else{
					AbstractChapterNode targetNode = (AbstractChapterNode) tarObj;
					Chapter targetChapter = targetNode.getChapter();
					// A chapter target becomes the new parent chapter.
					chapter.setParent(targetChapter);
				}
				// Saves the chapter, then refreshes from the document node above the dragged
				// chapter.
				dmanager.save(chapter);
				InformationDocumentNode documentNode = getDocumentNodebyChapterNode(chapterNode);
				NewObjectUILogicManager_qms.getInstance().refresh(documentNode);
			}else if(chapter.getDocument().getType() == 1){//手册文件的类型
				if(!(tarObj instanceof CasualChapterNode) && !(tarObj instanceof CommonChapterNode)){//可以拖动到异类节点或者普通节点上去
					// Type 1 mirrors the type 3 case, with the manual node as both the
					// clear-parent target and the refresh root.
					if(tarObj instanceof QMSManulNode){
						chapter.setParent(null);
					}
				}else{
					AbstractChapterNode targetNode = (AbstractChapterNode) tarObj;
					Chapter targetChapter = targetNode.getChapter();
					chapter.setParent(targetChapter);
				}
				dmanager.save(chapter);
				QMSManulNode manulNode=getManualNodebyChapterNode(chapterNode);
				NewObjectUILogicManager_qms.getInstance().refresh(manulNode);
			}
		}
	}
	/**
	 * 节点的刷新需要找到传入节点最底层的父节点为信息文档节点，然后进行刷新
	 * @param chapterNode
	 * @return
	 */
	public InformationDocumentNode getDocumentNodebyChapterNode(CasualChapterNode chapterNode) {
		// Climbs AbstractChapterNode parents and casts the first ancestor of another type to
		// InformationDocumentNode; returns null if the chain ends in null.
		InformationDocumentNode documentNode = null;
		AbstractChapterNode node = chapterNode;
		Object parent = node.getParent();
		while(true){
			if(parent == null || !(parent instanceof AbstractChapterNode)){
				break ;
			}
			node = (AbstractChapterNode) parent;
			parent = node.getParent();
		}
		documentNode = (InformationDocumentNode) parent;
		return documentNode;
	}
	
	/**
	 * Same climb for manual chapters, ending in a cast to QMSManulNode.
	 */
	private QMSManulNode getManualNodebyChapterNode(CasualChapterNode node){
		QMSManulNode manulNode=null;
		AbstractChapterNode tmpnode = node;
		Object tmpparent = tmpnode.getParent();
		while(true){
			if(tmpparent == null || !(tmpparent instanceof AbstractChapterNode)){
				break ;
			}
			tmpnode = (AbstractChapterNode) tmpparent;
			tmpparent = tmpnode.getParent();
		}
		manulNode = (QMSManulNode) tmpparent;
		return manulNode;
	}
}
