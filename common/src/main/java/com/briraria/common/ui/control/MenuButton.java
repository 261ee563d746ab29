/*
 * Push button that shows its attached menu just below itself when pressed. createMenu builds that
 * menu from AbstractMsgAtion items and binds each one to a domain composite.
 */
package com.briraria.common.ui.control;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * 按下时在下方弹出操作菜单的按钮
 */
public class MenuButton extends Button {

	public MenuButton(Composite parent, int style) {
		super(parent, style | SWT.PUSH);
		addListener(SWT.Selection, e -> {
			Menu menu = getMenu();
			if (menu != null) {
				// Converts the button's bottom-left corner to display coordinates, which
				// Menu.setLocation expects.
				Point p = toDisplay(0, getSize().y);
				menu.setLocation(p.x, p.y);
				menu.setVisible(true);
			}
		});
	}

	/**
	 * 菜单的每一项运行一个操作，操作编号为其事件的编号
	 */
	public void createMenu(List<AbstractMsgAtion> actions, AbstractDomainComposite ui) {
		Menu menu = new Menu(this);
		for (final AbstractMsgAtion action : actions) {
			// Binding here replaces any earlier setOperation on the action and uses the event's
			// operation number as the custom event.
			action.setOperation(ui, action.getEvent().getOperation(), action.isModifying());
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(action.getText());
			item.addListener(SWT.Selection, e -> action.run());
		}
		setMenu(menu);
	}

	/**
	 * Left empty so that subclassing Button is allowed, because SWT's default check throws for
	 * such subclasses.
	 */
	protected void checkSubclass() {
	}
}
