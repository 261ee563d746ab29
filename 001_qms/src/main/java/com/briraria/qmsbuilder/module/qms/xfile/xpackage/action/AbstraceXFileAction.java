package com.briraria.qmsbuilder.module.qms.xfile.xpackage.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;

/**
 * 表格包的右键动作：run(IAction) 转到 run()
 */
public abstract class AbstraceXFileAction extends AbstractBaseAction {

}
