/*
 * Root node that lists every template the template manager returns, each wrapped in an XFileNode.
 * The child array is built on the first getChildNodes call and cached, so templates added later
 * appear only under a new root. A loading failure is logged through the plugin activator and
 * yields the templates gathered before it.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.XFileNode;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.List;

public class XFileRootNode extends AbstractXFileNode{
	

	private XFileNode[] childs ;
	/**
	 * Fetched once from the object factory at class load and shared by all instances.
	 */
	private static XFileTemplateManager xfileTemplateManager = (XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager");
	
	public XFileRootNode(String name){
		this.name = name;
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
					result.add(new XFileNode(template));
				}
			}
		}catch(Exception ex){
			Activator.getDefault().error("获取模版数据源",ex);
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	public String getObjectId() {
		return "";
	}

	public Object getModel() {
		return null;
	}
	public void setModel(Object model) {
		
	}
}
