/*
 * A tree node that shows a chapter name with a fixed icon and carries no model, since getModel
 * returns null and setModel ignores its argument.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.qms.common.treenode.QMSItemNode;

public class TextChapterNode extends QMSItemNode{

    private String image = "icons/41-Package.gif";

    @Override
    protected String getImage() {
        return image ;
    }

    public TextChapterNode(String name){
        super();
        this.name = name ;
    }

    @Override
    public Object getModel() {
        return null;
    }

    @Override
    public void setModel(Object model) {
    }
    

}
