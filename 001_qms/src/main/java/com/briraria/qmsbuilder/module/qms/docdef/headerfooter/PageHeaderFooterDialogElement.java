/*
 * Holds references to one tab's header/footer widgets so that the widget builder and the code that
 * acts on those widgets share them without knowing each other's layout. CompositeHeaderFooter
 * fills every field through the setters while it builds its widgets. Each getter returns the
 * stored widget, or null if its setter has not yet run. There are no checks or copies: a setter
 * only replaces the reference.
 */
package com.briraria.qmsbuilder.module.qms.docdef.headerfooter;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * One instance belongs to one tab page, so two tabs never share widgets.
 */
public class PageHeaderFooterDialogElement {
	/**
	 * Shell of the composite that owns the widgets, set before any widget is created.
	 */
	private Shell shell;
	/**
	 * fontButton holds the "字体" button and pndfButton the "设置页码和日期格式" button.
	 */
	private Button fontButton;
	private Button pndfButton;
	/**
	 * The six text fields are the left, middle and right header and footer texts, in the order
	 * they appear on screen.
	 */
	private Text headerleft;
	private Text headermid;
	private Text headerright;
	private Text footerleft;
	private Text footermid;
	private Text footerright;
	/**
	 * The nine bni fields hold the insert buttons in the grid's order, ending with bniChapter, the
	 * "插入章节" button.
	 */
	private Button bniDocid;
	private Button bniDocName;
	private Button bniVersion;
	private Button bniPubDate;
	private Button bniPic;
	private Button bniCompanyName;
	private Button bniKind;
	private Button bniPageNum;
	private Button bniChapter;
	
	
	/**
	 * This getter returns null if setShell has not run.
	 */
	public Shell getShell() {
		return shell;
	}
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	public Button getBniChapter() {
		return bniChapter;
	}
	public void setBniChapter(Button bniChapter) {
		this.bniChapter = bniChapter;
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
	public Button getBniPageNum() {
		return bniPageNum;
	}
	public void setBniPageNum(Button bniPageNum) {
		this.bniPageNum = bniPageNum;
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
	public Text getFooterleft() {
		return footerleft;
	}
	public void setFooterleft(Text footerleft) {
		this.footerleft = footerleft;
	}
	public Text getFootermid() {
		return footermid;
	}
	public void setFootermid(Text footermid) {
		this.footermid = footermid;
	}
	public Text getFooterright() {
		return footerright;
	}
	public void setFooterright(Text footerright) {
		this.footerright = footerright;
	}
	public Text getHeaderleft() {
		return headerleft;
	}
	public void setHeaderleft(Text headerleft) {
		this.headerleft = headerleft;
	}
	public Text getHeadermid() {
		return headermid;
	}
	public void setHeadermid(Text headermid) {
		this.headermid = headermid;
	}
	public Text getHeaderright() {
		return headerright;
	}
	public void setHeaderright(Text headerright) {
		this.headerright = headerright;
	}
	public Button getPndfButton() {
		return pndfButton;
	}
	public void setPndfButton(Button pndfButton) {
		this.pndfButton = pndfButton;
	}
}
