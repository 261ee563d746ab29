package com.briraria.xfile.model;

import com.briraria.app.xflow.qms.model.PersistentObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 字段规则：field 为目标字段，expression 为取值表达式。
 */
@Entity
@Table(name = "xfile_template_rule")
public class XfileTemplateRule extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    @Column(length = 4000)
    private String field;

    @Column(length = 4000)
    private String expression;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * Rules are looked up by their field (a template or set holds one rule per field; the dialogs
     * probe with a rule that holds only the field). The hash stays the class's.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof XfileTemplateRule && java.util.Objects.equals(field, ((XfileTemplateRule) obj).field);
    }
}
