/*
 * Context-menu action that outputs quality-system documents through a wizard. selectionChanged
 * records the selected tree node, unwrapping graphical edit parts to their model's node, and
 * enables or disables the action. run then collects the document nodes under that node, offers
 * them on a file-path page and a document-choice page, and reports the result the wizard writes
 * into a listener. Collection walks manual, procedure, notice and nested package nodes through
 * overloaded getDocumentNodes methods that all append to one list. selectionChanged must come
 * before run, because run reads the node that selectionChanged stored.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.document.BuildDocumentSuccessListener;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.qms.document.dialog.ChoseDocPage;
import com.briraria.qmsbuilder.module.qms.document.dialog.DocumentBuildDialog;
import com.briraria.qmsbuilder.module.qms.document.dialog.DocumentBuildWizard;
import com.briraria.qmsbuilder.module.qms.document.dialog.FilePathPage;
import com.briraria.qmsbuilder.module.qms.document.dialog.OpenFileDialog;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 输出文件
 *
 */
public class BuildDocAction extends AbstractBaseAction implements IObjectActionDelegate {
	/**
	 * Looked up by bean name once per action instance; it is used only to find the notice document
	 * definition in selectionChanged.
	 */
	private QMSDocumentDefManager docdefManager = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");
	/**
	 * Null rather than empty when nothing was found, so run can show its "no files" error instead
	 * of opening the wizard.
	 */
	private List<BaseDocumentNode> docNodes = null;
	/**
	 * Set only through setObject; run does not read it.
	 */
	private Object object;
	/**
	 * Node taken from the last selection; run builds its document list from this.
	 */
	private Object objInput;
    
    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        
    }

    @Override
    public void run() {    
        // Holds the outcome of the build. The wizard receives this listener, and its paths and
        // success flag are read after the dialog closes. It starts as not successful with both
        // paths null.
        final BuildDocumentSuccessListener successListener = new BuildDocumentSuccessListener(){
            private String pdfPath = null ;
            private String rtfPath = null ;
            private boolean success = false ;
            
            @Override
            public String getPdfPath() {
            	return pdfPath ;
            }
            
            
            public void setPdfPath(String pdfPath) {
    			this.pdfPath = pdfPath;
    		}

    		@Override
            public String getRtfPath() {
            	return rtfPath ;
            }

            
            public void setRtfPath(String rtfPath) {
    			this.rtfPath = rtfPath;
    		}
            
            @Override
            public boolean isSuccess() {
            	return success ;
            }

			@Override
			public void success(boolean success) {
				this.success = success ;
			}
        };
		
        DocumentBuildWizard wizard = new DocumentBuildWizard(successListener);
        wizard.setWindowTitle("输出体系文件");
        
        FilePathPage filePathPage = new FilePathPage("选择文件类型和保存地址");  //选择文件类型和保存地址
        filePathPage.setTitle("选择文件类型和保存地址");
        wizard.addPage(filePathPage);
        // Rebuilds docNodes from the current selection, replacing anything setObject computed
        // earlier.
        getNodeFromObject(objInput);
        
        // Display.getCurrent returns null off the UI thread, so run must be called on it.
        final Shell shell = Display.getCurrent().getActiveShell();
        if (docNodes != null) {
	        ChoseDocPage choseDocPage = new ChoseDocPage("选择文件");  //选择文件
	        choseDocPage.setTitle("选择文件");
	        choseDocPage.setNodes(docNodes);
	        
	        wizard.addPage(choseDocPage);
	        
	        DocumentBuildDialog dialog = new DocumentBuildDialog(shell,wizard);
	        dialog.setTitle("输出体系文件");
	        int retVal = dialog.open();
	        // Any result other than OK, such as cancel, ends without a message.
	        if (retVal == Window.OK) {
		        if (docNodes != null) {
		        	// Both paths are passed as stored, which is null for any path the listener
		        	// never received.
		        	if(successListener.isSuccess()){
		                String pp = successListener.getPdfPath();
		                String rp = successListener.getRtfPath();
		                OpenFileDialog d = new OpenFileDialog(shell,pp,rp);
		                d.open();
		        	}else{
		        		MessageDialog.openError(shell, "错误信息", "输出文件失败！");
		        	}
		        }
	        }
        } else {
        	MessageDialog.openError(shell, "错误信息", "您选择的项目下不存在文件！");
        }
    }
    
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        // A null selection leaves objInput and the enabled state as they were.
        if (selection == null) return;
        
        // The selection is cast to a structured selection, and only its first element is
        // considered.
        IStructuredSelection iss = (IStructuredSelection)selection;
        if (iss.getFirstElement() instanceof AbstractGraphicalEditPart) {
        	AbstractGraphicalEditPart part = (AbstractGraphicalEditPart)iss.getFirstElement();
            // Graphical edit parts are unwrapped to the tree node of their AbstractParentModel, so
            // diagram and tree selections go through the same checks below.
            objInput = ((AbstractParentModel)part.getModel()).getNode();
            
            if( objInput instanceof QMSProcedureNode){
            	QMSProcedureNode procNode = (QMSProcedureNode)objInput;
            	DocumentDef docDef = procNode.getDocDef();
            	List<Document> docs = procNode.getDocs();
            	// A procedure node is enabled if it has a document definition or at least one
            	// document; with neither there is nothing to output.
            	if( docDef == null && docs.size() == 0){
            		action.setEnabled(false);
            	}else{
            		action.setEnabled(true);
            	}
            }else if(objInput instanceof QMSNoticeNode){
            	// Notice nodes depend on whether the manager has a document definition of type 3,
            	// not on the node's own content.
            	DocumentDef docDef = docdefManager.getDocumentDefByType(3);
            	if( docDef == null ){
            		action.setEnabled(false);
            	}else{
            		action.setEnabled(true);
            	}
            }
        } else {
            objInput = iss.getFirstElement();
       }
        
        // Applies to both branches above: a document node enables the action only if it holds a
        // document.
        if (objInput instanceof BaseDocumentNode) {
        	BaseDocumentNode node = (BaseDocumentNode)objInput;
            
            if (node.getDocument() == null && action != null) {
            	action.setEnabled(false);
            } else if (action != null) {
            	action.setEnabled(true);
            }
        }
    }
    
    /**
     * An empty result, for example from a null or unsupported selection, is stored as null.
     */
    private void getNodeFromObject(Object obj) {
		docNodes = getDocumentNodes(obj);
		
		if (docNodes != null && docNodes.size() <= 0) {
			docNodes = null;
		}
    }
    
    /**
     * Adds a new BaseDocumentNode wrapping the same document, not the selected node itself.
     */
    private void getDocumentNodes(BaseDocumentNode obj, List<BaseDocumentNode> nodes) {
    	nodes.add(new BaseDocumentNode(obj.getDocument()));
    }
    
    /**
     * Walks only the direct children. Package children are expanded recursively, document nodes
     * are added as they are, and null entries and other children are skipped.
     */
    private void getDocumentNodes(QMSProcedureNode obj, List<BaseDocumentNode> nodes) {
    	Object[] list = obj.getChildNodes();
    	if (list != null) {
	    	for(int i = 0; i < list.length; i++) {
	    		Object ot = list[i];
	    		if (ot != null) {
	
		    		if(ot instanceof AbstractPackageNode) {
		    			getDocumentNodes((AbstractPackageNode)ot, nodes);		
		    		} else if (ot instanceof BaseDocumentNode) {
		    			nodes.add((BaseDocumentNode)ot);
		    		}	    		
	    		}
	    	}
    	}
    }
    
    /**
     * Same walk as the procedure overload, applied to the children of a notice node.
     */
    private void getDocumentNodes(QMSNoticeNode obj, List<BaseDocumentNode> nodes) {
    	Object[] list = obj.getChildNodes();
    	if (list != null) {
	    	for(int i = 0; i < list.length; i++) {
	    		Object ot = list[i];
	    		if(ot != null){
		    		if(ot instanceof AbstractPackageNode) {
		    			getDocumentNodes((AbstractPackageNode)ot, nodes);		
		    		} else if (ot instanceof BaseDocumentNode) {
		    			nodes.add((BaseDocumentNode)ot);
		    		}	    		
	    		}
	    	}
    	}
    }
    
    /**
     * For the two known package types, adds the package's own document list first, then recurses
     * into child packages only; non-package children are ignored. Example: package P holding [a,
     * b] with child package Q holding [c] yields [a, b, c].
     */
    private void getDocumentNodes(AbstractPackageNode obj, List<BaseDocumentNode> nodes) {
    	if (obj instanceof WfProcedureDocumentPackageNode) {	    			
    		WfProcedureDocumentPackageNode node = (WfProcedureDocumentPackageNode)obj;
    		if (node.getDocNodes() != null)
    			nodes.addAll(node.getDocNodes());
    	} else if (obj instanceof InformationDocumentPackageNode) {
    		InformationDocumentPackageNode node = (InformationDocumentPackageNode)obj;
    		if (node.getDocNodes() != null)
    			nodes.addAll(node.getDocNodes());
    	}
    	
    	Object[] list = obj.getChildNodes();
    	if (list != null) {
	    	for(int i = 0; i < list.length; i++) {
	    		Object ot = list[i];
	    		
	    		if (ot != null && ot instanceof AbstractPackageNode) {
	    			getDocumentNodes((AbstractPackageNode)ot, nodes);		
	    		}
	    	}
    	}
    }
    
    /**
     * Picks the overload by runtime type. A QMSNode yields its manual, procedure and notice
     * documents in that order, and any other type, including null, yields an empty list.
     */
    private List<BaseDocumentNode> getDocumentNodes(Object obj) {
    	List<BaseDocumentNode> result = new ArrayList<BaseDocumentNode>();
    	
    	if (obj instanceof QMSNode) {
    		QMSNode node = (QMSNode)obj;
    		QMSManulNode manulNode = node.getManulNode();
    		getDocumentNodes(manulNode, result);
    		
    		QMSProcedureNode procedureNode = node.getProcedureNode();
    		getDocumentNodes(procedureNode, result);
    		
    		QMSNoticeNode noticeNode = node.getNoticeNode();
    		getDocumentNodes(noticeNode, result);
    	} else if (obj instanceof BaseDocumentNode) {
    		BaseDocumentNode node = (BaseDocumentNode)obj;
    		getDocumentNodes(node, result);
    	} else if (obj instanceof QMSProcedureNode) {
    		QMSProcedureNode node = (QMSProcedureNode)obj;
            getDocumentNodes(node, result);
    	} else if (obj instanceof QMSNoticeNode) {
    		QMSNoticeNode node = (QMSNoticeNode)obj;
    		getDocumentNodes(node, result);
    	} else if (obj instanceof AbstractPackageNode) {
    		AbstractPackageNode node = (AbstractPackageNode)obj;
    		getDocumentNodes(node, result);
    	}
    	
        return result;
    }
    
    public void buildDocument() {
    	
    }

	public Object getObject() {
		return object;
	}

	/**
	 * Also precomputes docNodes from the given object, though run recomputes them from objInput.
	 */
	public void setObject(Object object) {
		this.object = object;
		getNodeFromObject(object);
	}
}
