/*
 * Builds the workflow designer's GEF palette as one group. The group holds a panning selection
 * tool, a separator, three activity creation tools, an actor creation tool and a transition
 * connection tool. Each creation tool carries a factory that the editor calls for a fresh model
 * object on every drop, so two drops never share one instance. Icons are looked up by path through
 * the plug-in activator, and the same descriptor serves as both small and large image.
 */
package com.briraria.app.xflow.workflow.designer.viewpart;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.qms.common.Activator;

import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.PanningSelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * 流程设计器的工具面板：选择、开始、活动、结束、参与者、跳转。
 */
public class WfPaletteFactory {

    public static PaletteRoot createPalette() {
        PaletteRoot palette = new PaletteRoot();
        PaletteGroup group = new PaletteGroup("Tools");
        ToolEntry tool = new PanningSelectionToolEntry("选择");
        group.add(tool);
        // Making the selection tool the default entry makes it the active tool when the palette is
        // first shown.
        palette.setDefaultEntry(tool);
        group.add(new PaletteSeparator());
        group.add(activityEntry("开始", 0, "icons/开始.gif"));
        group.add(activityEntry("活动", 4, "icons/活动.gif"));
        group.add(activityEntry("结束", 5, "icons/结束.gif"));
        ImageDescriptor actorImage = Activator.getImageDescriptor("icons/参与者.gif");
        group.add(new CreationToolEntry("参与者", "参与者", new CreationFactory() {
            // Returns a new actor on each call, already named with the tool label.
            public Object getNewObject() {
                QmsActor actor = new QmsActor();
                actor.setName("参与者");
                return actor;
            }

            // Reports the model class the tool creates, which the editor can read without building
            // an object.
            public Object getObjectType() {
                return QmsActor.class;
            }
        }, actorImage, actorImage));
        ImageDescriptor transitionImage = Activator.getImageDescriptor("icons/跳转.gif");
        // SimpleFactory builds each transition through the class's no-argument constructor, so
        // transitions start with no name, unlike activities and actors.
        group.add(new ConnectionCreationToolEntry("跳转", "跳转", new SimpleFactory(WfTransition.class),
                transitionImage, transitionImage));
        palette.add(group);
        return palette;
    }

    /** 新建给定类型活动的工具，活动以工具名为名称 */
    private static ToolEntry activityEntry(final String name, final int type, String icon) {
        ImageDescriptor image = Activator.getImageDescriptor(icon);
        // name and type are final so the anonymous factory can capture them. Each activity it
        // creates takes the tool's label as its name and the type passed in.
        return new CreationToolEntry(name, name, new CreationFactory() {
            public Object getNewObject() {
                // A new activity is built per call, so changing one dropped activity never affects
                // another.
                QmsActivity activity = new QmsActivity();
                activity.setName(name);
                activity.setType(type);
                return activity;
            }

            public Object getObjectType() {
                return QmsActivity.class;
            }
        }, image, image);
    }
}
