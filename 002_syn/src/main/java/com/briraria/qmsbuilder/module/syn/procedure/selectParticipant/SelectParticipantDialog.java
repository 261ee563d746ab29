/*
 * Dialog that lets the user pick one participant for a procedure actor from the
 * ParticipantTreeData tree and add, modify or delete candidate sets. createDialogArea builds the
 * read-only name field, the tree and three buttons, then setInput shows the actor's current choice
 * and loads the tree, and addListener wires the events. Selecting an enabled node stores it in
 * selectedNode and shows its name. On OK the name must be non-empty, and savaDatas writes the
 * chosen element, candidate or system flag into the actor and derives an inner-procedure code kept
 * in tmpInnerStr for general procedures.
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

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 选择参与者面板
 * 
 * 
 */

public class SelectParticipantDialog extends CommDialog {
	private Text nameText;
	private TreeViewer tv;
	private Button addB;
	private Button modifyB;
	private Button deleteB;
	private QmsActor actor;
	private WfProcedure procedure;
	/**
	 * Static, so it refers to the composite of the last dialog whose createDialogArea ran; both
	 * color getters need that to have happened.
	 */
	private static Composite treeComp;

	/**
	 * Last selection whose node was enabled; savaDatas reads it, and the selection listener
	 * restores it when a disabled node is clicked.
	 */
	private StructuredSelection selectedNode;
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory
			.getObject("wfProcedureManager");

	public SelectParticipantDialog(Shell parentShell, QmsActor actor) {
		super(parentShell);
		this.actor = actor;
		procedure = actor.getProcedure();
	}

	public static Color getColorGray() {
		return treeComp.getDisplay().getSystemColor(SWT.COLOR_GRAY);
	}

	public static Color getColorNormal() {
		return treeComp.getForeground();
	}

	@Override
	protected void okPressed() {
		if (validate()) {
			savaDatas();
			super.okPressed();
		}
	}

