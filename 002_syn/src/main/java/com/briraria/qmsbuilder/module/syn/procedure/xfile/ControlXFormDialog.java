/*
 * Lets the user mark each field of a form template as read-only, writeable or invisible for one
 * workflow activity. setXfileTemplate must be called before the dialog area is built, because init
 * reads the template and the copied rules to fill the field tree and the preview. Selecting a
 * field node stores its refName in treePath and shows its rule on the three check boxes; toggling
 * a box rewrites the rules of every descendant field and of the selected field itself. The rules
 * list is the working copy shared by all handlers; okPressed stores it on the activity only if
 * something changed, then clears it.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.passsyn.xfile.Permission;
import com.briraria.qms.common.treenode.xfile.XFileDefNode;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode.XFileRootNodeForControl;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateAccess;
import com.briraria.xfile.model.XfileTemplateRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 *	控制表单对话框
 */
public class ControlXFormDialog extends CommDialog {

	//权限常量
	public static String READONLY = Permission.AccessFlag.READONLY.toString();
	/**
	 * These three strings are the only expressions the check boxes write into rules, and they are
	 * compared with equals throughout.
	 */
	public static String MODIFY = Permission.AccessFlag.WRITEABLE.toString();
	public static String INVISIBLE = Permission.AccessFlag.INVISIBLE.toString();

	//自定义组件
	private Text activityText;
	private Text actorText ;
	private Text templateText;
	private TreeViewer treeViewer;
	private Button  readOnlyRadio;
	private Button  modifyRadio;
	private Button  invisibleRadio;

	/**
	 * The activity supplies the actor name and existing access rules, and receives the new access
	 * container when OK is pressed.
	 */
	private QmsActivity activity;
	/**
	 * With a null template the tree gets no input and no rules are loaded.
	 */
	private XfileTemplate template;


	/*
	 * 与活动关联的表单访问控制权限记录容器.
	 */
	private XfileTemplateAccess temAccess = new XfileTemplateAccess();
	/*
	 * 此活动的表单访问控制权限规则集合.
	 */
	private List<XfileTemplateRule> rules = new ArrayList<XfileTemplateRule>();
	/*
	 * 按钮选择类型
	 */
	private String whichRadioStr = "";
	/*
	 * 用户选择的树节点路径
	 */
	private String treePath = "";

	//该标志用于确认按钮状态.
	private boolean changed  = false;

	//临时保留的活动名称
	private String tmpActivityName;

	//表格模板设计视图组合
	private TableTemplateDesignComp tableTemplateDesignComp;

	public ControlXFormDialog(Shell parentShell,QmsActivity activity) {
		super(parentShell);
		this.activity  = activity;
	}


	public void setXfileTemplate(XfileTemplate template){
		this.template = template;
		// Existing rules are loaded only when a template is given; otherwise rules stays empty.
		if (template != null) {
			//得到活动关联的访问控制权限记录容器.
			temAccess = activity.getTemAccess();
			if (temAccess != null && temAccess.getAccesses() != null) {
				rules.addAll(temAccess.getAccesses());
			}
		}
	}

	public void setTempActivityName(String activityName){
		this.tmpActivityName = activityName;
	}

