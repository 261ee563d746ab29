/*
 * Turns drawing and rewiring gestures on a chart box into commands. A new link is made in two
 * steps on one command: the box where the drag starts supplies the source and stores the command
 * in the request, and the box under the pointer at the end supplies the target. Moving either end
 * of an existing link makes a ConnectionReconnectCommand aimed at the host box.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.orgdiagram.Connection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.qmsbuilder.module.syn.structrualchart.command.ConnectionReconnectCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * 在两个方框之间画连线（箭头线或直线，由工具面板的工具决定），或把连线的一端移到别的方框
 */
public class StructrualChartNodeEditPolicy extends GraphicalNodeEditPolicy {

	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		CreateConnectionCommand command = new CreateConnectionCommand((Connection) request.getNewObject(), getChart());
		// Stored as the start command so that the completing box can fetch this same object and
		// fill in its target.
		request.setStartCommand(command);
		return command;
	}

	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		CreateConnectionCommand command = (CreateConnectionCommand) request.getStartCommand();
		// Set each time the pointer passes over a box, so the last box wins; for a drag from box A
		// that ends on A itself, canExecute turns false.
		command.target = getChart();
		return command;
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		ConnectionReconnectCommand command = new ConnectionReconnectCommand(
				(Connection) request.getConnectionEditPart().getModel());
		// The host is the box the source end was dropped on.
		command.setNewSource(getChart());
		return command;
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		ConnectionReconnectCommand command = new ConnectionReconnectCommand(
				(Connection) request.getConnectionEditPart().getModel());
		command.setNewTarget(getChart());
		return command;
	}

	private StructuralChart getChart() {
		return (StructuralChart) getHost().getModel();
	}

	/**
	 * 连线的两端须是两个不同的方框
	 */
	private static class CreateConnectionCommand extends Command {
		private final Connection connection;
		private final StructuralChart source;
		private StructuralChart target;

		CreateConnectionCommand(Connection connection, StructuralChart source) {
			super("create connection");
			this.connection = connection;
			this.source = source;
		}

		public boolean canExecute() {
			// A null target means only the start box is known so far, which is allowed so the drag
			// can begin; once a target is set, one equal to the source is refused.
			return target == null || !target.equals(source);
		}

		public void execute() {
			connection.reconnect(source, target);
		}

		/**
		 * Undo detaches the link from both ends, so it needs the target that execute used.
		 */
		public void undo() {
			source.removeConnection(connection);
			target.removeConnection(connection);
		}
	}
}
