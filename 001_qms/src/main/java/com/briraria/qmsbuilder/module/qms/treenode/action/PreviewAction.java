/*
 * Runs a preview on the open paragraph content view, if one exists, and then updates the document
 * menus for the stored view site. Without an earlier setViewSite, null is passed to MenuUtil.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.qmsbuilder.module.qms.document.view.ParagraphContentView;
import com.briraria.qmsbuilder.module.qms.menu.MenuUtil;

import org.eclipse.ui.IViewSite;

public class PreviewAction extends AbstractBaseAction
{
    private IViewSite viewSite;
    
    public void run()
    {
        if (ParagraphContentView.instance != null)
        {
            ParagraphContentView.instance.preview();
            changeActionName();
        }
    }
    
    private void changeActionName()
    {
        MenuUtil.activationMenu_doc(getViewSite());
    }
    
    public IViewSite getViewSite()
    {
        return viewSite;
    }
    
    public void setViewSite(IViewSite viewSite)
    {
        this.viewSite = viewSite;
    }
    
}