	/**
	 * Fixed 700x550 size, since the layout below fills the shell.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(700, 550);
		newShell.setText("设置数据项操作权限");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		c.setLayout(new GridLayout());

		Composite topComp = NewWidgets.createComposite(c, 1, GridData.FILL_HORIZONTAL,0);

		Composite comp   = NewWidgets.createComposite(c, 1, GridData.FILL_BOTH,0);
		comp.setLayout(new FillLayout());

		SashForm sashForm = new SashForm(comp, SWT.HORIZONTAL);
		Composite leftComp = new Composite(sashForm, SWT.BORDER);
		Composite rightComp = new Composite(sashForm, SWT.NONE);
		// The template preview on the left gets three quarters of the width and the permission
		// panel one quarter.
		sashForm.setWeights(new int[] { 3, 1 });

		topComp.setLayout(new GridLayout(4, false));
		NewWidgets.createLabel(topComp, 1, "名称:");
		activityText =NewWidgets.createText(1, topComp);
		NewWidgets.createLabel(topComp, 1, "   承担者:");
		actorText = NewWidgets.createText(1, topComp);
		NewWidgets.createLabel(topComp, 1, "表格:");
		templateText = NewWidgets.createText(1, topComp);
		// Two empty labels fill the last two cells of the four-column row.
		NewWidgets.createLabel(topComp, 1, "");
		NewWidgets.createLabel(topComp, 1, "");

		leftComp.setLayout(new FillLayout());
		tableTemplateDesignComp =new TableTemplateDesignComp(leftComp, SWT.NONE);

		rightComp.setLayout(new GridLayout());
		Group checkGroup =NewWidgets.createGroup(rightComp,1,"权限",GridData.FILL_HORIZONTAL);
		Composite treeComp =NewWidgets.createComposite(rightComp, 1, GridData.FILL_BOTH,SWT.BORDER);

		createTreeUI(treeComp);

		checkGroup.setLayout(new GridLayout());
		readOnlyRadio =NewWidgets.createButton(checkGroup, 1, "读", SWT.CHECK);
		modifyRadio =NewWidgets.createButton(checkGroup, 1, "写", SWT.CHECK);
		invisibleRadio =NewWidgets.createButton(checkGroup, 1, "不可见", SWT.CHECK);


		// init and addListener must run after every widget above exists, because both use those
		// fields directly.
		init();
		addListener();
		return c;
	}

	private void createTreeUI(Composite parent) {
		parent.setLayout(new FillLayout());
		treeViewer = new TreeViewer(parent, SWT.BORDER);
		treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
	}

	private void init(){
		activityText.setEditable(false);
		actorText.setEditable(false);
		templateText.setEditable(false);

		setRadioEnabled(false);

		if(tmpActivityName != null){
			activityText.setText(this.tmpActivityName);
		}

		// The activity must have an actor; only a null actor name is skipped.
		if(activity.getActor().getName() != null){
			actorText.setText(activity.getActor().getName());
		}

		if(template != null){
			templateText.setText(template.getName());
			treeViewer.setInput(getTreeData());
		}
		//设置表格视图对象
		tableTemplateDesignComp.setInput(template);
	}

	private Object getTreeData(){
		return new XFileRootNodeForControl(template);
	}


	//事件响应
	private void addListener(){

		readOnlyRadio.addSelectionListener(new SelectionAdapter() {
			public void 	widgetSelected(SelectionEvent e){
				// The rule value is read after the click has toggled the box: if read is now
				// checked it is READONLY, else MODIFY when write is still checked, else INVISIBLE.
				// For example, unchecking read while write is checked gives MODIFY, and read is
				// checked again below.
				String ctrl = readOnlyRadio.getSelection() ? READONLY : (modifyRadio.getSelection() ? MODIFY : INVISIBLE);
				handleButSelected(ctrl);
				// Set after handleButSelected, which takes ctrl directly, and before handleRule,
				// which writes whichRadioStr onto the selected field's own rule.
				whichRadioStr = ctrl;
				changed  = true;//按钮状态确认
				handleRule();
				if(!readOnlyRadio.getSelection()){
					if(modifyRadio.getSelection()){
						readOnlyRadio.setSelection(true);
					}else{
						if(!modifyRadio.getSelection()){
							invisibleRadio.setSelection(true);
						}
					}
				} else {
					if(readOnlyRadio.getSelection()){
						invisibleRadio.setSelection(false);
					}
				}
			}
		});

		modifyRadio.addSelectionListener(new SelectionAdapter() {
			public void 	widgetSelected(SelectionEvent e){
				// Unchecking write falls back to READONLY rather than clearing the field's rule.
				String ctrl = modifyRadio.getSelection() ? MODIFY : READONLY;
				handleButSelected(ctrl);
				whichRadioStr = ctrl;
				changed  = true;//按钮状态确认
				handleRule();
				if(modifyRadio.getSelection()){
					readOnlyRadio.setSelection(true);
					invisibleRadio.setSelection(false);
				}
			}
		});

		invisibleRadio.addSelectionListener(new SelectionAdapter() {
			public void 	widgetSelected(SelectionEvent e){
				// Unchecking invisible falls back to READONLY, matching the read box being checked
				// below.
				String ctrl = invisibleRadio.getSelection() ? INVISIBLE : READONLY;
				handleButSelected(ctrl);
				whichRadioStr = ctrl;
				changed  = true;//按钮状态确认
				handleRule();
				// Invisible excludes both read and write. Unchecking it leaves the field read-only.
				if(invisibleRadio.getSelection()){
					readOnlyRadio.setSelection(false);
					modifyRadio.setSelection(false);
				} else {
					readOnlyRadio.setSelection(true);
				}
			}
		});

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				boolean isXFileDefNode =false;
				ISelection selection =event.getSelection();
				if(selection != null && selection instanceof ITreeSelection){
					ITreeSelection s = (ITreeSelection)selection;
					// Only field nodes update treePath; any other selection just disables the
					// boxes through handleTreeSelection, and treePath keeps its last value.
					if(s.getFirstElement() instanceof XFileDefNode)
					{
						isXFileDefNode = true;
						treePath =getPathStr((ITreeSelection)selection);
						System.out.println("================\nXFileDefNode treepath : "+treePath+"\n==================\n");
					}
					handleTreeSelection(isXFileDefNode);
				}
			}
		});
	}

	//pathStr is refName
	private String getPathStr(ITreeSelection selection){
		String str = "";
		Object obj = selection.getFirstElement();
		// The field's refName is the key used as the rule's field throughout the dialog.
		str = ((XFileDefNode)obj).getXFileField().getRefName();
		return str;
	}

	//将组合按钮表它为跟用户选择的类型相吻合.
	private void reset(){
		// Maps whichRadioStr back onto one box; an empty or unknown value clears all three.
		if(whichRadioStr.equals(READONLY)){
			readOnlyRadio.setSelection(true);
		} else if(whichRadioStr.equals(MODIFY)){
			modifyRadio.setSelection(true);
		} else if(whichRadioStr.equals(INVISIBLE)){
			invisibleRadio.setSelection(true);
		} else {
			setRadioUnSelected();
		}
	}

	//用户选择了组合机器按钮时进行规则设定.
	private void handleButSelected(String currControlStr) {
		XfileTemplateRule xFileRule = new XfileTemplateRule();

		if(changed == false)
		{
			changed = true;
		}

		// The boxes are enabled only while a field node is selected, so the first element is
		// expected to be an XFileDefNode here.
		ITreeSelection selection = (ITreeSelection) treeViewer.getSelection();
		XFileDefNode currNode = (XFileDefNode) selection.getFirstElement();
		Object[] childNodes = null;

		List<XfileTemplateRule> tmpRuleList = new ArrayList<XfileTemplateRule>();

		//将所选择节点下的所有节点存入列表之中
		//得到自上而下的顺序列表
		List<XFileDefNode> childList = new ArrayList<XFileDefNode>();
		childNodes = currNode.getChildNodes();
		if (childNodes != null && childNodes.length > 0) {
			for (Object obj : childNodes) {
				childList.add((XFileDefNode) obj);
			}
		}

		// childList works as a queue: items are taken from the front and their children appended,
		// so descendants are visited level by level, the selected node itself excluded.
		while (childList.isEmpty() == false) {
			//从子节点列表中依次取出节点，这样可以设定控制权限
			XFileDefNode childNode = childList.get(0);
			childList.remove(0);
			xFileRule.setField(childNode.getXFileField().getRefName());

			//看规则是模中否有当前节点的规则.
			int i = rules.indexOf(xFileRule);
			if (i != -1) {

				//移除原有相同的规则
				rules.remove(i);

			}

			//建立新的规则
			XfileTemplateRule newRule = new XfileTemplateRule();
			newRule.setField(xFileRule.getField());
			newRule.setExpression(currControlStr);

			tmpRuleList.add(newRule);

			//现在添加孩子节点
			childNodes = childNode.getChildNodes();
			if (childNodes != null && childNodes.length > 0) {
				for (Object obj : childNodes) {
					childList.add((XFileDefNode) obj);
				}
			}
		}

		//将新的规则加入到规则集合中.
		rules.addAll(tmpRuleList);
		// Enables OK once any permission has been applied.
		getBtnConfirm().setEnabled(true);
	}

	//只为还没有规则的下层节点添加当前控制权限的规则.
	private void handleButtonSelection(String currControlStr) {
		// Unlike handleButSelected, existing descendant rules are kept; only fields without a rule
		// receive currControlStr, and changed is set only when one is added.
		XfileTemplateRule rule = new XfileTemplateRule();

		ITreeSelection selection = (ITreeSelection) treeViewer.getSelection();
		XFileDefNode currNode = (XFileDefNode) selection.getFirstElement();

		List<XfileTemplateRule> tmpRuleList = new ArrayList<XfileTemplateRule>();

		//将所选择节点下的所有节点存入列表之中
		List<XFileDefNode> childList = new ArrayList<XFileDefNode>();
		Object[] childNodes = currNode.getChildNodes();
		if (childNodes != null && childNodes.length > 0) {
			for (Object obj : childNodes) {
				childList.add((XFileDefNode) obj);
			}
		}

		while (childList.isEmpty() == false) {
			XFileDefNode childNode = childList.get(0);
			childList.remove(0);
			rule.setField(childNode.getXFileField().getRefName());

			int i = rules.indexOf(rule);
			if (i == -1) {
				if(changed == false)
				{
					changed = true;
				}
				XfileTemplateRule newRule = new XfileTemplateRule();
				newRule.setField(rule.getField());
				newRule.setExpression(currControlStr);
				tmpRuleList.add(newRule);
			}

			//现在添加孩子节点
			childNodes = childNode.getChildNodes();
			if (childNodes != null && childNodes.length > 0) {
				for (Object obj : childNodes) {
					childList.add((XFileDefNode) obj);
				}
			}
		}

		rules.addAll(tmpRuleList);
	}


	/**
	 * 检查当前控制权限与上层及下层节点已有的权限是否相容,
	 * 相容时为下层尚无规则的节点添加当前权限的规则.
	 */
	private boolean controlAvailiable(String currControlStr){
		XfileTemplateRule rule = new XfileTemplateRule();

		ITreeSelection selection = (ITreeSelection) treeViewer.getSelection();

		String parentPath = "";
		String parentControlStr = "";

		XFileDefNode currNode = (XFileDefNode) selection.getFirstElement();
		XFileDefNode  parentNode =currNode;
		/*
		 * 对上层进行检讨
		 * 		1- 层越高,权限值越大
		 * 		2- 上层的权限值小于当前的权限值则不可用
		 */
		while (parentNode.getParent() != null
				&& parentNode.getParent() instanceof XFileDefNode) {
			parentNode = (XFileDefNode) parentNode
					.getParent();

			parentPath = parentNode.getXFileField().getRefName();
			rule.setField(parentPath);

			//看规则是模中否有当前节点的规则.
			int i = rules.indexOf(rule);
			if (i != -1) {

				parentControlStr = rules.get(i).getExpression();
				//父节点的权限
				if (getControlLevel(parentControlStr) < getControlLevel(currControlStr)) {
					return false;
				}
			}
		}

		String childControlStr = "";
		List<XfileTemplateRule> tmpRuleList = new ArrayList<XfileTemplateRule>();

		//将所选择节点下的所有节点存入列表之中
		//得到自上而下的顺序列表
		List<XFileDefNode> childList = new ArrayList<XFileDefNode>();
		Object[] childNodes = currNode.getChildNodes();
		if (childNodes != null && childNodes.length > 0) {
			for (Object obj : childNodes) {
				childList.add((XFileDefNode) obj);
			}
		}

		while (childList.isEmpty() == false) {
			//从子节点列表中依次取出节点，这样可以设定控制权限
			XFileDefNode childNode = childList.get(0);
			childList.remove(0);
			rule.setField(childNode.getXFileField().getRefName());

			//看规则是模中否有当前节点的规则.
			int i = rules.indexOf(rule);
			/*
			 * 对下层进行审查
			 * 		1- 层越高,权限值越大
			 * 		2- 下级的权限值大于当前选择行的权限值，则不可使用
			 */
			if( i != -1) {
				childControlStr = rules.get(i).getExpression();
				// A descendant with a higher level than the current value rejects it, e.g. a
				// MODIFY child under a READONLY request.
				if (getControlLevel(childControlStr) > getControlLevel(currControlStr)) {
					// Returning here discards tmpRuleList, so a rejected check adds no rules at
					// all.
					return false;
				}
			} else {
				//表示下层没有控制设计 --- 按照权限操作规则将此节点自动赋予当前控制权限.
				XfileTemplateRule newRule = new XfileTemplateRule();
				newRule.setField(rule.getField());
				newRule.setExpression(currControlStr);
				tmpRuleList.add(newRule);
			}

			//现在添加孩子节点
			childNodes = childNode.getChildNodes();
			if (childNodes != null && childNodes.length > 0) {
				for (Object obj : childNodes) {
					childList.add((XFileDefNode) obj);
				}
			}
		}

		//将新产生的规则添加到集合中.
		rules.addAll(tmpRuleList);
		return true;
	}

