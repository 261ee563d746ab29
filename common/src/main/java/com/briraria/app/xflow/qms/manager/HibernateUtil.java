/*
 * Owns the single Hibernate SessionFactory over an H2 file database. openSession builds the
 * factory lazily under the class lock, registers every entity class, lets Hibernate update the
 * schema, and then seeds first-start data. BaseManager and FirstStartData open their sessions
 * through it. close discards the factory, so the next openSession rebuilds it with the current
 * qms.db.dir.
 */
package com.briraria.app.xflow.qms.manager;

import java.io.File;

import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.DiscussedRecords;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.HeaderFooterFormat;
import com.briraria.app.xflow.qms.model.Hierarchy;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.ParagraphFormat;
import com.briraria.app.xflow.qms.model.ProductMap;
import com.briraria.app.xflow.qms.model.PublishedRecord;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsLog;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.UserSystem;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.app.xflow.qms.model.orgdiagram.ArrowConnection;
import com.briraria.app.xflow.qms.model.orgdiagram.Connection;
import com.briraria.app.xflow.qms.model.orgdiagram.LineConnection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.app.xflow.qms.model.product.Module;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.app.xflow.qms.model.product.ProductSet;
import com.briraria.app.xflow.qms.model.product.WfApplication;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateAccess;
import com.briraria.xfile.model.XfileTemplatePackage;
import com.briraria.xfile.model.XfileTemplateRule;
import com.briraria.xfile.model.XfileTemplateSet;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * 持久化基础：H2 文件数据库上的 Hibernate SessionFactory，启动时按映射建立表结构。
 * 数据库目录由系统属性 qms.db.dir 指定，默认为 ~/.qmsbuilder/db。
 * 每次读写使用自己的 Session，模型的关联都立即加载，取出的对象离开 Session 后照常使用。
 */
public class HibernateUtil {

    /** 数据库目录的设置名 */
    public static final String DB_DIR = "qms.db.dir";

    /**
     * Only the classes listed here are mapped and get tables.
     */
    private static final Class<?>[] ENTITIES = {
            Candidate.class, Changes.class, Chapter.class, ChapterDef.class, ChapterFormat.class,
            CoverFormat.class, DiscussedRecords.class, Document.class, DocumentDef.class,
            HeaderFooterFormat.class, Hierarchy.class, Organization.class, Paragraph.class, ParagraphFormat.class,
            ProductMap.class, PublishedRecord.class, QmsActivity.class, QmsActor.class, QmsAttachment.class,
            QmsElement.class, QmsFontData.class, QmsLaw.class, QmsLog.class, QmsPackage.class,
            UserSystem.class, WfProcedure.class, WfTransition.class, WorkLog.class,
            Connection.class, ArrowConnection.class, LineConnection.class, StructuralChart.class,
            StructuralDiagram.class, Module.class, Product.class, ProductSet.class,
            WfApplication.class, XfileTemplate.class, XfileTemplateAccess.class,
            XfileTemplatePackage.class, XfileTemplateRule.class, XfileTemplateSet.class };

    /**
     * Null until the first openSession and again after close; it is read and written only inside
     * synchronized methods.
     */
    private static SessionFactory sessionFactory;

    /** 打开一个 Session；第一次使用时建立数据库并创建首次启动的数据 */
    public static synchronized Session openSession() {
        if (sessionFactory == null) {
            // The field is set before FirstStartData.create runs because create itself calls
            // openSession. The lock is reentrant, so that nested call sees the factory and does
            // not rebuild it or seed again.
            sessionFactory = buildSessionFactory();
            FirstStartData.create();
        }
        // Each call opens a new Session, which the caller must close.
        return sessionFactory.openSession();
    }

    /** 关闭数据库，下次使用时按当前设置重新打开 */
    public static synchronized void close() {
        if (sessionFactory != null) {
            sessionFactory.close();
            // The next openSession rebuilds the factory and repeats the first-start check, which
            // returns early on an already seeded database.
            sessionFactory = null;
        }
    }

    private static SessionFactory buildSessionFactory() {
        // The property is read only when the factory is built, so a change takes effect only after
        // close.
        String dir = System.getProperty(DB_DIR,
                System.getProperty("user.home") + File.separator + ".qmsbuilder" + File.separator + "db");
        Configuration cfg = new Configuration();
        cfg.setProperty("hibernate.connection.driver_class", "org.h2.Driver");
        // H2 keeps the database files in dir under the base name qms.
        cfg.setProperty("hibernate.connection.url", "jdbc:h2:file:" + new File(dir, "qms").getAbsolutePath());
        cfg.setProperty("hibernate.connection.username", "sa");
        cfg.setProperty("hibernate.connection.password", "");
        cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        // "update" creates missing tables and columns but does not drop existing ones.
        cfg.setProperty("hibernate.hbm2ddl.auto", "update");
        for (Class<?> c : ENTITIES) {
            cfg.addAnnotatedClass(c);
        }
        // 模型、Hibernate 与 H2 都在本插件的类加载器中
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        // The loader is swapped only while the factory is built, and the previous one is restored
        // in finally even if the build throws.
        thread.setContextClassLoader(HibernateUtil.class.getClassLoader());
        try {
            return cfg.buildSessionFactory();
        } finally {
            thread.setContextClassLoader(old);
        }
    }
}
