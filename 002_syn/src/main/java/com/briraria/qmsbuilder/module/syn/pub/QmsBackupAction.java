/*
 * Toolbar action that backs up a fixed set of database tables to a user-chosen .sms file. It asks
 * for a save path, and the publishManager bean returns the backup as a byte array. Before
 * overwriting an existing file it asks for confirmation, or creates the file if it is new, and
 * checks that the file is writable. It then writes the bytes and reports success or failure in
 * message dialogs. A cancelled file dialog or a null backup ends run with no message.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.app.xflow.qms.manager.PublishManager;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.Activator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * @内容 工具栏-》备份数据库 对数据库数据备份！  保存结果为.sms格式的文件（二进制）
 */
public class QmsBackupAction implements IWorkbenchWindowActionDelegate {

    private IWorkbenchWindow window;

    public void dispose() {

    }

    public void init(IWorkbenchWindow window) {
        this.window = window;
    }

    // flow:按照操作导航，使用swt或者jface的dialog
    public void run(IAction action) {

        Shell shell = window.getShell();
        // SWT.SAVE makes this a save dialog, and the filter shows only *.sms files. The returned
        // path is used as typed, with no extension added.
        FileDialog fileDialog = new FileDialog(shell, SWT.SAVE);
        fileDialog.setFilterExtensions(new String[]{"*.sms"}); // 设置文件过滤

        String filePath;
        if ((filePath = fileDialog.open()) != null) {// 如果选择了保存路径
            // 获取PublishManager
            PublishManager manager = (PublishManager) ObjectFactory
                    .getObject("publishManager");
            // Table names are separated by single spaces. Each concatenated piece ends with a
            // space, so no names run together and the split yields one entry per table.
            String tableNames = "anchor_note candidate changes chapter chapter_def "
                    + "chapter_format cover_format discussed_records document "
                    + "document_def element_and_orgsd field_privilege header_footer_format link_man "
                    + "org_line org_structure_diagram organization paragraph paragraph_format briraria_sys_module "
                    + "briraria_sys_product briraria_sys_startpoint post_position product_map product_set "
                    + "product_set_map published_records qms_activity qms_actor qms_attachment "
                    + "qms_element qms_font_data qms_law qms_log qms_note qms_package "
                    + "qms_phase qmsactivity_and_chapter qmsactivity_and_paragraph qmselement_and_candidate "
                    + "signatory structural_chart structural_diagram wf_application wf_byteblock wf_parameter "
                    + "wf_procedure wf_timer wf_transition xfile_template xfile_template_access "
                    + "xfile_template_package xfile_template_relation xfile_template_relation_express "
                    + "xfile_template_relation_source xfile_template_rule xfile_template_set xfile_template_set_relation "
                    + "xfile_test xfiledataelementdef xfiledatarule xfileexpress";

            // A null result skips the whole write path silently, with no dialog shown.
            byte[] bak = manager.backup(getTables(tableNames));//只对上面表格的数据进行备份！
            if (bak != null) {
                // catch the file path.
                File file = new File(filePath);
                // If the user declines the overwrite question, run returns and the existing file
                // is left untouched.
                if (file.exists()) { // 如果文件已经存在，question之后，需要覆盖
                    if (!MessageDialog.openQuestion(shell, "询问信息", "该文件已经存在，是否覆盖？")) {
                        return;
                    }
                } else { // 创建新文件
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        MessageDialog.openError(shell, "错误信息", "创建备份数据失败！");
                    }
                }
                // This check runs for both existing and newly created files, so an unwritable
                // target is reported before any bytes are written.
                if (!file.canWrite()) { // 如果文件不可写
                    MessageDialog.openError(shell, "错误信息", "写入备份数据失败！");
                    return;
                }
                try {// 覆盖字节
                    // Only this write failure is also logged through the plug-in Activator. The
                    // other failures only show dialogs.
                    FileUtil.coverByteArray2File(file, bak);
                    MessageDialog.openInformation(shell, "提示信息", "备份数据成功！");
                } catch (IOException e) {
                    MessageDialog.openError(shell, "错误信息", "写入备份数据失败！");
                    Activator.getDefault().error("写入备份数据失败！", e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits the name string on single spaces and puts each name into a HashMap as a key. For
     * example, "a b" gives keys a and b. A repeated name collapses to one entry, and map iteration
     * order does not follow the string's order.
     */
    private static Map<String, String> getTables(String tableNames) {
        Map<String, String> result = new HashMap<String, String>();
        String[] split = tableNames.split(" ");
        for (int i = 0; i < split.length; i++) {
            String t = split[i];
            String special = resolveSpecial(t);
            result.put(t, special);
        }
        return result;
    }

    private static String resolveSpecial(String name) {
        String result = null;
        if (name != null) {
            if (name.equals("")) ;
        }
        return result;
    }

    public void selectionChanged(IAction action, ISelection selection) {
    }

}
