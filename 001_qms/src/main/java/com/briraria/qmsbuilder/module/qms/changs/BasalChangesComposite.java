/*
 * Form for the basic fields of one change request: serial, status, title, category, target
 * document and chapter, priority and description. setInput copies a Changes into the widgets, and
 * imbarkData or getOutput writes them back. The document and chapter are picked through two choose
 * actions whose results arrive in afterOperation. The ids of the chosen document and chapter are
 * kept in fields, apart from the read-only name texts. getDoc loads the chosen Document lazily so
 * the chapter chooser can list its chapters.
 */
package com.briraria.qmsbuilder.module.qms.changs;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.control.AbstractDomainComposite;
import com.briraria.common.ui.control.OperationalButton;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.changs.action.ChoseChapterAction;
import com.briraria.qmsbuilder.module.qms.changs.action.ChoseDocAction;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 修改意见的基本信息：编号、状态、标题、类别、所针对的文件与章节（选择）、优先级、描述
 */
public class BasalChangesComposite extends AbstractDomainComposite {

	/**
	 * Operation codes for the two "选择" buttons, matched in afterOperation.
	 */
	public static final int OPERATER_CHOSE_DOC = 1;

	public static final int OPERATER_CHOSE_CHAPTER = 2;

	/** 状态，最后一项为新修改意见的状态 */
	public static final String[] STATUS = { "接受", "拒绝", "处理中", "未处理" };

	protected Text textSerial;

	protected Combo comboStat;

	protected Text textTitle;

	protected Combo comboType;

	protected Text textDocument;

	protected OperationalButton buttonDoc;

	protected Text textDocSerial;

	protected Text textChapter;

	protected OperationalButton buttonChapter;

	protected Combo comboPriorit;

	protected Text textDescription;

	/**
	 * Changes being shown. getOutput writes the widgets into this same object.
	 */
	private Changes input;

	/**
	 * Cache for getDoc. It is reset by setInput and replaced when a document is chosen.
	 */
	private Document doc;

	/**
	 * The text widgets show only names and serials, so the ids of the chosen document and chapter
	 * are kept here and written back by imbarkData.
	 */
	private String documentId;

	private String chapterId;

