/*
 * Shows a checkbox tree of organization elements and turns the checked nodes into the set of
 * QmsElements handed to StationResponsibilityExe. The caller must set the tree input, and
 * optionally a preselected node, before open, because createUI reads both. Check changes cascade
 * down to descendants and up to ancestors, and expanding a node re-applies checks to the children
 * it reveals. On OK the checked nodes are split into department and post sets, the check button
 * chooses which set to return, and the result goes to the executor before the dialog closes.
 */
package com.briraria.qmsbuilder.module.syn.stationresponsibilitydialog;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement.QmsElementTreeData;
import com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement.TreeEntry;
import com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement.TreeViewerContentProvider;
import com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement.TreeViewerLableProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

public class StationResponsibilityDialog extends CommDialog {
	private CheckboxTreeViewer treeViewer;
	private Label labelName;
	private List<QmsElementTreeData> treeInput;
	private Button button;
	private StationResponsibilityExe  responsibilityExe;
	/**
	 * Filled only from okPressed through setData2HashSet. Elements of type "2" or "3" go here and
	 * type "4" elements go to postTreeDataSet, and the HashSet drops repeats reached through
	 * several checked nodes.
	 */
	private Set<QmsElement> departmentTreeDataSet=new HashSet<QmsElement>();
	private Set<QmsElement> postTreeDataSet=new HashSet<QmsElement>();
	/**
	 * Node to show as checked when the tree is built. It is also checked again when its parent is
	 * expanded, unless its element type is "4".
	 */
	private QmsElementTreeData selectTreeData;
	
	protected StationResponsibilityDialog(Shell parentShell,StationResponsibilityExe responsibilityExe) {
		super(parentShell);
		this.responsibilityExe=responsibilityExe;
		setStyle(4);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		createUI(parent);
		addTreeListener();		
		// createUI must run first, because the listeners are attached to the treeViewer it
		// creates.
		return parent;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("打印范围");
		newShell.setSize(400, 450);
	}
	
	public void createUI(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		labelName = new Label(composite, SWT.NONE);
		labelName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		labelName.setText("组织结构树");

		Composite treeComp = new Composite(composite, SWT.BORDER);
		treeComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeComp.setLayout(new GridLayout());

		treeViewer = new CheckboxTreeViewer(treeComp, SWT.NONE);
		// Nodes below the second level start out collapsed. treeExpanded checks the children of a
		// checked node when that node is opened.
		treeViewer.setAutoExpandLevel(2);
		Tree tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeViewer.setContentProvider(new TreeViewerContentProvider());
		treeViewer.setLabelProvider(new TreeViewerLableProvider());
		// setTreeInput must be called before the dialog opens, because the input is read only
		// here.
		treeViewer.setInput(treeInput);
		if(getSelectTreeData()!=null){
			treeViewer.setChecked(getSelectTreeData(), true);
		}

		button = new Button(composite, SWT.CHECK);
		button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		button.setText("同时打印部门职责");
	}
	private void addTreeListener(){
		treeViewer.addTreeListener(new ITreeViewerListener(){
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {		
				
			}


			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				
				// On expansion, this re-checks the preselected node if it is one of the children
				// here. Then, if the expanded node is itself checked, it checks each direct child.
				// Only one level is touched per expansion.
				Object obj = event.getElement();				
				if (obj instanceof TreeEntry) {
					List<QmsElementTreeData> list=new ArrayList<QmsElementTreeData>();
					QmsElementTreeData root = (QmsElementTreeData) obj;
	                list.addAll(root.getChildren());
	                if(root.getChildren()!=null){
	                	setDepartmentChecked(root);
	                	if(treeViewer.getChecked(event.getElement())){
		                    for(int i=0;i<list.size();i++){
		                    	treeViewer.setChecked(list.get(i),true);
		                    }
		                    return;
		                }
	                }		                
				}				
			}
	        private void setDepartmentChecked (QmsElementTreeData checkedData){
	        	List<QmsElementTreeData> list=new ArrayList<QmsElementTreeData>();
                list.addAll(checkedData.getChildren());
                if(list.size()>0){
                	for(int i=0;i<list.size();i++){
                    	// Matching uses equals against selectTreeData, so a preselection of type
                    	// "4" is never re-checked here.
                    	if(selectTreeData!=null&&
                    			!"4".equals(selectTreeData.getQmsElement().getType())&&
                    			selectTreeData.equals(list.get(i))){
                    		treeViewer.setChecked(list.get(i),true);
                    	}
                    }
                }
	        }
		});
		
