/*
 * Dialog for building a relation expression, composed of a FieldUI expression row, an
 * XFileTemplateUI list of target fields and a ComputeUI operator pad. It works on either a single
 * template (setXfileTemplate) or a template set (setFileTemplateSet). Both setters must be called
 * before the dialog opens, because configureShell and createDialogArea read them. Every button
 * handler edits the source Text it looks up from HandleLine at click time, and close() removes
 * that HandleLine instance. save and filesave let FieldUI write the rule, then return the model it
 * was written into.
 */
package com.briraria.qmsbuilder.module.qms.xfile.relations;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleXFileSet;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RelationsDialog extends CommDialog {

	private ComputeUI computeUI;
	private FieldUI fieldUI;
	private XFileTemplateUI xfileTemplateUI;
	private XfileTemplate xfileTemplate;
	private XfileTemplateSet fileTemplateSet;

	public void setFileTemplateSet(XfileTemplateSet fileTemplateSet) {
		this.fileTemplateSet = fileTemplateSet;
	}

	private Set<XfileTemplate> templates = new HashSet<XfileTemplate>();

	public void setTemplates(Set<XfileTemplate> templates) {
		this.templates = templates;
	}

	/**
	 * 表格
	 * 
	 * @param xfileTemplate
	 */
	public void setXfileTemplate(XfileTemplate xfileTemplate) {
		this.xfileTemplate = xfileTemplate;
	}

	public RelationsDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Building the widgets and wiring the listeners are guarded separately, so a failure in one is
	 * logged and the dialog still opens. If both a template and a set were given, both refreshes
	 * run.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		try {
			createUI(c);
		} catch (Exception e) {
			Activator.getDefault().error("创建界面", e);
			e.printStackTrace();
		}
		try {
			addListener();
		} catch (Exception e) {
			Activator.getDefault().error("监听", e);
			e.printStackTrace();
		}
		if (xfileTemplate != null)
			refresh();
		if (fileTemplateSet != null)
			gatherrefresh();
		refreshOkEnabled();
		return c;
	}

	private void addListener() {
		Button[] buttons = computeUI.getButtons();
		// Each array button appends its own label to the source text, so clicking 7, + and 8 in
		// turn gives "7+8".
		for (final Button b : buttons) {
			b.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					Text t = HandleLine.getInstance().getTSource();
					t.setText(t.getText() + b.getText());
				}

				public void widgetDefaultSelected(SelectionEvent e) {

				}
			});
		}

		computeUI.getBInsert().addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// In single-template mode the current template is added to the shared set before
				// it is handed over. In set mode the chosen templates from HandleXFileSet replace
				// it, and when both are set that assignment wins because it comes last.
				XFileDialog dialog = new XFileDialog(getShell());
				if (xfileTemplate != null) {
					templates.add(xfileTemplate);
					dialog.setTemplates(templates);
				}
				if (fileTemplateSet != null) {
					dialog.setTemplates(HandleXFileSet.getInstance()
							.getChoosedTemplates());
				}
				// The source text changes only on OK with a non-null name, which XFileDialog
				// leaves null when the selection is not a field node.
				if (dialog.open() == Window.OK) {
					String name = dialog.getName();
					if (name != null) {
						Text t = HandleLine.getInstance().getTSource();
						t.setText(t.getText() + name);
					}
				}

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		computeUI.getBClear().addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				Text t = HandleLine.getInstance().getTSource();
				t.setText("");
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		computeUI.getBPi().addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				Text t = HandleLine.getInstance().getTSource();
				// Pi is inserted as the literal text "3.14".
				t.setText(t.getText() + "3.14");
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		computeUI.getBDelete().addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				Text t = HandleLine.getInstance().getTSource();
				String s = t.getText();
				// Deletes one trailing character; on empty text the button does nothing.
				if (s.length() > 0)
					t.setText(s.substring(0, s.length() - 1));
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	/**
	 * Removes the HandleLine instance before the normal close.
	 */
	public boolean close() {
		HandleLine.removeInstance();
		return super.close();
	}

	/**
	 * Points both the target-field view and FieldUI at the template, so a later save writes the
	 * rule into it.
	 */
	public void refresh() {
		if (xfileTemplate == null)
			return;
		try {
			xfileTemplateUI.setXt(xfileTemplate);
			templates.add(xfileTemplate);
			xfileTemplateUI.setTemplates(templates);
			xfileTemplateUI.refresh();
			fieldUI.setXt(xfileTemplate);
		} catch (Exception e) {
			Activator.getDefault().error("显示数据", e);
			e.printStackTrace();
		}
	}

	/**
	 * Set-mode counterpart of refresh: the target view lists the templates chosen in
	 * HandleXFileSet, and FieldUI saves into the set.
	 */
	public void gatherrefresh() {
		if (fileTemplateSet == null)
			return;
		try {
			xfileTemplateUI.setFileTemplateSet(fileTemplateSet);
			xfileTemplateUI.setTemplates(HandleXFileSet.getInstance()
					.getChoosedTemplates());
			xfileTemplateUI.refresh();
			fieldUI.setFileTemplateSet(fileTemplateSet);
		} catch (Exception e) {
			Activator.getDefault().error("传数据", e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the same template instance. When no target was chosen it comes back unchanged.
	 */
	public XfileTemplate save() {
		fieldUI.save();
		return xfileTemplate;
	}

	public XfileTemplateSet filesave() {
		fieldUI.save();
		return fileTemplateSet;
	}

	private void createUI(Composite c) {
		Group first = NewWidgets.createGroup(c, 1, "表达式",
				GridData.FILL_HORIZONTAL);
		first.setLayout(new GridLayout());
		fieldUI = new FieldUI(first, SWT.NONE);

		Composite composite = NewWidgets.createComposite(c, 1,
				GridData.FILL_BOTH, 0);
		composite.setLayout(new GridLayout(2, false));

		Group left = NewWidgets.createGroup(composite, 1, "目标域",
				GridData.FILL_BOTH);
		left.setLayout(new GridLayout());
		xfileTemplateUI = new XFileTemplateUI(left, SWT.NONE);

		Group right = NewWidgets.createGroup(composite, 1, "运算符",
				GridData.FILL_VERTICAL);
		right.setLayout(new GridLayout());
		computeUI = new ComputeUI(right, SWT.NONE);
	}

	/**
	 * The title depends on fileTemplateSet, so the set must already be assigned when the shell is
	 * configured.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (fileTemplateSet != null)
			newShell.setText("建立表格间关系");
		else
			newShell.setText("建立域关系");
		newShell.setSize(700, 400);
		setStyle(2);
	}

	/**
	 * Lets CommDialog tie the button state to the two expression fields from FieldUI.
	 */
	private void refreshOkEnabled() {
		changApplyForText(getTexts());
	}

	protected void applyPressed() {

	}

	/**
	 * Converts the list into a typed array by casting each element in turn.
	 */
	private Text[] getTexts() {
		List<Text> tList = new ArrayList<Text>();
		tList.addAll(fieldUI.getTexts());
		Object[] tArray = tList.toArray();
		Text[] texts = new Text[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Text text = (Text) tArray[i];
			texts[i] = text;
		}
		return texts;
	}

}
