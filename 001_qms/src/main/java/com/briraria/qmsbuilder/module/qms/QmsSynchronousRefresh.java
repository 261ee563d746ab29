/*
 * Holds the single synchronous-refresh listener for the QMS tree, made on the first getInstance
 * call; the private constructor blocks other instances.
 */
package com.briraria.qmsbuilder.module.qms;

import com.briraria.qms.common.treenode.synrefresh.AbstractSynRefreshListener;

public class QmsSynchronousRefresh extends AbstractSynRefreshListener {

	private static QmsSynchronousRefresh instance = null;
	
	private QmsSynchronousRefresh(){
		
	}
	
	public static QmsSynchronousRefresh getInstance(){
		if(instance == null){
			instance = new QmsSynchronousRefresh();
		}
		return instance;
	}
	
	 
	
	
}
