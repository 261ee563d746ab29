/*
 * Shows a preview of one table template in a browser widget inside a titled group. setInput stores
 * the template and calls refresh. refresh turns the template's stored definition bytes into an
 * XFileTemp through XFileManager and loads that object's getHtml value as the browser URL. When
 * there is no template, or it has no definition bytes, the page is cleared instead.
 */
package com.briraria.qmsbuilder.module.qms.xfile;

import com.briraria.common.ui.broswer.WebBrowser;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileTemp;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class TableTemplateDesignComp extends Composite {
	private WebBrowser browser;
	/**
	 * Null until setInput is called. refresh replaces null with an empty XfileTemplate, so the
	 * field is never null after the first refresh.
	 */
	private XfileTemplate xfileTemplate=null;
	
	public TableTemplateDesignComp(Composite parent, int style) {
		super(parent, style);
		createUI();
	}
	
	/**
	 * 创建UI
	 */
	private void createUI(){
		setLayout(new GridLayout(1,false));//总的布局
		
		//缩略图的Group
		Group left = NewWidgets.createGroup(this,1,"表格缩略图",SWT.NONE);
		left.setLayoutData(new GridData(GridData.FILL_BOTH));
		left.setLayout(new GridLayout());
		
		//缩略图的browser
		browser = new WebBrowser(left, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The preview starts with no page until a template is set.
		browser.setUrl(null);
	}
	
	/**
	 * 设置输入对象并刷新
	 * @param xfileTemplate
	 */
	public void setInput(XfileTemplate xfileTemplate){
		this.xfileTemplate = xfileTemplate ;
		refresh();
	}
	/**
	 * 刷新
	 */
	public void refresh(){
		// A null input, as XFileView passes for a non-template selection, becomes an empty
		// template. Its definition bytes then decide whether the page is cleared.
		if(xfileTemplate==null) xfileTemplate = new XfileTemplate();
		
		// The definition bytes and the template id are both passed to the converter. Without bytes
		// nothing is converted.
		byte[] bs = xfileTemplate.getDatadefContent();
		if(bs!=null){
			try{
				// If conversion or loading throws, the trace is printed, a dialog is shown, and
				// the browser page is cleared.
				XFileTemp xFileTemplate = XFileManager.toXFileTemplate(bs, xfileTemplate.getId());
				String url =  xFileTemplate.getHtml();
				browser.setUrl(url);
			}
			catch(Exception e){
				e.printStackTrace();
				MessageDialog.openInformation(getShell(), "提示信息", "另一个程序正在使用此文件，进程无法访问");
				browser.setUrl(null);
			}
		}else{
			browser.setUrl(null);
		}
		
	}

}
