package com.briraria.qms.common.treenode;

import org.eclipse.core.runtime.PlatformObject;

/**
 * 导航树的根节点：树的输入，本身不显示
 */
public abstract class QMSBuilderNode extends PlatformObject {

	/**
	 * 树的顶层节点
	 */
	public abstract Object[] getChildNodes();
}
