/*
 * Checks whether a procedure's recorded chapter still resolves, by testing the lookup result for
 * null.
 */
package com.briraria.qms.common.util;

import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.model.WfProcedure;

/**
 * 流程的章节
 */
public class ProcedureChapterUtil {

	/**
	 * 流程记录的章节是否还在
	 */
	public static boolean existChapter(WfProcedure procedure) {
		return ChapterObjectUtil.resolveChapterForProcedure(procedure) != null;
	}
}
