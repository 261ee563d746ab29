/*
 * Prints station responsibilities for a selected post or department node through
 * StationResponsibilityExe. selectionChanged records which kind was selected in flag and keeps the
 * matching node. run builds a StationResponsibilityExe with a fresh Shell and that flag, passes it
 * only the node that matches the flag, executes it and then disposes the shell.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.qmsbuilder.module.syn.stationresponsibilitydialog.StationResponsibilityExe;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class PrintStationAction implements IObjectActionDelegate {

    
    /**
     * Post and department nodes are kept separately, so selecting one kind leaves the other field
     * holding its earlier value.
     */
    private OrganizationalPostNode postNode;
    
    private OrganizationalDepartmentNode departmentNode;

    // "1": 岗位, "2": 部门
    private String flag ;
    
    public PrintStationAction() {
	super();
    }

    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    @Override
    public void run(IAction action) {
	// A new Shell is created on every run, handed to StationResponsibilityExe and disposed after it.
	Shell shell = new Shell();
	StationResponsibilityExe responsibilityExe = new StationResponsibilityExe(shell,flag);
	// If flag is still null because no post or department was ever selected, neither node is
	// passed and execute runs with only the shell and flag.
	if("1".equals(flag)){
	    responsibilityExe.setPostNode(postNode);
	}else if("2".equals(flag)){
	    responsibilityExe.setDepartmentNode(departmentNode);
	}
	responsibilityExe.execute();
	shell.dispose();
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
	// Selections of any other type leave flag and both nodes unchanged.
	if (selection instanceof StructuredSelection) {
	    StructuredSelection s = (StructuredSelection) selection;
	    if (s.getFirstElement() instanceof OrganizationalPostNode) {
		flag="1";
		postNode = (OrganizationalPostNode) s.getFirstElement();
	    }else if(s.getFirstElement() instanceof OrganizationalDepartmentNode){
		flag="2";
		departmentNode = (OrganizationalDepartmentNode) s.getFirstElement();
	    }

	}
    }

}
