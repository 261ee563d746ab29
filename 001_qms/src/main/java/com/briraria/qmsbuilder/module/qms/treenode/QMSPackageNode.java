/*
 * Package node whose createNode returns null, so it creates no child package nodes.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;

public class QMSPackageNode extends AbstractPackageNode {

	@Override
	protected AbstractPackageNode createNode() {
		return null;
	}

}
