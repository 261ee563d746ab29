package com.briraria.app.xflow.workflow.designer.part;

/**
 * 活动。除打开和删除外，还可新建、连接、断开子流程。
 */
public class WfActivityPart extends WfActivityPartInner {
}
