/*
 * Shows and edits the general fields of one chapter definition: its content type, serial number,
 * title, font and page-break flag. showData stores the ChapterDef and fills the widgets. The
 * combo's selection handler reads that stored definition to work out the title, the serial and the
 * content type, and it passes the type to the content-change listener. validate requires a
 * non-blank title. imbarkData then copies the title, the content type and the page-break flag into
 * a given ChapterDef. getTexts, getBtns and getCombos expose the editable controls so that a host
 * dialog can react when they change.
 */
package com.briraria.qmsbuilder.module.qms.docdef.chapterdef;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.common.ui.component.NewWidgets;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ChapaterDefGeneralComposite extends Composite {
	private Text textSerial;
	private Text textTitle;
	private Text textFont;

	private Combo comboContent;
	private Button buttonChangPage;

	/**
	 * Set by showData, even to null; the selection handler reads it to derive the content type and
	 * the serial number.
	 */
	private ChapterDef chapterDef = null;
	private Label labelHint;
	private IContentChangListener contentChangListener = null; // 改变监听器

	public ChapaterDefGeneralComposite(Composite parent, int style) {
		super(parent, style);

		GridLayout gridLayout = new GridLayout();
		// Four columns: the content label and a combo spanning three cells on the first row, then
		// the title label, serial, title and font on the second.
		gridLayout.numColumns = 4;
		setLayout(gridLayout);

		Label labelContent = new Label(this, SWT.NONE);
		labelContent.setText("内容:");

		// READ_ONLY keeps the combo text to one of the items set in showGeneral.
		comboContent = new Combo(this, SWT.READ_ONLY);
		GridData gd_comboContent = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_comboContent.horizontalSpan = 3;
		comboContent.setLayoutData(gd_comboContent);

		comboContent.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String str = comboContent.getText();
				if (str != null) {
					// The content text is mapped to a title. That mapped title, not the raw
					// content, is used for the type lookup and for the unnumbered check below.
					str = ChapterDefUtil.getTitleByContent(str);
					textTitle.setText(str);
					// Reports the derived type to the listener from setContentChangListener; in
					// EditChapterDefDialog this enables or disables the level panel.
					contentChangListener.contentChange(ChapterDefUtil.getTypeByContent(str, chapterDef));
					String strLabel = ChapterDefUtil.getLabelByContent(ChapterDefUtil.getTypeByContent(str, chapterDef));
					if (strLabel == null) {
						strLabel = "";
					}
					labelHint.setText(strLabel);
					// Re-lays out the composite so the hint label is sized for its new text.
					layout();
					if (str != null) {
						// An unnumbered-chapter title clears the serial. Otherwise the stored
						// number is shown, and null, "true&" or "false&" show as empty.
						if (str.equals("无编号章节")) {
							textSerial.setText("");
						} else {
							String serial = chapterDef.getTitleNum();
							textSerial.setText(serial == null || serial.equals("true&") || serial.equals("false&") ? "" : serial);
						}
					}
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Label labelNum = new Label(this, SWT.NONE);
		labelNum.setText("标题:");
		GridData dataLabel = new GridData(1);
		labelNum.setLayoutData(dataLabel);

		textSerial = NewWidgets.createText(this, SWT.BORDER);
		// The serial is display-only; imbarkData never writes it back.
		textSerial.setEditable(false);
		GridData gd_textSerial = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_textSerial.widthHint = 50;
		textSerial.setLayoutData(gd_textSerial);

		textTitle = NewWidgets.createText(this, SWT.BORDER);
		GridData gd_textTitle = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_textTitle.widthHint = 200;
		textTitle.setLayoutData(gd_textTitle);

		textFont = NewWidgets.createText(this, SWT.BORDER);
		// Default font text, kept unless showGeneral finds a font for the chapter's level.
		textFont.setText("宋体");
		textFont.setEditable(false);
		GridData gd_textFont = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_textFont.widthHint = 100;
		textFont.setLayoutData(gd_textFont);

		buttonChangPage = new Button(this, SWT.CHECK);
		buttonChangPage.setText("换页");
		GridData dataBtnChangPage = new GridData();
		dataBtnChangPage.horizontalSpan = 2;
		buttonChangPage.setLayoutData(dataBtnChangPage);

		labelHint = new Label(this, SWT.NONE);
		GridData gd_labelHint = new GridData(SWT.FILL, SWT.LEFT, false, false);
		labelHint.setLayoutData(gd_labelHint);
		labelHint.setText("");
	}

	public void setListener(ModifyListener listener) {
		textTitle.addModifyListener(listener);
	}

	/**
	 * A null definition is still stored, but the widgets keep their previous contents.
	 */
	public void showData(ChapterDef chapterDef, boolean newChDef) {
		this.chapterDef = chapterDef;
		if (chapterDef == null) {
			return;
		}

		showGeneral(newChDef);
	}

	/**
	 * 显示章节的基本信息
	 * @param newChDef 是否是新建章节
	 */
	private void showGeneral(boolean newChDef) {
		String[] contents = ChapterDefUtil.getContentByDef(chapterDef);
		String title = null;
		if (contents != null) {
			// A single content item other than "内容" fixes the content. For example, a one-item
			// list prefills the title with that item and disables the combo.
			if (contents.length == 1 && !contents[0].equals("内容")) {
				textTitle.setText(contents[0]);
				comboContent.setEnabled(false);
			}

			comboContent.setItems(contents);
			// select() sets the combo programmatically, so the hint for the first item is computed
			// here rather than in the selection handler.
			comboContent.select(0);
			title = comboContent.getText();

			String str = contents[0];

			str = ChapterDefUtil.getTitleByContent(str);

			String strLabel = ChapterDefUtil.getLabelByContent(ChapterDefUtil.getTypeByContent(str, chapterDef));
			if (strLabel != null) {
				labelHint.setText(strLabel);
			}
		}

		String serial = chapterDef.getTitleNum();
		// 将无用数据去掉
		if (serial != null && !serial.equals("true&") && !serial.equals("false&")) {
			textSerial.setText(serial);
		}

		// For an existing chapter, the stored title replaces the combo text as the initial title.
		if (!newChDef) {
			title = chapterDef.getTitle();
		}

		if (title != null) {
			textTitle.setText(title);
		}

		// Only the first font returned by the level format's set iterator is used, so which font
		// appears follows the set's iteration order.
		ChapterFormat chapterFormat = ChapterDefUtil.getFormat(chapterDef.getLevel());
		if (chapterFormat != null) {
			Set<QmsFontData> fonts = chapterFormat.getQmsFontDatas();
			QmsFontData font = null;
			fonts.size();
			if (font == null) {
				Iterator<QmsFontData> fs = fonts.iterator();
				if (fs.hasNext()) {
					font = fs.next();
				}
			}

			if (font != null) {
				// The font text is "name:height", with 10 used when the height is null or not
				// positive. For example, a height of 14 gives "Name:14", and a height of 0 gives
				// "Name:10".
				String locale = font.getName();
				if (font.getHeight() != null) {
					int height = font.getHeight().intValue();
					if (height > 0) {
						locale += ":" + height;
					} else {
						locale += ":10";
					}
				} else {
					locale += ":10";
				}
				if (locale != null) {
					textFont.setText(locale);
				}
			}
		}
		boolean changePage = chapterDef.isChangPage();
		buttonChangPage.setSelection(changePage);
	}

	/**
	 * Trims the title, so a title of only spaces fails; on failure it shows a message and returns
	 * false.
	 */
	public boolean validate() {
		if (textTitle.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "章节名称不能为空，请输入！");
			return false;
		}

		return true;
	}

	/**
	 * Writes into the given object, not the one stored by showData. The type comes from the raw
	 * combo text, and an empty combo leaves the content unchanged.
	 */
	public void imbarkData(ChapterDef chapterDef) {
		String title = textTitle.getText();
		if (title != null) {
			chapterDef.setTitle(title);
		}

		String content = comboContent.getText();
		if (content != null && !content.equals("")) {
			int type = ChapterDefUtil.getTypeByContent(content, chapterDef);
			chapterDef.setContent(type);
		}

		boolean changPage = buttonChangPage.getSelection();
		chapterDef.setChangPage(changPage);
	}

	/**
	 * Each call returns a new one-element array; the dialog uses these to enable its Apply and
	 * Confirm buttons on change.
	 */
	public Text[] getTexts() {
		return new Text[] { textTitle };
	}

	public Button[] getBtns() {
		return new Button[] { buttonChangPage };
	}

	public Combo[] getCombos() {
		return new Combo[] { comboContent };
	}

	/**
	 * When not editable, the combo's items collapse to its current text so no other content can be
	 * picked. The page-break checkbox is disabled whatever editable is.
	 */
	public void setEditable(boolean editable) {
		textTitle.setEditable(editable);
		if (!editable) {
			String str = comboContent.getText();
			if (str == null) {
				str = "";
			}
			comboContent.setItems(new String[] { str });
			comboContent.setText(str);
		}
		buttonChangPage.setEnabled(false);
	}

	/**
	 * @return the contentChangListener
	 */
	public IContentChangListener getContentChangListener() {
		return contentChangListener;
	}

	/**
	 * @param contentChangListener
	 *            the contentChangListener to set
	 */
	public void setContentChangListener(IContentChangListener contentChangListener) {
		this.contentChangListener = contentChangListener;
	}

}
