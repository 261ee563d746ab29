package com.briraria.qmsbuilder.module.syn.structrualchart.command;

import com.briraria.app.xflow.qms.model.orgdiagram.Connection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;

import java.util.Iterator;

import org.eclipse.gef.commands.Command;

/**
 * Command to reconnect a Connection's endpoint from one part to another.
 */
public class ConnectionReconnectCommand extends Command {

	/**
	 * The Connection whose endpoint will be changed.
	 */
	private Connection connection;

	/**
	 * This Connection's original source.
	 */
	private final StructuralChart oldSource;

	/**
	 * This Connection's original target.
	 */
	private final StructuralChart oldTarget;

	/**
	 * The new source for this Connection.
	 */
	private StructuralChart newSource;

	/**
	 * The new target for this Connection.
	 */
	private StructuralChart newTarget;

	/**
	 * Instantiate a command that can reconnect the endpoint of the given
	 * Connection to a new source/target.
	 * @param conn the Connection to reconnect, must not be
	 *            <code>null</code>.
	 * @throws IllegalArgumentException if any of the parameters are
	 *             <code>null</code>.
	 */
	public ConnectionReconnectCommand(Connection conn) {
		if (conn == null) {
			throw new IllegalArgumentException();
		}
		connection = conn;
		// Both endpoints are captured once, at construction. The checks and undo always refer to
		// these original ends.
		oldSource = conn.getSource();
		oldTarget = conn.getTarget();
	}

	/**
	 * At most one of newSource and newTarget is set, because each setter clears the other. With
	 * neither set, the command cannot execute.
	 */
	public boolean canExecute() {
		if (newSource != null) {
			return checkSourceReconnection();
		}
		if (newTarget != null) {
			return checkTargetReconnection();
		}
		return false;
	}

	private boolean checkSourceReconnection() {
		// Cannot set the source to the same as the target - no looping connection
		if (newSource.equals(oldTarget)) {
			return false;
		}

		// If another connection of the same type connects to this source and target
		// - don't allow reconnection
		Iterator iter = newSource.getSourceConnections().iterator();
		while (iter.hasNext()) {
			final com.briraria.app.xflow.qms.model.orgdiagram.Connection conn = (com.briraria.app.xflow.qms.model.orgdiagram.Connection)iter.next();
			if (conn.getTarget().equals(oldTarget)) {
				if (!conn.equals(connection)) {
					return false;
				}
			}
			
		}
		return true;
	}

	private boolean checkTargetReconnection() {
		// Cannot set the target to the same as the source - no looping connection
		if (newTarget.equals(oldSource)) {
			return false;
		}

		// If another connection of the same type connects to this source and target
		// - don't allow reconnection
		Iterator iter = newTarget.getTargetConnections().iterator();
		while (iter.hasNext()) {
			final com.briraria.app.xflow.qms.model.orgdiagram.Connection conn = (com.briraria.app.xflow.qms.model.orgdiagram.Connection)iter.next();
			if (conn.getSource().equals(oldSource)) {
				if (!conn.equals(connection)) {
					return false;
				}
			}
			
		}
		return true;
	}

	public void execute() {
		if (newSource != null) {
			connection.reconnect(newSource, oldTarget);
		} else if (newTarget != null) {
			connection.reconnect(oldSource, newTarget);
		} else {
			// This is reached only when no setter was called, a state that canExecute already
			// rejects.
			throw new IllegalStateException("Should not happen");
		}
	}

	public void setNewSource(StructuralChart connectionSource) {
		if (connectionSource == null) {
			throw new IllegalArgumentException();
		}
		setLabel("move connection startpoint");
		newSource = connectionSource;
		// Clearing the other end ensures that only one endpoint moves per command.
		newTarget = null;
	}

	public void setNewTarget(StructuralChart connectionTarget) {
		if (connectionTarget == null) {
			throw new IllegalArgumentException();
		}

		setLabel("move connection endpoint");
		newSource = null;
		newTarget = connectionTarget;
	}

	public void undo() {
		connection.reconnect(oldSource, oldTarget);
	}
}
