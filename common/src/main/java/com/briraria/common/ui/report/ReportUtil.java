/*
 * Writes a live SWT table to an .xls workbook with Apache POI. The column titles go in bold on the
 * first sheet row, column widths follow the on-screen widths, and each table item becomes one row
 * of text cells.
 */
package com.briraria.common.ui.report;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 报表：把界面上的表格存为 Excel 文件
 */
public class ReportUtil {

	/**
	 * 把表格的列标题和各行写成一张 Excel 工作表（Apache POI HSSF，.xls）
	 * 
	 * @param path 文件路径，不带 .xls 时加上
	 * @param sheetName 工作表名
	 * @param table 要保存的表格
	 */
	public static void saveToExcle(String path, String sheetName, Table table) {
		// The check is case-sensitive, so "a.XLS" becomes "a.XLS.xls".
		if (!path.endsWith(".xls")) {
			path = path + ".xls";
		}
		// Try-with-resources closes both the workbook and the stream even when writing fails.
		// FileOutputStream replaces an existing file at the path.
		try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = new FileOutputStream(path)) {
			HSSFSheet sheet = book.createSheet(sheetName);
			HSSFCellStyle titleStyle = book.createCellStyle();
			HSSFFont bold = book.createFont();
			bold.setBold(true);
			titleStyle.setFont(bold);
			TableColumn[] columns = table.getColumns();
			HSSFRow title = sheet.createRow(0);
			for (int i = 0; i < columns.length; i++) {
				title.createCell(i).setCellValue(columns[i].getText());
				title.getCell(i).setCellStyle(titleStyle);
				// 列宽按像素折算为字符的 1/256；未布局的表格列宽为 0，取 20 个字符
				int width = columns[i].getWidth() > 0 ? columns[i].getWidth() * 40 : 20 * 256;
				// POI caps a column at 255 characters (255*256 units). For example, a 100-pixel
				// column gives 4000 units, about 15.6 characters, which is under the cap.
				sheet.setColumnWidth(i, Math.min(255 * 256, width));
			}
			TableItem[] items = table.getItems();
			for (int r = 0; r < items.length; r++) {
				// Row 0 holds the titles, so table item r goes to sheet row r+1, and every cell is
				// written as text.
				HSSFRow row = sheet.createRow(r + 1);
				for (int i = 0; i < columns.length; i++) {
					row.createCell(i).setCellValue(items[r].getText(i));
				}
			}
			book.write(out);
		} catch (IOException e) {
			// I/O failures are rethrown unchecked, carrying the target path.
			throw new IllegalStateException("保存 Excel 文件时错误：" + path, e);
		}
	}
}
