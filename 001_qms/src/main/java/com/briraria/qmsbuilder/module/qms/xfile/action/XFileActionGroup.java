/*
 * Builds the table's right-click menu from the object last given to changeState and the mode set
 * through setB. changeState stores the object, clears the menu manager and refills it;
 * fillContextMenu asks judge for a menu kind, adds the matching actions and attaches a newly
 * created context menu to the table. Actions are cached in menuMap by string key, so each one is
 * created once per group and reused on every refill. fillContextMenu must run once before
 * changeState, because changeState uses the manager that the first fill creates.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.xfile.model.XfileTemplate;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.actions.ActionGroup;

public class XFileActionGroup  extends ActionGroup
{
	private static final int NONE_MENU = 0x0000;
	
	private static final int ALL = 0x0001;
	
	private static final int XFILE_TEMPLATE = 0x0002;
	
	private static final int XFILE_TEMPLATESET = 0x0003;

	/**
	 * Keys are shared between builders: createOpenXFileAction and createAttributeXFileAction both
	 * use "ParagraphInsertAction", so whichever runs first decides the cached action for that key.
	 */
	private HashMap<String,Action> menuMap = new HashMap<String,Action>();
	
	private Object object;
	
	private TableViewer tv;
	
	private MenuManager menuManager;
	
	/**
	 * Only 1 and 2 change the menu: judge maps 1 to the template menu and 2 to the template-set
	 * menu, and any other value gives no entries.
	 */
	private int mode = NONE_MENU;
	
	public int getB() {
		return mode;
	}

	public void setB(int mode) {
		this.mode = mode;
	}

	public XFileActionGroup(TableViewer tableViewer) {
		this.tv = tableViewer;
	}
	
	/**
	 * 填充表格的右键菜单
	 */
	public void fillContextMenu(IMenuManager mgr) 
	{
		// On the first call a new MenuManager is made and mgr is ignored; on later calls the
		// passed mgr replaces the stored one, and changeState passes that same stored manager back
		// in.
		if (menuManager == null) {
			menuManager = new MenuManager();
		} else {
			menuManager = (MenuManager) mgr;
		}
		createMenus(menuMap,menuManager);
		
		Table table = tv.getTable();
		Menu menu = menuManager.createContextMenu(table);
		table.setMenu(menu);
	}

	private void createMenus(HashMap<String,Action> menuMap,MenuManager menuManager){
		switch (judge(object)) {
		case XFILE_TEMPLATE:
			createOpenXFileAction(menuMap,menuManager);
			createLookTableAction(menuMap,menuManager);
			createDelXFileAction(menuMap,menuManager);
			break;
		case ALL:
			createOpenXFileAction(menuMap,menuManager);
			createLookTableAction(menuMap,menuManager);
			createDelXFileAction(menuMap,menuManager);
			break;
		case XFILE_TEMPLATESET:
			createLookTableAction(menuMap,menuManager);
			createDelXFileSetAction(menuMap,menuManager);
			break;
		default:
				break;
		}
	}
	
	private void createOpenXFileAction(HashMap<String,Action> menuMap,MenuManager menuManager){
		Action insertAction = menuMap.get("ParagraphInsertAction");
		if(insertAction == null){
			insertAction = new OpenXFileAction(tv);
			menuMap.put("ParagraphInsertAction", insertAction);
		}
		menuManager.add(insertAction);
	}
	
	private void createLookTableAction(HashMap<String,Action> menuMap,MenuManager menuManager){
		Action lookTableAction = menuMap.get("TableAttributeAction");
		if(lookTableAction == null){
			lookTableAction = new LookTableAction(tv);
			menuMap.put("TableAttributeAction", lookTableAction);
		}
		menuManager.add(lookTableAction);
	}
	
	private void createDelXFileAction(HashMap<String,Action> menuMap,MenuManager menuManager){
		Action openAction = menuMap.get("ParagraphOpenAction");
		if(openAction == null){
			openAction = new DelXFileAction(tv);
			menuMap.put("ParagraphOpenAction", openAction);
		}
		menuManager.add(openAction);
	}
	
	private void createDelXFileSetAction(HashMap<String,Action> menuMap,MenuManager menuManager){
		Action openAction = menuMap.get("DelXFileSetAction");
		if(openAction == null){
			openAction = new DelXFileSetAction(tv);
			menuMap.put("DelXFileSetAction", openAction);
		}
		menuManager.add(openAction);
	}
	
	private void createAttributeXFileAction(HashMap<String,Action> menuMap,MenuManager menuManager){
		Action insertAction = menuMap.get("ParagraphInsertAction");
		if(insertAction == null){
			insertAction = new AttributeXFileAction(tv);
			menuMap.put("ParagraphInsertAction", insertAction);
		}
		menuManager.add(insertAction);
	}

	/**
	 * Example: a template with mode 2 gives XFILE_TEMPLATESET, so the menu holds LookTableAction
	 * and DelXFileSetAction, while null or any non-template object gives NONE_MENU and an empty
	 * menu.
	 */
	private int judge(Object obj){
		int result = NONE_MENU;
		if(obj == null){
			return NONE_MENU;
		}
		if(obj instanceof XfileTemplate){
			if(mode == 1){
				return XFILE_TEMPLATE;
			}else if(mode == 2){
				return XFILE_TEMPLATESET;
			}
			
		}
		
		return result;
	}
	
	public void changeState(Object obj){
		this.object = obj;
		menuManager.removeAll();
		fillContextMenu(menuManager);
		// updateAll(true) forces every contribution item to refresh after the removal and refill.
		menuManager.updateAll(true);
	}
}
