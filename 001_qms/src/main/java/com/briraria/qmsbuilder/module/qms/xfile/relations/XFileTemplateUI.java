/*
 * Shows the target forms as a tree and, when a field node is clicked, stores the mapping currently
 * in the shared HandleLine panel as a rule, then loads the clicked field's existing rule back into
 * that panel. The constructor builds the tree, registers it with the HandleLine singleton and
 * attaches the selection listener, in that order. Callers supply the rule owners through setXt and
 * setFileTemplateSet, and the tree content through setTemplates, before calling refresh. The
 * static helpers search an owner's relations by copying them into a list and calling indexOf, so
 * every match follows XfileTemplateRule.equals.
 */
package com.briraria.qmsbuilder.module.qms.xfile.relations;

import com.briraria.passsyn.xfile.XFileField;
import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.XFileDefNode;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.GatherNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateRule;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 外部文件定义界面.
 * 
 */
public class XFileTemplateUI extends Composite {
	private TreeViewer treeViewer;// 导航-目标表单
	private XfileTemplate xt;
	private XfileTemplateSet fileTemplateSet;
	/**
	 * Roots of the tree; only refresh reads it, so a new value shows nothing until refresh is
	 * called again.
	 */
	private Set<XfileTemplate> templates;
	public void setFileTemplateSet(XfileTemplateSet fileTemplateSet) {
		this.fileTemplateSet = fileTemplateSet;
	}
	public void setTemplates(Set<XfileTemplate> templates) {
		
		this.templates = templates;
	}
	public XfileTemplate getXt() {
		return xt;
	}

	public void setXt(XfileTemplate xt) {
		this.xt = xt;
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}
	public XFileTemplateUI(Composite parent, int style) {
		super(parent, style);
		setLayoutData(new GridData(GridData.FILL_BOTH));
		this.setLayout(new GridLayout(3, false));
		// createUI must run first, because initHandleLine and addListener both use treeViewer.
		createUI();// 创建UI
		initHandleLine();// 初始化标尺
		addListener();// 添加监听

	}

	/**
	 * 初始化标尺.
	 */
	private void initHandleLine() {
		HandleLine.getInstance().setTreeViewerLeft(treeViewer);
	}

