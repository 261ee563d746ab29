/*
 * Persists one node of an organisation diagram: its position, its size, the QmsElement it shows,
 * its diagram, and its incoming and outgoing lines. Every drawn-property setter calls fire. fire
 * notifies this node's own listeners and then marks the owning StructuralDiagram as changed, so a
 * single call both redraws the edit part and flags unsaved work. The two connection lists are the
 * inverse side of Connection.source and Connection.target, and Connection.reconnect fills and
 * empties them.
 */
package com.briraria.app.xflow.qms.model.orgdiagram;

import com.briraria.app.xflow.qms.model.PersistentObject;

import com.briraria.app.xflow.qms.model.QmsElement;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 组织结构图中的一个节点，显示一个体系单元。位置、大小、连接与单元的改动通知编辑部件，
 * 也使所在的图成为已改动。
 */
@Entity
@Table(name = "structural_chart")
public class StructuralChart extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private int x;

    private int y;

    /** 新方框的大小，画时拉出大小的方框改用拉出的大小 */
    private int width = 120;

    /**
     * Together with width, gives a new node a size of 120 by 40. setWidth and setHeight each fire
     * the Size event, so resizing both sides fires twice.
     */
    private int height = 40;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "qms_element_id")
    private QmsElement qmsElement;

    /**
     * fire uses this back-reference to mark the diagram changed. While it is null, edits reach
     * only this node's listeners.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "structural_diagram_id")
    private StructuralDiagram structuralDiagram;

    /**
     * Inverse side of Connection.source. Through orphanRemoval, a line dropped from this list is
     * deleted on save, and deleting the node cascades to its lines.
     */
    @OneToMany(mappedBy = "source", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<Connection> sourceConnections = new ArrayList<Connection>();

    @OneToMany(mappedBy = "target", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<Connection> targetConnections = new ArrayList<Connection>();

    /**
     * Created on the first addPropertyChangeListener call and neither serialized nor persisted. A
     * freshly loaded node therefore has no listeners until the edit part adds one.
     */
    @Transient
    private transient PropertyChangeSupport listeners;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
        fire("StructuralChart.Location");
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
        fire("StructuralChart.Location");
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        fire("StructuralChart.Size");
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        fire("StructuralChart.Size");
    }

    public QmsElement getQmsElement() {
        return qmsElement;
    }

    /** 设置节点显示的体系单元 */
    public void setElement(QmsElement qmsElement) {
        this.qmsElement = qmsElement;
        fire("StructuralChart.element");
    }

    public StructuralDiagram getStructuralDiagram() {
        return structuralDiagram;
    }

    public void setStructuralDiagram(StructuralDiagram structuralDiagram) {
        this.structuralDiagram = structuralDiagram;
    }

    public List<Connection> getSourceConnections() {
        return sourceConnections;
    }

    public List<Connection> getTargetConnections() {
        return targetConnections;
    }

    /**
     * Expects the line's ends to be set already. The line joins sourceConnections when this node
     * is its source, otherwise targetConnections when it is the target. A line touching neither
     * end is ignored.
     */
    void addConnection(Connection connection) {
        if (connection.getSource() == this) {
            sourceConnections.add(connection);
            fire("StructuralChart.SourceConn");
        } else if (connection.getTarget() == this) {
            targetConnections.add(connection);
            fire("StructuralChart.TargetConn");
        }
    }

    /** 从本节点连出或连入的连接中去掉 */
    public void removeConnection(Connection connection) {
        // Each list is checked separately, and an event fires only for a list that actually held
        // the line. Removing a line that is not attached here fires nothing.
        if (sourceConnections.remove(connection)) {
            fire("StructuralChart.SourceConn");
        }
        if (targetConnections.remove(connection)) {
            fire("StructuralChart.TargetConn");
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) {
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (listeners != null) {
            listeners.removePropertyChangeListener(l);
        }
    }

    /**
     * The old value is null, so PropertyChangeSupport fires even when nothing changed, and the new
     * value is the node itself. For example, setX(10) on a node in a diagram sends Location to the
     * edit part and then calls firePropertyChange(true) on the diagram.
     */
    private void fire(String property) {
        if (listeners != null) {
            listeners.firePropertyChange(property, null, this);
        }
        if (structuralDiagram != null) {
            structuralDiagram.firePropertyChange(true);
        }
    }
}
