/*
 * Seeds an empty database once. When no QmsElement of type '1' exists, it saves the own
 * organisation's unit and Organization record, a quality manual, the application used by form
 * activities and a publishing procedure, all in one transaction. HibernateUtil calls create right
 * after building the session factory.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.UUID;

import org.hibernate.Session;
import org.hibernate.Transaction;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.product.WfApplication;

/**
 * 首次启动时数据库为空，建立界面所需的最基本数据：本组织（体系单元与组织信息）、质量手册、
 * 表格活动使用的应用与发布流程。
 */
class FirstStartData {

    static void create() {
        try (Session session = HibernateUtil.openSession()) {
            // The type '1' unit marks earlier seeding, so removing it makes the next start seed
            // again.
            if (!session.createQuery("select id from QmsElement where type = '1'").list().isEmpty()) {
                return;
            }
            // If any save throws, the commit never happens and try-with-resources still closes the
            // session.
            Transaction tx = session.beginTransaction();
            QmsElement own = new QmsElement();
            own.setType("1");
            own.setName("本组织");
            own.setQmsElementCode("D001");
            session.save(own);
            Organization organization = new Organization();
            organization.setName("本组织");
            // A random UUID becomes the passsyn, which CommonManager.getPassSyn later reads.
            organization.setPasssyn(UUID.randomUUID().toString());
            organization.setQmselement(own);
            session.save(organization);
            Document manual = new Document();
            manual.setType(1);
            manual.setName("质量手册");
            manual.setQms(true);
            session.save(manual);
            WfApplication xfile = new WfApplication();
            // The same name constant is used by getXfileApplication, so that lookup finds this
            // application.
            xfile.setName(BrirariaProductManger.XFILE_APPLICATION);
            session.save(xfile);
            WfProcedure pub = new WfProcedure();
            pub.setName("发布流程");
            pub.setPubproc(true);
            session.save(pub);
            tx.commit();
        }
    }
}
