/*
 * Shows as XFileNode children only those templates in the manager's full list that equal the
 * template passed in at construction. getChildNodes builds the list once and caches it.
 * getAllNodes loads every template and filters them with equals. On any exception it logs through
 * the plugin activator and returns the matches gathered up to that point.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.XFileNode;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.List;

public class RegionNode extends XFileRootNode{
	private XfileTemplate xt;
	private XFileNode[] childs ;
	/**
	 * Fetched once from the object factory when the class loads, and shared by every instance.
	 */
	private static XFileTemplateManager xfileTemplateManager 
	 = (XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager");
	
	public RegionNode(String name,XfileTemplate xt){
		super(name);
		this.xt = xt;
	}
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
			List<XfileTemplate> list = xfileTemplateManager.getAllXFileTemplates();
			if(list!=null){
				for(XfileTemplate template:list){
					if(template.equals(xt)){
						result.add(new XFileNode(template));
					}
				}
			}
		}catch(Exception ex){
			Activator.getDefault().error("获取模版数据源",ex);
			ex.printStackTrace();
		}
		return result;
	}
}
