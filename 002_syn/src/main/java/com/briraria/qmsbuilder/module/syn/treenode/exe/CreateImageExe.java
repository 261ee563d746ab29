/*
 * Turns a procedure diagram into a PDF preview. saveProcedureAsImage renders the graphical viewer
 * of a SynProcedureEditView to an image file and records its name, and preview reads that file, so
 * it must run after a successful save. The page holds a one-cell title table with the procedure
 * name, added only when a procedure was given, above the image scaled to the page width. The PDF
 * is written to a fresh temporary file and handed to the Windows shell to open.
 */
package com.briraria.qmsbuilder.module.syn.treenode.exe;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.views.SynProcedureViewUtil;
import com.briraria.qms.common.document.BuildDocumentTask;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureImageUtil;
import com.briraria.qmsbuilder.module.syn.procedure.SynProcedureEditView;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.ui.IViewPart;

public class CreateImageExe {
	private IViewPart viewPart;
	private WfProcedure procedure;
	private String fileName;

	public CreateImageExe(IViewPart viewPart, WfProcedure procedure) {
		super();
		this.viewPart = viewPart;
		this.procedure = procedure;
	}

	/**
	 * When no view was given, falls back to the current procedure view; if the view is not a
	 * SynProcedureEditView, no image is written and fileName keeps its previous value.
	 */
	public void saveProcedureAsImage() {
		// 获取流程图编辑器，将其存为图像文件，记录下文件名
		if (viewPart == null) {
			viewPart = SynProcedureViewUtil.getCurrentViewPart();
		}
		if (viewPart instanceof SynProcedureEditView) {
			SynProcedureEditView synProcedureView = (SynProcedureEditView) viewPart;
			GraphicalViewer graphicalViewer = synProcedureView.getMyGraphicalViewer();
			ProcedureImageUtil pImgUtil = new ProcedureImageUtil(procedure);
			fileName = pImgUtil.writeToFile(graphicalViewer);
		}
	}

	public void preview() {
		Document document = new Document(PageSize.A4);
		// 设置页边留白
		document.setMargins(20, 20, 20, 20);
		PdfWriter writer;
		FileOutputStream out = null;
		Image jpeg = null;
		// 写入临时文件
		String tmpdir = System.getProperty("java.io.tmpdir");
		// A random UUID names the file, so each preview writes its own PDF in the temporary
		// directory.
		String pdfName = tmpdir + "/" + UUID.randomUUID().toString() + ".pdf";
		try {
			out = new FileOutputStream(pdfName);
			writer = PdfWriter.getInstance(document, out);
			document.open();
			Rectangle pageSize = document.getPageSize();
			// 流程图图片
			jpeg = Image.getInstance(fileName);
			jpeg.setAlignment(Image.ALIGN_MIDDLE);
			// Scales to the width between the margins and keeps the aspect ratio: on A4 with 20-point
			// margins (555 points wide) a 1110 by 800 image becomes 555 by 400.
			float ratio = (pageSize.getWidth() - document.leftMargin() - document.rightMargin()) / jpeg.getWidth();
			jpeg.scaleAbsolute(jpeg.getWidth() * ratio, jpeg.getHeight() * ratio);
			// 创建段落
			Paragraph paragraph = new Paragraph();
			paragraph.setAlignment(Paragraph.ALIGN_CENTER);
			paragraph.add(jpeg);
			
			// 表格
			Table aTable = new Table(1);
			// One full-width column with white borders, so the title reads as a plain line above
			// the image rather than a visible box.
			int width[] = { 100 };
			aTable.setWidths(width);
			aTable.setWidth(100);// 占页面宽度 100%
			aTable.setAlignment(Table.ALIGN_LEFT);// 居左
			
			aTable.setAlignment(Table.ALIGN_MIDDLE);// 居中
			aTable.setAutoFillEmptyCells(true);// 自动填满
			aTable.setBorderWidth(2);// 边框宽度
			aTable.setBorderColor(new Color(255, 255, 255));// 边框颜色
			aTable.setBorder(2);

			if (procedure != null) {
				// 流程名称
				BaseFont bfChinese = BuildDocumentTask.getCjkFont();
				Font fontChinese = new Font(bfChinese, 12, Font.NORMAL, Color.BLACK);
				// 中文字体不含西文字形：西文用 Helvetica
				Cell cell = new Cell(BuildDocumentTask.pdfText(" 流程图名称：" + procedure.getName(),
						new Font(Font.HELVETICA, 12, Font.NORMAL, Color.BLACK), fontChinese));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setBorderColor(new Color(255, 255, 255));// 边框颜色
				cell.setRowspan(1);
				aTable.addCell(cell);

			}
			

			
			// The table is added before the paragraph, so the title sits above the diagram; the
			// document is closed before the file is handed to the shell.
			document.add(aTable);
			document.add(paragraph);
			document.close();
			writer.close();

			// Uses cmd's start command, which opens the PDF with its associated program; the empty
			// quoted argument fills start's window title slot so the path is not taken as the
			// title.
			Runtime.getRuntime().exec(new String[] { "cmd", "/c", "start", "\"\"", pdfName });

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Checked failures above are only printed, so preview returns normally and nothing is
			// opened; the stream is closed here in every case.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
