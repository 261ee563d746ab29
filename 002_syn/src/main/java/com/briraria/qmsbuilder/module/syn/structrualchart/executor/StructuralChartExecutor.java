package com.briraria.qmsbuilder.module.syn.structrualchart.executor;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.swt.widgets.Shell;

/**
 * 打开组织结构图：从数据库读出图的保存状态（节点、单元与连线），未保存过的图原样返回
 */
public class StructuralChartExecutor extends BaseExecutor {

	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

	public StructuralChartExecutor(Shell shell) {
		super(shell);
	}

	public StructuralDiagram getRootDiagram(StructuralDiagram diagram) {
		if (diagram == null || diagram.getId() == null) {
			return diagram;
		}
		StructuralDiagram stored = (StructuralDiagram) manager.get(StructuralDiagram.class, diagram.getId());
		return stored == null ? diagram : stored;
	}
}
