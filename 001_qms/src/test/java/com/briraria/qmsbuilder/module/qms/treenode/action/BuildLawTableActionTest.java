package com.briraria.qmsbuilder.module.qms.treenode.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.framework.spring.ObjectFactory;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The applicable-law table written as .xls from the laws of chapters, paragraphs and documents. */
class BuildLawTableActionTest {

	@TempDir
	Path dir;

	@BeforeEach
	void openDatabase() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
	}

	@AfterEach
	void closeDatabase() {
		HibernateUtil.close();
	}

	@Test
	void tableListsEachLawWithItsDocumentAndPlace() throws Exception {
		QMSDocumentManager docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		Document manual = docs.getDocumentOfQMS();
		manual.setSerial("QM-01");
		docs.saveDocument(manual);
		Chapter scope = new Chapter();
		scope.setTitle("范围");
		scope.setTitleNum("0001");
		scope.setDocument(manual);
		docs.saveChapter(scope);
		Paragraph first = new Paragraph();
		first.setContent("正文");
		first.setName("要求");
		first.setChapter(scope);
		docs.insertParagraph(first, -1);
		law("Chapter", scope.getId(), "产品质量法");
		law("Paragraph", first.getId(), "计量法");
		law("Document", manual.getId(), "标准化法");

		BuildLawTableAction action = new BuildLawTableAction();
		assertNull(action.createFile());
		File file = dir.resolve("laws.xls").toFile();
		action.setPath(file.getPath());
		action.createFile();

		List<String> rows = new ArrayList<String>();
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
			Sheet sheet = book.getSheet("适用法规表");
			for (Row row : sheet) {
				StringBuilder b = new StringBuilder();
				for (Cell cell : row) {
					b.append(cell.getStringCellValue()).append('|');
				}
				rows.add(b.toString());
			}
		}
		assertEquals(List.of("文件编号|文件名称|章节段落|章节标题/段落标签|法规名称|颁布机构|颁布日期|施行日期|法规条文|",
				"QM-01|质量手册|1|范围|产品质量法|国务院|2000-07-08|2000-09-01|第一条|",
				"QM-01|质量手册|1 第1段|要求|计量法|国务院|2000-07-08|2000-09-01|第一条|",
				"QM-01|质量手册|||标准化法|国务院|2000-07-08|2000-09-01|第一条|"), rows);
	}

	private static void law(String objectName, String linkId, String name) {
		QmsLaw law = new QmsLaw();
		law.setObjectName(objectName);
		law.setLinkId(linkId);
		law.setName(name);
		law.setContent("第一条");
		law.setIssueOrg("国务院");
		law.setIssueDate("2000-07-08");
		law.setPutinforceDate("2000-09-01");
		((CommonManager) ObjectFactory.getObject("commonManager")).save(law);
	}
}