	/**
	 * 取得当前权限值的大小.
	 */
    private int getControlLevel(String ctr){
    	// Any other string, including an empty one, gives -1, which is lower than every real
    	// level.
    	if(ctr.equals(MODIFY)){
    		return 3;
    	} else if(ctr.equals(READONLY)){
    		return 2;
    	} else if(ctr.equals(INVISIBLE)){
    		return 1;
    	}
    	return -1;
    }


    ///表单树的操作

	//如果用户选择控件,则其它操作按钮则不可以使用,只有选择节点才能使用.
	private void handleTreeSelection(boolean isXFileDefNode){
		if(isXFileDefNode  == false){
			 setRadioEnabled(false);
			 return;
		}
		//设置可用状态
		setRadioEnabled(true);
		// All boxes are cleared first so no tick from the previously selected node remains.
		setRadioUnSelected();

		//得到当前选择树菜单项的控制权限.
		String control = getControlStr();
		if(control.equals("")){
			return;
		}
		if(control.equals(READONLY)){
			readOnlyRadio.setSelection(true);
		} else if(control.equals(MODIFY)){
			modifyRadio.setSelection(true);
			// Write is shown together with read, matching the listeners, which always tick read
			// when write is ticked.
			readOnlyRadio.setSelection(true);
		} else if(control.equals(INVISIBLE)){
			invisibleRadio.setSelection(true);
		}
	}


