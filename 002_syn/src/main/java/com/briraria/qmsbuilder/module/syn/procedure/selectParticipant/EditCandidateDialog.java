/*
 * Dialog that creates or edits a participant set: a name field above a checkbox tree of
 * organization elements. The tree roots come from ChangedCandidateTreeData when an existing
 * candidate was given, else from CandidateTreeData, and they are greyed. Confirming validates the
 * input, builds a Candidate from the name and the checked elements, and saves it through
 * WfProcedureManager. setCandidate has to be called before the dialog area is created, because the
 * name and the set of elements to pre-check are read there.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditCandidateDialog extends CommDialog {
	private Text nameText;
	private CheckboxTreeViewer checkedTree;


	
	private QmsActor actor;
	private WfProcedure procedure;
	private static Composite treeComp;
	private Candidate candidate;
	/**
	 * Elements of the edited candidate; nodes wrapping them are checked as their branches open.
	 * Null for a new candidate.
	 */
	Set<QmsElement> set = null;
	

	
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory
			.getObject("wfProcedureManager");
	
	/**
	 * The constructor only stores the procedure and actor used to build the tree input.
	 */
	protected EditCandidateDialog(Shell parentShell, WfProcedure procedure, QmsActor actor) {
		super(parentShell);
		this.procedure = procedure;
		this.actor = actor;
	}

	public void setCandidate(CandidateNode candidate) {
		this.candidate = candidate.getCandidate();
	}
	@Override
	protected void okPressed() {
		// On failed validation the dialog stays open; saving runs before the base class closes it.
		if (validate() == false) {
			return;
		}
		saveData();
		super.okPressed();
	}

	private void saveData() {
		Set<QmsElement> set=new HashSet<QmsElement>();
		// Each checked element is cast to QmsElementNode, so the tree must hold only such nodes
		// wherever something can be checked.
		Object[] checkeds = this.checkedTree.getCheckedElements();
		for (int i = 0; i < checkeds.length; i++) {
			QmsElementNode node = (QmsElementNode) checkeds[i];
			QmsElement element = (QmsElement) node.getObject();
			set.add(element);
		}
		// validate has ensured at least one checked node, so index 0 exists; the object id is the
		// id of that node's root object.
		String objectId = ((QmsElement)((QmsElementNode)checkeds[0]).getRootObject()).getId();
		Candidate candidate = new Candidate();
		// A fresh Candidate is saved each time; only an edited candidate's id is copied over, and
		// for a new candidate setId is not called.
		if(this.candidate != null)
			candidate.setId(this.candidate.getId());
		candidate.setName(nameText.getText());
		candidate.setQmsElements(set);
		candidate.setObjectId(objectId);
		
		this.manager.save(candidate);
	}

	private boolean validate() {
		// The name is checked, and a name of spaces alone counts as empty. At least one node
		// must also be checked.
		if (nameText.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "请输入参与者名称!");
			return false;
		}
		if (this.checkedTree.getCheckedElements().length == 0) {
			MessageDialog.openInformation(getShell(), "提示信息", "请选择参与者!");
			return false;
		}
		return true;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("编辑参与者集"); 
		newShell.setSize(400, 450);
	}
	
	@Override
	@SuppressWarnings("static-access")
	protected Control createDialogArea(Composite parent) {

		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new GridLayout(2, false));
		NewWidgets.createLabel(comp, 1, "参与者名称:");
		this.nameText = NewWidgets.createText(1, comp);
		if(this.candidate != null){
			this.nameText.setText(this.candidate.getName());
			set = candidate.getQmsElements();
		}
		
		treeComp = NewWidgets.createComposite(comp, 2, 1808, 2048);
		treeComp.setLayout(new FillLayout());
		this.checkedTree = new CheckboxTreeViewer(treeComp, 0x4);
	
		this.checkedTree.setContentProvider(new TreeViewerContentProvider());
		this.checkedTree.setLabelProvider(new TreeViewerLableProvider());
	
		// setRootNodeEnable inside setInput works only after the viewer has created items for the
		// input.
		this.setInput();
		
		this.addListener();
		return comp;
	}

	private void setInput() {

		if (this.candidate!= null) {
			ChangedCandidateTreeData changedData = new ChangedCandidateTreeData(
					this.procedure, actor);
			changedData.setCandidate(this.candidate);
			this.checkedTree.setInput(changedData.getInput());
			
		} else {
			this.checkedTree.setInput(new CandidateTreeData(this.procedure,
					actor).getInput());
		}
		this.setRootNodeEnable();

	}

	private void setRootNodeEnable() {
			// Only the top-level input nodes are greyed; setEnabled with false changes the item's
			// foreground colour, nothing else.
			List list = (List)this.checkedTree.getInput();
			if(list != null){
				for(Object object : list){
					AbstractTreeNode node = (AbstractTreeNode)object;
					HandlerTreeViewer.instance.setEnabled(checkedTree, node, false);
				}
				
			}
	}
	

	private void addListener() {
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any edit of the name re-enables confirm, even one that empties it; validate
				// catches that case.
				EditCandidateDialog.this.getBtnConfirm().setEnabled(true);
			}
		});

		// 如果文档树中节点被打开或着关闭
		this.checkedTree.addTreeListener(new TreeViewListener(this.checkedTree, true));

		// 若选择的是内部流程，非当前岗位所在的流程空间的不可被选择
		this.checkedTree.addCheckStateListener(new TreeCheckStateListener());
		this.checkedTree.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {

				// Confirm is enabled only while at least one node is checked.
				Object[] checkedElements = EditCandidateDialog.this.checkedTree
						.getCheckedElements();

				if (checkedElements != null && checkedElements.length > 0) {

					EditCandidateDialog.this.getBtnConfirm().setEnabled(true);
				} else {
					EditCandidateDialog.this.getBtnConfirm().setEnabled(false);
				}

			}

		});
		
		this.checkedTree.addTreeListener(new ITreeViewerListener(){

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
			}

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				// Existing elements are re-checked lazily: when a node opens, each direct child
				// whose wrapped object is in set is checked, so only elements in branches that
				// have been opened get checked.
				Object obj = event.getElement();
				List<AbstractTreeNode> list = new ArrayList<AbstractTreeNode>();
				AbstractTreeNode root;
				if(obj instanceof AbstractTreeNode ){
					root = (AbstractTreeNode) obj;
					list.addAll(root.getChildren());
					for(int j=0;j<list.size();j++){
						if(list.get(j).getObject()!=null&&set!=null&&set.contains(list.get(j).getObject()))
							checkedTree.setChecked(list.get(j), true);
					}
				}
				
			}
			
		});
	}

	
}
