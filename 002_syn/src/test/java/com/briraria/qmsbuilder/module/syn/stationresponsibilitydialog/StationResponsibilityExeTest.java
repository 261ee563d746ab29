/*
 * Checks that a post's responsibilities are written into the station form and that a window titled
 * 表格 is shown. The test stores a department under the own organisation and a post under that
 * department with a two-line description, then counts the entries already in the template's data
 * folder and runs StationResponsibilityExe for the post. A 30 ms display timer, armed before
 * execute, records the title of the window and closes it once it appears. Afterwards the folder
 * must hold two more entries, and the newest HTML file must contain the post, department and
 * responsibility fields.
 */
package com.briraria.qmsbuilder.module.syn.stationresponsibilitydialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S4: a post's responsibilities filled into the station form and shown, on a temporary database. */
class StationResponsibilityExeTest {

	@TempDir
	Path dir;

	@BeforeEach
	void open() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
	}

	@AfterEach
	void close() {
		HibernateUtil.close();
	}

	/**
	 * Saves through the manager and returns the same instance, so the result can serve directly as
	 * the parent of the next element.
	 */
	private QmsElement saved(String name, String type, QmsElement parent, String description) {
		QmsElement e = new QmsElement();
		e.setName(name);
		e.setType(type);
		e.setParent(parent);
		e.setDescription(description);
		((QMSElementManager) ObjectFactory.getObject("qmsElementManager")).saveQmsElement(e);
		return e;
	}

	@Test
	void postResponsibilitiesAreFilledIntoTheStationFormAndShown() throws Exception {
		QmsElement own = ((QMSElementManager) ObjectFactory.getObject("qmsElementManager")).getOwnQmsElement();
		// The newline in the description is expected to come out as <br> in the form HTML checked
		// at the end.
		QmsElement post = saved("检验员", "4", saved("质检部", "2", own, null), "检验来料。\n填写检验记录。");
		File data = new File(XFileManager.getWorkRoot(), "PRINT_TEMPLATE_STATION_MANULE_FUNCTION_AND_RANG/data");
		// Counting the existing entries makes the later assertion relative; a folder that does not
		// exist yet counts as zero.
		int before = data.exists() ? data.list().length : 0;

		Display display = Display.getDefault();
		String[] shown = new String[1];
		// A one-element array lets the lambda reschedule itself, since a lambda cannot name
		// itself. The shown array likewise carries the title out of the lambda.
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell shell : display.getShells()) {
				if (shell.isVisible() && "表格".equals(shell.getText())) {
					shown[0] = shell.getText();
					shell.close();
					return;
				}
			}
			display.timerExec(30, poll[0]);
		};
		display.timerExec(30, poll[0]);
		StationResponsibilityExe exe = new StationResponsibilityExe(new Shell(display), "1");
		exe.setPostNode(new OrganizationalPostNode(post, false));
		exe.execute();

		assertEquals("表格", shown[0]);
		// The test takes the last name after sorting as the form file just written.
		File[] files = data.listFiles((d, n) -> n.endsWith(".html"));
		Arrays.sort(files);
		// The count covers every entry in the folder, not only .html files, and must rise by
		// exactly two.
		assertEquals(before + 2, data.list().length);
		String html = Files.readString(files[files.length - 1].toPath());
		// Every description line, including the last one, gets its own <br>, so "检验来料。\n填写检验记录。"
		// appears as two lines, each followed by <br>.
		assertTrue(html.contains("<legend>group2</legend><div><label>岗位</label><span class=\"v\">检验员</span></div>"
				+ "<div><label>部门</label><span class=\"v\">质检部</span></div>"
				+ "<div><label>岗位职责和权限</label><span class=\"v\">检验来料。<br>填写检验记录。<br></span></div>"), html);
	}
}
