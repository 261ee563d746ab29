/*
 * Plain diagram line, stored in org_line with kind set to line. It adds nothing to Connection.
 */
package com.briraria.app.xflow.qms.model.orgdiagram;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * 组织结构图中的直线。
 */
@Entity
@DiscriminatorValue("line")
public class LineConnection extends Connection {

    private static final long serialVersionUID = 1L;
}
