/*
 * Holds references to the cover-format form's controls so that the composite which builds them and
 * the operation class which wires their events share one set of widgets. It keeps no state of its
 * own beyond these references and the shell. Each setter simply replaces a field, and each getter
 * returns null until the composite has called the matching setter.
 */
package com.briraria.qmsbuilder.module.qms.docdef.coverformat;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class CoverFormatDialogElement {
	/**
	 * Set from the composite's constructor and used as the parent for the font, date-format and
	 * image dialogs.
	 */
	private Shell shell;
	//边距设置
	private Spinner marginTop;
	private Spinner marginBottom;
	private Spinner marginLeft;
	private Spinner marginRight;
	//字体与日期格式
	private Button fontButton;
	/**
	 * Opens the date-format dialog once the operation class wires it.
	 */
	private Button pndfButton;
	//三个输入框
	private Text contentUp;
	/**
	 * The upper, middle and lower fields are the three cover text layers; the font button and the
	 * insert buttons act on whichever of them last gained focus.
	 */
	private Text contentMiddle;
	private Text contentDown;
	//插入按钮
	private Button bniDocid;
    /**
     * Like bniDocid above, each insert button appends its own placeholder to the focused field;
     * the picture button also stores an uploaded image.
     */
    private Button bniDocName;
    private Button bniVersion;
    private Button bniPubDate;
    private Button bniPic;
    private Button bniCompanyName;
    private Button bniKind;
    
	public Shell getShell(){
		return shell;
	}
	
	public void setShell(Shell shell){
		this.shell = shell;
	}
	
	public Button getBniCompanyName() {
		return bniCompanyName;
	}
	public void setBniCompanyName(Button bniCompanyName) {
		this.bniCompanyName = bniCompanyName;
	}
	public Button getBniDocid() {
		return bniDocid;
	}
	public void setBniDocid(Button bniDocid) {
		this.bniDocid = bniDocid;
	}
	public Button getBniDocName() {
		return bniDocName;
	}
	public void setBniDocName(Button bniDocName) {
		this.bniDocName = bniDocName;
	}
	public Button getBniKind() {
		return bniKind;
	}
	public void setBniKind(Button bniKind) {
		this.bniKind = bniKind;
	}
	public Button getBniPic() {
		return bniPic;
	}
	public void setBniPic(Button bniPic) {
		this.bniPic = bniPic;
	}
	public Button getBniPubDate() {
		return bniPubDate;
	}
	public void setBniPubDate(Button bniPubDate) {
		this.bniPubDate = bniPubDate;
	}
	public Button getBniVersion() {
		return bniVersion;
	}
	public void setBniVersion(Button bniVersion) {
		this.bniVersion = bniVersion;
	}

	public Button getFontButton() {
		return fontButton;
	}

	public void setFontButton(Button fontButton) {
		this.fontButton = fontButton;
	}

	public Text getContentUp() {
		return contentUp;
	}

	public void setContentUp(Text contentUp) {
		this.contentUp = contentUp;
	}

	public Text getContentMiddle() {
		return contentMiddle;
	}

	public void setContentMiddle(Text contentMiddle) {
		this.contentMiddle = contentMiddle;
	}

	public Text getContentDown() {
		return contentDown;
	}

	public void setContentDown(Text contentDown) {
		this.contentDown = contentDown;
	}

	public Button getPndfButton() {
		return pndfButton;
	}

	public void setPndfButton(Button pndfButton) {
		this.pndfButton = pndfButton;
	}
	
	
}
