package com.briraria.common.ui.provider;

/**
 * 上级选择树（CTreeCombo）的内容：节点显示的名称与其下级节点
 */
public interface ParentChoseProvider {

	/** 节点显示的名称 */
	public String getName(Object element);

	/** 节点的下级节点，没有时为空数组 */
	public Object[] getChilds(Object element);
}