	/*
	 * 	enble为false时,表单操作项无可用,为true时,则表单操作可用.
	 */
	private void setRadioEnabled(boolean enble){
		readOnlyRadio.setEnabled(enble);
		modifyRadio.setEnabled(enble);
		invisibleRadio.setEnabled(enble);
	}

	/*
	 *    按钮状态不选择
	 */
	private void setRadioUnSelected(){
		readOnlyRadio.setSelection(false);
		modifyRadio.setSelection(false);
		invisibleRadio.setSelection(false);
	}
	/**
	 * 取得用户选择的菜单项上已存在的控制权限.
	 */
	private String getControlStr(){
		String str = "";

		// Empty when no field has been selected yet, when there are no rules, or when the field
		// has no rule.
		if(treePath.equals("") ||  rules.size() <= 0){
			return str;
		}

		XfileTemplateRule probe = new XfileTemplateRule();
		probe.setField(treePath);
		int i = rules.indexOf(probe);
		if(i != -1){
			str = rules.get(i).getExpression();
		}
		return str;
	}

	/*
	 * 处理新按钮产生的规则.
	 */
	private void handleRule(){
		if(treePath.equals(""))
		{
			return;
		}
		// When the field already has a rule, getRule returns that same object, so the expression
		// is changed in place and nothing is added; otherwise a new rule is appended.
		XfileTemplateRule rule = getRule();
		rule.setField(treePath);
		rule.setExpression(whichRadioStr);
		if(rules.indexOf(rule) == -1){
			rules.add(rule);
		}
	}