	private boolean validate() {
		// The field holds either the actor's current choice or the last enabled node's name, so
		// empty means nothing has been chosen.
		if (this.nameText.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "请选择参与者!");
			return false;
		}
		return true;
	}

	/**
	 * Set only when the procedure's isInnerProcedure() is null; for other procedures it stays
	 * null.
	 */
	private String tmpInnerStr = null;

	public String getTmpInnerStr() {
		return tmpInnerStr;
	}

	/**
	 * Maps the chosen node onto the actor so that only one of element, candidate or system flag is
	 * set. Anything that is neither an element nor a candidate is saved as the system participant,
	 * and the actor's name is then left as it was.
	 */
	private void savaDatas() {
		String innerStr = null;
		AbstractTreeNode node = (AbstractTreeNode) selectedNode
				.getFirstElement();
		Object o = node.getObject();
		if (o instanceof QmsElement) {
			QmsElement oo = (QmsElement) o;
			this.actor.setQmsElement(oo);
			actor.setSys(false);
			actor.setName(oo.getName());
			actor.setCandidate(null);
			// Organization, post and outer elements (types "1", "3", "5") give "1", the
			// company-internal code. A type "4" element gives a code from its root: for example,
			// under post root P7 it gives P7's id, and under the organization root it gives "2".
			if (oo.getType().equals("1") || oo.getType().equals("3")
					|| oo.getType().equals("5")) {
				innerStr = "1";
			} else if (oo.getType().equals("4")) {
				innerStr = getInnerStr((QmsElement) node.getRootObject());
			}
			
		} else if (o instanceof Candidate) {
			Candidate cc = (Candidate) o;
			actor.setCandidate(cc);
			actor.setSys(false);
			actor.setName(cc.getName());
			actor.setQmsElement(null);
			innerStr = getInnerStr((QmsElement) node.getRootObject());
		} else {
			actor.setSys(true);
			actor.setQmsElement(null);
			actor.setCandidate(null);
		}
		System.out.println(innerStr);
		if (procedure.isInnerProcedure() == null) {
			tmpInnerStr = innerStr;
		}
	}

	/**
	 * Turns the root of a department or candidate into the code that ParticipantTreeData.getInput
	 * reads back: an organization root (type "1") gives "2", a post root (type "3") gives its own
	 * id, and any other type gives null.
	 */
	private String getInnerStr(QmsElement rootElement) {
		String innerStr = null;
		if (rootElement.getType().equals("1")) {
			innerStr = "2";
		} else if (rootElement.getType().equals("3")) {
			innerStr = rootElement.getId();
		}
		return innerStr;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("选择参与者");
		newShell.setSize(460, 500);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new GridLayout(2, false));
		NewWidgets.createLabel(comp, 1, "参与者名称:");
		nameText = NewWidgets.createText(1, comp);
		nameText.setEditable(false);

		Composite comp2 = NewWidgets.createComposite(comp, 2, 1808,
				2048);
		comp2.setLayout(new GridLayout(2, false));

		treeComp = NewWidgets.createComposite(comp2, 1, 1808, 2048);
		treeComp.setLayout(new FillLayout());
		// SWT.SINGLE allows only one selected node, which matches savaDatas reading only the first
		// element.
		tv = new TreeViewer(treeComp, SWT.SINGLE);
		tv.setContentProvider(new TreeViewerContentProvider());
		tv.setLabelProvider(new TreeViewerLableProvider());

		Composite buttonComp = NewWidgets.createComposite(comp2, 1, 1040,
				0);
		GridLayout layout = new GridLayout();
		layout.marginTop = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		buttonComp.setLayout(layout);

		addB = NewWidgets.createButton(buttonComp, 1, " 添加 ", SWT.PUSH);
		modifyB = NewWidgets.createButton(buttonComp, 1, " 修改 ", SWT.PUSH);
		deleteB = NewWidgets.createButton(buttonComp, 1, " 删除 ", SWT.PUSH);

		// All three buttons start disabled; addListener then enables add and modify except for
		// company-internal procedures.
		addB.setEnabled(false);
		modifyB.setEnabled(false);
		deleteB.setEnabled(false);

		// The tree is loaded before the selection listener is attached, so the initial selection
		// made by setRootNodeEnable does not set selectedNode or the name field.
		setInput();
		addListener();
		return comp;
	}

	private void setInput() {
		if (this.actor.getQmsElement() != null) {
			nameText.setText(this.actor.getQmsElement().getName());
		} else if (this.actor.getCandidate() != null) {
			nameText.setText(this.actor.getCandidate().getName());
		} else {
			if (this.actor.isSys()) {//如果是系统
				nameText.setText("系统");
			} else {
				nameText.setText("");
			}
		}

		treeInput();
	}

	private void treeInput() {
		// A new ParticipantTreeData is built on each refresh, so the filter reflects the actors as
		// they are now.
		tv.setInput(new ParticipantTreeData(procedure, this.actor).getInput());

		setRootNodeEnable();
	}

	/**
	 * Only the top-level nodes get their enable state and initial selection here; deeper nodes
	 * marked selected are not selected in the viewer.
	 */
	private void setRootNodeEnable() {
		List list = (List) tv.getInput();
		if (list != null) {
			for (Object object : list) {
				AbstractTreeNode node = (AbstractTreeNode) object;
				HandlerTreeViewer.instance
						.setEnabled(tv, node, node.isEnable());
				if (node.isSelected()) {
					tv.setSelection(new StructuredSelection(node));
				}
			}
		}
	}

	private void addListener() {
		// This applies only at setup; setButtonEnable can still enable modify and delete on a
		// later selection of a candidate node.
		if (this.procedure.isInnerProcedure() != null
				&& this.procedure.isInnerProcedure().equals("1")) {
			addB.setEnabled(false);
			modifyB.setEnabled(false);
		} else {
			addB.setEnabled(true);
			modifyB.setEnabled(true);
		}
		tv.addTreeListener(new TreeViewListener(tv, false));
		tv.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection) event
						.getSelection();
				if (selection.getFirstElement() != null) {
					AbstractTreeNode node = (AbstractTreeNode) selection
							.getFirstElement();
					boolean isEnabled = node.isEnable();
					// A disabled node moves the selection back to the last enabled one, and that
					// setSelection fires this listener again with the enabled node. If nothing
					// enabled was chosen yet, the disabled node stays selected and selectedNode
					// stays null.
					if (isEnabled) {
						selectedNode = selection;
						nameText.setText(node.getName());
						SelectParticipantDialog.this.getBtnConfirm().setEnabled(
								true);
					} else {
						if (selectedNode != null) {
							tv.setSelection(selectedNode);
						}
					}
					setButtonEnable(node);
				}
			}
		});

		addB.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The tree is reloaded only when the candidate dialog ends with OK.
				EditCandidateDialog dialog = new EditCandidateDialog(
						getShell(), procedure, actor);
				if (dialog.open() == Window.OK) {
					treeInput();
				}
			}
		});

		modifyB.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// 只有选中参与者集时才能修改
				if (selectedNode == null
						|| !(selectedNode.getFirstElement() instanceof CandidateNode)) {
					return;
				}
				EditCandidateDialog dialog = new EditCandidateDialog(
						getShell(), procedure, actor);
				CandidateNode canNode = (CandidateNode) selectedNode
						.getFirstElement();
				dialog.setCandidate(canNode);
				if (dialog.open() == Window.OK) {
					treeInput();
				}
			}
		});
		deleteB.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// This reads the viewer's current selection and not selectedNode. Delete is
				// enabled only while a candidate node is selected, which validate relies on when
				// it casts the object to Candidate.
				StructuredSelection selection = (StructuredSelection) tv.getSelection();
				AbstractTreeNode node = (AbstractTreeNode) selection.getFirstElement();
				if (validate(node)) {
					// 清空参与者
					manager.delete(node.getObject());
					nameText.setText("");
				} else {
					MessageDialog.openInformation(null, "提示信息","删除参与者集失败，此参与者集正在被使用。");
				}
				// The tree is reloaded after a delete or a refusal, which also rebuilds the
				// filter.
				treeInput();
			}
		});
	}

	/**
	 * Scans the actors of every stored procedure and returns false as soon as one actor's
	 * candidate equals the given one. The break stops the inner loop, and the result flag stops
	 * the outer one. For example, a candidate used by one actor of any procedure makes the result
	 * false and the deletion is refused.
	 */
	private boolean validate(AbstractTreeNode treeNode) {
		boolean result = true;
		Candidate candidate = (Candidate) treeNode.getObject(); 
		
		List pList = manager.getAll(WfProcedure.class);
		for (int j=0; j<pList.size() && result; j++) {
			WfProcedure pro = (WfProcedure) pList.get(j);
			List<QmsActor> actorList = pro.getQmsActors();
			Candidate cand = null;
			for (int i = 0; i < actorList.size(); i++) {
				cand = actorList.get(i).getCandidate();
				if (cand != null && cand.equals(candidate)) {
					result = false;
					break;
				}
			}	
		}
		return result;
	}

	/**
	 * Modify and delete apply only to candidate sets, so both follow whether the node is a
	 * CandidateNode.
	 */
	private void setButtonEnable(AbstractTreeNode node) {
		if (node instanceof CandidateNode) {
			deleteB.setEnabled(true);
			modifyB.setEnabled(true);
		} else {
			modifyB.setEnabled(false);
			deleteB.setEnabled(false);
		}
	}
}
