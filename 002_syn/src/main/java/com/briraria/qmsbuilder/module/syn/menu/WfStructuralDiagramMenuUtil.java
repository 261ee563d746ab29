/*
 * Binds the shared org diagram save action to an organisation structure diagram and switches the
 * SaveAs menu entry as the diagram reports changes. A non-null new value enables the entry and
 * locks tree switching behind a save prompt, and a null value reverses both. Yes runs the save
 * action, no calls firePropertyChange(false) on the diagram, and other does nothing; no save event
 * is fired after any answer.
 */
package com.briraria.qmsbuilder.module.syn.menu;

import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.common.ui.listener.ISaveActionListener;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.qmsbuilder.module.syn.treenode.actions.SaveOrgDiagramAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class WfStructuralDiagramMenuUtil implements PropertyChangeListener, ISaveActionListener {
    private StructuralDiagram diagram;
    private SaveOrgDiagramAction action;

    public void setWfStructuralDiagram(StructuralDiagram wfDiagram) {
        this.diagram = wfDiagram;
        action = (SaveOrgDiagramAction) MenuUtil.getAction("com.briraria.menu.file.SaveAsAction",
                MenuUtil.TYPE_ORG_DIAGRAM);
        action.setDiagram(wfDiagram);
    }

    private void activationMenu_procedure() {
        InterceptiveTreeViewer.lock("在进行切换之前，是否保存对组织结构图的修改？", this);
        MenuActions.getInstance().setActionEnabled("com.briraria.menu.file.SaveAsAction", true);
    }

    public void dormancyMenu_procedure() {
        InterceptiveTreeViewer.unlock();
        MenuActions.getInstance().setActionEnabled("com.briraria.menu.file.SaveAsAction", false);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() != null) {
            activationMenu_procedure();
        } else {
            dormancyMenu_procedure();
        }
    }

    /**
     * setWfStructuralDiagram must have run first; otherwise diagram is null here and the call
     * throws.
     */
    public void noPressed() {
        diagram.firePropertyChange(false);
    }

    public void yesPressed() {
        // 保存
        action.run();
    }

    public void otherPressed() {
    }
}
