/*
 * Root node of the collaboration tree, with a fixed label and icon. Its two children are the
 * organization node for the organization's own element, as found through the organization manager,
 * and an outer-organization package.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

import java.util.ArrayList;
import java.util.List;

/** 协同管理結構樹的第一个节点
 * 
 * 此对象的(getModel)取得的对象为null
 */
public class SynNode extends SynItemNode {
    
    private OrganizationManager manager = (OrganizationManager) ObjectFactory.getObject("organizationManager");
    
    private SynItemNode [] childs;
    
    private String image = "icons/101协同工作信息SynergySmall.gif";

    public SynNode(String name) {
        super.setName(name);
    }
    
    @Override
    public String getImage() {
        return image;
    }
    
    
    @Override
    public Object[] getChildNodes() {
        // Children are built on the first call and cached, so later data changes are not picked up
        // by this node.
        if(childs == null){
        	List<SynItemNode> list = new ArrayList<SynItemNode>();
        	Organization org = manager.getOrganizationOfOwnQmsElement();
        	// The element is read again by id through the manager instead of being taken straight
        	// from the organization object.
        	QmsElement ourElement =  (QmsElement)manager.get(QmsElement.class, org.getQmselement().getId());
        	com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode organizationNode = new com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode(ourElement,false);
        	organizationNode.setParent(this);
        	list.add(organizationNode);
        	list.add(new OuterOrganizationPackage());
        	// toArray fills the presized two-slot array and returns it.
        	childs = new SynItemNode[list.size()];
        	childs = (SynItemNode[])list.toArray(childs);
        }
        return childs;
    }
    
    @Override
    public String getName() {
        // Returns this fixed label whatever name the constructor received.
        return "协同工作信息";
    }

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
		
	}
    
}
