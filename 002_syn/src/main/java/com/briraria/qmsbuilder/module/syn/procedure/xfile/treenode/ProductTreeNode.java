/*
 * Wraps a Product as the root of a module tree: its label is the product's name and its children
 * are one ModuleTreeNode per top-level module, each of which expands its own sub-modules. The
 * children are built on the first getChildNodes call and then reused. A product with no modules
 * returns NO_CHILDREN each time, without caching.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode;

import com.briraria.app.xflow.qms.model.product.Module;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import java.util.Set;

/**
 * 
 * @内容  文档 产品结构/质量管理体系
 */
public class ProductTreeNode extends QMSBuilderItemNode {

	private Product product;		
	private ModuleTreeNode[] childs;	
	
	public ProductTreeNode(Product product) {
		super();
		this.product = product;
	}

	

	public Object[] getChildNodes() {
		if (childs==null){
			Set<Module> modules = product.getModules();		
	
			// A null set and an empty set are treated alike. Only a non-empty set fills and caches
			// childs.
			if (modules!=null && modules.size()>0){
				Module[] cs = modules.toArray(new Module[0]);
				childs = new ModuleTreeNode[cs.length];
				for(int i=0;i<cs.length;i++){
					childs[i] = new ModuleTreeNode(cs[i]);
				}
				return childs;
				
			}else{
				return NO_CHILDREN;
			}
		}else{
			return childs;
		}
		
	}

	public String getName() {		
		return product.getName();
	}

	
	protected String getImage() {	
		return null;
	}


	public Object getModel() {
		return null;
	}


	public void setModel(Object model) {		
	}

}
