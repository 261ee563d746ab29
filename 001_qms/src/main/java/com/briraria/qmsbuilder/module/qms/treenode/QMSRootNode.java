/*
 * Supplies the root node of the tree, created on first call and renamed on every later call. Its
 * name is the login system type, or the fixed default label when that type is null or empty.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.common.ui.util.LoginManager;

import org.eclipse.core.runtime.PlatformObject;

/**
 * QMS系统目录树的跟节点：显示体系名称
 */
public class QMSRootNode extends PlatformObject  {
	
	private QMSNode node ;
	
	
	public QMSNode getResourceMasterMateNode(){
		if(node==null){
			if(!"".equals(LoginManager.getSystemType()) && 
					LoginManager.getSystemType()!=null){
				node = new QMSNode(LoginManager.getSystemType());
			}else  {
				node = new QMSNode("质量管理体系");
			}
			
		}else {
			if( (LoginManager.getSystemType()!=null)&&
					(!"".equals(LoginManager.getSystemType()))){
				node.setName(LoginManager.getSystemType());
			}else{
				node.setName("质量管理体系");
			}
		}
		return node;
	}
}
