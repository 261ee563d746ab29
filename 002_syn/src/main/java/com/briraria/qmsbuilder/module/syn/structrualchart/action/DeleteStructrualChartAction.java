/*
 * Deletes a selected chart node after confirmation, together with every connection that starts or
 * ends at it. The node is also removed from its diagram and from the charts of its QmsElement.
 * selectionChanged stores the node's model and run consumes it. run works in a fixed order: it
 * detaches each outgoing connection, then each incoming one, then removes the node from the
 * diagram and the element, and finally clears the field and calls the tableRefresh hook.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.action;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.Connection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.qmsbuilder.module.syn.structrualchart.part.StructuralChartEditPart;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 删除组织结点及其关联的action
 *
 */
public class DeleteStructrualChartAction implements IObjectActionDelegate {

	/**
	 * Set by selectionChanged and reset to null at the end of a confirmed run, so each deletion
	 * needs a fresh selection.
	 */
	private StructuralChart structuralChart;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		if(MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),"\u8be2\u95ee\u4fe1\u606f","\u60a8\u786e\u8ba4\u8981\u5220\u9664\u8be5\u7ec4\u7ec7\u7ed3\u70b9\u5417\uff1f")){


			//删除以改结点为源的关联
			if(structuralChart.getSourceConnections() !=null){
			// A snapshot array is iterated so the loop is unaffected if removeConnection changes
			// the live list.
			Connection[] sourceConnections=(Connection[])structuralChart.getSourceConnections().toArray(new Connection[0]);
			for(int i=0;i<sourceConnections.length;i++){
				if(sourceConnections[i] ==null){
					// A null entry ends run at once, which skips the incoming connections, the
					// diagram and element removal, and the refresh.
					return;
				}
				Connection connection=sourceConnections[i];
				StructuralChart targetStructuralChart=connection.getTarget();
				// The connection is removed from this node and from the chart at its far end, so
				// neither end still lists it.
				structuralChart.removeConnection(connection);
				targetStructuralChart.removeConnection(connection);

				// Both ends of the connection are then cleared, so the detached connection no
				// longer points at either chart.
				connection.setSource(null);
				connection.setTarget(null);
				connection=null;
			}
			}

			//删除以改结点为目标的关联
			if(structuralChart.getTargetConnections() !=null){
			// This repeats the same snapshot-and-detach steps for connections that end at this
			// node, removing each one from its source chart.
			Connection[] targetConnections=(Connection[])structuralChart.getTargetConnections().toArray(new Connection[0]);
			for(int i=0;i<targetConnections.length;i++){
				if(targetConnections[i] ==null){
					return;
				}
				Connection connection=targetConnections[i];
				StructuralChart sourceStructuralChart=connection.getSource();
				structuralChart.removeConnection(connection);
				sourceStructuralChart.removeConnection(connection);

				connection.setSource(null);
				connection.setTarget(null);
				connection=null;
			}
			}

			//注销StructuralDiagram
			StructuralDiagram structuralDiagram=structuralChart.getStructuralDiagram();
			// The node leaves its diagram only after all its connections have been detached.
			structuralDiagram.removeChild(structuralChart);

			//关联到qmsChartElement的要删除掉
			QmsElement qmsElement = structuralChart.getQmsElement();
			// Nodes with no linked QmsElement skip this step.
			if(qmsElement!=null){
				// The array is used only to print how many charts the element holds before
				// removal.
				StructuralChart[] diagramArray = (StructuralChart[]) qmsElement.getCharts().toArray(new StructuralChart[0]);
				System.out.println("\u5173\u8054\u5230qmselement\u7684\u7ed3\u6784\u56fe\u6570\u76ee\uff1a "+diagramArray.length);
				// The boolean result is only printed to the console and does not change the flow.
				boolean b = qmsElement.removeChart(structuralChart);
				System.out.println("\u5220\u9664\u6210\u529f\uff1f "+b);
			}

			// The field is cleared first, and then the hook is called.
			structuralChart=null;
			tableRefresh();


		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection ss=(StructuredSelection)selection;
			Object object=ss.getFirstElement();

			if(object instanceof StructuralChartEditPart ){
				StructuralChartEditPart node=(StructuralChartEditPart)object;
				structuralChart=(StructuralChart)node.getModel();
			}
		}
	}
	

	/**
	 * This protected method does nothing unless a subclass overrides it to refresh after a
	 * deletion.
	 */
	protected void tableRefresh() {
	}
}
