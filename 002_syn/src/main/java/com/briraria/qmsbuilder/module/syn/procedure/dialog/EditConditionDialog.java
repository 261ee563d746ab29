/*
 * Edits a transition's condition as two parallel strings: the readable text in a read-only Text
 * widget, and refCondition, where each field appears as its reference instead of its node name.
 * Input arrives only through programmatic inserts from operator buttons, keypad keys and
 * double-clicks on field nodes in the parameter tree. The verify listener maps each edit's
 * position onto refCondition through handleTextChange and findLastIndex. fieldClassSet holds each
 * field's display span, kept in position order, and the mouse and arrow-key handlers use it to
 * select or skip a field as one unit. On OK the display text is checked as a boolean expression,
 * and both strings are written back to the transition.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.passsyn.xfile.XFileField;
import com.briraria.qms.common.treenode.xfile.XFileDefNode;
import com.briraria.qmsbuilder.module.syn.Activator;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode.XFileRootNodeForControl;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xflow.workflow.expression.client.ExpressionParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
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
 * 编辑（新建）后置条件对话框
 * 
 */
public class EditConditionDialog extends CommDialog {
	private TreeViewer treeViewer; // 树形表格
	private WfTransition transition; // 后置关联
	private WfTransition orientTransition;
	private Object input; //参数树的输入
	private boolean isForm;
	/**
	 * Filled in label order by createActionButtons; setEnabledButton disables buttons by these
	 * indices.
	 */
	private Button[] buts; // 运算符按钮数组
	/**
	 * Text to splice into refCondition for the edit in progress. Key presses and operator buttons
	 * clear it so the inserted characters themselves are used; a tree double-click sets it to the
	 * field's reference.
	 */
	private String ref = ""; // 表达式中引用字段
	private Text conditionText; // 后置条件区
	private String refCondition = ""; // 原始后置条件，带引用
	/**
	 * Set by the first verified edit, which also enables OK, and by a successful OK.
	 */
	private boolean changed; // 是否改变 

	/**
	 * 构造函数
	 * 
	 * @param parentShell
	 */
	public EditConditionDialog(Shell parentShell, WfTransition transition) {
		super(parentShell);
		this.transition = transition;
		orientTransition = new WfTransition();
	}
	
	public WfTransition getOrientTransition(){
		return orientTransition;
	}

	/**
	 * 配置窗体属性
	 * 
	 * @param newShell
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		newShell.setText("设置后置条件");
		newShell.setSize(750, 450);
	}

	/**
	 * 创建对话框区域
	 */
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(3, true);
		comp.setLayout(layout);
		
		createTopText(comp);
		createTreeViewer(comp);
		createActionButtons(comp);
		
		// init runs before addListener, so the initial setText does not reach the verify listener:
		// changed stays false and refCondition is not altered.
		init();
		addListener();
		
