package com.briraria.app.xflow.workflow.designer.part;

/**
 * 参与者（泳道）。除打开和删除外，还可展开、折叠子流程。
 */
public class WfActorPart extends WfActorPartInner {
}
