/*
 * Composite that previews an xfile template in a WebBrowser inside a group titled 表格缩略图. setInput
 * stores the template and calls refresh, which converts the template's definition bytes through
 * XFileManager and loads the resulting HTML URL, or clears the page when there is no content.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile;

import com.briraria.common.ui.broswer.WebBrowser;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileTemp;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class TableTemplateDesignComp extends Composite {

    private WebBrowser browser;

    /**
     * Null until setInput is called; refresh replaces null with a new XfileTemplate.
     */
    private XfileTemplate xfileTemplate = null;

    public TableTemplateDesignComp(Composite parent, int style) {
        super(parent, style);
        createUI();
    }

    private void createUI() {
        this.setLayout(new GridLayout(1, false));

        Group left = NewWidgets.createGroup(this, 1, "表格缩略图", SWT.NONE);
        left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        left.setLayout(new GridLayout());

        browser = new WebBrowser(left, SWT.NONE);
        browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // The composite starts with no page loaded.
        browser.setUrl(null);

    }

    /**
     * Exceptions from refresh are printed and dropped. If conversion fails, the browser page is
     * cleared.
     */
    public void setInput(XfileTemplate xfileTemplate) {
        this.xfileTemplate = xfileTemplate;
        try {
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
            browser.setUrl(null);
        }

    }

    public void refresh() throws Exception {
        if (xfileTemplate == null) {
            xfileTemplate = new XfileTemplate();
        }

        byte[] bs = xfileTemplate.getDatadefContent();
        // Without definition bytes there is nothing to convert, so the page is cleared.
        if (bs != null) {
            // 把xfileTemplate的内容转成XFileTemp
            XFileTemp xFileTemplate = XFileManager.toXFileTemplate(bs, xfileTemplate.getId());
            String url = xFileTemplate.getHtml();
            browser.setUrl(url);
        } else {
            browser.setUrl(null);
        }
    }

}