		return comp;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		changed = false;
		refCondition = transition.getCondition();
		if(refCondition == null)
			refCondition = "";
		initFieldClassSet();
		if(transition.getAccessible() != null)
			conditionText.setText(transition.getAccessible());
	}
	
	/**
	 * 根据带引用的后置条件和显示文本，建立各引用字段在显示文本中的位置集合
	 */
	private void initFieldClassSet(){
		String desc = transition.getAccessible();
		if(!refCondition.equals("")){
			String[] opers = new String[]{"+", "-", "*", "&&", "||", "!",
					 ">", "<", ">=", "<=", "==", "!=", "(", ")"};//建议改为静态
			String s = ":/";
			String n = "";
			String r = "";
			FieldClass f = null;
			int fromI = 0;
			int toI = 0;
			int r1 = 0;
			int r2 = 0;
			String s2 = "";
			// For each ":/" marker the reference is taken to begin 36 characters earlier. It ends
			// just before a "/" followed by a digit, or else just before the next operator. Its
			// display span starts after the plain text that precedes it in refCondition.
			for(int i = 0, j = 0; i < desc.length() && j < refCondition.length(); i++, j++){
				r1 = refCondition.indexOf(s, r2);
				// When no further ":/" exists, indexOf gives -1, so this test ends the parse; it
				// also stops on a marker within the first 36 characters.
				if(r1 - 36 < 0)
					return;
				// s2 is the plain text between the previous reference and this one; it appears
				// unchanged in the display text, so fromI advances by its length.
				s2 = refCondition.substring(r2, r1 - 36);
				fromI = toI + s2.length();
				r1 = r1 - 36;
				// r1 was moved back 36 characters, so r1 + 38 is the position just after the ":/"
				// marker.
				int f1 = firstIndexFromS1(refCondition, r1 + 38, opers);
				String tmp = refCondition.substring(0, f1);
				int i1;
				for(i1 = r1 + 38; tmp.indexOf("/", i1) != -1; i1++){
					i1 = tmp.indexOf("/", i1);
					String str = tmp.substring(i1 + 1, i1 + 2);
					if(isNumeric(str)){
						r2 = i1 - 1;
						break;
					}
				}
				
				// No "/" followed by a digit was found after the marker, so the reference runs up
				// to the operator.
				if(r2  <= r1 )
					r2 = f1 - 1;
				
				toI = fromI + (f1 - i1) - 1;
				r = refCondition.substring(r1, r2 + 1);
				n = desc.substring(fromI, toI + 1);
				f = new FieldClass(r, n);
				f.setStart(fromI);
				f.setEnd(toI);
		    	fieldClassSet.add(f);

		    	i = toI;
				j = r2;
			}
		}
	}
	
	private int firstIndexFromS1(String s, int fromIndex, String[] s2){
		// Smallest position of any operator at or after fromIndex. If none occurs, s.length()
		// is returned.
		int min = s.length(); //s2中的字符在s中所能出现的最小位置
		int index = -1;
		for(int j = 0; j < s2.length; j++){
			index = s.indexOf(s2[j], fromIndex);
			if(index != -1){
				if(min > index){
					min = index;
				}
			}
		}
		return min;
	}
	
	/**
	 * The pattern also matches the empty string, so an empty input counts as numeric.
	 */
	private boolean isNumeric(String s1){
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(s1);
		if( !isNum.matches() ){
			return false; 
		}
		return true;
	}
	
	private void addListener(){
		conditionText.addMouseListener(new MouseAdapter(){
			// Widens the selection to whole fields. Example: a field spanning 4..9 and a click at
			// 6 give start 6 and end 6, so Lstart is 4, Lend is 9, and the selection becomes (4,
			// 10). The two ends may come from different fields, which selects both and everything
			// between them.
			public void mouseUp(MouseEvent e) {
				int start = conditionText.getSelection().x;
				int end = conditionText.getSelection().y;
				int Lstart = -1, Lend = -1;
				if(!fieldClassSet.isEmpty()){
					ListIterator<FieldClass> it = fieldClassSet.listIterator();
					FieldClass f = null;
					while(it.hasNext()){
						f = it.next();
						if(start <= f.end && start >= f.start){
							Lstart = f.start;
						}
						if(end > f.start && end <= f.end + 1){
							Lend = f.end;
						}
					}
					if( Lstart != -1 && Lend != -1 ){
						conditionText.setSelection(Lstart, Lend + 1);
					}
				}	
			}
				
		});
		
		conditionText.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				if (!changed) {
					changed = true;
					// The OK button is created disabled and becomes usable on the first edit.
					getButton(OK).setEnabled(true);
				}
				
				int start = conditionText.getSelection().x;
				int end = conditionText.getSelection().y;
				String insert = e.text;
				String discard = conditionText.getSelectionText();
				String frontText = conditionText.getText().substring(0, start);
				// Deleting the whole text resets the mapping directly rather than computing
				// positions.
				if (discard.equals(conditionText.getText()) && insert.equals("")) {
					fieldClassSet.clear();
					refCondition = "";
					return;
				}
				
				handleTextChange(start, end, insert, discard, frontText);
				// Only handleDoubleClick sets fieldClass, just before its insert, so a non-null
				// value means the inserted text is a field name and its span is the inserted
				// range.
				if(fieldClass != null){
					fieldClass.setStart(start);
					fieldClass.setEnd(start + insert.length() - 1);
					addToSetInOrder(fieldClass);//建议改为插入对象
					fieldClass = null;
				}
			}
		});
			
		conditionText.addKeyListener(new ConditionKeyListener());
		
		treeViewer.getTree().addMouseListener(new MouseAdapter(){
			public void mouseDoubleClick(MouseEvent e) {
				ITreeSelection selection = (ITreeSelection) treeViewer.getSelection();
				Object element = selection.getFirstElement();
				if(element instanceof XFileDefNode)
					handleDoubleClick(element);
			}
		});
	}

	/**
	 * Cursor into fieldClassSet shared with findLastIndex, which advances it past each field name
	 * it consumes; handleTextChange reads it afterwards to learn which fields precede or fall
	 * inside a range.
	 */
	private int index = 0;
	private void handleTextChange(int start, int end, String insert, String discard, String front){
		index = 0; //记录删除起始地点在set中的位置
		int refIndex = 0; //end在refCondition中的位置;
		FieldClass f = null;
		// A selection is being replaced: map the front text and the discarded text onto
		// refCondition, cut that part out, splice in the new text or reference, and drop the
		// fields that lay inside the selection.
		if(start != end){
			refIndex = findLastIndex(front, refIndex);
			int tmprefIndex = refIndex; //前序字符串在refCondition中的位置 - 删除字符串在原condition中的位置
			int delStartIndex = index;
			int delEndIndex = index;
			// The second call starts at tmprefIndex and returns an offset relative to it, so
			// adding tmprefIndex gives the absolute end of the discarded part.
			refIndex = findLastIndex(discard, refIndex) + tmprefIndex; //该end在refCondition中的实际位置
			delEndIndex = index; //删除结束处在set中的位置
			StringBuffer sb = new StringBuffer(refCondition); 
		    sb.delete(tmprefIndex, refIndex);
		    refCondition = sb.toString();
		    int len = discard.length();
		    // Fields after the discarded text move left by its length.
		    if(index < fieldClassSet.size()){
		    	FieldClass fc = null;
		    	for(int i = index; i < fieldClassSet.size(); i++){
		    		fc = fieldClassSet.get(i);
		    		fc.setStart(fc.start - len);
		    		fc.setEnd(fc.end - len);
		    	}
		    }
		    // For typed or button input ref is empty, so the inserted characters themselves go
		    // into refCondition.
		    if(ref.equals("")){
		    	ref = insert;
		    }
		    if(!ref.equals("")){
				sb = new StringBuffer(refCondition);
			    sb.insert(tmprefIndex, ref);
			    refCondition = sb.toString();
			    // Identity comparison: it holds only when ref was just taken from insert, i.e.
			    // plain text. A field insert is shifted later by addToSetInOrder instead.
			    if(ref == insert){
				    len = insert.length();
					ListIterator<FieldClass> it = fieldClassSet.listIterator(index);
					while(it.hasNext()){
						f = it.next();
						f.setStart(f.start + len);
						f.setEnd(f.end + len);
					}
				}
		    }
			// The fields inside the discarded text sit contiguously from delStartIndex, so
			// removing at that position repeatedly deletes all of them.
			for(int i = delStartIndex; i < delEndIndex; i++){
		    	fieldClassSet.remove(delStartIndex);
			}
		}else{
			// Plain text inserted at the caret moves every field at or after it right by the
			// inserted length; a field insert is placed and shifted by addToSetInOrder.
			if(ref.equals("") && !fieldClassSet.isEmpty()){//此处存在需优化的地方
				/*此时后移start后面的fieldClass */
				int len = insert.length();
				ListIterator<FieldClass> it = fieldClassSet.listIterator();
				while(it.hasNext()){
					f = it.next();
					if(start <= f.start){
						f.setStart(f.start + len);
						f.setEnd(f.end + len);
					}
				}
			}
			refIndex = findLastIndex(front, 0); //某一空位插入字符后在refCondition中的位置;	
			if(ref.equals(""))
				ref = insert; //非code域的键盘输入
			StringBuffer sb = new StringBuffer(refCondition);
		    sb.insert(refIndex, ref);
		    refCondition = sb.toString();
		}
	}
	
	/**
	 * 计算显示文本str末尾对应到refCondition中的位置，同时推进index
	 */
	private int findLastIndex(String str, int from){
		String tmp = str;
		String tmpRef = refCondition.substring(from);
		int refIndex = 0;
		// Example: refCondition "F1>1", a field with ref "F1" shown as "Age", and str "Age>". The
		// name is found, so index becomes 1, tmp becomes ">", and refIndex becomes 2. One trailing
		// character gives 3, just after ">" in refCondition.
		if(!fieldClassSet.isEmpty() && index < fieldClassSet.size()){
			FieldClass fc = fieldClassSet.get(index);
	    	while(tmp.indexOf(fc.name) != -1){
	    		index++;
	    		tmp = tmp.substring(tmp.indexOf(fc.name) + fc.name.length());
	    		refIndex = tmpRef.indexOf(fc.ref, refIndex) + fc.ref.length();
	    		if(index >= fieldClassSet.size())
	    			break;
	    		fc = fieldClassSet.get(index);
	    	}
		}
		if(refIndex != -1)
			refIndex = refIndex + tmp.length();
		else
			refIndex = tmp.length();
		return refIndex;
	}

	/**
	 * 按位置顺序插入字段，并后移其后字段的位置
	 */
	private void addToSetInOrder(FieldClass field){
		// Example: one field at 5..7 and a new field at 2..4 (len 3). The existing field does not
		// start before 2, so the new one is inserted at 0 and the old one moves to 8..10. With no
		// later field, the new one is appended.
		int len = field.end - field.start + 1;
		int insertIndex = -1;
		if(fieldClassSet.isEmpty()){
			fieldClassSet.add(field);
			return;
		}
		ListIterator<FieldClass> it = fieldClassSet.listIterator();
		while(it.hasNext()){
			FieldClass f = it.next();
			insertIndex = fieldClassSet.indexOf(f);
			if(field.start > f.end || field.start > f.start)
				continue;
			fieldClassSet.add(insertIndex, field);
			field = null;
			for(int j = insertIndex + 1; j < fieldClassSet.size(); j++){
				FieldClass fc = fieldClassSet.get(j);
				fc.setStart(fc.start + len);
				fc.setEnd(fc.end + len);
			}
			// The loop leaves as soon as the list is modified, so the iterator is never advanced
			// over the changed list.
			break;
		}
		if(field != null)
			fieldClassSet.add(field);
	}
	
    /**
     * One field in the display text: ref is its text in refCondition, name is the text shown, and
     * start and end are the inclusive range of name in conditionText.
     */
    private class FieldClass implements Serializable{
		private static final long serialVersionUID = 4320813851006619004L;
		public void setRef(String ref) {
			this.ref = ref;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStart(int start) {
			this.start = start;
		}
		public void setEnd(int end) {
			this.end = end;
		}
		private String ref = "";
    	private String name = "";
    	private int start;
    	private int end;
    	public FieldClass(String ref, String name){
    		if(ref != null)
    			this.ref = ref;
    		if(name != null)
    			this.name = name;
    	}
    	/**
    	 * Compares ref and span but not name; addToSetInOrder relies on this through indexOf.
    	 */
    	public boolean equals(Object obj){
    		if(obj == null)
    			return false;
    		if(obj instanceof FieldClass){
	    		FieldClass f = (FieldClass)obj;
	    		if(this.ref.equals(f.ref) && this.start == f.start && this.end == f.end){
	    			return true;
	    		}
	    		return false;
    		}
    		return false;
    	}
    }
    private ArrayList<FieldClass> fieldClassSet = new ArrayList<FieldClass>();
    /**
     * Pending field from a tree double-click, consumed and cleared by the verify listener during
     * the matching insert.
     */
    private FieldClass fieldClass = null;
    
    /**
     * True after an arrow key selected a whole field, so the next arrow press collapses that
     * selection instead of selecting it again.
     */
    private boolean lastInDomain = false;
    private String lastSelectedText = "";
    private boolean toRight = false;
    
    /**
     * 左右方向键移动光标时，整体选中或跳过引用字段
     */
    private void handle(KeyEvent e){
    	switch(e.keyCode){
    	case SWT.ARROW_LEFT:
    		toRight = false;
    		break;
    	case SWT.ARROW_RIGHT:
    		toRight = true;
    		break;
    	default:
    		return;
    	}
    	// Cuts the text just past the caret (left) or at the caret (right), finds the last
    	// occurrence of the previously selected name there, and puts the caret at its start (left)
    	// or its end (right).
    	if(lastInDomain){
    		String allText = conditionText.getText();
    		int tmpx  = conditionText.getSelection().x + 1;
    		if(toRight)
    			tmpx = tmpx - 1;
    		allText = allText.substring(0, tmpx);
    		int x = allText.lastIndexOf(lastSelectedText);
    		if(toRight)
    			x = x + lastSelectedText.length();
    		conditionText.setSelection(x, x);
    		lastInDomain = false;
    		lastSelectedText = "";
    		return;
    	}
    	
		int start = conditionText.getSelection().x;
		FieldClass f = null;
		int Lstart = -1;
		int Lend = -1;
		label:
		if(!fieldClassSet.isEmpty()){
			ListIterator<FieldClass> it = fieldClassSet.listIterator();
			while(it.hasNext()){
				f = it.next();
				// Only a caret strictly after a field's first character counts as inside, so a
				// caret at a field's start is left alone.
				if(start <= f.end && start > f.start){
					Lstart = f.start;
					Lend = f.end;
					lastInDomain = true;
					break label;
				}
			}
		}
		if( Lstart != -1 && Lend != -1 ){
			conditionText.setSelection(Lstart, Lend + 1);
		}
		// Saved even when empty, for the collapse step on the next arrow press.
		lastSelectedText = conditionText.getSelectionText();
    }

	
    private class ConditionKeyListener extends KeyAdapter{
        
        public void keyReleased(KeyEvent e) {
        	handle(e);
		}
		public void keyPressed(KeyEvent e) {
			// Cleared so the verify listener treats the key's insert as plain text rather than a
			// field reference.
			ref = "";
			keyActionExec(e);
		}
		
		/**
		 * 键盘事件的操作
		 * 
		 * @param e
		 */
		private void keyActionExec(KeyEvent e) {
			switch (e.keyCode) {
			case SWT.KEYPAD_0: // 0
				conditionText.insert("0");
				break;
			case SWT.KEYPAD_1: // 1
				conditionText.insert("1");
				break;
			case SWT.KEYPAD_2: // 2
				conditionText.insert("2");
				break;
			case SWT.KEYPAD_3: // 3
				conditionText.insert("3");
				break;
			case SWT.KEYPAD_4: // 4
				conditionText.insert("4");
				break;
			case SWT.KEYPAD_5: // 5
				conditionText.insert("5");
				break;
			case SWT.KEYPAD_6: // 6
				conditionText.insert("6");
				break;
			case SWT.KEYPAD_7: // 7
				conditionText.insert("7");
				break;
			case SWT.KEYPAD_8: // 8
				conditionText.insert("8");
				break;
			case SWT.KEYPAD_9: // 9
				conditionText.insert("9");
				break;
			case SWT.KEYPAD_DECIMAL: // .
				conditionText.insert(".");
				break;
			case SWT.KEYPAD_ADD: // +
				conditionText.insert("+");
				break;
			case SWT.KEYPAD_SUBTRACT: // -
				conditionText.insert("-");
				break;
			case SWT.KEYPAD_MULTIPLY: // *
				conditionText.insert("*");
				break;
			case SWT.KEYPAD_DIVIDE: // /
				conditionText.insert("/");
				break;
			// The widget is read-only, so deletion happens by inserting an empty string over the
			// current selection, which the verify listener handles as removing the discarded text.
			case SWT.BS: // <-
				conditionText.insert("");
				break;
			case SWT.DEL: // del
				conditionText.insert("");
				break;
			// On the main keyboard the unshifted key inserts the operator on its shifted position,
			// as the tooltip describes, so shift is not needed.
			case 45: // -
				conditionText.insert("-");
				break;
			case 44: // <
				conditionText.insert("<");
				break;
			case 46: // >
				conditionText.insert(">");
				break;
			case 57: // (
				conditionText.insert("(");
				break;
			case 48: // )
				conditionText.insert(")");
				break;
			case 61: // ==
				conditionText.insert("==");
				break;
			default:
				break;
			}
		}
    }
	
	
	/**
	 * 创建后置条件文本区
	 * 
	 * @param parent
	 */
	private void createTopText(Composite parent) {
		String toolTipText = "提示：\r\n1.可用鼠标选定要删除的部分，然后按del或backspace，不支持shift键连选。\r\n2.光标定位后，可在光标处插入新内容。此时可用提供的按钮，也可用小键盘输入。\r\n3.小键盘可输入数字0~9、小数点以及加、减、乘、除的符号\r\n4.主键盘中可以输入：<，>，(，)，-，=，此时不需要按shift键。";
		Group group = new Group(parent, SWT.NONE);
		group.setText("后置条件");
		group.setLayout(new GridLayout());
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 3;
		group.setLayoutData(layoutData);
		conditionText = NewWidgets.createText(group, SWT.BORDER | SWT.WRAP
				| SWT.MULTI);
		// Read-only, so every change goes through the dialog's own inserts and passes the verify
		// listener that keeps refCondition in step.
		conditionText.setEditable(false);
		conditionText.setDoubleClickEnabled(false);
		conditionText.setLayoutData(new GridData(GridData.FILL_BOTH));
		conditionText.setToolTipText(toolTipText);
	}

	/**
	 * 创建树表
	 * 
	 * @param parent
	 *            父容器
	 */
	private void createTreeViewer(Composite parent) {
		Group group = new Group(parent, SWT.NULL);
		group.setText("参数");
		group.setLayout(new GridLayout());
		GridData groupLayoutData = new GridData(GridData.FILL_BOTH);
		groupLayoutData.verticalSpan = 4;
		group.setLayoutData(groupLayoutData);
		treeViewer = new TreeViewer(group, SWT.BORDER | SWT.SINGLE
				| SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
		// setInput must be called before the dialog area is created; the input is cast to
		// XfileTemplate here.
		treeViewer.setInput(new XFileRootNodeForControl((XfileTemplate) input));
		GridData treeLayoutData = new GridData(GridData.FILL_BOTH);
		treeLayoutData.horizontalSpan = 2;
		treeLayoutData.verticalSpan = 4;
		treeViewer.getTree().setLayoutData(treeLayoutData);
		
		group.setToolTipText("双击树节点使在'后置条件区域'的光标位置插入其标识");
		treeViewer.getTree().setToolTipText("双击树节点使在'后置条件区域'的光标位置插入其标识");

	}

	/**
	 * 双击树事件响应方法
	 * 
	 * @param element
	 *            被双击的对象
	 */
	private void handleDoubleClick(Object element) {
		XFileField file = ((XFileDefNode) element).getXFileField();
		ref = file.getRefName();
		// A field without a reference name inserts nothing.
		if(ref.equals("")){
			return;
		}
		String etype = file.getType();
		setButtonEnabled(etype);
		String nodeName = ((XFileDefNode) element).getName();
		// Must be set before the insert, because the verify listener runs during insert and
		// consumes fieldClass there.
		fieldClass = new FieldClass(ref, nodeName);
		conditionText.insert(nodeName);
	}

	/**
	 * 创建运算符按钮组件
	 * @param parent
	 *            父容器
	 */
	private void createActionButtons(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText("运算符");
		GridLayout layout = new GridLayout(8, true);
		layout.marginBottom = 30;
		layout.marginTop = 40;
		layout.marginWidth = 10;
		layout.verticalSpacing = 15;
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		layoutData.verticalSpan = 4;
		group.setLayout(layout);
		group.setLayoutData(layoutData);
		GridData butLayData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);

		// 按钮
		
		String[] buttonLabels = new String[] { ">", "<", "≥", "≤", "7", "8",
				"9", "+", "与", "或", "非", "∑", "4", "5", "6", "-", "=", "≠", "(",
				")", "1", "2", "3", "*", "", "", "", "C", "0", "+/-", ".", "/" };
		
		buts = new Button[buttonLabels.length];
		int j = 0;
		Button button;
		for (String label : buttonLabels) {
			button = new Button(group, SWT.PUSH);
			buts[j] = button;
			j++;
			setOperButton(button, label, butLayData);
		}
	}

	/**
	 * 运算符按钮事件响应方法
	 * @param but 按钮自身
	 * @param label 按钮标签
	 * @param buttonLayData 布局数据
	 */
	private void setOperButton(Button but, String label, GridData buttonLayData) {
		but.setText("   " + label + "   ");
		but.setLayoutData(buttonLayData);
		setExtraButtonEnable(but);
		but.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ref ="";
				// The label was padded with spaces for display, so it is trimmed before matching.
				String label = but.getText().trim();
				if (label.equals("与")) {
					conditionText.insert("&&");
				} else if (label.equals("或")) {
					conditionText.insert("||");
				} else if (label.equals("非")) {
					conditionText.insert("!");
				} else if (label.equals("≥")) {
					conditionText.insert(">=");
				} else if (label.equals("≤")) {
					conditionText.insert("<=");
				} else if (label.equals("≠")) {
					conditionText.insert("!=");
				} else if (label.equals("=")) {
					conditionText.insert("==");
				} else if (label.equals("C")) {
					// setText fires the verify listener first; clearing afterwards leaves an empty
					// mapping whatever that listener did.
					conditionText.setText("");
					fieldClassSet.clear();
					refCondition = "";
				} else {
					conditionText.insert(label);
				}
			}
		});
	}
	
	private void setExtraButtonEnable(Button but){
		if (but.getText().trim().equals("")) {
			but.setEnabled(false);
			but.setVisible(false);
		}
		if (but.getText().trim().equals("+/-")) {
			but.setEnabled(false);
		}
		if (but.getText().trim().equals("∑")) {
			but.setEnabled(false);
		}
	}

	private void setButtonEnabled(String etype){
		if(etype == null)
			return;
		// Re-enables every button and then reapplies the fixed hides and disables, so the previous
		// field's type restrictions do not carry over.
		for(int i = 0; i<buts.length; i++){
			buts[i].setEnabled(true);
			setExtraButtonEnable(buts[i]);
		}
		// A type not listed here leaves all usable buttons enabled.
		if (etype.equals("string")) {
			setEnabledButton(1);
		} else if (etype.equals("integer")) {
			setEnabledButton(2);
		} else if (etype.equals("double")) {
			setEnabledButton(2);
		} else if (etype.equals("date")) {
			setEnabledButton(4);
		} else if (etype.equals("dateTime")) {
			setEnabledButton(4);
		} else if (etype.equals("time")) {
			setEnabledButton(4);
		} else if (etype.equals("boolean")) {
			setEnabledButton(3);
		}
	}
	
	private void setEnabledButton(int type){
		int[][] buttonForDisable = new int[4][];
		// For strings, disables the ordering comparisons, digits, decimal point and arithmetic
		// operators, leaving and, or, not, equality, inequality, parentheses and C.
		buttonForDisable[0] = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 12, 13, 14, 15, 20, 21, 22, 23, 28, 30, 31};
		buttonForDisable[1] = new int[] {};
		buttonForDisable[2] = buttonForDisable[1];
		buttonForDisable[3] = new int[] {};
		
		// type must be 1 to 4; only type 1 disables anything.
		for(int j = 0;j< buttonForDisable[type - 1].length; j++){
			buts[buttonForDisable[type - 1][j]].setEnabled(false);
		}
	}
	
	/**
	 * 覆盖父类方法，创建确定和取消按钮，确定按钮初始不可用
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		Button okBut = createButton(parent, OK, "确定", false);
		okBut.setEnabled(false);
		createButton(parent, CANCEL, "取消", true);
	}

	/**
	 * 覆盖父类方法，校验通过后保存后置条件
	 */
	protected void okPressed() {
		if (validate()) {
			changed = true;
			// The reference form is stored as the condition and the display text as accessible,
			// the same pair init reads back.
			transition.setCondition(refCondition); // 设值
			transition.setAccessible(conditionText.getText());
			super.okPressed();
		} else {
			MessageDialog.openError(getParentShell(), "错误信息",
					"输入的后置条件无效，请修改或重新设置！");
		}
	}

	/**
	 * 验证后置条件
	 */
	private boolean validate() {
		boolean validate = false;
		// An empty condition is accepted after informing the user.
		if (conditionText.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "您设置了空的后置条件！");
			return true;
		}
		// The display text, not refCondition, is what gets checked. Any exception from the parser
		// is logged and leaves the result false.
		String expression = "${" + conditionText.getText() + "}";
		try {
			validate = ExpressionParser.isBooleanExpression(expression);
		} catch (Exception e) {
			Activator.getDefault().error("后置条件表达式的判断过程中出现异常",
					e);
		}
		return validate;
	}

	/**
	 * 设置参数树的输入
	 */
	public void setInput(Object input, boolean isForm) {
		this.input = input;
		this.isForm = isForm;
	}

	/**
	 * 返回是否更改
	 * 
	 * @return 是否更改
	 */
	public boolean isChanged() {
		return changed;
	}

}
