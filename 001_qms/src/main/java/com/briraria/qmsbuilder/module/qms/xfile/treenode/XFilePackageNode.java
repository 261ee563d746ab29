/*
 * Node for one template package. Each time its children are requested it builds new nodes:
 * sub-packages first, then the package's templates. A template that belongs to template sets is
 * shown only when the set the manager returns for its id has the same id as the set held by xNode.
 * Templates without sets are always shown.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class XFilePackageNode extends AbstractXFileNode{
	XFileTemplateManager xFileTemplateManager = (XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager");
	
	private String image = "icons/41-Package.gif";
	
	private XfileTemplatePackage xpackage;
	
	/**
	 * Set node used as the filter. While it is null, every template that belongs to a set is
	 * hidden.
	 */
	private QMSXFileTemplateSetNode xNode;
	
	public XFilePackageNode(XfileTemplatePackage xpackage){
		this.xpackage = xpackage;
	}
	
	protected String getImage() {
		return image ;
	}
	public String getObjectId() {
		return xpackage.getId();
	}

	@Override
	public Object[] getChildNodes() {
		List<AbstractXFileNode> result = new ArrayList<AbstractXFileNode>();
		addXFilePackageNodes(result);//添加包节点
		addXFileNodes(result);//添加模板节点
		return result.toArray();
	}

	private void addXFileNodes(List<AbstractXFileNode> result) {
		Set<XfileTemplate> set = xpackage.getXfileTemplates();
		if(set!=null){
			for(XfileTemplate template:set){
				if(template.getXfileTemplateSets()!=null){
					// Example: if xNode's set has id S, a template whose looked-up set has id S is
					// kept and one whose set has id T is skipped.
					XfileTemplateSet xfileset = xFileTemplateManager.getXFileTemplateSet(template.getId());
					if(xNode==null||!xfileset.getId().equals(xNode.getXfileTemplateSet().getId())){
						continue;
					}
				}
				XFileNodeWithoutChild node = new XFileNodeWithoutChild(template);
				result.add(node);
			}
		}
	}
	private void addXFilePackageNodes(List<AbstractXFileNode> result) {
		Set<XfileTemplatePackage> set = xpackage.getXfileTemplatePackages();
		if(set!=null){
			for(XfileTemplatePackage childPackage:set){
				// Sub-package nodes take this node's xNode, so the same set filter applies to them.
				XFilePackageNode node = new XFilePackageNode(childPackage);
				node.setXNode(xNode);
				result.add(node);
			}
		}
	}

	
	public String getName() {
		return xpackage.getName();
	}
	public XfileTemplatePackage getXpackage() {
		return xpackage;
	}
	public void setXpackage(XfileTemplatePackage xpackage) {
		this.xpackage = xpackage;
	}

	/**
	 * Holds no model object; the package is reached through getXpackage instead, and setModel
	 * ignores its argument.
	 */
	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
		
	}

	public QMSXFileTemplateSetNode getXNode() {
		return xNode;
	}
	public void setXNode(QMSXFileTemplateSetNode node){
		xNode = node;
	}
}
