package com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Lets the user pick the element for one chart from the tree under the diagram's element.
 */
public class SelectQmsElementDialog extends CommDialog {

	private TreeViewer tv;
	
	private QmsElementTreeData selectedNode;
	
	private QmsElement selectedElement;
	
	private StructuralChart structuralChart;
	
	private Text nameText;
	
	private static Composite treeComp;

	
	public SelectQmsElementDialog(Shell parentShell,StructuralChart structuralChart) {
		super(parentShell);
		this.structuralChart = structuralChart;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Fixed size: 460 by 500.
		newShell.setText("选择组织单元");
		newShell.setSize(460, 500);		
	}

	
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new GridLayout(2, false));
		
		NewWidgets.createLabel(comp, 1, "组织单元名称:");

		nameText = NewWidgets.createText(1, comp);
		nameText.setEditable(false);
		Composite comp2 = NewWidgets.createComposite(comp,2,GridData.FILL_BOTH,
				SWT.BORDER);
		comp2.setLayout(new GridLayout(2, false));
		
		treeComp = NewWidgets.createComposite(comp2,1,GridData.FILL_BOTH,
				SWT.BORDER);
		treeComp.setLayout(new FillLayout());
		tv = new TreeViewer(treeComp, SWT.SINGLE);
		tv.setContentProvider(new TreeViewerContentProvider());
		tv.setLabelProvider(new TreeViewerLableProvider());
		setInput();
		
		// An empty selection keeps the previous pick and the button state.
		tv.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (selection.getFirstElement() != null) {
					selectedNode = (QmsElementTreeData) selection
							.getFirstElement();
					selectedElement = selectedNode.getQmsElement();
					nameText.setText(selectedElement.getName());
					getBtnConfirm().setEnabled(true);
				}
			}
		});	
		return comp;
	}

	@SuppressWarnings("unchecked")
	private void setInput() {
		// The text field starts with the chart's current element, or stays empty if it has none.
		if(structuralChart.getQmsElement() != null){
			nameText.setText(structuralChart.getQmsElement().getName());
		}else{
			nameText.setText("");
		}
		List list = createTreeData();
		tv.setInput(list);
	}
	
	@SuppressWarnings("unchecked")
	private List createTreeData() {
		// If the diagram has no element, a root carrying only a name is shown.
		QmsElement selectedElement = structuralChart.getStructuralDiagram().getQmsElement();
		if(selectedElement == null){
			selectedElement = new QmsElement();
			selectedElement.setName("组织信息");
		}
		QmsElementTreeData rootData = new QmsElementTreeData(selectedElement);
		rootData.setStructuralDiagram(structuralChart.getStructuralDiagram());
		List list = new ArrayList();
		list.add(rootData);
		return list;

	}
	
	@Override
	protected void okPressed(){
		saveDatas();
	}
	
	/**
	 * A pick is refused when another chart in the same diagram already holds an element with the
	 * same name. Matching is by name, not id, and the chart being edited is skipped.
	 */
	private void saveDatas(){
		boolean isUse = false;
		StructuralDiagram diagram = structuralChart.getStructuralDiagram();
		Set<StructuralChart> charts = diagram.getChildren();
		for (Iterator iterator = charts.iterator(); iterator.hasNext();) {
			StructuralChart chart = (StructuralChart) iterator.next();
			if(chart.getQmsElement() != null && selectedElement != null){
				if(chart != structuralChart && selectedElement.getName().equals(chart.getQmsElement().getName())){
					isUse = true;
				}	
			}
		}
		if(!isUse){
			// The element is set on the chart before the dialog closes, so the caller sees it
			// after OK.
			structuralChart.setElement(selectedElement);
			setReturnCode(OK);
			close();
		}else{
			MessageDialog.openInformation(getShell(), "提示信息", "该组织单元已经被选择过,请重新选择！");
		}
	}

}
