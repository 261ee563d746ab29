/*
 * Moves an arrow connection from one chart to another within a structural diagram, then checks the
 * source and target lists, the events on the old target and the diagram's change flag. Calling
 * reconnect again with the same source and a new target takes the line off the old target and puts
 * it on the new one.
 */
package com.briraria.app.xflow.qms.model.orgdiagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionTest {

    @Test
    void reconnectMovesTheLineAndMarksTheDiagramChanged() {
        StructuralDiagram diagram = new StructuralDiagram();
        StructuralChart a = new StructuralChart();
        StructuralChart b = new StructuralChart();
        StructuralChart c = new StructuralChart();
        diagram.addChild(a);
        diagram.addChild(b);
        diagram.addChild(c);
        List<Object> changed = new ArrayList<Object>();
        diagram.setPropertyChangeListener(e -> changed.add(e.getNewValue()));
        List<String> events = new ArrayList<String>();
        b.addPropertyChangeListener(e -> events.add("b " + e.getPropertyName()));

        Connection line = new ArrowConnection();
        line.reconnect(a, b);
        line.reconnect(a, c);

        assertEquals(List.of(line), a.getSourceConnections());
        assertEquals(List.of(), b.getTargetConnections());
        assertEquals(List.of(line), c.getTargetConnections());
        assertSame(c, line.getTarget());
        // b gets two TargetConn events, one when the line attaches and one when it is moved away.
        assertEquals(List.of("b StructuralChart.TargetConn", "b StructuralChart.TargetConn"), events);
        // After reconnecting, the last value passed to the diagram's listener is TRUE; firing
        // false afterwards passes null.
        assertEquals(Boolean.TRUE, changed.get(changed.size() - 1));

        diagram.firePropertyChange(false);
        assertEquals(null, changed.get(changed.size() - 1));
    }
}
