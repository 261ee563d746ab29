/*
 * Fixed layout geometry for the overview diagram: one large triangle with apex pA at (350,100)
 * whose slanted edges run down to pH (70,580) and pI (630,580), plus the points where those edges
 * cross the rows y=292, 388 and 484. The figures build their polygons from these points, and their
 * hit tests compare against y1Value and y2Value.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import org.eclipse.draw2d.geometry.Point;

/**
 * 图形的点信息的类
 */
public class FigurePoint 
{
	/**横轴增加量**/
	private static double x_increment = 70;
	/**纵轴增加量**/
	private static double y_increment = 120;
	/**起点横坐标**/
	private static int x = 70;
	/**起点纵坐标**/
	private static int y = 100;
	
	/**图形框的宽度**/
	public static int width = (int) x_increment;
	/**图形框的长度**/
	public static int higth = (int) y_increment;

	/**点A**/
	public static final Point pA = new Point(x+4*x_increment,y);
	/**
	 * With x=70 and increments of 70 and 120, pB is (70+168, 100+192) = (238,292), and pC mirrors
	 * it at x=462. Each lower row steps 96 down and 56 further out on either side.
	 */
	public static final Point pB = new Point(x+12d/5*x_increment,y+8d/5*y_increment);
	public static final Point pC = new Point(x+28d/5*x_increment,y+8d/5*y_increment);
	public static final Point pD = new Point(x+8d/5*x_increment,y+12d/5*y_increment);
	public static final Point pE = new Point(x+32d/5*x_increment,y+12d/5*y_increment);
	public static final Point pF = new Point(x+4d/5*x_increment,y+16d/5*y_increment);
	public static final Point pG = new Point(x+36d/5*x_increment,y+16d/5*y_increment);
	
	/**
	 * The Point(double,double) constructor truncates to int, but every coordinate here is already
	 * whole: pH is (70,580) and pI is (630,580).
	 */
	public static final Point pH = new Point(x+0*x_increment,y+4d*y_increment);
	
	public static final Point pI = new Point(x+8d*x_increment,y+4d*y_increment);

	/**AB边直线的斜率K1**/
	private static final double k1 = -y_increment/x_increment;
	/**AC边直线的斜率K2**/
	private static final double k2 = y_increment/x_increment;
	/**AB直线的y轴截距**/
	private static final double b1 = y + x*y_increment/x_increment + 4*y_increment;
	/**AC直线的y轴截距**/
	private static final double b2 = y - x*y_increment/x_increment - 4*y_increment;
	/**横坐标是x1时,AB直线的值**/
	public static double y1Value(double x1)
	{
		// Left edge, through pA and pH: k1 = -120/70 and b1 = 100+120+480 = 700. So y1Value(350) =
		// 100 (pA) and y1Value(238) = 292 (pB); screen y grows downward.
		return k1*x1+b1;
	}
	/**横坐标是x2,AC直线的值**/
	public static double y2Value(double x2)
	{
		// Right edge, through pA and pI: k2 = 120/70 and b2 = 100-120-480 = -500. So y2Value(462)
		// = 292 (pC) and y2Value(630) = 580 (pI).
		return k2*x2+b2;
	}
}
