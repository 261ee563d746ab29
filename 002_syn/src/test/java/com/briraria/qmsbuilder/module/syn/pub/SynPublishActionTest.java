/*
 * Checks that publishing twice through the publish dialog stores two records, and that the QMS
 * record node and the synergy record node both list them. Each test points HibernateUtil.DB_DIR at
 * its own temporary folder before any database access and closes HibernateUtil afterwards. The
 * publish helper arms a repeating 200 ms display timer before it runs the action. The timer then
 * fires while the action's dialog is open, fills in the subject and version, and presses the
 * confirm button.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSPublishRecordNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynPublishRecordNode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Publishing through the publish dialog, on a database in a temporary folder. */
class SynPublishActionTest {

	@TempDir
	Path dir;

	@BeforeEach
	void openDatabase() {
		// This must be set before the code under test touches the database, so that the session it
		// opens uses this test's folder.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
	}

	@AfterEach
	void closeDatabase() {
		HibernateUtil.close();
	}

	@Test
	void publishIsStoredAndListedUnderTheRecordNodesOfBothTrees() {
		publish("体系发布", "1.0");
		publish("体系发布", "2.0");
		// The same check runs once for each tree, so both record nodes must show exactly the same
		// two publishes.
		for (QMSBuilderItemNode records : new QMSBuilderItemNode[] { new QMSPublishRecordNode(), new SynPublishRecordNode() }) {
			List<String> names = new ArrayList<String>();
			for (Object node : records.getChildNodes()) {
				// Node names carry a parenthesised suffix after a space. The regex removes
				// everything from " (" to the end, so only "subject version" is compared, e.g.
				// "体系发布 1.0 (…)" becomes "体系发布 1.0".
				names.add(((QMSBuilderItemNode) node).getName().replaceAll(" \\(.*", ""));
			}
			// A null comparator sorts in natural String order, so the assertion does not depend on
			// the order in which the node returns its children.
			names.sort(null);
			assertEquals(List.of("体系发布 1.0", "体系发布 2.0"), names);
		}
	}

	/** Runs the window action and fills in its dialog as a user would. */
	private void publish(String subject, String version) {
		Display display = Display.getDefault();
		// Polls every 200 ms. If no visible shell has the dialog's title yet, the runnable
		// reschedules itself at the end and tries again.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && "发布质量管理体系信息和协同工作程序".equals(shell.getText())) {
						List<Control> controls = new ArrayList<Control>();
						// Flattens the widget tree in pre-order. The test relies on the second and
						// third Text in that order being the subject and version fields.
						collect(shell, controls);
						List<Text> texts = new ArrayList<Text>();
						controls.stream().filter(c -> c instanceof Text).forEach(c -> texts.add((Text) c));
						texts.get(1).setText(subject);
						texts.get(2).setText(version);
						controls.stream().filter(c -> c instanceof Button && "确定".equals(((Button) c).getText()))
								.forEach(c -> c.notifyListeners(SWT.Selection, new Event()));
						// Returning here stops the polling once the dialog has been filled and
						// confirmed.
						return;
					}
				}
				display.timerExec(200, this);
			}
		});
		new SynPublishAction().run(null);
	}

	/**
	 * Adds the control itself, then recurses into each child of a Composite, giving every widget
	 * of the shell in the order getChildren returns them.
	 */
	private static void collect(Control control, List<Control> controls) {
		controls.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, controls);
			}
		}
	}
}
