/*
 * Handles clicks on an SWT tree of XFile nodes. When the clicked item holds a field definition
 * with a reference name, it writes that name into the HandleLine target text. Its only state is
 * the template set through setXt, which widgetSelected does not read.
 */
package com.briraria.qmsbuilder.module.qms.xfile.tree;

import com.briraria.passsyn.xfile.XFileField;
import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.XFileDefNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateRule;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 外部流程导航树上的选中事件监听器
 * 
 */
public class  XFileTreeSelectionListener implements SelectionListener {
	private XfileTemplate xt;

	public XfileTemplate getXt() {
		return xt;
	}

	public void setXt(XfileTemplate xt) {
		this.xt = xt;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// 单击
		TreeItem item = (TreeItem) e.item;
		// item.getData() must be an AbstractXFileNode; other non-null data fails this cast, and
		// nodes that are not field definitions are ignored.
		AbstractXFileNode node = (AbstractXFileNode) item.getData();
		if (node instanceof XFileDefNode) {
			XFileDefNode o = (XFileDefNode) node;
			XFileField def = o.getXFileField();
			String name = def.getRefName();
			if (name != null) {
				// 添加标题
				HandleLine.getInstance().getTAim().setText(name);
				System.out.println("getTSource------->"+HandleLine.getInstance().getTS());
				XfileTemplateRule rule = new XfileTemplateRule();
				rule.setExpression(HandleLine.getInstance().getTA());
				rule.setField(HandleLine.getInstance().getTS());
			}
		}
	}

}