		treeViewer.addCheckStateListener(new ICheckStateListener(){
			
			@Override
			public void checkStateChanged(CheckStateChangedEvent e) {
				// A node with a non-null children list cascades both down and up, while a node
				// with null children only updates its ancestors. Unchecking clears every ancestor,
				// but checking marks an ancestor only when all of its children are checked.
				QmsElementTreeData root = (QmsElementTreeData) e.getElement();
				if(root.getChildren()!=null){
					if (!e.getChecked()) {
						removeAllCheck(root);
						removeParentChecked(root);
					}else{
						setAllChecked(root);
						setParentChecked(root);
					}
				}else{
					if (!e.getChecked()){
						removeParentChecked(root);
					}else{
						setParentChecked(root);
					}
				}
			}
			
			// Depth-first: unchecks each child, then recurses into each child that has a children
			// list.
			private void removeAllCheck(QmsElementTreeData root){   
		         List<QmsElementTreeData> list=new ArrayList<QmsElementTreeData>();     
		         if(root.getChildren()!=null) {
		             list.addAll(root.getChildren());                                             
		             for(int i=0;i<list.size();i++){                              
		            	 treeViewer.setChecked(list.get(i),false);                             
			             if(list.get(i).getChildren()!=null){                                 
			            	 removeAllCheck(list.get(i));                             
			             }                         
		             }                         
		             return;                      
		         }    
		     }    
			private void setAllChecked(QmsElementTreeData root){   
		         List<QmsElementTreeData> list=new ArrayList<QmsElementTreeData>();     
		         if(root.getChildren()!=null) {
		             list.addAll(root.getChildren());                                             
		             for(int i=0;i<list.size();i++){                              
		            	 treeViewer.setChecked(list.get(i), true);                             
			             if(list.get(i).getChildren()!=null){                                 
			            	 setAllChecked(list.get(i));                             
			             }                         
		             }                         
		             return;                      
		         }    
		     }    
			// Clears every ancestor up to the root, whatever state the sibling nodes are in.
			private void removeParentChecked(QmsElementTreeData root){
		         if(root.getParentTreeData()!=null) {
		             QmsElementTreeData parent=root.getParentTreeData();
		             treeViewer.setChecked(parent, false);                                          
		             removeParentChecked(parent);
		         }
		     }
			// Walks upward. With a parent P over children A and B, checking A alone leaves P
			// unchecked; checking B as well checks P and then tests P's own siblings.
			private void setParentChecked(QmsElementTreeData root){
		    	 boolean isAllChecked=true;
		         QmsElementTreeData parent=root.getParentTreeData();
		         if(parent!=null) {
		             List<QmsElementTreeData> list = new ArrayList<QmsElementTreeData>();                      
		             list.addAll(parent.getChildren());                     
		             for(int i=0;i<list.size();i++){                              
		                 if(!treeViewer.getChecked(list.get(i))){                                 
		                     isAllChecked=false;                                 
		                     break;                             
		                 }                          
		             }                         
		             if(isAllChecked){                              
		                 treeViewer.setChecked(parent, true);                             
		                 setParentChecked(parent);                         
		             }                                    
		         }                     
		     }    
		});			
	}


	@Override
	protected void okPressed() {//确定		
		// The sets must be filled before getSelectData reads them. Both steps must also run before
		// close() disposes the check button that getSelectData reads.
		getChenckedData(); 
		responsibilityExe.setQmsElements(getSelectData());
		setReturnCode(OK);
		close();
	}
	private void getChenckedData() {
		Object [] selected = treeViewer.getCheckedElements();
		for (int i = 0; i < selected.length; i++) {

			QmsElementTreeData aa = (QmsElementTreeData) selected[i];
			setData2HashSet(aa);			
		}
	}
	/**
	 * Type "4" goes to the post set. Type "2" or "3" goes to the department set, after which each
	 * type "4" child is added as a post and every other child is walked the same way. Null entries
	 * and elements of any other type are skipped.
	 */
	private void setData2HashSet(QmsElementTreeData temp){
		if(temp==null||temp.getQmsElement()==null){
			return ;
		}		
		if("4".equals(temp.getQmsElement().getType())){
			postTreeDataSet.add(temp.getQmsElement());
		}else if("2".equals(temp.getQmsElement().getType())||
				"3".equals(temp.getQmsElement().getType())){
			if(temp.getChildren() == null ||temp.getChildren().size() ==0){
				departmentTreeDataSet.add(temp.getQmsElement());
				return;
			}
			departmentTreeDataSet.add(temp.getQmsElement());
			for(int i=0;i<temp.getChildren().size();i++){
				if("4".equals(((QmsElementTreeData)temp.getChildren().get(i)).getQmsElement().getType())){
					postTreeDataSet.add(((QmsElementTreeData)temp.getChildren().get(i)).getQmsElement());
				}else{
					setData2HashSet((QmsElementTreeData)temp.getChildren().get(i));
				}
			}		
		}
	}
	
	
	/**
	 * With the button checked, returns the department set merged with the posts, which may be
	 * empty. With it unchecked, returns only the posts, or null when there are none, so checked
	 * departments on their own give null. Must run while the dialog is open, because it reads the
	 * button.
	 */
	public Set<QmsElement> getSelectData(){		
		if(button.getSelection()){
			if(postTreeDataSet!=null&&postTreeDataSet.size()>0){
				departmentTreeDataSet.addAll(postTreeDataSet);
			}
			return departmentTreeDataSet;
		}else{
			if(postTreeDataSet!=null&&postTreeDataSet.size()>0){
				return postTreeDataSet;
			}
		}
		return null;
	}
	public List<QmsElementTreeData> getTreeInput() {
		return treeInput;
	}
	public void setTreeInput(List<QmsElementTreeData> treeInput) {
		this.treeInput = treeInput;
	}
	public QmsElementTreeData getSelectTreeData() {
		return selectTreeData;
	}
	public void setSelectTreeData(QmsElementTreeData selectTreeData) {
		this.selectTreeData = selectTreeData;
	}
}
