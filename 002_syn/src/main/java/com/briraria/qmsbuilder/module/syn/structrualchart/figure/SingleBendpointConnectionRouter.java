package com.briraria.qmsbuilder.module.syn.structrualchart.figure;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

/**
 * 组织结构图的连线：从上级方框水平引出，在下级方框的正上方（或正下方）折一次后进入下级方框；
 * 两框对齐时直连
 */
public class SingleBendpointConnectionRouter extends AbstractRouter {

	/**
	 * @param container 放置方框的图层；连线的点按锚点的绝对坐标算出，不需要它的坐标
	 */
	public SingleBendpointConnectionRouter(IFigure container) {
	}

	public void route(Connection conn) {
		Point source = conn.getSourceAnchor().getReferencePoint().getCopy();
		Point target = conn.getTargetAnchor().getReferencePoint().getCopy();
		// 折点：与下级方框同一竖线、与上级方框同一横线（均为绝对坐标）
		Point bend = new Point(target.x, source.y);
		Point start = conn.getSourceAnchor().getLocation(bend).getCopy();
		Point end = conn.getTargetAnchor().getLocation(bend).getCopy();
		// 折点落在某个方框里（两框上下或左右对齐）时直连
		if (bend.getDistance(source) <= start.getDistance(source) || bend.getDistance(target) <= end.getDistance(target)) {
			start = conn.getSourceAnchor().getLocation(target).getCopy();
			end = conn.getTargetAnchor().getLocation(source).getCopy();
			bend = start.getCopy();
		}
		PointList points = conn.getPoints();
		points.removeAllPoints();
		conn.translateToRelative(start);
		conn.translateToRelative(bend);
		conn.translateToRelative(end);
		points.addPoint(start);
		if (!bend.equals(start) && !bend.equals(end)) {
			points.addPoint(bend);
		}
		points.addPoint(end);
		conn.setPoints(points);
	}
}
