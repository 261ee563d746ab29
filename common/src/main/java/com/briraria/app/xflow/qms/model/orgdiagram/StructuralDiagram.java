/*
 * Persists one organisation diagram under a QmsElement and owns its StructuralChart nodes.
 * Notification takes two paths. The listeners list receives ChildAdded and ChildRemoved events for
 * the edit parts. The single listener set through setPropertyChangeListener hears only a changed
 * flag, sent on every child change here and by each node through firePropertyChange.
 */
package com.briraria.app.xflow.qms.model.orgdiagram;

import com.briraria.app.xflow.qms.model.PersistentObject;

import com.briraria.app.xflow.qms.model.QmsElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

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
 * 组织结构图：体系单元下的一张图，children 为图中的节点。
 * 节点增删时通知编辑部件，并通知菜单监听者图已改动。
 */
@Entity
@Table(name = "structural_diagram")
public class StructuralDiagram extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "qms_element_id")
    private QmsElement qmsElement;

    /**
     * Inverse side of StructuralChart.structuralDiagram. A chart removed from this set is deleted
     * on save through orphanRemoval, and saving or deleting the diagram cascades to all charts.
     */
    @OneToMany(mappedBy = "structuralDiagram", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<StructuralChart> children = new HashSet<StructuralChart>();

    @Transient
    private transient PropertyChangeSupport listeners;

    /**
     * Holds one listener only: each setPropertyChangeListener call replaces the previous one, and
     * passing null stops the changed notices.
     */
    @Transient
    private transient PropertyChangeListener listener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QmsElement getQmsElement() {
        return qmsElement;
    }

    public void setQmsElement(QmsElement qmsElement) {
        this.qmsElement = qmsElement;
    }

    public Set<StructuralChart> getChildren() {
        return children;
    }

    public void addChild(StructuralChart chart) {
        // The back-reference is set before the chart is added, so the chart's own later edits
        // already mark this diagram changed.
        chart.setStructuralDiagram(this);
        children.add(chart);
        fire("StructuralChart.ChildAdded", chart);
    }

    public void removeChild(StructuralChart chart) {
        children.remove(chart);
        fire("StructuralChart.ChildRemoved", chart);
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

    /** 设置在图改动或保存时得到通知的监听者 */
    public void setPropertyChangeListener(PropertyChangeListener listener) {
        this.listener = listener;
    }

    /** 通知监听者图是否有未保存的改动 */
    public void firePropertyChange(boolean changed) {
        if (listener != null) {
            // The new value is Boolean.TRUE when changed is true and null when it is false, never
            // Boolean.FALSE. A listener must therefore test it against TRUE or null.
            listener.propertyChange(new PropertyChangeEvent(this, "changed", null, changed ? Boolean.TRUE : null));
        }
    }

    /**
     * Package-private. Sends the event to the edit parts first, then always marks the diagram
     * changed.
     */
    void fire(String property, Object value) {
        if (listeners != null) {
            listeners.firePropertyChange(property, null, value);
        }
        firePropertyChange(true);
    }
}
