/*
 * Copies name, height, style and locale between SWT FontData and the model's QmsFontData in either
 * direction.
 */
package com.briraria.qmsbuilder.module.qms.docdef.headerfooter;

import com.briraria.app.xflow.qms.model.QmsFontData;

import org.eclipse.swt.graphics.FontData;

public class PageHeaderFooterUtil {
	/**
	 * Makes no new object: the given qmsFontData is changed and returned, and getFontData works
	 * the same way.
	 */
	public QmsFontData getQmsFontData(QmsFontData qmsFontData,FontData fontData){
			qmsFontData.setHeight(fontData.getHeight());
			qmsFontData.setLocal(fontData.getLocale());
			qmsFontData.setName(fontData.getName());
			qmsFontData.setStyle(fontData.getStyle());
			return qmsFontData;
	
	}
	public FontData getFontData(FontData fontData, QmsFontData qmsFontData){
		fontData.setHeight(qmsFontData.getHeight());
		fontData.setLocale(qmsFontData.getLocal());
		fontData.setName(qmsFontData.getName());
		fontData.setStyle(qmsFontData.getStyle());
		return fontData;
	}

}
