/*
 * Builds the undoable delete for one chart box. Its links are detached from both ends before the
 * box leaves the diagram. Undo puts the box back first and then reattaches the same links.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.orgdiagram.Connection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * 删除方框：先从两端取下它的连线，再从图中去掉
 */
public class StructrualChartComponentEditPolicy extends ComponentEditPolicy {

	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		// Chart and diagram are read when the command is built, so undo returns the box to the
		// diagram it was in.
		final StructuralChart chart = (StructuralChart) getHost().getModel();
		final StructuralDiagram diagram = chart.getStructuralDiagram();
		return new Command("delete") {
			private List<Connection> connections = new ArrayList<Connection>();

			public void execute() {
				// Cleared so that a redo after undo collects the links afresh instead of adding
				// them twice; the list also tells undo which links to restore.
				connections.clear();
				connections.addAll(chart.getSourceConnections());
				connections.addAll(chart.getTargetConnections());
				// The loop walks this copy, not the chart's own lists, while links are removed
				// from their ends.
				for (Connection connection : connections) {
					connection.getSource().removeConnection(connection);
					connection.getTarget().removeConnection(connection);
				}
				diagram.removeChild(chart);
			}

			public void undo() {
				diagram.addChild(chart);
				for (Connection connection : connections) {
					connection.reconnect(connection.getSource(), connection.getTarget());
				}
			}
		};
	}
}