	public BasalChangesComposite(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void createUi() {
		// Three columns: each row is a label plus a control spanning two, or a label, a read-only
		// text and its choose button.
		setLayout(new GridLayout(3, false));
		textSerial = createText("编号", SWT.BORDER, 2);
		comboStat = createCombo("状态", STATUS, 2);
		textTitle = createText("标题", SWT.BORDER, 2);
		comboType = createCombo("类别", new String[] { "体系文件", "表格", "组织结构", "协同工作程序" }, 2);
		textDocument = createText("文件", SWT.BORDER | SWT.READ_ONLY, 1);
		buttonDoc = new OperationalButton(this, SWT.NONE);
		textDocSerial = createText("文件编号", SWT.BORDER | SWT.READ_ONLY, 2);
		textChapter = createText("章节", SWT.BORDER | SWT.READ_ONLY, 1);
		buttonChapter = new OperationalButton(this, SWT.NONE);
		comboPriorit = createCombo("优先级", new String[] { "高", "中", "低" }, 2);
		// The label and two empty labels fill one row, so the description text starts on a new row
		// across all three columns.
		new Label(this, SWT.NONE).setText("描述");
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		textDescription = NewWidgets.createText(this, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		textDescription.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
	}

	private Text createText(String label, int style, int span) {
		new Label(this, SWT.NONE).setText(label);
		Text text = NewWidgets.createText(this, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
		return text;
	}

	private Combo createCombo(String label, String[] items, int span) {
		new Label(this, SWT.NONE).setText(label);
		Combo combo = new Combo(this, SWT.READ_ONLY);
		combo.setItems(items);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
		return combo;
	}

	@Override
	protected void initOperation() {
		setOperation2Control(OPERATER_CHOSE_DOC, buttonDoc, new ChoseDocAction("选择"), false);
		setOperation2Control(OPERATER_CHOSE_CHAPTER, buttonChapter, new ChoseChapterAction("选择"), false);
	}

	@Override
	public void setInput(Object obj) {
		input = obj instanceof Changes ? (Changes) obj : null;
		// Dropping the cached document makes getDoc load it again for the new input's documentId.
		doc = null;
		documentId = input == null ? null : input.getDocumentId();
		chapterId = input == null ? null : input.getChapterId();
		textSerial.setText(input == null ? "" : text(input.getSerialNumber()));
		// A request with no status shows the last STATUS entry, "未处理", the status of a new
		// request; a null input clears the selection instead.
		select(comboStat, input == null ? null : input.getStatus() == null ? STATUS[STATUS.length - 1] : input.getStatus());
		textTitle.setText(input == null ? "" : text(input.getTitle()));
		select(comboType, input == null ? null : input.getType());
		textDocument.setText(input == null ? "" : text(input.getDocumentName()));
		textDocSerial.setText(input == null ? "" : text(input.getDocumentSerial()));
		textChapter.setText(input == null ? "" : text(input.getChapterName()));
		select(comboPriorit, input == null ? null : input.getPriority());
		textDescription.setText(input == null ? "" : text(input.getDescription()));
	}

	/**
	 * Turns null into an empty string, because Text.setText does not take null.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Null clears the selection, so an unset field shows empty instead of keeping the previous
	 * request's value.
	 */
	private static void select(Combo combo, String value) {
		if (value == null) {
			combo.deselectAll();
		} else {
			combo.setText(value);
		}
	}

	/** 把界面内容写入修改意见obj */
	@Override
	public void imbarkData(Object obj) {
		// Null or other objects are ignored, so getOutput with no input writes nothing.
		if (!(obj instanceof Changes)) {
			return;
		}
		Changes changes = (Changes) obj;
		changes.setSerialNumber(textSerial.getText());
		changes.setStatus(comboStat.getText());
		changes.setTitle(textTitle.getText());
		changes.setType(comboType.getText());
		// Ids come from the fields set by setInput or by choosing, not from the name texts.
		changes.setDocumentId(documentId);
		changes.setDocumentName(textDocument.getText());
		changes.setDocumentSerial(textDocSerial.getText());
		changes.setChapterId(chapterId);
		changes.setChapterName(textChapter.getText());
		changes.setPriority(comboPriorit.getText());
		changes.setDescription(textDescription.getText());
	}

	@Override
	public Object getOutput() {
		// Widget contents are pushed into the input first, so the returned object always has the
		// current edits. It returns null when there is no input.
		imbarkData(input);
		return input;
	}

	@Override
	public ISelection getSelection() {
		return input == null ? StructuredSelection.EMPTY : new StructuredSelection(input);
	}

	/** 所选的文件，章节从中选择 */
	public Document getDoc() {
		// Loaded by id from the qmsDocumentManager bean on first use and then cached. It stays
		// null when no document is set.
		if (doc == null && documentId != null) {
			doc = (Document) ((QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager")).get(Document.class,
					documentId);
		}
		return doc;
	}

	@Override
	protected void afterOperation(Object obj, int customEvent) {
		// Results of any other type, such as a cancelled choice, are ignored.
		if (customEvent == OPERATER_CHOSE_DOC && obj instanceof Document) {
			doc = (Document) obj;
			documentId = doc.getId();
			textDocument.setText(text(doc.getName()));
			textDocSerial.setText(text(doc.getSerial()));
			// 章节属于文件：换了文件就要重新选择章节
			chapterId = null;
			textChapter.setText("");
		} else if (customEvent == OPERATER_CHOSE_CHAPTER && obj instanceof Chapter) {
			Chapter chapter = (Chapter) obj;
			chapterId = chapter.getId();
			textChapter.setText(text(chapter.getTitle()));
		}
	}

	public Combo getComboStat() {
		return comboStat;
	}

	public Combo getComboPriorit() {
		return comboPriorit;
	}

	public Combo getComboType() {
		return comboType;
	}
}
