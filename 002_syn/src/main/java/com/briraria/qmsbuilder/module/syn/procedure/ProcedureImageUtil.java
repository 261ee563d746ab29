package com.briraria.qmsbuilder.module.syn.procedure;

import com.briraria.app.xflow.qms.model.WfProcedure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/**
 * 流程图的图片：把设计器中可打印的图层画成图片
 */
public class ProcedureImageUtil {

	private WfProcedure procedure;

	public ProcedureImageUtil() {
	}

	public ProcedureImageUtil(WfProcedure procedure) {
		this.procedure = procedure;
	}

	/**
	 * 把查看器中的流程图存为临时目录下的 JPEG 文件
	 * @return 文件的路径
	 */
	public String writeToFile(GraphicalViewer viewer) {
		LayerManager layerManager = (LayerManager) viewer.getEditPartRegistry().get(LayerManager.ID);
		byte[] data = createImage(layerManager.getLayer(LayerConstants.PRINTABLE_LAYERS), SWT.IMAGE_JPEG);
		String name = procedure == null || procedure.getId() == null ? "procedure" : procedure.getId();
		File file = new File(System.getProperty("java.io.tmpdir"), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file.getAbsolutePath();
	}

	/**
	 * 把图形画成图片
	 * @param format SWT.IMAGE_JPEG 等
	 * @return 图片文件的内容
	 */
	public byte[] createImage(IFigure figure, int format) {
		Rectangle bounds = figure.getBounds();
		Image image = new Image(Display.getDefault(), Math.max(1, bounds.width), Math.max(1, bounds.height));
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		try {
			graphics.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			graphics.fillRectangle(0, 0, Math.max(1, bounds.width), Math.max(1, bounds.height));
			graphics.translate(-bounds.x, -bounds.y);
			figure.paint(graphics);
		} finally {
			graphics.dispose();
			gc.dispose();
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		image.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		loader.save(out, format);
		return out.toByteArray();
	}
}
