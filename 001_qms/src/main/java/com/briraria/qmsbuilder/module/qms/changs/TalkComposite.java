/*
 * Discussion panel for a change request. The upper read-only text lists the records sorted by date
 * and time, and the lower text takes a new message. "发布" runs a send action bound to the current
 * subject and appends the record it returns, and "清空" clears the input. getSelection hands the
 * typed text to the actions, and getOutput returns the record list with the new records added.
 */
package com.briraria.qmsbuilder.module.qms.changs;

import com.briraria.app.xflow.qms.model.DiscussedRecords;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.control.AbstractDomainComposite;
import com.briraria.common.ui.control.OperationalButton;
import com.briraria.common.ui.util.SorterUtil;
import com.briraria.qmsbuilder.module.qms.changs.action.ClearDiscussAction;
import com.briraria.qmsbuilder.module.qms.changs.action.SendDiscussAction;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 讨论：上面按时间列出讨论记录，下面输入新的发言，"发布"加入记录，"清空"清除输入
 */
public class TalkComposite extends AbstractDomainComposite {

	public static final int OPERATER_SEND = 1;

	public static final int OPERATER_CLEAR = 2;

	private Text textView;

	private Text textInput;

	private OperationalButton buttonSend;

	private OperationalButton buttonClear;

	/**
	 * Records of the current input, sorted. Sent records are appended here, and the list is null
	 * when the input is not a List.
	 */
	private List<DiscussedRecords> records;

	public TalkComposite(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void createUi() {
		setLayout(new GridLayout(2, false));
		textView = NewWidgets.createText(this, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		textView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		textInput = NewWidgets.createText(this, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		gd.heightHint = 60;
		textInput.setLayoutData(gd);
		buttonSend = new OperationalButton(this, SWT.NONE);
		buttonSend.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		buttonClear = new OperationalButton(this, SWT.NONE);
	}

	@Override
	protected void initOperation() {
		// Binds the send button before any subject is known; callers rebind it later through
		// setSubject.
		setSubject(null);
		setOperation2Control(OPERATER_CLEAR, buttonClear, new ClearDiscussAction("清空"), false);
	}

	/** 新的讨论记录以subject为主题 */
	public void setSubject(String subject) {
		// Each call registers a new send action for the same operation code, carrying the subject
		// that the new records are given.
		setOperation2Control(OPERATER_SEND, buttonSend, new SendDiscussAction("发布", subject), false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setInput(Object obj) {
		// Sorted by the date property, then by time. Non-List input leaves records null and the
		// view empty.
		records = obj instanceof List<?>
				? SorterUtil.sortNoComparableObj((List<DiscussedRecords>) obj, new String[] { "date", "time" })
				: null;
		// A half-typed message is not carried over to another input.
		textInput.setText("");
		show();
	}

	private void show() {
		// Each record renders as "commitor  date time", then its content, then a blank line.
		StringBuilder sb = new StringBuilder();
		if (records != null) {
			for (DiscussedRecords dr : records) {
				sb.append(dr.getCommitor()).append("  ").append(dr.getDate()).append(' ').append(dr.getTime())
						.append("\n").append(dr.getContent()).append("\n\n");
			}
		}
		textView.setText(sb.toString());
	}

	/** 全部讨论记录，含本次发布的；没有输入时为null */
	@Override
	public Object getOutput() {
		return records;
	}

	/** 输入的发言 */
	@Override
	public ISelection getSelection() {
		// Always a one-element selection, an empty string when nothing is typed.
		return new StructuredSelection(textInput.getText());
	}

	@Override
	protected void afterOperation(Object obj, int customEvent) {
		// A sent record is appended at the end without re-sorting. With no input list it is
		// dropped and the typed text stays.
		if (customEvent == OPERATER_SEND && obj instanceof DiscussedRecords && records != null) {
			records.add((DiscussedRecords) obj);
			show();
			textInput.setText("");
		} else if (customEvent == OPERATER_CLEAR) {
			textInput.setText("");
		}
	}

	/** 记录始终可读，只有输入与按钮随之可用 */
	@Override
	public void setEnabled(boolean enabled) {
		textInput.setEnabled(enabled);
		buttonSend.setEnabled(enabled);
		buttonClear.setEnabled(enabled);
	}

	@Override
	public boolean setFocus() {
		return textInput.setFocus();
	}
}
