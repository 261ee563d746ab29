/*
 * Connects the widgets of a header and footer editing dialog to one HeaderFooterFormat model. init
 * first registers the listeners, then fills the six header and footer texts and the held date
 * format, page format, start page, font and attachment from the model. getHeaderFooter later
 * writes the texts and that held state back into the same model object and returns it. Insert
 * buttons append a placeholder token to whichever of the six texts last gained focus. The font,
 * page setup and picture buttons open dialogs, and only confirmed results update the held state.
 */
package com.briraria.qmsbuilder.module.qms.docdef.headerfooter;

import com.briraria.app.xflow.qms.model.HeaderFooterFormat;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.qmsbuilder.module.qms.docdef.coverformat.EditPageSetupDialog;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class PageHeaderFooterDialogOperation {
	/**
	 * Placeholder tokens that the insert buttons append into header and footer text.
	 */
	public static final String DOCID = "<<docid>>";
	public static final String DOCNAME = "<<docname>>";
	public static final String VERSION = "<<version>>";
	public static final String PUBLISHDATE = "<<pubdate>>";
	public static final String PICTURE = "<<pic>>";
	public static final String COMPANYNAME = "<<companyname>>";
	public static final String KIND = "<<kind>>";
	public static final String PAGENUM = "<<pagenum>>";
	public static final String CHAPTER = "<<chapter>>";
	
	
	private PageHeaderFooterDialogElement elements;
	private Text focusText;
	/**
	 * Starts as a fresh FontData. initData overwrites its fields from the model's stored font, and
	 * a confirmed font dialog replaces it with the chosen one.
	 */
	private FontData fontData = new FontData();
	private QmsFontData qmsfontdata;
	private HeaderFooterFormat headerFooter;
	/**
	 * Used only when the model has no attachment. Otherwise initData swaps in the model's own
	 * attachment, so the picture button then edits that object in place.
	 */
	private QmsAttachment qmsAttachment = new QmsAttachment();
	private PageHeaderFooterUtil util = new PageHeaderFooterUtil();
	private String dateFormat;
	private String pageFormat;
	private int pageBegin;
	
	public PageHeaderFooterDialogOperation(PageHeaderFooterDialogElement element,HeaderFooterFormat headerFooter) {
		this.elements = element;
		this.headerFooter = headerFooter;
	}
	
	/**
	 * Copies the current widget text and held dialog state into the model first, so the returned
	 * object matches what is on screen at the time of the call.
	 */
	public HeaderFooterFormat getHeaderFooter(){
		getDatas();
		return headerFooter;
	}
	
	private void getDatas() {
		headerFooter.setHeaderLeft(elements.getHeaderleft().getText());
		headerFooter.setHeaderMiddle(elements.getHeadermid().getText());
		headerFooter.setHeaderRight(elements.getHeaderright().getText());
		
		headerFooter.setFooterLeft(elements.getFooterleft().getText());
		headerFooter.setFooterMiddle(elements.getFootermid().getText());
		headerFooter.setFooterRight(elements.getFooterright().getText());
		
		headerFooter.setDateFormat(dateFormat);
		headerFooter.setPageFormat(pageFormat);
		headerFooter.setPageBegin(pageBegin);
		
		headerFooter.setQmsfontdata(qmsfontdata);
		headerFooter.setQmsAttachment(qmsAttachment);
	}

	/**
	 * Meant to be called once, because a second call registers every listener again and each click
	 * would then append its token twice.
	 */
	public void init() {
		initOperation();
		initData();
	}

	private void initOperation() {
		initFontAndPageButton();
		initInsertText();
		initInsertButton();
	}

	/**
	 * Hides the chapter insert button by passing false, and nothing here shows it again.
	 */
	public void setButtonChapterVisible(){
		elements.getBniChapter().setVisible(false);
	}
	
	private void initFontAndPageButton(){
		// font
		Button fontButton = elements.getFontButton();
		fontButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				FontDialog dialog = new FontDialog(elements.getShell());
				// Preselects the current font so the dialog opens on it.
				dialog.setFontList(new FontData[]{fontData});
				FontData fd = dialog.open();
				// A null result means the dialog was cancelled, so the held font stays unchanged.
				if(fd != null){
					fontData = fd;
					// Writes the name, height, style and locale into the existing QmsFontData,
					// which after initData is the model's own object.
					qmsfontdata  = util.getQmsFontData(qmsfontdata, fontData);
				}
			}
		});
		// page
		Button pndfButton = elements.getPndfButton();
		pndfButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				EditPageSetupDialog dialog = new EditPageSetupDialog(elements.getShell());
				dialog.setDateFormat(dateFormat);
				dialog.setPageFormat(pageFormat);
				dialog.setBeginPage(pageBegin);
				// Only a return of 0 copies the three values back, and any other result leaves
				// them as they were.
				if(dialog.open() == 0){
					dateFormat = dialog.getDateFormat();
					pageFormat = dialog.getPageFormat();
					pageBegin = dialog.getBeginPage();
				}
			}
		});
		
	}

	private void initInsertText(){
	}
	
	private void  initInsertButton(){
		// Sets the initial focusText that every insert listener below appends to.
		getFocusInsertText();
		// docid
		Button bniDocid = elements.getBniDocid();
		bniDocid.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Appends at the end of the text rather than at the caret, so the token always
				// follows the existing content.
				focusText.setText(focusText.getText() + DOCID);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// docname
		Button bniDocName = elements.getBniDocName();
		bniDocName.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText() + DOCNAME);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// version
		Button bniVersion = elements.getBniVersion();
		bniVersion.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText() + VERSION);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// pubdate
		Button bniPubDate = elements.getBniPubDate();
		bniPubDate.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText() + PUBLISHDATE);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// pic
		Button bniPic = elements.getBniPic();
		bniPic.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ImageUploadDialog dialog = new ImageUploadDialog(elements.getShell());
				// On confirmation, fills the single held attachment, tagging it with the object
				// name and the model's id, and only then inserts the picture token. A second
				// picture overwrites the first file name and content, and cancelling inserts
				// nothing.
				if(dialog.open() == 0){
					qmsAttachment.setObjectName("HeaderFooterFormat");
					qmsAttachment.setLinkId(headerFooter.getId());
					qmsAttachment.setFileName(dialog.getQmsAttachment().getFileName());
					qmsAttachment.setContent(dialog.getQmsAttachment().getContent());
				
					focusText.setText(focusText.getText() + PICTURE);
				}
				
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// companyname
		Button bniCompanyName = elements.getBniCompanyName();
		bniCompanyName.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText() + COMPANYNAME);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// kind
		Button bniKind = elements.getBniKind();
		bniKind.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText() + KIND);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// pagenum
		Button bniPageNum = elements.getBniPageNum();
		bniPageNum.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText() + PAGENUM);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		Button bniChapter = elements.getBniChapter();
		bniChapter.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				focusText.setText(focusText.getText() + CHAPTER);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
	}
	
	private void getFocusInsertText(){
		Text[] texts = new Text[]{elements.getHeaderleft(),elements.getHeadermid(),elements.getHeaderright(),
				elements.getFooterleft(),elements.getFootermid(),elements.getFooterright()
		};
		// Defaults to header left so the insert buttons have a target before any text has gained
		// focus.
		focusText = texts[0];
		for (int i = 0; i < texts.length; i++) {
			Text text = texts[i];
			text.addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {}
				@Override
				public void focusGained(FocusEvent e) {
					// focusLost does nothing, so focusText keeps pointing at the last focused text
					// after focus moves to a button, which lets the click insert there.
					focusText = (Text)e.widget;
				}
			});
		}
	}
	
	private void initData(){
		elements.getHeaderleft().setText(headerFooter.getHeaderLeft());
		elements.getHeadermid().setText(headerFooter.getHeaderMiddle());
		elements.getHeaderright().setText(headerFooter.getHeaderRight());
		
		elements.getFooterleft().setText(headerFooter.getFooterLeft());
		elements.getFootermid().setText(headerFooter.getFooterMiddle());
		elements.getFooterright().setText(headerFooter.getFooterRight());
		
		dateFormat = headerFooter.getDateFormat();
		pageFormat = headerFooter.getPageFormat();
		pageBegin = headerFooter.getPageBegin();
		
		qmsfontdata = headerFooter.getQmsfontdata();
		// Loads the stored font into fontData so the font dialog can preselect it.
		fontData = util.getFontData(fontData, qmsfontdata);
		// Without a stored attachment, the fresh one made at construction is kept and later
		// written to the model by getDatas.
		if(headerFooter.getQmsAttachment() != null){
			this.qmsAttachment = headerFooter.getQmsAttachment();
		}
	}
	
	/**
	 * Turns a decimal string into an int scaled by ten, keeping one digit after the point. For
	 * example, "12" becomes "120" and so 120, "12.5" gives 125, and "3.75" gives 37.
	 */
	private int getSpinnerSelection(String str){
		int digitIndex = str.indexOf(".");
		if(digitIndex == -1){
			return Integer.parseInt(str+"0");
		}
		String beforeDigit = str.substring(0, digitIndex);
		String afterDigit = str.substring(digitIndex+1,digitIndex+2);
		
		return Integer.parseInt(beforeDigit+afterDigit);
	}

	/**
	 * Builds a new array on each call, ordered header left, middle, right, then footer left,
	 * middle, right.
	 */
	public Text[] getTexts() {
		return new Text[]{
				elements.getHeaderleft(),elements.getHeadermid(),elements.getHeaderright(),
				elements.getFooterleft(),elements.getFootermid(),elements.getFooterright()
		};
	}

	public Spinner[] getSpinners() {
		return new Spinner[]{};
	}

	/**
	 * Lists the font and page setup buttons first, then the nine insert buttons in the order their
	 * listeners are registered.
	 */
	public Button[] getButtons() {
		return new Button[]{
				elements.getFontButton(),elements.getPndfButton(),
				elements.getBniDocid(),elements.getBniDocName(),elements.getBniVersion(),elements.getBniPubDate(),
				elements.getBniPic(),elements.getBniCompanyName(),elements.getBniKind(),elements.getBniPageNum(),elements.getBniChapter()
		};
	}


	
}
