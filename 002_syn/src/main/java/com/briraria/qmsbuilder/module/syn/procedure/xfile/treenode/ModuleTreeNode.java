/*
 * Wraps a product-model Module as a tree node whose label is the module's name and whose children
 * are built lazily, one ModuleTreeNode per sub-module, so the tree can go as deep as the modules
 * nest. The child array is cached after the first non-empty build. An empty or null sub-module set
 * returns the shared NO_CHILDREN and is not cached, so it is checked again on each call.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode;

import com.briraria.app.xflow.qms.model.product.Module;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import java.util.Set;

/**
 * 
 * @内容  文档 系统模块
 */
public class ModuleTreeNode extends QMSBuilderItemNode{
	
	private Module module;
	private ModuleTreeNode[] childs;


	public ModuleTreeNode(Module module) {
		super();
		this.module = module;
	}

	public String getName() {
		return module.getName();
	}

	
	public Module getModule(){
		return this.module;
	}
	
	public Object[] getChildNodes() {
		if (childs == null){
			Set<Module> modules= module.getModules();			
			if (modules!=null && modules.size()>0){
				childs = new ModuleTreeNode[modules.size()];
				// Children follow the iteration order of the module's set, so sibling order is
				// whatever that set yields.
				Module[] ms = modules.toArray(new Module[0]);				
				for (int i=0;i<ms.length;i++){
					childs[i] =new ModuleTreeNode(ms[i]); 
				}
				return childs;
			}else{
				return NO_CHILDREN;
			}
			
		}else{
			return childs;
		}		
	}

	public Object getModel() {
		return null;
	}

	protected String getImage() {
		return null;
	}

	public void setModel(Object model) {	
	}	
}
