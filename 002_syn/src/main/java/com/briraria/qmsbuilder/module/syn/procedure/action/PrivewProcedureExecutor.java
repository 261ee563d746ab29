/*
 * Shows a preview of the procedure diagram in the current view. execute acts only when that view
 * is a SynProcedureEditView. prepareData renders the view's printable layers to JPEG bytes, reads
 * the procedure name from the workbench's current selection, and puts both into a WfProcedureVO.
 * That object goes to a modal preview dialog that can be maximized, minimized and closed. execute
 * returns false whether or not a preview was shown.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.vo.WfProcedureVO;
import com.briraria.app.xflow.workflow.designer.part.WfActivityPart;
import com.briraria.app.xflow.workflow.designer.part.WfActorPart;
import com.briraria.app.xflow.workflow.designer.part.WfTransitionEditPart;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.views.SynProcedureViewUtil;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureImageUtil;
import com.briraria.qmsbuilder.module.syn.procedure.SynProcedureEditView;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.WfProcedurePreviewDialog;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PrivewProcedureExecutor extends BaseExecutor{

	public PrivewProcedureExecutor(Shell shell) {
		super(shell);
	}

	@Override
	public boolean execute() {
		// Any other kind of view produces neither a dialog nor a message.
		IViewPart viewPart = SynProcedureViewUtil.getCurrentViewPart();
		if (viewPart instanceof SynProcedureEditView) {	//指定流程图的属于SynProcedureEditView
			WfProcedureVO pVO = prepareData(viewPart);
			WfProcedurePreviewDialog dialog = new WfProcedurePreviewDialog(
					Display.getCurrent().getActiveShell(), SWT.APPLICATION_MODAL| SWT.MAX | SWT.CLOSE | SWT.MIN);
			dialog.setWfProcedure(pVO);
			dialog.open();
		}
		
		return false;
	}
	
	private WfProcedureVO prepareData(IViewPart viewPart){
		byte[] imageData = getImageData(viewPart);
		// The image and the name come from different sources: the image from the passed view, the
		// name from the window's selection. The name is null when that selection is not one of the
		// handled types.
		String name = getWfProcedureName();
		WfProcedureVO pVO = new WfProcedureVO();
		pVO.setChartData(imageData);
		pVO.setName(name);
		return pVO;
	}
	
	/**
	 * A tree procedure node gives its procedure directly. A lane, activity or arrow part walks up
	 * to its procedure; an arrow goes through its source activity's lane. Any other element, or a
	 * selection that is not structured, leaves the name null.
	 */
	private String getWfProcedureName(){
		// 拿到流程图名称,通过视图的选择来拿流程图的名称
		String name = null;//当前所展示的流程名称
		IWorkbenchWindow iw = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The selection service reports the active part's selection, which need not come from the
		// view whose image is rendered.
		ISelectionService service = iw.getSelectionService();
		ISelection selection = service.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			Object firstElement = sel.getFirstElement();
			if (firstElement instanceof WfProcedureNode) {
				WfProcedureNode node = (WfProcedureNode) firstElement;
				name = node.getWfProcedure().getName();
			} else if (firstElement instanceof WfActorPart) {
				WfProcedure procedure = ((WfActorPart) firstElement)
						.getWfActor().getProcedure();
				name = procedure.getName();
			} else if (firstElement instanceof WfActivityPart) {
				name = ((WfActivityPart) firstElement).getWfActivity().getActor().getProcedure().getName();
			} else if (firstElement instanceof WfTransitionEditPart) {
				QmsActivity source = ((WfTransitionEditPart) firstElement).getWfTransition().getSource();
				name = source.getActor().getProcedure().getName();
			}
		}
		return name;
	}
	
	private byte[] getImageData(IViewPart viewPart){
		// The cast relies on execute having checked the view type first.
		SynProcedureEditView synProcedureView = (SynProcedureEditView) viewPart;
		GraphicalViewer myGraphicalViewer = synProcedureView.getMyGraphicalViewer();
		LayerManager layerManager = (LayerManager) myGraphicalViewer
				.getEditPartRegistry().get(LayerManager.ID);
		// The layer manager is found in the viewer's edit part registry under LayerManager.ID. The
		// printable layers hold the diagram content without GEF's handle and feedback layers.
		IFigure iFigure = layerManager.getLayer("Printable Layers");
		ProcedureImageUtil imageUtil = new ProcedureImageUtil();
		// The rendering is left to ProcedureImageUtil; only the figure and the JPEG format are
		// chosen here.
		byte[] imageData = imageUtil.createImage(iFigure, SWT.IMAGE_JPEG);
		return imageData;
	}

	/**
	 * Returns null instead of a dialog.
	 */
	public CommDialog getDialog() {
		return null;
	}
}
