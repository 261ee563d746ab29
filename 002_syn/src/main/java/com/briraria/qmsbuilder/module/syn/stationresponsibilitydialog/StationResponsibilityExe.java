/*
 * Shows the responsibility view for organization elements in one of two modes chosen by flag. With
 * "1" it shows only the element of the post node set earlier. With "2" it builds a one-root tree
 * from the organization manager and lets the user check elements in StationResponsibilityDialog,
 * which writes them back through setQmsElements; the view is then shown if any were chosen. Any
 * other flag does nothing.
 */
package com.briraria.qmsbuilder.module.syn.stationresponsibilitydialog;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.xfile.ShowXFileDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement.QmsElementTreeData;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.action.QBStationResponsibilityXFileView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class StationResponsibilityExe extends BaseExecutor {

	private OrganizationManager omanager = (OrganizationManager) ObjectFactory
		.getObject("organizationManager");

	private OrganizationalPostNode postNode;
	private OrganizationalDepartmentNode departmentNode;
	private String flag;// 1代表本岗位职责，2代表从组织结构树中选择
	/**
	 * Written by setQmsElements while the dialog handles OK, then read by execute after open
	 * returns. Each call replaces the list.
	 */
	private List<QmsElement> elementList;
	
	@Override
	public CommDialog getDialog() {
		return null;
	}

	public StationResponsibilityExe(Shell shell,String flag) {
		super(shell);
		this.flag=flag;
	}

	@Override
	public boolean execute() {
		// The dialog runs on its own new Shell, which is disposed in finally whether open ends
		// normally or by an exception. Exceptions are only logged.
		if("2".equals(flag)){
			Shell newShell = null;
			try {
				List<QmsElementTreeData> list=createTreeData(omanager.getQmsElementOfOwn());
				newShell = new Shell();
				StationResponsibilityDialog dialog=new StationResponsibilityDialog(newShell, this);
				dialog.setTreeInput(list);
				// The preselection wraps the department node's element in a new
				// QmsElementTreeData, so it is checked only if it matches a tree node under
				// QmsElementTreeData.equals.
				if(departmentNode!=null&&departmentNode.getQmsElement()!=null){
					dialog.setSelectTreeData(getQmsElementTreeData());
				}
				if (dialog.open() == Window.OK){
					if(elementList!=null&&elementList.size()>0)
					openXFile(elementList);
				}

			} catch (Exception e) {
				WorkbenchPlugin.log("StationResponsibilityExe 获取本组织定义出错"+e.getMessage());
			} finally {
				if (newShell != null && !newShell.isDisposed()) {
					newShell.dispose();
				}
			}			
		}else if("1".equals(flag)){
			// setPostNode must have been called before this point, because postNode is
			// dereferenced here.
			elementList=new ArrayList<QmsElement>();
			elementList.add(postNode.getQmsElement());
			openXFile(elementList);			
		}		
		// Returns false in both modes and for any other flag.
		return false;
	}
	
	/**
	 * Copies the set into a new list in the set's iteration order. A null or empty set gives an
	 * empty list, which execute then does not show.
	 */
	public void setQmsElements(Set<QmsElement> set){
		elementList=new ArrayList<QmsElement>();
		if(set!=null&&set.size()>0){
			for(QmsElement temp:set){
				elementList.add(temp);
			}
		}
	}

	private  List<QmsElementTreeData> createTreeData(QmsElement baseElement){
		QmsElementTreeData tnsp=new QmsElementTreeData(baseElement);
		List<QmsElementTreeData> list=new ArrayList<QmsElementTreeData>();
		list.add(tnsp);
		return list;
		
	}
	private void openXFile(List<QmsElement> list){
		try{
			QBStationResponsibilityXFileView stationResponsibilityXFileView=new QBStationResponsibilityXFileView(list);
			// Uses the active shell of the current Display, so this must run on the UI thread.
			// Failures are logged with the exception message.
			ShowXFileDialog dialog = new ShowXFileDialog(Display.getCurrent().getActiveShell(),stationResponsibilityXFileView);
			dialog.show();				
		} catch (Exception e) {
			WorkbenchPlugin.log("StationResponsibilityExe 调用infopath时出错"+e.getMessage());
		}			
		
	}
	private QmsElementTreeData getQmsElementTreeData(){
		QmsElement element=departmentNode.getQmsElement();
		QmsElementTreeData treeData=new QmsElementTreeData(element);
		return treeData;
	}
	
	public void setPostNode(OrganizationalPostNode postNode) {
		this.postNode = postNode;
	}

	public void setDepartmentNode(OrganizationalDepartmentNode departmentNode) {
		this.departmentNode = departmentNode;
	}

}
