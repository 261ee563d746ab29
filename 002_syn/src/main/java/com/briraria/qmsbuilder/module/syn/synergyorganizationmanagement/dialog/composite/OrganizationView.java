/*
 * Shows an organization's profile read-only in an Eclipse view. createPartControl builds a
 * four-column grid of labelled text fields. setInput, or setrefresh for the description alone,
 * loads an Organization and a QmsElement from the factory-provided managers and passes them to
 * refresh, which copies the values into those fields. The fields only exist after
 * createPartControl, so any refresh has to come after it. The view also passes itself to the
 * QmsElementUtil singleton when it is built and again on every non-null input.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.actions.CopyAction;
import com.briraria.common.ui.actions.CutAction;
import com.briraria.common.ui.actions.PasteAction;
import com.briraria.common.ui.actions.SelectAllAction;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.component.TextUtil;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * 视图显示组织单元和负责的体系单元属性信息</br>
 */
public class OrganizationView extends ViewPart implements IViewPage {

	// 名称
	private Text text_1;
	// 国家
	private Text text_2;
	// 省、市、区
	private Text text_3;
	// 电话
	private Text text_4;
	// 传真
	private Text text_5;
	// 网址
	private Text text_6;
	// 公司介绍
	private Text text_7;
	// 界面容器
	private Composite cp;

	/**
	 * Holds the element of the last selected OrganizationNode; setInput stores it, but nothing the
	 * view displays is read from it.
	 */
	private QmsElement qmsElement;

	/**
	 * Fetched by bean name when the view object is constructed, so the object factory must already
	 * hold both beans at that point.
	 */
	private OrganizationManager manager = (OrganizationManager) ObjectFactory.getObject("organizationManager");

	private QMSElementManager qmanager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

	public void createPartControl(Composite parent) {
		cp = new Composite(parent, SWT.NULL);
		// Four columns, not equal width: every row in createTableView fills all four, for example
		// a one-column label plus a three-column field.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 10;
		cp.setLayout(gridLayout);
		createTableView(cp);
		// Hands this view to the QmsElementUtil singleton; setInput does this again for each
		// non-null input.
		QmsElementUtil.getInstance().setView(this);
	}

	/**
	 * 刷新
	 */
	private void refresh(Organization organization, QmsElement qms) {
		// Only non-null values are written, so a field keeps its old text when the new value is
		// null; for example, an organization with a null fax leaves text_5 showing the previous
		// fax. organization itself must not be null.
		if (organization.getName() != null) {
			text_1.setText(organization.getName());
		}
		if (organization.getCountry() != null) {
			text_2.setText(organization.getCountry());
		}
		if (organization.getProvince() != null) {
			text_3.setText(organization.getProvince());
		}
		if (organization.getTel() != null) {
			text_4.setText(organization.getTel());
		}
		if (organization.getFax() != null) {
			text_5.setText(organization.getFax());
		}
		if (organization.getWebsite() != null) {
			text_6.setText(organization.getWebsite());
		}
		// qms may be null here, and then the description keeps whatever it showed before.
		if (qms!=null && qms.getDescription() != null) {
			text_7.setText(qms.getDescription());  
			TextUtil.setScrollBarVisible(text_7, qms.getDescription(), 3946);
		}
	}

	/**
	 * 添加基本信息
	 */
	private void createTableView(Composite composite) {
		// 名称
		NewWidgets.createLabel(composite, 1, "名称:");
		// Label (1 column) plus field (3 columns) fills the row; the blank label after it spans
		// all 4 columns and makes an empty spacer row.
		text_1 = createText(3, 450, composite);
		NewWidgets.createLabel(composite, 4, "  ");
		
		// 国家
		NewWidgets.createLabel(composite, 1, "国家:");
		// Country and province share one row: label 1 + field 1 + label 1 + field 1 = 4 columns.
		text_2 = createText(1, 210, composite);

		// 省、市、区
		NewWidgets.createLabel(composite, 1, "省市:");
		text_3 = createText(1, 210, composite);
		
		NewWidgets.createLabel(composite, 4, "  ");

		// 电话
		NewWidgets.createLabel(composite, 1, "电话:");
		text_4 = createText(3, 450,composite);
		NewWidgets.createLabel(composite, 4, "  ");

		// 传真
		NewWidgets.createLabel(composite, 1, "传真:");
		text_5 = createText(3, 450, composite);
		NewWidgets.createLabel(composite, 4, "  ");

		// 网址
		NewWidgets.createLabel(composite, 1, "网址:");
		text_6 = createText(3, 450,composite);
		NewWidgets.createLabel(composite, 4, "  ");

		// 描述
		text_7 = createText(composite,4);
	}

