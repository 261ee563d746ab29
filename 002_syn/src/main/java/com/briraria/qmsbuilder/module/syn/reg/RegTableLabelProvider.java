package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

/**
 * 注册的协同工作软件表格：名称、版本号
 */
public class RegTableLabelProvider extends TableViewerLabelProviderAdaptor {

	public String getColumnText(Object element, int columnIndex) {
		Product product = (Product) element;
		String text = columnIndex == 0 ? product.getName() : product.getVersion();
		return text == null ? "" : text;
	}
}
