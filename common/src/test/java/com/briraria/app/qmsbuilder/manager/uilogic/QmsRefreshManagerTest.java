/*
 * Saves a new post under a department through the refresh manager, then checks both the database
 * and the tree notification. The database lives in a temporary folder set before any manager is
 * fetched. It is closed in the finally block even when an assertion fails.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.briraria.app.qmsbuilder.manager.listener.QmsProcedureModifyListener;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;

class QmsRefreshManagerTest {

    @Test
    void newPostIsStoredUnderItsParentAndTheTreeRefreshesTheTopNode(@TempDir Path dir) {
        System.setProperty(HibernateUtil.DB_DIR, dir.toString());
        try {
            QMSElementManager elements = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
            QmsElement department = new QmsElement();
            department.setName("质量部");
            department.setType("3");
            // The department hangs under the organisation's own element and is saved first, so it
            // has an id for the lookup below.
            department.setParent(elements.getOwnQmsElement());
            elements.saveQmsElement(department);
            final List<Object> refreshed = new ArrayList<Object>();
            QmsRefreshManager manager = QmsRefreshManager.getInstance();
            manager.addBOModifyListener(new QmsProcedureModifyListener() {
                public void boAdded(Object bo) { }
                public void boModified(Object bo) { }
                public void boRemoved(Object bo) { }
                public void refresh(Object obj) { refreshed.add(obj); }
                public void refreshParent(Object obj) { }
                public void setSelection(Object obj) { }
            });
            // Any object can serve as the top node; a plain string makes the expected refresh easy
            // to compare.
            manager.setTopNode("organisation node");

            QmsElement post = new QmsElement();
            post.setName("质量员");
            post.setType("4");
            manager.saveInOther(post, department);

            List<QmsElement> stored = elements.getSubQmsElementsOfQmsElement(department.getId());
            assertEquals(1, stored.size());
            assertEquals("质量员", stored.get(0).getName());
            // Exactly one refresh is expected, for the top node, not for the department or the new
            // post.
            assertEquals(List.of("organisation node"), refreshed);
        } finally {
            HibernateUtil.close();
        }
    }
}
