/*
 * An SWT composite wrapping one bordered text field that shows a before part, a guarded format
 * segment and an after part joined together, and tracks where the segment lies while the user
 * edits. showFormat builds the content, records the segment's start and end offsets, selects the
 * segment and only then attaches the listeners. Before each edit the key listener saves the text
 * and notes backspace or delete; the modify listener then shifts the offsets by the length change
 * or restores the saved text when the edit falls inside the segment. The getters cut the current
 * text at those offsets.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class FormatComposite extends Composite {
	
	private Text text;
	
	private String befor = null;
	private String after = null;
	private String format = null;
	
	private int lengthBefor = 0;		//开始位置长度
	
	private int lengthFormat = 0;		//格式化位置长度
	
	private int firsPosition = 0;		//格式化开始位置
	
	private int secondPosition = 0;		//格式化结束位置
	
	private boolean backSpace = false;	//退格的标记
	
	private boolean delelte = false;    //删除的标记
	
	private boolean keyPressed = false;	//键盘的标记
	
	private String undoStr = null;		//撤销的字符串
	
	private int lastLength = 0;		//text length after the last change
	
	/**
	 * Fires before the text changes, so undoStr holds the text as it was before this keystroke;
	 * key codes 8 and 127 are backspace and delete.
	 */
	private KeyListener keyListener = new KeyListener(){

		public void keyReleased(KeyEvent e) {}

		public void keyPressed(KeyEvent e) {
			keyPressed = true;
			undoStr = text.getText();
			backSpace = false;
			delelte = false;
			if(e.keyCode==8){
				backSpace = true;
			}
			if(e.keyCode==127){
				delelte = true;
			}
		}
		
	};
	
	private ModifyListener modifyListener = new ModifyListener(){

		public void modifyText(ModifyEvent e) {
			refreshInt();
		}
		
	};

	public FormatComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		text = NewWidgets.createText(this, SWT.BORDER);
	}
	
	/**
	 * 初始化文本的监听器
	 *
	 */
	private void initListener(){
		text.addKeyListener(keyListener);
		text.addModifyListener(modifyListener);
	}
	
	/**
	 * 撤销键盘的操作
	 *
	 */
	private void undo(){
		// Listeners are detached first so restoring the saved text does not re-enter refreshInt.
		modifyInit();
		text.setText(undoStr);
		initListener();
	}
	
	
	private void refreshInt(){

		// change is positive for insertions and negative for removals, measured against the length
		// after the previous change.
		int change = text.getText().length() - lastLength;
		if(backSpace){
			int position = text.getCaretPosition();
			// The caret is read after the removal. With the segment at 2..4, backspace at caret 3
			// leaves the caret at 2, which lies inside, so the edit is undone.
			if(position < firsPosition && position>=0){	//如果键盘的修改记录不影响格式化长度的话
				firsPosition += change;
				secondPosition += change;
			}else if(position <= secondPosition && position >= firsPosition){	//键盘的记录影响到了格式化长度
				if(position < secondPosition){		//键盘在格式化的范围内,则撤销键盘操作
					undo();
				}
			}
		}else if(delelte){
			int position = text.getCaretPosition();
			if(position < firsPosition && position>-1){ 	//如果键盘的修改记录不影响格式化长度的话
				firsPosition += change;
				secondPosition += change;
			}else if(position <= secondPosition && position >= firsPosition){		//键盘的记录影响到了格式化长度
				if(position<secondPosition){	//键盘在格式化的范围内,则撤销键盘操作
					undo();
				}
			}
			
		}else{
			int position = text.getCaretPosition();
			// With the segment at 2..4, typing one character at the start leaves caret 1 and
			// change 1; since 1 <= 3, the segment moves to 3..5.
			if(position <= firsPosition+change){ 	//如果键盘的修改记录不影响格式化长度的话
				firsPosition += change;
				secondPosition += change;
			}else if(position < secondPosition+change){		//键盘的记录影响到了格式化长度
				if(keyPressed){		//而且是有键盘按下的话则撤销键盘操作
					undo();	
				}else{
					secondPosition += change;
				}
			}
		}
		// Flags are cleared so a later change with no key press takes the non-key branch.
		lastLength = text.getText().length();
		backSpace = false;	//恢复标记
		delelte = false;	//恢复标记
		keyPressed = false;	//恢复标记
	}

	/**
	 * 恢复标记并移除文本的监听器
	 */
	private void modifyInit(){
		backSpace = false;	//恢复标记
		delelte = false;	//恢复标记
		keyPressed = false;	//恢复标记
		text.removeKeyListener(keyListener);
		text.removeModifyListener(modifyListener);
	}
	
	/**
	 * 显示字符串
	 * @param befor
	 * @param format
	 * @param after
	 */
	public void showFormat(String befor,String format,String after){
		modifyInit();
		this.befor = befor;
		this.format = format;
		this.after = after;
		String content = "";
		
		if(befor!=null){
			content+=befor;
			lengthBefor = befor.length();
		}else{
			lengthBefor = 0;
		}
		
		if(format!=null){
			content+=format;
			lengthFormat = format.length();
		}else{
			lengthFormat = 0;
		}
		
		if(after!=null){
			content+=after;
		}
		
		firsPosition = lengthBefor;
		secondPosition = lengthBefor+lengthFormat;
		
		text.setText(content);
		lastLength = content.length();
		
		// Selects exactly the format segment for the user.
		text.setSelection(firsPosition,secondPosition);
		
		initListener();
	}

	protected void checkSubclass() {

	}

	public String getAfter() {
		try{
			String str = text.getText();
			// Null is returned when the segment ends at the end of the text or at offset zero.
			if(secondPosition==0||str.length()==secondPosition){
				after = null;
				return after;
			}
			if(str!=null){
				after = str.substring(secondPosition);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public String getBefor() {
		try{
			String str = text.getText();
			if(firsPosition == 0){
				befor = null;
				return befor;
			}
			if(str!=null){
				befor = str.substring(0,firsPosition);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return befor;
	}

	public void setBefor(String befor) {
		this.befor = befor;
	}

	public String getFormat() {
		String str = text.getText();
		// When both offsets are zero, the whole text counts as the format.
		if(firsPosition == 0 && secondPosition == 0){
			format = str;
		}else if(str!=null){
			format = str.substring(firsPosition,secondPosition);
		}
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Text getText() {
		return text;
	}

	public void setText(Text text) {
		this.text = text;
	}

}
