/*
 * Embeds the workflow designer as a page that shows one procedure. setInput accepts a procedure or
 * its tree node. Unless the procedure is spread or already shown, it reloads the procedure and its
 * document through the document manager. It also records the documents linked from the activities'
 * paragraphs in ProcedureUtil's shared map and publishes the document's inner procedures. It then
 * binds SynView's menu helper to the node, makes the helper the procedure's change listener,
 * reinstalls the palette listener and sets the graphical contents. createPartControl registers the
 * SaveAs action as disabled.
 */
package com.briraria.qmsbuilder.module.syn.procedure;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.viewpart.BrirariaWfDesigner;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.SynView;
import com.briraria.qmsbuilder.module.syn.menu.MenuUtil;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteListener;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewSite;

public class SynProcedureEditView extends BrirariaWfDesigner implements
		IViewPage {
	private WfProcedureManager wmanager = (WfProcedureManager) ObjectFactory
			.getObject("wfProcedureManager");
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory
			.getObject("qmsDocumentManager");
	private PaletteListener paletteListener;

	public Control getControl() {
		return this.getPartControl();
	}

	// 参数为流程或流程列表的流程节点
	public void setInput(Object input) {
		// A null input leaves the current contents as they are.
		if (input == null) {
			return;
		}
		WfProcedureNode node = null;
		// The procedure shown so far is kept so the reload check below can skip it. An input of
		// any other type keeps the current procedure, so it is simply drawn again.
		WfProcedure shown = procedure;
		if (input instanceof WfProcedure) {
			procedure = (WfProcedure) input;
		} else if (input instanceof WfProcedureNode) {
			node = (WfProcedureNode) input;
			procedure = node.getWfProcedure();
		}

		// Only procedures that are not yet spread, and not the one already shown (whose changes in
		// memory, such as a spread, are to be laid out again), are reloaded and prepared.
		if (!procedure.isSpread() && procedure != shown) {
			handleProcedure(node);
		}
		SynView.menuUtil.setWfProcedure(node);
		//初始化actions
		procedure.setPropertyChangeListener(SynView.menuUtil);
		// The old palette listener is removed first, so repeated setInput calls do not stack
		// listeners.
		if (paletteListener != null) {
			this.getPaletteViewer().removePaletteListener(paletteListener);
		}
		paletteListener = new PaletteListener() {
			@Override
			public void activeToolChanged(PaletteViewer palette,
					ToolEntry tool) {
				// 工具使用完后卸载
				AbstractTool at = (AbstractTool) SynProcedureEditView.this
						.getEditDomain().getActiveTool();
				// Makes the active tool unload after one use, so each palette tool acts once
				// before GEF loads the default tool again.
				at.setUnloadWhenFinished(true);
			}
		};
		this.getPaletteViewer().addPaletteListener(paletteListener);
		this.getGraphicalViewer().setContents(procedure);
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		IViewSite viewSite = this.getViewSite();
		if (viewSite != null) {
			MenuUtil.registerAction(viewSite,
					"com.briraria.menu.file.SaveAsAction", false,
					MenuUtil.TYPE_PRO_DIAGRAM);
		}

	}

	@SuppressWarnings("unchecked")
	private void handleProcedure(WfProcedureNode node) {
		// The document and the procedure are both fetched again by id, so the procedure edited
		// below is a freshly loaded object.
		Document tmpDoc = procedure.getDocument();
		tmpDoc = (Document) dmanager.get(new Document(), tmpDoc.getId());
		procedure = (WfProcedure) dmanager.get(WfProcedure.class, procedure
				.getId());

		// Removing and then adding puts the fresh procedure object in place of an equal stale one,
		// because add alone keeps the existing element when equals matches.
		Set<WfProcedure> wfProcedures = tmpDoc.getWfProcedures();
		wfProcedures.remove(procedure);
		wfProcedures.add(procedure);
		procedure.setDocument(tmpDoc);
		if (node != null) {
			node.setWfProcedureNode(procedure);
		}

		HashMap<String, Set<Document>> map = ProcedureUtil.getWorkNoticeDoc();
		Set<Document> set = map.get(procedure.getId());
		// An existing set is cleared and reused, so anyone holding that set sees the new contents
		// instead of a detached old set.
		if (set != null) {
			set.clear();
		} else {
			set = new HashSet<Document>();
			map.put(procedure.getId(), set);
		}

		// Null actors and activities are dropped first, because the loops below call methods on
		// every element.
		ransackWfProcedure(procedure);

		for (int i = 0; i < procedure.getQmsActors().size(); i++) {
			QmsActor actor = (QmsActor) procedure.getQmsActors().get(i);
			for (int j = 0; j < actor.getQmsActivities().size(); j++) {
				QmsActivity o = (QmsActivity) actor.getQmsActivities().get(j);
				if (o.getLinkParagraphs() != null) {
					Set<Paragraph> linkParagraphs = o.getLinkParagraphs();
					// The set holds each document only once per procedure; e.g. two linked
					// paragraphs from the same document add it once.
					for (Paragraph p : linkParagraphs) {
						Document doc = p.getChapter().getDocument();
						if (set != null && set.contains(doc) != true) {
							set.add(doc);
						}
					}
				}
			}
		}
		setForChildProcedure();
	}

	private void setForChildProcedure() {
		// Replaces ProcedureUtil's list with all inner procedures of this procedure's document.
		List<WfProcedure> list = wmanager.getAllInnerWfProcedures(procedure
				.getDocument().getId());
		ProcedureUtil.setForChildProcedure(list);
	}

	@SuppressWarnings("unchecked")
	private void ransackWfProcedure(WfProcedure procedure) {
		List<QmsActor> qmsActors = procedure.getQmsActors();
		List list = new ArrayList();

		// Nulls are collected first and removed after each loop, because removing during a
		// for-each over the same list would throw ConcurrentModificationException.
		if (qmsActors != null && qmsActors.size() > 0) {
			for (QmsActor actor : qmsActors) {
				if (actor == null) {
					list.add(actor);
				} else {
					List<QmsActivity> qmsActivities = actor.getQmsActivities();
					List qmsActivities1 = new ArrayList();
					if (qmsActivities != null && qmsActivities.size() > 0) {
						for (QmsActivity activity : qmsActivities) {
							if (activity == null) {
								qmsActivities1.add(activity);
							}
						}
						qmsActivities.removeAll(qmsActivities1);
					}
				}
			}
			qmsActors.removeAll(list);
		}
	}

	public GraphicalViewer getMyGraphicalViewer() {
		return this.getGraphicalViewer();
	}
}
