/*
 * Hands the first selected item of the synchronization tree to a RenameProcedureHandler kept on
 * the tree viewer. setActivePart finds that viewer through the active part, and run reads the
 * selection directly from the viewer's tree, which is why selectionChanged does nothing.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.common.ui.views.ItemView;
import com.briraria.qmsbuilder.module.syn.SynView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class RenameProcedureAction implements IObjectActionDelegate{

	private TreeViewer treeView=null;
	private RenameProcedureHandler listener;
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{	
		// The part must be an ItemView whose active view part is a SynView with a TreeViewer as
		// its selection provider; otherwise one of these casts throws ClassCastException.
		ItemView view=(ItemView)targetPart;
		IViewPart viewPart=view.getActiveViewPart();
		SynView synView=(SynView)viewPart;
		ISelectionProvider selectionProvider=synView.getSite().getSelectionProvider();
		treeView=(TreeViewer)selectionProvider;
		
	}
	
	public void run(IAction action)
	{
		TreeItem[] items=treeView.getTree().getSelection();
		// The handler is looked up under the viewer data key "listener". If it is absent, or
		// nothing is selected, run does nothing.
		Object data=treeView.getData("listener");
		if(data instanceof RenameProcedureHandler){
			listener=(RenameProcedureHandler)data;
			if(items!=null && items.length>0 ){
				listener.setEditor(items[0]);
			}
		}
	}
 
	public void selectionChanged(IAction action, ISelection selection)
	{
		
	}
}
