/*
 * Builds an unsaved QmsLog that records a paragraph's content and chart bytes, together with the
 * logged-in user from LoginManager and the current date and time from DateUtil.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsLog;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.LoginManager;

/**
 * 段落修改记录
 */
public class QmsLogUtil {

	/**
	 * 以段落当前的内容和图表生成一条修改记录，记录当前用户、日期和时间。
	 * 记录只是创建，由段落保存时一同保存。
	 */
	public static QmsLog createQmsLog(String content, byte[] chartData, Paragraph paragraph) {
		QmsLog log = new QmsLog();
		log.setContent(content);
		log.setChartData(chartData);
		log.setParagraph(paragraph);
		log.setUserName(LoginManager.getCurrentUser());
		log.setLogDate(DateUtil.getDate());
		log.setLogTime(DateUtil.getTime());
		return log;
	}
}
