/*
 * Shows one expression row, a read-only target field, an equals label and a read-only source
 * field, and turns that row into an XfileTemplateRule. The constructor creates the widgets, then
 * registers both Text widgets with the HandleLine singleton so other code can write into them,
 * then adds modify listeners. The listeners pass each trimmed text through HandleLine and cache
 * the returned values. save() builds a rule from the cached values and adds it to, or updates it
 * in, whichever of the template and template set has been set.
 */
package com.briraria.qmsbuilder.module.qms.xfile.relations;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateRule;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class FieldUI extends Composite {

	private Text tAim;
	private Text tSource;

	/**
	 * Both stay null until their field is first modified, and save does nothing while aimText is
	 * null.
	 */
	private String aimText;
	private String sourceText;

	/**
	 * 表单或template
	 */
	private XfileTemplate xt;
	private XfileTemplateSet fileTemplateSet;

	public void setFileTemplateSet(XfileTemplateSet fileTemplateSet) {
		this.fileTemplateSet = fileTemplateSet;
	}

	public XfileTemplate getXt() {
		return xt;
	}

	public void setXt(XfileTemplate xt) {
		this.xt = xt;
	}

	public FieldUI(Composite parent, int style) {
		super(parent, style);
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setLayout(new GridLayout(3, false));
		createUI();

		// createUI must run first, because registration and the listeners both use the widget
		// references it creates.
		initHandleLine();

		addListener();
	}

	private void addListener() {
		tAim.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// The cached value is whatever HandleLine returns after the set, not the raw text
				// of the widget.
				HandleLine.getInstance().setTA(tAim.getText().trim());
				aimText = HandleLine.getInstance().getTA();
			}
		});

		tSource.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				HandleLine.getInstance().setTS(tSource.getText().trim());
				sourceText = HandleLine.getInstance().getTS();
			}
		});

	}

	private void initHandleLine() {
		HandleLine.getInstance().setTAim(tAim);
		HandleLine.getInstance().setTSource(tSource);
	}

	private void createUI() {
		tAim = NewWidgets.createText(1, 100, this);
		tAim.setEditable(false);

		NewWidgets.createLabel(this, 1, "=");

		// Neither field accepts typing; the source text is built by code that reaches this widget
		// through HandleLine.
		tSource = NewWidgets.createText(1, this);
		tSource.setLayoutData(NewWidgets.layoutData(1, GridData.FILL_HORIZONTAL));
		tSource.setEditable(false);
	}

	public List<Text> getTexts() {
		List<Text> texts = new ArrayList<Text>();
		texts.add(tAim);
		texts.add(tSource);
		return texts;
	}

	Text[] texts = { tAim, tSource };

	/**
	 * sourceText may still be null when only the target was chosen. When both the template and the
	 * set are present, the same rule object goes to both.
	 */
	public void save() {
		if (aimText != null) {
			XfileTemplateRule rule = new XfileTemplateRule();
			rule.setExpression(sourceText);
			rule.setField(aimText);
			if (xt != null) {
				// Whether the rule exists is decided by list.indexOf, which relies on
				// XfileTemplateRule.equals; which rule counts as the same is defined there.
				if (!existRule(rule, xt)) {
					xt.addRule(rule);
				} else {
					replaceRule(rule, xt);
				}
			}
			if (fileTemplateSet != null) {
				if (!existRule(rule, fileTemplateSet))
					fileTemplateSet.addRule(rule);
				else {
					replaceRule(rule, fileTemplateSet);
				}

			}
		}
	}

	/**
	 * Copies the relations into a list only to search it with indexOf, and returns false when the
	 * template has no relation set at all.
	 */
	public static boolean existRule(XfileTemplateRule rule, XfileTemplate xt) {
		Set<XfileTemplateRule> relations = xt.getRelations();
		if (relations == null)
			return false;
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if (index >= 0)
			return true;
		return false;
	}

	public static boolean existRule(XfileTemplateRule rule,
			XfileTemplateSet fileTemplateSet) {
		Set<XfileTemplateRule> relations = fileTemplateSet.getRelations();
		if (relations == null)
			return false;
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if (index >= 0)
			return true;
		return false;
	}

	/**
	 * With no relation set, the rule is added instead. Otherwise the matching stored rule gets the
	 * new field and expression written into it in place, and that stored instance is kept. If
	 * nothing matches, nothing changes.
	 */
	public static void replaceRule(XfileTemplateRule rule, XfileTemplate xt) {
		Set<XfileTemplateRule> relations = xt.getRelations();
		if (relations == null) {
			xt.addRule(rule);
			return;
		}
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if (index >= 0) {
			XfileTemplateRule tmp = list.get(index);
			tmp.setField(rule.getField());
			tmp.setExpression(rule.getExpression());
		}
	}

	/**
	 * Same steps as the template overload, applied to a template set.
	 */
	public static void replaceRule(XfileTemplateRule rule,
			XfileTemplateSet fileTemplateSet) {
		Set<XfileTemplateRule> relations = fileTemplateSet.getRelations();
		if (relations == null) {
			fileTemplateSet.addRule(rule);
			return;
		}
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if (index >= 0) {
			XfileTemplateRule tmp = list.get(index);
			tmp.setField(rule.getField());
			tmp.setExpression(rule.getExpression());
		}

	}

}