	/**
	 * 创建文本输入框
	 * 
	 * @param composite
	 * @param width
	 * @return
	 */
	private static Text createText(Composite composite, int width) {
		// Only the description field is built here, and it alone has a vertical scroll bar; width
		// is a column span, not pixels, and FILL_BOTH lets the field take the space left below the
		// rows.
		Text text = new Text(composite, SWT.READ_ONLY | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.FLAT);
		GridData layoutData = layoutData(width);
		text.setLayoutData(layoutData);
		setMenuToText(text);
		return text;
	}

	private static Text createText(int x, int y, Composite composite) {
		// Single-line-row variant with no scroll bar; x is how many of the four columns the field
		// spans.
		Text text = new Text(composite, SWT.READ_ONLY | SWT.WRAP | SWT.MULTI | SWT.FLAT);
		text.setLayoutData(layoutData_width(x, y));
		setMenuToText(text);
		return text;
	}

	private static GridData layoutData(int width) {
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = width; // 跨越的列数
		return layoutData;
	}

	private static GridData layoutData_width(int x, int y) {
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalSpan = x; // 跨越的列数
		return layoutData;
	}

	/**
	 * 设置文本框右键菜单
	 * 
	 * @param textArea
	 */
	private static void setMenuToText(Text textArea) {
		// Each field gets its own menu: copy, cut, paste, a separator named additions, then select
		// all.
		MenuManager menu = new MenuManager();
		menu.add(new CopyAction(textArea));
		menu.add(new CutAction(textArea));
		menu.add(new PasteAction(textArea));
		menu.add(new Separator("additions"));
		menu.add(new SelectAllAction(textArea));
		Menu menu1 = menu.createContextMenu(textArea);
		textArea.setMenu(menu1);
	}

	/**
	 * 设置文本框不可用
	 * 
	 * @param textArea
	 */
	private void TextEnabled(Text textArea, Composite com) {
		textArea.setEnabled(false);
		textArea.setBackground(com.getBackground());
	}

	
	public void setFocus() {

	}

	
	public Control getControl() {
		// Null until createPartControl has run.
		return cp;
	}

	@Override
	public void setInput(Object input) {
		// Null input leaves the current display untouched; input that is not an OrganizationNode
		// is ignored after the view re-registers itself.
		if (input == null) {
			return;
		}
		QmsElementUtil.getInstance().setView(this);
		if (input instanceof OrganizationNode) {
			// 选中的组织单元
			OrganizationNode treeNode = (OrganizationNode) input;
			// Neither manager call below takes the node, so the organization and element shown
			// come from the managers, not from treeNode.
			QmsElement element = treeNode.getQmsElement();
			this.qmsElement =element;
			// 查询单个组织单元信息
			Organization organization = manager.getOrganizationOfOwnQmsElement();
			// 查询所负责的体系单元的信息
			QmsElement qms = qmanager.getOwnQmsElement();
			// 显示到列表上
			refresh(organization, qms);
		}
	}

	/**
	 * 更新组织视图的组织描述。
	 * @param qmsElement
	 */
	public void  setrefresh(QmsElement qmsElement){
		// 查询单个组织单元信息
		Organization organization = manager.getOrganizationOfOwnQmsElement();
		// 显示到列表上
		refresh(organization, qmsElement);
	}
}
