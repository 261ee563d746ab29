/*
 * Wires the cover-format form's controls to a CoverFormat model and copies the edits back into it.
 * init first attaches listeners to the buttons and the three text fields, then loads the model's
 * texts and fonts. Insert buttons append placeholder tokens to whichever field last had focus; the
 * picture button also fills a single attachment. The date-format button writes straight into the
 * model. getCoverFormat copies the texts, the three font records and the attachment into the same
 * CoverFormat object passed to the constructor, and returns it.
 */
package com.briraria.qmsbuilder.module.qms.docdef.coverformat;

import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.qmsbuilder.module.qms.docdef.headerfooter.ImageUploadDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Text;

public class CoverFormatDialogOperation {

	/**
	 * Placeholder tokens appended to the cover text; CHAPTERNUM has no insert button in this
	 * class.
	 */
	public static final String DOCID = "<<docid>>";
	public static final String DOCNAME = "<<docname>>";
	public static final String VERSION = "<<version>>";
	public static final String PUBLISHDATE = "<<pubdate>>";
	public static final String PICTURE = "<<pic>>";
	public static final String COMPANYNAME = "<<companyname>>";
	public static final String KIND = "<<kind>>";
	public static final String CHAPTERNUM = "<<chapternum>>";
	
	private CoverFormatDialogElement elements;
	/**
	 * The field that the insert and font actions target: the upper field once listeners are
	 * attached, then whichever field last gained focus.
	 */
	private Text focusText;
	private CoverFormat coverFormat;
	/**
	 * Per-layer model font records, taken from the CoverFormat in initData; the font dialog
	 * updates them in place and getDatas writes them back.
	 */
	private QmsFontData qmsfontdataUp;
	private QmsFontData qmsfontdataMiddle;
	private QmsFontData qmsfontdataDown;
	/**
	 * SWT copies of the three font settings, used to seed the font dialog; initData overwrites
	 * them from the model records.
	 */
	private FontData fontDataUp = new FontData();
	private FontData fontDataMiddle = new FontData();
	private FontData fontDataDown = new FontData();
	/**
	 * Replaced by the model's attachment in initData when one exists, so an image upload then
	 * edits that object.
	 */
	private QmsAttachment qmsAttachment = new QmsAttachment();
	private CoverFormatUtil util = new CoverFormatUtil();
	
	public CoverFormatDialogOperation(CoverFormatDialogElement element,CoverFormat coverFormat){
		this.elements = element;
		this.coverFormat = coverFormat;
	}
	
	//获取最后编辑的数据
	public CoverFormat getCoverFormat(){
		// Texts are read from the controls at call time, so this must run while the widgets are
		// not yet disposed.
		getDatas();
		return coverFormat;
	}
	
	//将编辑的数据赋给coverformat
	private void getDatas(){
		coverFormat.setContentUp(elements.getContentUp().getText());
		coverFormat.setContentMiddle(elements.getContentMiddle().getText());
		coverFormat.setContentDown(elements.getContentDown().getText());
		coverFormat.setUpQmsfontdata(qmsfontdataUp);
		coverFormat.setMiddleQmsfontdata(qmsfontdataMiddle);
		coverFormat.setDownQmsfontdata(qmsfontdataDown);
		coverFormat.setQmsAttachment(qmsAttachment);
	}
	
	/**
	 * 初始化控件事件与数据
	 */
	public void init(){
		// Listeners go on before the fields are filled; the font fields they use are read only
		// when a button is clicked, so initData can set them afterwards.
		initOperation();
		initData();
	}
	
	/**
	 * 初始化控件事件
	 */
	private void initOperation(){
		initFontAndPageButton();
		initInsertButton();
	}
	
	
	private void initFontAndPageButton(){
		//"字体"按钮
		Button fontButton = elements.getFontButton();
		fontButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Picks the layer from the focused field: after clicking into the lower field,
				// pressing the font button edits the lower font.
				if(focusText.equals(elements.getContentUp())){
					createDialog(fontDataUp,qmsfontdataUp);
				}else if(focusText.equals(elements.getContentMiddle())){
					createDialog(fontDataMiddle,qmsfontdataMiddle);
				}else if(focusText.equals(elements.getContentDown())){
					createDialog(fontDataDown,qmsfontdataDown);
				}else{
					createDialog(fontDataUp,qmsfontdataUp);
				}
			}
			
