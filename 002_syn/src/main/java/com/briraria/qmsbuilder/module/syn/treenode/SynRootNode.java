/*
 * Holds one SynNode: it is created on the first request and the same instance is returned
 * afterward.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import org.eclipse.core.runtime.PlatformObject;

public class SynRootNode extends PlatformObject {
	
	private SynNode node=null;
	public  SynNode getResourceMasterMateNode() {
		if (node==null){
			node=new SynNode("协同工作信息"); 
		}
		return node;
	}
}
