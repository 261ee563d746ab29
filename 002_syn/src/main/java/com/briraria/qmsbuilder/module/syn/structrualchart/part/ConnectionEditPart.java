/*
 * Draws an organisation-chart link as a plain polyline and gives it two editing roles. Its
 * endpoints can be dragged to other boxes through the standard endpoint policy. Deleting it yields
 * an undoable command that detaches it from both boxes.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.orgdiagram.Connection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * 组织结构图中两个方框之间的连线（无箭头）；端点可拖到别的方框上，删除时从两端取下
 */
public class ConnectionEditPart extends AbstractConnectionEditPart {

	protected IFigure createFigure() {
		// A bare PolylineConnection with no decoration set, so the line ends without an arrowhead.
		return new PolylineConnection();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy() {
			protected Command getDeleteCommand(GroupRequest request) {
				// The connection is captured once here, so undo reattaches the same object that
				// execute detached.
				final Connection connection = (Connection) getHost().getModel();
				return new Command("delete connection") {
					public void execute() {
						StructuralChart source = connection.getSource();
						StructuralChart target = connection.getTarget();
						source.removeConnection(connection);
						target.removeConnection(connection);
					}

					// Undo takes the ends from the connection itself rather than from values saved
					// during execute.
					public void undo() {
						connection.reconnect(connection.getSource(), connection.getTarget());
					}
				};
			}
		});
	}
}
