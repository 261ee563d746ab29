/*
 * Dialog that edits one chapter definition across three tabs: general information, hierarchy and
 * applicable law clauses. The caller sets the ChapterDef, and optionally the style and maxLevel,
 * before the dialog area is created. createDialogArea builds the panels, links the general panel's
 * content changes to the level panel, fills all three through showData from
 * DocumentRefreshManager, and wires the controls to enable the Apply and Confirm buttons. In edit
 * mode, OK and Apply validate the general tab then the level tab. If both pass, the title,
 * content, page-break flag and laws are written into the same ChapterDef, and the chosen parent is
 * kept for one getParent call. Style 0 switches to attribute mode, which makes the panels
 * read-only, and OK then closes without storing anything.
 */
package com.briraria.qmsbuilder.module.qms.docdef.chapterdef;

import com.briraria.app.xflow.qms.base.composite.QMSLawUI;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * 章节属性编辑器
 * 
 */
public class EditChapterDefDialog extends CommDialog {
	/**
	 * 基本信息面板
	 */
	private ChapaterDefGeneralComposite compositeGeneral;

	/**
	 * 适用法规条文面板
	 */
	private QMSLawUI compositeLaw;

	/**
	 * Edited in place; it must be set before the dialog area is built, because showData reads it.
	 */
	private ChapterDef chapterDef = null;

	/**
	 * 层次面板
	 */
	private ChapterDefLevelComposite compositeLevel;

	private boolean changLevel = false;// 判读章节是到了跨层次的移动，还是未跨层次移动（即变更父亲章节，还是插入到某章节之后）

	private Object parent = null; // 获得父亲的对象

	public static final int LEVEL_CHANGED = 133; // 章节层次改变了
	public static final int NO_APPLY_AND_LEVEL = 132;

	private boolean newChDef = false; // 判断是否是新建

	private boolean notAttrib = true; // 为真时表示不是属性，是编辑

