/*
 * Shows the attachments of one change request in a single-selection list, with Add, Remove, Save
 * As and Open buttons each bound to its own action through an operation code. setInput copies the
 * given list. Add and Remove only edit that copy, through afterOperation, and getOutput hands the
 * copy back so the caller can save it with the change request. setEnabled turns only Add and
 * Remove on or off, so saving and opening stay available while the request is read-only.
 */
package com.briraria.qmsbuilder.module.qms.changs;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.control.AbstractDomainComposite;
import com.briraria.common.ui.control.OperationalButton;
import com.briraria.qmsbuilder.module.qms.changs.action.AddAttechmentAction;
import com.briraria.qmsbuilder.module.qms.changs.action.OpenAttechmentAction;
import com.briraria.qmsbuilder.module.qms.changs.action.RemoveAttechmentAction;
import com.briraria.qmsbuilder.module.qms.changs.action.SaveAsAttechmentAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * 附件列表：添加、删除只改列表（随修改意见一起保存），另存为、打开随时可用
 */
public class AttechmentComposite extends AbstractDomainComposite {

	/**
	 * Operation codes registered in initOperation; afterOperation compares customEvent against
	 * them to decide whether the returned attachment is appended or removed.
	 */
	public static final int OPERATER_ADD = 1;

	public static final int OPERATER_REMOVE = 2;

	public static final int OPERATER_SAVE_AS = 3;

	public static final int OPERATER_OPEN = 4;

	private ListViewer listViewer;

	private OperationalButton buttonAdd;

	private OperationalButton buttonRemove;

	private OperationalButton buttonSaveAs;

	private OperationalButton buttonOpen;

	/**
	 * Copy of the input list, edited in place by Add and Remove. It stays null when the input is
	 * not a List, and then afterOperation ignores every add or remove.
	 */
	private List<QmsAttachment> attachments;

	public AttechmentComposite(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void createUi() {
		setLayout(new FillLayout());
		Group group = new Group(this, SWT.NONE);
		group.setLayout(new GridLayout(2, false));
		group.setText("附件列表");
		// SINGLE selection means getSelection carries at most one attachment for Remove, Save As
		// and Open to act on.
		listViewer = new ListViewer(group, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		// Spans five rows so the list runs beside the four buttons stacked in the second column.
		listViewer.getList().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5));
		listViewer.setContentProvider(new ArrayContentProvider());
		listViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((QmsAttachment) element).getFileName();
			}
		});
		buttonAdd = createButton(group);
		buttonRemove = createButton(group);
		buttonSaveAs = createButton(group);
		buttonOpen = createButton(group);
	}

	private OperationalButton createButton(Composite parent) {
		OperationalButton button = new OperationalButton(parent, SWT.NONE);
		button.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		return button;
	}

	@Override
	protected void initOperation() {
		setOperation2Control(OPERATER_ADD, buttonAdd, new AddAttechmentAction("添加"), false);
		setOperation2Control(OPERATER_REMOVE, buttonRemove, new RemoveAttechmentAction("删除"), false);
		setOperation2Control(OPERATER_SAVE_AS, buttonSaveAs, new SaveAsAttechmentAction("另存为…"), false);
		setOperation2Control(OPERATER_OPEN, buttonOpen, new OpenAttechmentAction("打开"), false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setInput(Object obj) {
		// Copying means edits do not reach the caller's list until getOutput is read. Any non-List
		// input, including null, yields null here.
		attachments = obj instanceof List<?> ? new ArrayList<QmsAttachment>((List<QmsAttachment>) obj) : null;
		// The viewer always gets a list, empty when there is no input, so nothing is left from the
		// previous input.
		listViewer.setInput(attachments == null ? new ArrayList<QmsAttachment>() : attachments);
	}

	/** 列表中的附件；没有输入时为null */
	@Override
	public Object getOutput() {
		return attachments;
	}

	/** 列表中选中的附件 */
	@Override
	public ISelection getSelection() {
		return listViewer.getSelection();
	}

	@Override
	protected void afterOperation(Object obj, int customEvent) {
		// Results that are not a QmsAttachment, such as a cancelled add, leave the list untouched.
		if (!(obj instanceof QmsAttachment) || attachments == null) {
			return;
		}
		if (customEvent == OPERATER_ADD) {
			attachments.add((QmsAttachment) obj);
		} else if (customEvent == OPERATER_REMOVE) {
			// remove matches by equals; an attachment not in the list changes nothing, but the
			// viewer is still refreshed.
			attachments.remove(obj);
		}
		listViewer.refresh();
	}

	/** 另存为与打开始终可用，添加与删除随之可用 */
	@Override
	public void setEnabled(boolean enabled) {
		// Save As and Open are left as they are on purpose.
		buttonAdd.setEnabled(enabled);
		buttonRemove.setEnabled(enabled);
	}
}
