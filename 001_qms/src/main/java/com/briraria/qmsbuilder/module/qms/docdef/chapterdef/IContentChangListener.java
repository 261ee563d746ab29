package com.briraria.qmsbuilder.module.qms.docdef.chapterdef;

/**
 * 内容变化监听
 */
public interface IContentChangListener {
	/**
	 * 
	 * @param index 内容变化时传入的索引值
	 */
	public void contentChange(int index);
}
