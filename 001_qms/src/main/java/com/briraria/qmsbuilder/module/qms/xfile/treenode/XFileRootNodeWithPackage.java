/*
 * Root of the package tree. Its children are the root template packages followed by the root
 * templates, built once and cached. The root templates are merged with those templates in
 * HandleXFileSet's selection table that have no package, and then duplicates by template id are
 * dropped. xNode is handed to each package node to filter templates by set, so it must be set
 * before the first getChildNodes call.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleXFileSet;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class XFileRootNodeWithPackage extends AbstractXFileNode{
	
	private String image = "icons/表格.gif";
	
	private AbstractXFileNode[] childs ;
	private static XFileTemplatePackageManager xfileTemplatePackageManager = 
		(XFileTemplatePackageManager)ObjectFactory.getObject("xfileTemplatePackageManager");
	private QMSXFileTemplateSetNode xNode;
	
	public XFileRootNodeWithPackage(String name){
		this.name = name;
	}
	
	protected String getImage() {
		return image ;
	}

	public Object[] getChildNodes() {
		if(childs==null){
			List<AbstractXFileNode> list = new ArrayList<AbstractXFileNode>();
			list.addAll(getPackageNodes());
			// The double cast turns the list of leaf nodes into a collection that the
			// AbstractXFileNode list accepts.
			list.addAll((Collection<? extends AbstractXFileNode>)(Collection)getXFileNodes());
			childs = new AbstractXFileNode[list.size()];
			childs = list.toArray(childs);
		}
		return childs ;
	}
	
	/**
	 * 获取所有的包
	 * @return
	 */
	private List<XFilePackageNode> getPackageNodes(){
		List<XFilePackageNode> result = new ArrayList<XFilePackageNode>();
		try{
			List<XfileTemplatePackage> list = xfileTemplatePackageManager.getRootXFileTemplatePackages();
			if(list!=null){
				for(XfileTemplatePackage rootPackage:list){
					XFilePackageNode xFilePackageNode = new XFilePackageNode(rootPackage);
					xFilePackageNode.setXNode(xNode);
					result.add(xFilePackageNode);
				}
			}
		}catch(Exception ex){
			// On failure, the package nodes gathered so far are returned.
			ex.printStackTrace();
		}
		return result;
	}
	
	private List<XFileNodeWithoutChild> getXFileNodes(){
		List<XFileNodeWithoutChild> result = new ArrayList<XFileNodeWithoutChild>();
		try{
			@SuppressWarnings("unchecked")
			List<XfileTemplate> list = xfileTemplatePackageManager.getRootXFileTemplates();
			if(list!=null){
				
				//合并选中的模板信息
				Set<XfileTemplate> selected = (Set<XfileTemplate>)HandleXFileSet.getInstance().getTableViewer().getInput();
				if(selected!=null){
					for(XfileTemplate xfile:selected){
						if(xfile.getPackage()==null)
						list.add(xfile);
					}
				}
				
				
				for(XfileTemplate template:list){
					result.add(new XFileNodeWithoutChild(template));
				}
				 //去除重复的模版
				 for (int i = 0; i < result.size(); i++) {
	                 for (int j = i + 1; j < result.size(); j++) {
		                 if (result.get(i).equals(result.get(j))) {
		                   result.remove(j);
		                   j--;
		                 }
	                 }
            	}
			}
		}catch(Exception ex){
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

	public QMSXFileTemplateSetNode getXNode() {
		return xNode;
	}

	public void setXNode(QMSXFileTemplateSetNode node) {
		xNode = node;
	}
}
