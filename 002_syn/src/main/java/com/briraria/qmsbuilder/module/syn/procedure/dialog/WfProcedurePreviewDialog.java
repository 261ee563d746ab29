/*
 * Shows a process chart image, titled with the process name, inside a scrolling canvas with a
 * toolbar for zooming and closing. setWfProcedure must be called before the dialog opens: it
 * decodes the chart bytes into the image at ratio 1, and createDialogArea reads that image's
 * bounds. refresh switches the shown image to another zoom ratio and caches each scaled image by
 * ratio. The canvas paint listener always draws the current image, and disposing the canvas
 * releases every cached image.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.vo.WfProcedureVO;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.syn.procedure.action.PreviewProcedureListener;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class WfProcedurePreviewDialog extends CommDialog {

    private WfProcedureVO pVO;
    private Image image;
    private Canvas canvas;
    /**
     * Zoom ratio to image, keyed by the exact Double value, so 1.5 and 1.50000001 are separate
     * entries; it always holds the current image, which is why disposing these entries also frees
     * that image.
     */
    private Map<Double, Image> images = new HashMap<Double, Image>();
    private ScrolledComposite scrolledComposite;

    public WfProcedurePreviewDialog(Shell parentShell, int style) {
	super(parentShell);
	// The caller's style with resizing added.
	setShellStyle(style + SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell shell) {
	super.configureShell(shell);

	shell.setSize(800, 900);

	// Without a procedure the title shows only the prefix; configureShell runs when the dialog is
	// created, so the name appears only if setWfProcedure was called before then.
	String name = "";
	if (pVO != null) {
	    name = pVO.getName();
	}
	shell.setText("预览——" + name);
    }

    /**
     * Adds no buttons to the button bar, so the toolbar and window trim are the only controls.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {

    }

    @Override
    protected Control createDialogArea(Composite parent) {
	Composite comp = (Composite) super.createDialogArea(parent);
	addToolBar(comp);
	scrolledComposite = new ScrolledComposite(comp, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
	GridData gd_scrolledComposite = new GridData(SWT.FILL, SWT.FILL, true, true);
	scrolledComposite.setLayoutData(gd_scrolledComposite);
	scrolledComposite.setLayout(new GridLayout());
	canvas = new Canvas(scrolledComposite, SWT.NONE);
	canvas.setRedraw(true);
	canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	scrolledComposite.setContent(canvas);
	scrolledComposite.setExpandHorizontal(true);
	scrolledComposite.setExpandVertical(true);
	// The initial scroll minimum is the size of the ratio 1 image, so scroll bars appear when the
	// window is smaller than the chart.
	int heigth = image.getBounds().height;
	int width = image.getBounds().width;
	scrolledComposite.setMinSize(width, heigth);
	addListener();
	canvas.redraw();
	return comp;
    }

    private void addToolBar(Composite comp) {
	// One listener serves all three toolbar items and gets this dialog, so it can call refresh.
	PreviewProcedureListener listener = new PreviewProcedureListener(this);

	// 加入工具条
	ToolBar toolBar = new ToolBar(comp, SWT.NONE);
	// 放大
	ToolItem zoomOutItem = new ToolItem(toolBar, SWT.PUSH);
	zoomOutItem.setText(" 放大 ");
	zoomOutItem.addListener(SWT.Selection, listener);
	// 缩小
	ToolItem zoomInItem = new ToolItem(toolBar, SWT.PUSH);
	zoomInItem.setText(" 缩小 ");
	zoomInItem.addListener(SWT.Selection, listener);
	// 关闭
	ToolItem exitItem = new ToolItem(toolBar, SWT.PUSH);
	exitItem.setText(" 关闭 ");
	exitItem.addListener(SWT.Selection, listener);
    }

    private void addListener() {
	canvas.addDisposeListener(new DisposeListener() {

	    @Override
	    public void widgetDisposed(DisposeEvent e) {
		// SWT images hold native resources that garbage collection does not release, so each
		// cached image is disposed here when the canvas goes away.
		for (Image cached : images.values()) {
		    if (cached != null && !cached.isDisposed()) {
			cached.dispose();
		    }
		}
		images.clear();
	    }
	});
	canvas.addPaintListener(new PaintListener() {

	    @Override
	    public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		if (image != null) {
		    // The name is drawn at the top and the image 15 pixels below it, both 10 pixels from
		    // the left edge.
		    gc.drawText(pVO.getName(), 10, 0);
		    gc.drawImage(image, 10, 15);
		}
	    }
	});
    }

    public void setWfProcedure(WfProcedureVO pVO) {
	this.pVO = pVO;
	// getChartData must hold encoded image bytes; the new Image is created on the current display,
	// so this runs on the UI thread.
	ByteArrayInputStream imageStream = new ByteArrayInputStream(pVO.getChartData());
	image = new Image(Display.getCurrent(), imageStream);
	images.put(new Double(1), image);
    }

    public void refresh(double ratio) {
	int width;
	int height;
	// A cache hit reuses the stored image, so each ratio is scaled at most once per dialog.
	if (images.get(new Double(ratio)) != null) {
	    image = images.get(new Double(ratio));
	    scrolledComposite.setMinSize(image.getBounds().width, image.getBounds().height);
	    scrolledComposite.redraw();
	} else {
	    // Scaling starts from the ratio 1 original, not the image currently shown. If 400x300 is
	    // shown at 2.0 (800x600), refresh(1.5) yields 600x450, cached under 1.5.
	    ImageData original = images.get(new Double(1)).getImageData();
	    width = original.width;
	    height = original.height;
	    // The cast truncates, so a 333x201 original at ratio 1.5 becomes 499x301.
	    width = (int) (width * ratio);
	    height = (int) (height * ratio);
	    scrolledComposite.setMinSize(width, height);
	    ImageData data = original.scaledTo(width, height);
	    image = new Image(Display.getCurrent(), data);
	    // The ratio is autoboxed to the same Double key type that the lookup above uses.
	    images.put(ratio, image);
	}
	// Repaints the canvas so the paint listener draws the image just chosen.
	canvas.redraw();

    }

}