			private void createDialog(FontData fontData,QmsFontData qmsfontdata){
				FontDialog dialog = new FontDialog(elements.getShell());
				// The dialog starts from the chosen layer's current setting.
				dialog.setFontList(new FontData[]{fontData});
				FontData fd = dialog.open();
				if(fd!=null){
					// An identity comparison tells which field was passed in, so the chosen font
					// can replace that layer's FontData field; assigning the parameter alone would
					// not change the field.
					if(fontData==fontDataMiddle){
						fontDataMiddle = fd;
					}else if(fontData==fontDataDown){
						fontDataDown = fd;
					}else{
						fontDataUp = fd;
					}
					fontData = fd;
					// getQmsFontData changes the passed record in place, so the layer's
					// QmsFontData field sees the new name, height, style and locale.
					qmsfontdata = util.getQmsFontData(qmsfontdata,fontData);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		//"设置日期格式"按钮
		Button pndfButton = elements.getPndfButton();
		pndfButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				EditPageSetupDialog dialog = new EditPageSetupDialog(elements.getShell());
				dialog.setOnlyDateFormat(true);
				dialog.setDateFormat(coverFormat.getDateFormat());
				// On OK the chosen format goes straight into the model without waiting for
				// getCoverFormat; cancelling leaves it unchanged.
				if(dialog.open()==Window.OK){
					coverFormat.setDateFormat(dialog.getDateFormat());
				}
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
	}
	
	/**
	 * 初始化插入按钮
	 */
	private void initInsertButton() {
		// Must run before the listeners below, because they use focusText on every click.
		getFocusInsertText();
		
		Button bniDocid = elements.getBniDocid();
		bniDocid.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Appends at the end of the field, not at the caret: "Title" becomes
				// "Title<<docid>>".
				focusText.setText(focusText.getText()+DOCID);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Button bniDocName = elements.getBniDocName();
		bniDocName.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText()+DOCNAME);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Button bniVersion = elements.getBniVersion();
		bniVersion.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText()+VERSION);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Button bniPubDate = elements.getBniPubDate();
		bniPubDate.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText()+PUBLISHDATE);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Button bniPic = elements.getBniPic();
		bniPic.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ImageUploadDialog dialog = new ImageUploadDialog(elements.getShell());
				if(dialog.open() == Window.OK){
					// Each upload overwrites the same attachment object, so only the last chosen
					// image is kept; the token is appended only when the dialog returns OK.
					qmsAttachment.setObjectName("CoverFormat");
					qmsAttachment.setLinkId(coverFormat.getId());
					qmsAttachment.setFileName(dialog.getQmsAttachment().getFileName());
					qmsAttachment.setContent(dialog.getQmsAttachment().getContent());
					focusText.setText(focusText.getText()+PICTURE);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		Button bniCompanyName = elements.getBniCompanyName();
		bniCompanyName.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText()+COMPANYNAME);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Button bniKind = elements.getBniKind();
		bniKind.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText()+KIND);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	private void getFocusInsertText(){
		Text[] texts = new Text[]{elements.getContentUp(),
				                  elements.getContentMiddle(),
				                  elements.getContentDown()};
		// The upper field is the target until any field gains focus.
		focusText = texts[0];
		for(int i=0;i<texts.length;i++){
			Text text = texts[i];
			text.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					focusText = (Text)e.widget;
				}
				@Override
				public void focusLost(FocusEvent e) {
				}
			});
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Fills the fields from the model, then getFontData copies each layer's stored font into
		// the matching FontData.
		elements.getContentUp().setText(coverFormat.getContentUp());
		elements.getContentMiddle().setText(coverFormat.getContentMiddle());
		elements.getContentDown().setText(coverFormat.getContentDown());
		qmsfontdataUp = coverFormat.getUpQmsfontdata();
		fontDataUp = util.getFontData(fontDataUp, qmsfontdataUp);
		qmsfontdataMiddle = coverFormat.getMiddleQmsfontdata();
		fontDataMiddle = util.getFontData(fontDataMiddle, qmsfontdataMiddle);
		qmsfontdataDown = coverFormat.getDownQmsfontdata();
		fontDataDown = util.getFontData(fontDataDown, qmsfontdataDown);
		
		if(coverFormat.getQmsAttachment()!=null){
			qmsAttachment = coverFormat.getQmsAttachment();
		}
	}
	
	/**
	 * Fixed order: upper, middle, lower.
	 */
	public Text[] getTexts(){
		Text[] texts = new Text[]{elements.getContentUp(),
				                  elements.getContentMiddle(),
				                  elements.getContentDown()};
		return texts;
	}
	
	/**
	 * Fixed order: font, date format, then the seven insert buttons as laid out.
	 */
	public Button[] getButtons(){
		Button[] buttons = new Button[]{elements.getFontButton(),
										elements.getPndfButton(),
										elements.getBniDocid(),
										elements.getBniDocName(),
										elements.getBniVersion(),
										elements.getBniPubDate(),
										elements.getBniPic(),
										elements.getBniCompanyName(),
										elements.getBniKind()};
		return buttons;
	}
}
