/*
 * Fills the work-log table with three entries and checks the order a WorkLogSorter gives: the user
 * column ascending by pinyin, then the date column descending. As the expected texts show, column
 * 1 holds users and column 2 dates.
 */
package com.briraria.app.xflow.qms.base.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.model.WorkLog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class WorkLogSorterTest {

    private static WorkLog log(String user, String date) {
        WorkLog log = new WorkLog();
        log.setUserName(user);
        log.setLogDate(date);
        return log;
    }

    private static List<String> column(Table table, int index) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < table.getItemCount(); i++) {
            texts.add(table.getItem(i).getText(index));
        }
        return texts;
    }

    @Test
    void sortsTheClickedColumnByPinyinOrDateBothWays() {
        WorkLogUI ui = new WorkLogUI(new Shell(Display.getDefault()), SWT.NONE);
        List<WorkLog> logs = new ArrayList<WorkLog>();
        logs.add(log("张三", "2024-03-01"));
        logs.add(log("李四", "2023-12-31"));
        logs.add(log("王五", "2024-01-15"));
        ui.refresh(logs);
        TableViewer viewer = ui.getTableViewers().get(0);

        viewer.setSorter(new WorkLogSorter("操作人", true));
        // 李, 王 and 张 read li, wang and zhang, so ascending pinyin order differs from insertion
        // order.
        assertEquals(List.of("李四", "王五", "张三"), column(viewer.getTable(), 1));
        viewer.setSorter(new WorkLogSorter("日期", false));
        // Newest first; the later sorter replaces the earlier one.
        assertEquals(List.of("2024-03-01", "2024-01-15", "2023-12-31"), column(viewer.getTable(), 2));
    }
}
