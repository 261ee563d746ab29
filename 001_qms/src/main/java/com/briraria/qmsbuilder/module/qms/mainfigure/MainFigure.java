/*
 * A draw2d layer that paints a blue notice line and then contact lines at fixed positions, before
 * painting its children.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Layer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * 该图形在体验版时显示使用
 */
public class MainFigure extends Layer {
	
	private static final String tipMessage = "您正在使用的版本是体验版，功能受限，如果需要使用全部功能，请联系我公司购买正式版。";
	
	public MainFigure(){

	}
	public void paint(Graphics g){
		Color fColor = g.getForegroundColor();
		g.setForegroundColor(ColorConstants.blue);
		g.setFont(new org.eclipse.swt.graphics.Font(Display.getCurrent(),"宋体",11,SWT.NORMAL));
		// Text lines start at x=30. The heading is at y=20, and the contact lines run from y=50 to
		// y=190 in steps of 20.
		g.drawString(tipMessage, 30, 20);
		g.setFont(new org.eclipse.swt.graphics.Font(Display.getCurrent(),"宋体",10,SWT.NORMAL));
		g.drawString("联系方式:",30, 50);
		g.drawString("示例集团", 30, 70);
		g.drawString("电话：000-0000-0001", 30, 90);
		g.drawString("传真：000-0000-0002", 30, 110);
		g.drawString("QQ号：10000", 30, 130);
		g.drawString("MSN： messenger@vendor.example", 30, 150);
		g.drawString("网址：www.vendor.example", 30, 170);
		g.drawString("邮箱：support@vendor.example",30, 190);
		// Only the foreground colour is restored; the font set above stays on the Graphics.
		// Calling super.paint last draws the layer's children over this text.
		g.setForegroundColor(fColor);
		super.paint(g);
	}
}
