/*
 * Draws the system overview diagram in a GEF viewer from a QMSNode over a small stored data set,
 * and checks what it shows. The test stores one type-2 document def, one folder, one procedure and
 * one form, then builds the viewer the way the main view does. It checks the four child edit parts
 * in order, the model node each wraps, each tooltip's text and colour, and which part a point hits
 * after layout.
 */
package com.briraria.qmsbuilder.module.qms.mainpart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.MainModel;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.xfile.model.XfileTemplate;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The system overview diagram drawn, as PrimaryViewPartQms sets it up, from a temporary database. */
class OverviewDiagramTest {

	@TempDir
	Path dir;

	private Shell shell;

	@BeforeEach
	void open() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		shell = new Shell(Display.getDefault());
		// The fixed 800 by 700 size and the fill layout keep the hit points checked below on
		// stable positions.
		shell.setSize(800, 700);
		shell.setLayout(new FillLayout());
	}

	@AfterEach
	void close() {
		shell.dispose();
		HibernateUtil.close();
	}

	@Test
	void diagramShowsThePartsWithTooltipsCountedFromStoredData() {
		DocumentDef procDef = new DocumentDef();
		procDef.setType(2);
		((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).save(procDef);
		QmsPackage folder = new QmsPackage();
		folder.setName("程序目录");
		folder.setType(3);
		((CommonManager) ObjectFactory.getObject("commonManager")).save(folder);
		Document procedure = new Document();
		procedure.setType(2);
		procedure.setQms(true);
		procedure.setName("文件控制程序");
		((QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager")).saveDocument(procedure);
		XfileTemplate form = new XfileTemplate();
		form.setName("记录表");
		((XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager")).saveXFileTemplate(form);

		QMSNode system = new QMSNode("质量管理体系");
		system.getChildNodes(); // the tree expands the system node before it can be selected
		GraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(shell);
		// The viewer joins an EditDomain before its contents are set, and the factory turns each
		// model into its part.
		new EditDomain().addViewer(viewer);
		viewer.setEditPartFactory(new BrirariaQmsEditPartFactory());
		viewer.setRootEditPart(new ScalableRootEditPart());
		// MainModel wraps the expanded system node; the contents part then gets one child part per
		// diagram element.
		viewer.setContents(new MainModel(system));
		// Lays the viewer out at the shell's size before the parts are read.
		shell.layout();

		List<?> parts = ((GraphicalEditPart) viewer.getContents()).getChildren();
		assertArrayEquals(new Object[] { ManualEditPart.class, ProcedureEditPart.class, NoticeEditPart.class,
				XfileTemplateEditPart.class }, parts.stream().map(Object::getClass).toArray());
		// The manual part wraps the very node the system node hands out, not a copy.
		assertSame(system.getManulNode(), ((AbstractParentModel) part(parts, 0).getModel()).getNode());
		assertTrue(((AbstractParentModel) part(parts, 1).getModel()).getNode() instanceof QMSProcedureNode);

		Label manual = tip(part(parts, 0));
		assertTrue(manual.getText().contains("您尚未定义文件结构格式"), manual.getText());
		assertEquals(ColorConstants.red, manual.getForegroundColor());
		Label procedures = tip(part(parts, 1));
		// The one folder and one procedure stored above give both counts of 1; the form gives 表格数
		// 1, and with no set stored, 表格集数 is 0.
		assertTrue(procedures.getText().contains("●文件分类数：1 \n ●文件数：1"), procedures.getText());
		assertEquals(ColorConstants.black, procedures.getForegroundColor());
		assertTrue(tip(part(parts, 3)).getText().contains("●表格数：1 \n ●表格集数：0"));

		// a right click selects the part whose drawn shape is under the mouse, not the one whose bounds hold it
		((GraphicalEditPart) viewer.getContents()).getFigure().getUpdateManager().performValidation();
		assertSame(part(parts, 0), viewer.findObjectAt(new Point(340, 250)));
		assertSame(part(parts, 1), viewer.findObjectAt(new Point(350, 330)));
		assertSame(part(parts, 3), viewer.findObjectAt(new Point(350, 540)));
		// A point off every drawn shape falls through to the root part.
		assertSame(viewer.getRootEditPart(), viewer.findObjectAt(new Point(250, 120)));
	}

	private static GraphicalEditPart part(List<?> parts, int i) {
		return (GraphicalEditPart) parts.get(i);
	}

	private static Label tip(GraphicalEditPart part) {
		// Expects the tooltip figure's first child to be the Label holding the text.
		return (Label) part.getFigure().getToolTip().getChildren().get(0);
	}
}
