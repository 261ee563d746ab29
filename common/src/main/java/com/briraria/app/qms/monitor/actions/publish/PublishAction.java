/*
 * Records one publication. The two setters fill in the subject and version, then execute stamps
 * the current user and date-time and saves a PublishedRecord through the publishManager bean.
 */
package com.briraria.app.qms.monitor.actions.publish;

import java.util.Map;

import com.briraria.app.xflow.qms.manager.PublishManager;
import com.briraria.app.xflow.qms.model.PublishedRecord;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;

/**
 * 发布质量管理体系信息和协同工作程序：以主题和版本号记下一次发布，发布记录节点列出它们。
 */
public class PublishAction {

    private String subject;

    private String brirariaVersion;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBrirariaVersion(String brirariaVersion) {
        this.brirariaVersion = brirariaVersion;
    }

    public void execute(Map<String, Object> values) throws Exception {
        PublishedRecord record = new PublishedRecord();
        record.setSubject(subject);
        record.setBrirariaVersion(brirariaVersion);
        record.setUserName(LoginManager.getCurrentUser());
        // pubDate is a single string with the date and time joined by one space; execute does not
        // read the values map.
        record.setPubDate(DateUtil.getDate() + " " + DateUtil.getTime());
        ((PublishManager) ObjectFactory.getObject("publishManager")).save(record);
    }
}