	/**
	 * 添加监听.
	 */
	private void addListener() {
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// 单击

				ISelection selection = event.getSelection();
				// TreeViewer produces structured selections; on an empty selection getFirstElement
				// returns null, which fails the instanceof check below.
				IStructuredSelection iss = (IStructuredSelection) selection;
				AbstractXFileNode node = (AbstractXFileNode) iss
						.getFirstElement();
				if (node instanceof XFileDefNode) {
					XFileDefNode o = (XFileDefNode) node;
					XFileField def = o.getXFileField();
					// A field without a reference name is ignored: nothing is saved and the panel
					// is left unchanged.
					String name = def.getRefName();
					if (name != null) {
						// 添加规则到界面上的对象表单中
						if (HandleLine.getInstance().getTA() != null) {
							// The rule pairs the getTS() text as expression with getTA() as field,
							// and it is built before getTAim() is set to the new name below, so it
							// records what the panel held before this click.
							XfileTemplateRule rule = new XfileTemplateRule();
							rule.setExpression(HandleLine.getInstance()
									.getTS());
							rule.setField(HandleLine.getInstance().getTA());
							if(xt!=null){
								// Add the rule when no equal one exists, otherwise overwrite the
								// stored one; when both owners are set, the same new rule object
								// goes to each of them.
								if(!existRule(rule,xt)){
									xt.addRule(rule);
								}else{
									replaceRule(rule,xt);
								}
							}
							if(fileTemplateSet!=null){
								if(!existRule(rule,fileTemplateSet)){
									fileTemplateSet.addRule(rule);
								}else{
									replaceRule(rule,fileTemplateSet);
								}
							}
							
						}
						HandleLine.getInstance().getTAim().setText(name);
						Text t = HandleLine.getInstance().getTSource();
						// When both owners are set, the fileTemplateSet lookup runs last, so its
						// expression, or an empty string, is what stays in the source text.
						if(xt!=null){
							
													if(getRule(name,xt) != null){
								t.setText(getRule(name,xt).getExpression());
							}else{
								t.setText("");
							}
						}
						if(fileTemplateSet!=null){
							
							if(getRule(name,fileTemplateSet) != null){
								t.setText(getRule(name,fileTemplateSet).getExpression());
							}else{
								t.setText("");
							}
						}
						
					}
				}
			}

		});
	}
	/**
	 * Returns false when the owner has no relations yet, otherwise true if a stored rule equals
	 * the given one.
	 */
	public static boolean existRule(XfileTemplateRule rule,XfileTemplate xt){
		Set<XfileTemplateRule> relations = xt.getRelations();
		if(relations == null){
			return false;
		}
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if(index>=0){
			return true;
		}else{
			return false;
		}
	}
	public static boolean existRule(XfileTemplateRule rule,XfileTemplateSet fileTemplateSet){
		Set<XfileTemplateRule> relations = fileTemplateSet.getRelations();
		if(relations == null){
			return false;
		}
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if(index>=0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Copies field and expression onto the stored equal rule instead of swapping instances, so the
	 * owner keeps the same object; a null relations set means the rule is simply added, and with
	 * no equal rule nothing changes.
	 */
	public static void replaceRule(XfileTemplateRule rule,XfileTemplate xt){
		Set<XfileTemplateRule> relations = xt.getRelations();
		if(relations == null){
			xt.addRule(rule);
			return ;
		}
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if(index>=0){
			XfileTemplateRule tmp = list.get(index);
			tmp.setField(rule.getField());
			tmp.setExpression(rule.getExpression());
		}
	}
	public static void replaceRule(XfileTemplateRule rule,XfileTemplateSet fileTemplateSet){
		Set<XfileTemplateRule> relations = fileTemplateSet.getRelations();
		if(relations == null){
			fileTemplateSet.addRule(rule);
			return ;
		}
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if(index>=0){
			XfileTemplateRule tmp = list.get(index);
			tmp.setField(rule.getField());
			tmp.setExpression(rule.getExpression());
		}
	}
	/**
	 * Builds a probe rule that carries only the field name and returns the stored rule equal to
	 * it, or null; this finds a match only when XfileTemplateRule.equals decides on the field.
	 */
	public static XfileTemplateRule getRule(String field,XfileTemplate xt){
		Set<XfileTemplateRule> relations = xt.getRelations();
		if(relations == null){
			return null;
		}
		XfileTemplateRule rule = new XfileTemplateRule();
		rule.setField(field);
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if(index>=0){
			rule = list.get(index);
		}else{
			rule = null;
		}
		return rule;
	}
	public static XfileTemplateRule getRule(String field,XfileTemplateSet fileTemplateSet){
		Set<XfileTemplateRule> relations = fileTemplateSet.getRelations();
		if(relations == null){
			return null;
		}
		XfileTemplateRule rule = new XfileTemplateRule();
		rule.setField(field);
		List<XfileTemplateRule> list = new ArrayList<XfileTemplateRule>();
		list.addAll(relations);
		int index = list.indexOf(rule);
		if(index>=0){
			rule = list.get(index);
		}else{
			rule = null;
		}
		return rule;
	}
	/**
	 * 创建界面.
	 */
	private void createUI() {

		// 导航-目标表单

		treeViewer = new TreeViewer(this, SWT.BORDER);
		treeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());

	}
	/**
	 * setTemplates must be called first; each call builds a new GatherNode root with the
	 * target-form title and replaces the whole tree input.
	 */
	public void refresh(){
		treeViewer.setInput(new GatherNode("目标表单", templates));
	}


}
