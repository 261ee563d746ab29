package com.briraria.common.ui.xfile;

/**
 * 打开表格的工作（设计或显示表格），由 ShowXFileDialog 在等待光标下运行。
 */
public interface IShowXFile {

	void handleRun();
}
