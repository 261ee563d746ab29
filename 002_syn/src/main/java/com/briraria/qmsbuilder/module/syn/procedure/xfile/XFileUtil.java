/*
 * Converts a template's definition bytes through XFileManager once, in the constructor, and keeps
 * the resulting HTML URL for getUrl.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile;

import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileTemp;
import com.briraria.xfile.model.XfileTemplate;

/**
 * 读取Xfile模板html地址的工具类
 *
 */
public class XFileUtil {
    private XfileTemplate template;
    /**
     * Stays empty when the template has no definition bytes, when conversion returns null, or when
     * it throws.
     */
    private String url = "";

    public XFileUtil(XfileTemplate template) {
        this.template = template;
        init();
    }

    public String getUrl() {
        return url;
    }


    private void init() {
        byte[] bs = template.getDatadefContent();
        if (bs != null) {
            try {
                // 把xfileTemplate的内容转成XFileTemp
                XFileTemp xFileTemplate = XFileManager.toXFileTemplate(bs, template.getId());

                if (xFileTemplate != null) {

                    url = xFileTemplate.getHtml();

                    xFileTemplate.getModel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