	/**
	 * 得到规则集合中字段为treePath的规则, 不存在时返回新的规则对象.
	 */
	private XfileTemplateRule getRule(){
		XfileTemplateRule rule = new XfileTemplateRule();
		// The returned rule is either the stored instance for treePath or a fresh, detached one.
		if(rules.size() <= 0){
			return rule;
		}

		XfileTemplateRule probe = new XfileTemplateRule();
		probe.setField(treePath);
		int i = rules.indexOf(probe);
		if(i != -1){
			rule = rules.get(i);
		}
		return rule;
	}

	/**
	 * 是否设置了控制规则.
	 */
	public boolean isChanged() {
		// True once any box has been toggled, even if the resulting rules equal the original ones.
		return changed;
	}


	@Override
	protected void okPressed()
	{

		// Rules are stored before the base class closes the dialog.
		saveRules();
		super.okPressed();
	}

	/**
	 * 保存控制规则
	 */
	private void saveRules() {
		if (changed) {
			// Copying into a HashSet drops rules that are equal to one another; the activity
			// receives a new container rather than the one loaded in setXfileTemplate.
			Set<XfileTemplateRule> accesses = new HashSet<XfileTemplateRule>();
			accesses.addAll(rules);
			temAccess = new XfileTemplateAccess();
			temAccess.setAccesses(accesses);
			activity.setTemAccess(temAccess);
		}
		// Cleared in every case, so after OK the working list no longer holds the rules; without a
		// change the activity keeps its previous container.
		rules.clear();
	}


}
