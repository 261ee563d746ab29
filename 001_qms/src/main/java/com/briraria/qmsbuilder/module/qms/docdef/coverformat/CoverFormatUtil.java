/*
 * Copies height, locale, name and style between SWT FontData and the model's QmsFontData in either
 * direction. Each method modifies its first argument in place and returns that same object rather
 * than a new one.
 */
package com.briraria.qmsbuilder.module.qms.docdef.coverformat;

import com.briraria.app.xflow.qms.model.QmsFontData;

import org.eclipse.swt.graphics.FontData;

public class CoverFormatUtil {
	
	public QmsFontData getQmsFontData(QmsFontData qmsFontData,FontData fontData){ 
		qmsFontData.setHeight(fontData.getHeight());
		qmsFontData.setLocal(fontData.getLocale());
		qmsFontData.setName(fontData.getName());
		qmsFontData.setStyle(fontData.getStyle());
		
		return qmsFontData;
	}
	
	public FontData getFontData(FontData fontData,QmsFontData qmsFontData){
		fontData.setHeight(qmsFontData.getHeight());
		fontData.setLocale(qmsFontData.getLocal());
		fontData.setName(qmsFontData.getName());
		fontData.setStyle(qmsFontData.getStyle());
		
		return fontData;
	}
}