	public EditChapterDefDialog(Shell parentShell, boolean isNew) {
		super(parentShell);
		// A new chapter gets style 1 and an existing one style 2; only a later setStyle(0) turns
		// on attribute mode.
		if (isNew) {
			newChDef = isNew;
			this.setStyle(1);
		} else {
			this.setStyle(2);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);

		TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TabItem tabItemGeneral = new TabItem(tabFolder, SWT.NONE);
		tabItemGeneral.setText("基本信息");

		compositeGeneral = new ChapaterDefGeneralComposite(tabFolder, SWT.NONE);
		tabItemGeneral.setControl(compositeGeneral);
		// Mirrors each edit of the chapter title into the dialog's title bar.
		compositeGeneral.setListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.getSource();
				getShell().setText(text.getText());
			}
		});

		TabItem tabItemHierarchy = new TabItem(tabFolder, SWT.NONE);
		tabItemHierarchy.setText("层次");

		compositeLevel = new ChapterDefLevelComposite(tabFolder, SWT.NONE);
		tabItemHierarchy.setControl(compositeLevel);

		// Lets content choices in the general tab enable or disable the level tab.
		compositeGeneral.setContentChangListener(compositeLevel.getListener());

		TabItem tabItemLaw = new TabItem(tabFolder, SWT.NONE);
		tabItemLaw.setText("适用法规条文");

		compositeLaw = new QMSLawUI(tabFolder, SWT.NONE);
		tabItemLaw.setControl(compositeLaw);

		// Runs after all three panels exist and are linked, since it fills each of them.
		showData(newChDef);

		initButtonBarListener();
		// In attribute mode all three panels are made read-only.
		attrib(!notAttrib);
		return container;
	}

	private void attrib(boolean isAttrib) {
		if (isAttrib) {
			compositeGeneral.setEditable(false);
			compositeLevel.setEditable(false);
			compositeLaw.setEditable(false);
		}
	}

	@Override
	protected Point getInitialSize() {
		return new Point(500, 375);
	}

	public ChapterDef getChapterDef() {
		return chapterDef;
	}

	public void setChapterDef(ChapterDef chapterDef) {
		this.chapterDef = chapterDef;
		// Also registered with DocumentRefreshManager as the current chapter; imbarkData clears
		// that registration.
		DocumentRefreshManager.getInstance().setCurrentLevelChapterDef(chapterDef);
	}

	/**
	 * 取出输入的数据
	 */
	private void imbarkData() {
		compositeGeneral.imbarkData(chapterDef);
		DocumentRefreshManager.getInstance().setCurrentLevelChapterDef(null);
		// Replaces any value given to setParent with the level panel's choice, which is null when
		// the default parent is kept.
		parent = compositeLevel.imbarkData();

		List<QmsLaw> list = compositeLaw.getLaws();
		// A null law list leaves the chapter's existing laws in place.
		if (list != null) {
			chapterDef.setQmsLaws(list);
		}
	}

	/**
	 * 显示数据
	 */
	private void showData(boolean newChDef) {
		compositeGeneral.showData(chapterDef, newChDef);
		compositeLevel.setInput(DocumentRefreshManager.getInstance().getTopNode(), chapterDef);
		compositeLaw.showData(DocumentRefreshManager.getInstance().getLawsByChapterDef(chapterDef));
	}

	@Override
	protected void okPressed() {
		// Attribute mode closes without validating or storing anything.
		if (!notAttrib) {
			super.okPressed();
			return;
		}

		if (validate()) {
			imbarkData();
			super.okPressed();
		}
	}

	/**
	 * 进行校验
	 * 
	 * @return 校验通过时为真
	 */
	private boolean validate() {
		boolean result = true;
		// The general tab is checked first, so the depth check runs only after a non-blank title.
		if (!compositeGeneral.validate()) {
			result = false;
			return result;
		} else if (!compositeLevel.validate(this.maxLevel)) {
			result = false;
			return result;
		}

		return result;
	}

	private void initButtonBarListener() {
		Text[] texts = compositeGeneral.getTexts();
		changApplyForText(texts);

		Button[] btns = compositeGeneral.getBtns();
		changApplyForButton(btns);

		Combo[] combos = compositeGeneral.getCombos();
		changApplyForCombo(combos);

		// Any edit of the law list or of the parent text enables Apply and Confirm, if those
		// buttons exist.
		compositeLaw.addOperationalListener(new OperationalListener() {

			@Override
			public void run() {
				if (btnApply != null) {
					btnApply.setEnabled(true);
				}

				if (btnConfirm != null) {
					btnConfirm.setEnabled(true);
				}
			}
		});

		Text textLevel = compositeLevel.getContentText();
		textLevel.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				if (btnApply != null) {
					btnApply.setEnabled(true);
				}

				if (btnConfirm != null) {
					btnConfirm.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected void applyPressed() {
		// Apply validates and stores just like OK, but it does not look at attribute mode.
		if (validate()) {
			imbarkData();
			super.applyPressed();
		}
	}

	public boolean isChangLevel() {
		return changLevel;
	}

	public void setChangLevel(boolean changLevel) {
		this.changLevel = changLevel;
	}

	/**
	 * Returns the stored parent once; later calls return null until the next OK or Apply.
	 */
	public Object getParent() {
		Object result = parent;
		parent = null;
		return result;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		if (newChDef) {
			// A new chapter can be confirmed at once, before any edit.
			btnConfirm.setEnabled(true);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see com.briraria.common.ui.dialog.CommDialog#setStyle(int)
	 */
	@Override
	public void setStyle(int style) {
		super.setStyle(style);
		// Any style other than 0 leaves the mode as it was.
		if (style == 0) {
			this.notAttrib = false;
		}
	}

	private int maxLevel = 1; // 此章节下面的最大层次

	/**
	 * 设置此章节下面的最大层次
	 * @param maxLevel
	 *            此章节下面的最大层次
	 */
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
}
