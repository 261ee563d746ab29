/*
 * Arrow-style diagram line, stored in org_line with kind set to arrow. It adds nothing to
 * Connection.
 */
package com.briraria.app.xflow.qms.model.orgdiagram;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * 组织结构图中的箭头线。
 */
@Entity
@DiscriminatorValue("arrow")
public class ArrowConnection extends Connection {

    private static final long serialVersionUID = 1L;
}
