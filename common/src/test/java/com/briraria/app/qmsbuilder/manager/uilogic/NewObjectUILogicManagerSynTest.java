/*
 * Checks that the shared manager instance passes each of its five change calls to a registered
 * listener, in call order and to the matching callback: update reaches boModified, and
 * refreshParent is never called.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.briraria.app.qmsbuilder.manager.listener.QmsProcedureModifyListener;

class NewObjectUILogicManagerSynTest {

    @Test
    void treeListenerHearsEachChangeMadeThroughTheManager() {
        final List<String> heard = new ArrayList<String>();
        // getInstance returns a shared instance, and nothing here removes the listener afterwards.
        NewObjectUILogicManager_syn manager = NewObjectUILogicManager_syn.getInstance();
        manager.addBOModifyListener(new QmsProcedureModifyListener() {
            public void boAdded(Object bo) { heard.add("added " + bo); }
            public void boModified(Object bo) { heard.add("modified " + bo); }
            public void boRemoved(Object bo) { heard.add("removed " + bo); }
            public void refresh(Object obj) { heard.add("refresh " + obj); }
            public void refreshParent(Object obj) { heard.add("refreshParent " + obj); }
            public void setSelection(Object obj) { heard.add("select " + obj); }
        });

        manager.add("a");
        manager.update("b");
        manager.remove("c");
        manager.refresh("d");
        manager.setSelection("e");

        assertEquals(List.of("added a", "modified b", "removed c", "refresh d", "select e"), heard);
    }
}
