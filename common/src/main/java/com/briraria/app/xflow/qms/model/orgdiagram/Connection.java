/*
 * Base entity for a line between two StructuralChart nodes. Both subclasses share the org_line
 * table and are told apart by the kind column. Each chart keeps its own lists of outgoing and
 * incoming lines. reconnect keeps those lists in step with this line's two ends, whereas setSource
 * and setTarget change only this side.
 */
package com.briraria.app.xflow.qms.model.orgdiagram;

import com.briraria.app.xflow.qms.model.PersistentObject;

import java.io.Serializable;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 组织结构图中两个节点之间的连线；直线与箭头线存在同一张表中。
 */
@Entity
@Table(name = "org_line")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "kind")
public abstract class Connection extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * Owning side of the chart's sourceConnections mapping: the source_id written from here is
     * what stores the link.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "source_id")
    private StructuralChart source;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "target_id")
    private StructuralChart target;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StructuralChart getSource() {
        return source;
    }

    public void setSource(StructuralChart source) {
        this.source = source;
    }

    public StructuralChart getTarget() {
        return target;
    }

    public void setTarget(StructuralChart target) {
        this.target = target;
    }

    /** 从原来的两端取下，连到新的两端 */
    public void reconnect(StructuralChart newSource, StructuralChart newTarget) {
        // Null ends are skipped, so a line that has no ends yet detaches nothing, and
        // reconnect(null, null) only detaches.
        if (source != null) {
            source.removeConnection(this);
        }
        if (target != null) {
            target.removeConnection(this);
        }
        // The fields must be set before the add calls, because addConnection picks a list by
        // comparing getSource and getTarget with the chart.
        source = newSource;
        target = newTarget;
        if (source != null) {
            source.addConnection(this);
        }
        if (target != null) {
            target.addConnection(this);
        }
    }
}
