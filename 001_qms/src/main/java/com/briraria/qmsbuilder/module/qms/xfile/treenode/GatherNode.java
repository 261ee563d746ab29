/*
 * Builds a fixed list of template leaf nodes from the set of templates given at construction,
 * rather than asking the template manager. getChildNodes wraps each template in an XFileNode once
 * and caches the array.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.qms.common.treenode.xfile.XFileNode;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GatherNode extends XFileRootNode{
	private Set<XfileTemplate> templates;
	
	private XFileNode[] childs ;
	
	public GatherNode(String name,Set<XfileTemplate> templates){
		super(name);
		this.templates = templates;
	}
	/**
	 * The array is built on the first call and reused after that, so later changes to the set are
	 * not shown. A null set gives an empty array.
	 */
	public Object[] getChildNodes() {
		if(childs==null){
			List<XFileNode> list = new ArrayList<XFileNode>();
			list.addAll(getAllNodes());
			childs = new XFileNode[list.size()];
			childs = list.toArray(childs);
		}
		return childs ;
	}
	
	/**
	 * 获取所有的模版信息
	 * @return
	 */
	private List<XFileNode> getAllNodes(){
		List<XFileNode> result = new ArrayList<XFileNode>();
		try{
			if(templates!=null){
				for(XfileTemplate template:templates){
					result.add(new XFileNode(template));
				}
			}
		}catch(Exception ex){
			Activator.getDefault().error("获取模版数据源",ex);
			ex.printStackTrace();
		}
		return result;
	}
}
