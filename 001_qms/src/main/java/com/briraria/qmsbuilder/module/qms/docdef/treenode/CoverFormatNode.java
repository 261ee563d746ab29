/*
 * Tree leaf that holds a document's cover format as its model, with a fixed label and icon.
 */
package com.briraria.qmsbuilder.module.qms.docdef.treenode;

import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.qms.common.treenode.QMSItemNode;

public class CoverFormatNode extends QMSItemNode {
    private CoverFormat coverFormat = null;
    
	private String image = "icons/004删除DeleteA.gif";
	private String image1 = "icons/章节定义树节点.gif";
	
	public CoverFormatNode(CoverFormat coverFormat) {
		super();
		this.coverFormat = coverFormat;
	}

	protected String getImage() {
		return image1;
	}

	@Override
	public String getName() {
		return "封面";
	}

	public Object getModel() {
		return coverFormat;
	}

	/**
	 * A null or non-CoverFormat argument is ignored, so the previous cover format is kept.
	 */
	public void setModel(Object model) {
		if(model != null && model instanceof CoverFormat){
			coverFormat = (CoverFormat)model;
		}
		
	}

}
