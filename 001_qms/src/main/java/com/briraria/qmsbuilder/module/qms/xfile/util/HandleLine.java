/*
 * Singleton that holds the left and right tree viewers, two text widgets and two strings, and
 * hands out one HandleTreeViewer per side. Each viewer must be set before the matching
 * getHandle*Tree call, because each handle is bound to its viewer when it is created.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.xfile.model.XfileTemplateSet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Text;

public class HandleLine {
	
	private Text tAim;
	private Text tSource;
	private String tA;
	private String tS;
	private TreeViewer treeViewerLeft;
	private TreeViewer treeViewerRight;
	public String getTA() {
		return tA;
	}
	public void setTA(String a) {
		tA = a;
	}
	public String getTS() {
		return tS;
	}
	public void setTS(String s) {
		tS = s;
	}
	private static HandleLine instance = null;
	private HandleTreeViewer handleLeft = null;
	private HandleTreeViewer handleRight = null;
	public static HandleLine getInstance() {
		if(instance == null)
			instance = new HandleLine();
		return instance;
	}
	/**
	 * Clears the singleton; the next getInstance returns a new object with no viewers, texts or
	 * handles.
	 */
	public static void removeInstance() {
		instance = null;
	}
	
	public List<int[]> getCoordinates(){
		List<int[]> result = new ArrayList<int[]>();
		new XfileTemplateSet();
		return result;
	}
	public HandleTreeViewer getHandleLeftTree() {
		// Created once and bound to treeViewerLeft as it is at that moment. A later
		// setTreeViewerLeft does not reach an existing handle, and a null viewer at this point
		// stays null inside it.
		if(handleLeft == null){
			handleLeft = new HandleTreeViewer();
			handleLeft.setTreeViewer(treeViewerLeft);
		}
		return handleLeft;
	}
	public HandleTreeViewer getHandleRightTree() {
		if(handleRight == null){
			handleRight = new HandleTreeViewer();
			handleRight.setTreeViewer(treeViewerRight);
		}
		return handleRight;
	}
	public TreeViewer getTreeViewerLeft() {
		return treeViewerLeft;
	}
	public void setTreeViewerLeft(TreeViewer treeViewerLeft) {
		this.treeViewerLeft = treeViewerLeft;
	}
	public TreeViewer getTreeViewerRight() {
		return treeViewerRight;
	}
	public void setTreeViewerRight(TreeViewer treeViewerRight) {
		this.treeViewerRight = treeViewerRight;
	}
	
	public void setTAim(Text t) {
		this.tAim = t;
	}
	public void setTSource(Text t) {
		this.tSource = t;
	}
	public Text getTAim() {
		return tAim;
	}
	public Text getTSource() {
		return tSource;
	}

}
