/*
 * A tabbed SWT dialog for creating or editing an organization element (QmsElement), including its
 * chapter in the QMS document, its place in the hierarchy, its relations and its work log.
 * createDialogArea first calls handleChapter to settle the element, chapter and document. It then
 * builds the tabs, registers the table listener, loads the data into every composite through
 * refresh() and hooks the basic-info controls to the apply-state tracking. OK and Apply call
 * save() to read the edits back, modification() to renumber siblings when the parent changed, and
 * refresh the tree views. The setters (setQmsElement, setType, setFromBen, setElement, setOpen,
 * setNode, setONode) are read during createDialogArea, so they must be called before the dialog
 * opens.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.base.dialog.SaleContentDialog;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.BasicInfoComposite;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.BenBasicInfoComposite;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.ContactModeComposite;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.OrganizationLevelUI;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.QmsElementUtil;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.RelationshipUI;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.SystemInfoUI;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementTopNode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class EditOrganizationElementDialog extends CommDialog {

	private BasicInfoComposite basicInfoUI;

	private OrganizationLevelUI levelUI;

	private WorkLogUI workLogUI;

	private RelationshipUI relationshipUI;

	private ContactModeComposite ContactMode;
	
	private SystemInfoUI systemInfoUI;

	private Document document;

	private QmsElement parent = null;
	private QmsElement qmsElement = null;
	private QmsElement Element;
	private QmsElement nowParent = null;
	private QmsElement oldParent = null;
	private QmsElement newParent = null;
	
	/**
	 * Position (selfType) of the element among its parent's children, taken in setElement and
	 * updated after each modification(); -1 until then. modification() uses it as the threshold
	 * for shifting the old siblings down.
	 */
	private int elementSelfType = -1;
	
	private List<QmsLaw> qmsLaws = new ArrayList<QmsLaw>();
	private List<WorkLog> workLogs = new ArrayList<WorkLog>();
	
	/**
	 * The managers are looked up by bean name once per dialog instance, when the instance is
	 * constructed.
	 */
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");
	
	private Hashtable<String, String> relation = null;
	
	private boolean isEnable = true;
	private boolean isOpen = false;
	private QmsElement openElement;
	
	/**
	 * The tab folder and tab items are static, so every dialog instance shares them, and createQms
	 * and cancelQms act on whichever items were created last.
	 */
	private static TabFolder tabFolder;
	private static TabItem tabItem;
	private static TabItem tabItem2;
	private static TabItem tabItem3;
	private static TabItem tabItem4;
	private static TabItem tabItem5;
	private static TabItem tabItem6;
	private boolean isFromBen = false;
	private boolean isNew = false;

	private boolean isNewQms = false;
	private int type; 
	private Chapter chapter;
	
	private Object o;
	private Object node;

	private Object oNode;

	public void setJustAttribute(boolean justAttribute) {
		this.justAttribute = justAttribute;
	}

	/**
	 * When true, OK closes without saving, Apply skips saving and the basic-info page is forced
	 * read-only.
	 */
	private boolean justAttribute = false;
	
	public EditOrganizationElementDialog(Shell parentShell) {
		super(parentShell);
		setStyle(2); //以此来sign 是：体系要素
	}

	/**
	 * 配置标题和大小
	 */
	protected void configureShell(Shell newShell) {
        // JFace runs configureShell before createDialogArea, so handleChapter has not yet created
        // an element for a new record; the title is then "新建" unless setQmsElement supplied an
        // element with a name.
        super.configureShell(newShell);
        String tName = "新建";
        if (qmsElement != null && qmsElement.getName() != null) {
        	tName = qmsElement.getName();
        }
        newShell.setText(tName);
        newShell.setSize(550, 550);
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	protected Control createDialogArea(Composite parent) {
		// Must come before the tabs are built, because it may create qmsElement and it sets the
		// chapter and document that the basic-info and system-info composites receive.
		handleChapter();
		Composite shell = (Composite) super.createDialogArea(parent);

		// 创建界面
		createUI(shell);
		// 添加监听
		addListener();
		// 刷新
		refresh();
		// 刷新确定按钮
		refreshOkEnabled();
		return shell;
	}

	/**
	 * 创建界面
	 * 
	 * @param parent
	 */
	private void createUI(Composite parent) {

		tabFolder = new TabFolder(parent, SWT.NONE);
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(gridData1);

		// A getFrom() value of 11 marks a new element, which reaches the basic-info composite and
		// levelUI; a value of 0 switches the dialog style to 0.
		if(getFrom() == 11) {
			isNew = true;
		}
		if (getFrom() == 0) {
			setStyle(0);
		}
		// 基本信息
		createBasicInfoTab(tabFolder);
		
		// The contact tab is only added for the organization's own element, placed right after
		// basic info.
		if(isFromBen) {
			createContactModeTab(tabFolder);
		}
		// 体系信息
		createSystemInfo(tabFolder);
		
		//关联
		createRelationshipUI(tabFolder);
		// 层级
		createLevelUI(tabFolder);
		
		// 系统日志
		createWorkLogTab(tabFolder);
		
		// Controls are only switched off here; otherwise they keep the editable state the
		// composites give them.
		if (!isEnable) {
			setEditable(isEnable);
		}
		
		if (isNew) {
			levelUI.setNew(true);
		}
		// levelUI is never null here, even when isFromBen removed its tab, because createLevelUI
		// keeps the composite after disposing the item.
		levelUI.setNewnode(node);
		setOpenBasicInfo(isOpen, openElement);
		
		// For a new element (from 11) the system-info tab is removed again straight after being
		// built.
		if(getFrom() == 11){
			cancelQms();
		}
	}
	
	/**
	 * 创建QMS的全部页签
	 */
	public void createQms(){
		// Removes the system-info, relation, level and work-log tabs and builds them again, so
		// they sit after basic info. The create methods only construct a composite when it is
		// still null, so the existing composites and their data are reused and systemInfoUI is
		// refreshed with the current document and chapter.
		disposeTabItem(tabItem2);
		disposeTabItem(tabItem3);
		
		disposeTabItem(tabItem4);
		disposeTabItem(tabItem6);
		
		createSystemInfo(tabFolder);
		createRelationshipUI(tabFolder);
		createLevelUI(tabFolder);
		createWorkLogTab(tabFolder);
	}
	
	/**
	 * 取消QMS的页签
	 */
	public void cancelQms(){
		disposeTabItem(tabItem2);
		disposeTabItem(tabItem5);
	}
	
	/**
	 * Skips null or already disposed items, so repeated calls do no harm. The control is detached
	 * before the item goes, so the cached composite can later be set on a new item.
	 */
	private void disposeTabItem(TabItem item){
		if(item != null && !item.isDisposed()){
			item.setControl(null);
			item.dispose();
		}
	}

	/**
	 * 基本信息标签页
	 * 
	 * @param tabFolder
	 */
	private void createBasicInfoTab(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("基本信息");

		// The composite is built once and chosen by isFromBen: the Ben variant for the own
		// organization, the plain one otherwise.
		if (basicInfoUI == null) {

			if(isFromBen) {
				basicInfoUI = new BenBasicInfoComposite(tabFolder, SWT.NONE, qmsElement, this, isNew, isNewQms, chapter);
			}else {
				basicInfoUI = new BasicInfoComposite(tabFolder, SWT.NONE, qmsElement, this, isNew, isNewQms, chapter);
			}
		}

		tabItem.setControl(basicInfoUI);
	}

	private void createContactModeTab(TabFolder tabFolder) {
		// Reuses the tabItem field, so after this call it points to the contact item rather than
		// the basic-info item.
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("联系方式");

		if (ContactMode == null) {
			ContactMode = new ContactModeComposite(tabFolder, SWT.NONE);
		}

		tabItem.setControl(ContactMode);
		
	}
	
	private void createSystemInfo(TabFolder tabFolder){
		tabItem2 = new TabItem(tabFolder, SWT.NONE);
		tabItem2.setText("体系信息");
		
		// A chapter without a title takes the name currently in the basic-info name field. This
		// relies on createBasicInfoTab having run first.
		if (chapter != null && (chapter.getTitle() == null || chapter.getTitle().equals(""))) {
			chapter.setTitle(basicInfoUI.getTName().getText());
		}
		if(systemInfoUI == null) {
			systemInfoUI = new SystemInfoUI(tabFolder, SWT.NONE, document, chapter);
		}else {
			systemInfoUI.refresh(document, chapter);
		}
		
		tabItem2.setControl(systemInfoUI);
		if(isFromBen) {
			disposeTabItem(tabItem2);
		}
		
		// The tab is always created and then removed for the own organization or when there is no
		// chapter. The composite still exists, so addListener, refresh and saveChapters can use it
		// in every case.
		if (chapter == null) {
			disposeTabItem(tabItem2);
		}
	}
	
	private void createRelationshipUI(TabFolder tabFolder){
		tabItem3 = new TabItem(tabFolder, SWT.NONE);
		tabItem3.setText("关联");
		
		if (relationshipUI == null) {
			relationshipUI = new RelationshipUI(tabFolder, SWT.NONE, isFromBen);
		}
		
		tabItem3.setControl(relationshipUI);
	}
	
	private void createLevelUI(TabFolder tabFolder){
		tabItem4 = new TabItem(tabFolder, SWT.NONE);
		tabItem4.setText("层次");
		if (levelUI == null) {
			levelUI = new OrganizationLevelUI(tabFolder, SWT.NONE, qmsElement);
		}
		tabItem4.setControl(levelUI);
		
		// As with system info, only the tab item is removed; levelUI stays alive because createUI,
		// refresh and save all call it.
		if(isFromBen) {
			disposeTabItem(tabItem4);
		}
	}

	private void createWorkLogTab(TabFolder tabFolder) {
		tabItem6 = new TabItem(tabFolder, SWT.NONE);
		tabItem6.setText("系统日志");
		if (workLogUI == null) {
			workLogUI = new WorkLogUI(tabFolder, SWT.NONE);
		}
		tabItem6.setControl(workLogUI);
	}
	
	protected void okPressed() {
		// A from value of 0 closes without saving. With justAttribute set, JFace closes with OK
		// and nothing is saved. Invalid input leaves the dialog open, but the in-level flags are
		// still cleared and the view refreshed below.
		if (getFrom() != 0) {		
			if(justAttribute) {
				super.okPressed();
				return;
			}
			if(basicInfoUI.isValidInput(getFrom(),Element)) {
					save();
					setReturnCode(OK);
					// Sibling renumbering only runs for an existing non-Ben element and only while
					// Apply is enabled, which means some edit has not been applied yet.
					if(getFrom() != 11) {
						if (btnApply.isEnabled()) {
							if (!isFromBen) {
								modification();
							}
						}
					}
					close();
					if(isFromBen) {
						refreshOrganizationView();
					}
			}
			
			// Clears the in-level marker that refresh() set on the top tree node when the dialog
			// opened; the former node is skipped for new elements.
			Object topNode = QmsRefreshManager.getInstance().getTopNode();
			QmsElementCommTreeNode cectn = (QmsElementCommTreeNode) topNode;
        	cectn.setInLevel(false);
        	
            if(getFrom() != 11) {
            	QmsElementCommTreeNode cectn1 = (QmsElementCommTreeNode) QmsRefreshManager.getInstance().getFormerNode();
				if(cectn1 != null){
					cectn1.setInLevel(false);
				}
			}
			
			refreshOrganizationView();
		} else {
			super.close();
		}
	}
	
	private boolean validLevel() {
		qmsElement = basicInfoUI.save();
		if(getFrom() != 12){
			return true;
		}else{
		//获取旧上级
		QmsElement oldp = (QmsElement) manager.get(QmsElement.class, qmsElement.getParent().getId());
		//获取现上级
		QmsElement nowp = levelUI.imbarkData();
		//获取本企业
		QmsElement benqmsElement = manager.getOwnQmsElement();
		
		//没变化，不管了
		if(nowp.equals(oldp)){
			return true;
		}
		
		//得到现上级的上级
		QmsElement nowpParent = null;
		if(nowp.equals(benqmsElement)){
			nowpParent = nowp;
		}else{
			nowpParent = (QmsElement) manager.get(QmsElement.class, nowp.getParent().getId());	
		}
		
		//得到要素的子要素
		List<QmsElement> qEs = manager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		//考虑上级变更
		if(!oldp.getId().equals(nowp.getId())){			
			
			//考虑变化后的级别
			if(nowp.equals(benqmsElement)){
				if(!fiat(nowp)){
					SaleContentDialog dialog = new SaleContentDialog(getShell());
				    dialog.open();
				    return false;
				}
				
				List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(nowp.getId());
				if(qmsElements.size() == 8){
					SaleContentDialog dialog = new SaleContentDialog(getShell());
				    dialog.open();
				    return false;
				}
			}else{
				if(!fiat(nowp)){
					SaleContentDialog dialog = new SaleContentDialog(getShell());
				    dialog.open();
				    return false;
				}
				
				List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(nowp.getId());
				if(qmsElements.size() == 6){
					SaleContentDialog dialog = new SaleContentDialog(getShell());
				    dialog.open();
				    return false;
				}
			}
			
			//判断现上级的上级是否本企业
			if(nowpParent.equals(benqmsElement)){
				//若是本企业，则只有没有子要素才能变更
				if(qEs.size() < 1){
					return true;
				}else{
					SaleContentDialog dialog = new SaleContentDialog(getShell());
				    dialog.open();
				    return false;
				}
			}else{
				//若不是本企业，则不可存在子要素
				if(!nowpParent.equals(benqmsElement)){
					if(qEs.size() > 0){
						SaleContentDialog dialog = new SaleContentDialog(getShell());
					    dialog.open();
					    return false;
					}
				}
			}
		}
		}
		return true;
	}
	
	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * Does the same save as OK but keeps the dialog open. The own organization is stored directly
	 * through the manager, while other elements go through modification(), which stores them via
	 * saveInOther. The log table is then reloaded with the log that save() just added.
	 */
	protected void applyPressed() {
		if (getFrom() != 0) {
			btnApply.setEnabled(true);

			if (!justAttribute && basicInfoUI.isValidInput(getFrom(),Element)) {
				save();
				setReturnCode(OK);
				
				if (!isFromBen) {
					modification();
				} else {
					manager.saveQmsElement(getQmsElement());
				}
				QmsRefreshManager.getInstance().setDefaultSelect(null);
				if (isFromBen) {
					refreshOrganizationView();
				}
			}
			
			Object topNode = QmsRefreshManager.getInstance().getTopNode();
			QmsElementCommTreeNode cectn = (QmsElementCommTreeNode) topNode;
        	cectn.setInLevel(false);
			if(getFrom() != 11 && !isFromBen) {
				QmsElementCommTreeNode cectn1 = (QmsElementCommTreeNode) QmsRefreshManager.getInstance().getFormerNode();
				if(cectn1 != null){
					cectn1.setInLevel(false);
				}
			}		
			
			
			QmsRefreshManager.getInstance().refreshTreeNode();
			
			workLogUI.refresh(workLogUI.getLogs());
		}
	}

	/**
	 * Relies on save() having set parent from the level page and on setElement having set
	 * nowParent. When the parent changed, the element goes to the end of the new parent's children
	 * and every old sibling behind it moves up one place. Example: the old siblings hold 0..3 and
	 * the element had 1, so 2→1 and 3→2; if the new parent has 4 children, the element gets 4.
	 */
	public void modification() {
		QmsElement se = getQmsElement();
		// getParent() clears the field, so the parent chosen on the level page can be used only
		// once per save.
		QmsElement parent = getParent();
	
			
			if (!parent.equals(nowParent)) {
				//新父节点定义节点数记
				List<QmsElement> Elements = manager.getSubQmsElementsOfQmsElement(parent.getId());
				se.setSelfType(Elements.size());
				//老父节点原节点后向更新
				List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(nowParent.getId());
				for (int i = 0; i < qmsElements.size(); i++) {
					int selfType = qmsElements.get(i).getSelfType();
					// If the new parent is itself an old sibling that shifts, the local parent is
					// swapped for the renumbered instance so saveInOther gets the updated
					// position.
					if(qmsElements.contains(parent)) {
						if(selfType > elementSelfType) {
							if(qmsElements.get(i).equals(parent)) {
								qmsElements.get(i).setSelfType(selfType - 1);
								parent = qmsElements.get(i);
							}else{
								qmsElements.get(i).setSelfType(selfType - 1);
							}
							manager.saveQmsElement(qmsElements.get(i));
						}
					}else{
						if(selfType > elementSelfType) {
							qmsElements.get(i).setSelfType(selfType - 1);
							manager.saveQmsElement(qmsElements.get(i));
						}
					}
				}
			}
			// Records the new position and parent, so a later Apply measures from here instead of
			// from the state the dialog opened with.
			nowParent = parent;
			elementSelfType = se.getSelfType();
			QmsRefreshManager.getInstance().saveInOther(se, parent);
	}

	/**
	 * Resets the default selection and the in-level flags before the shell goes, so every close
	 * path leaves the tree in its normal state, then refreshes the tree.
	 */
	public boolean close() {
		QmsRefreshManager.getInstance().setDefaultSelect(null);
		Object topNode = QmsRefreshManager.getInstance().getTopNode();
		QmsElementCommTreeNode cectn = (QmsElementCommTreeNode) topNode;
    	cectn.setInLevel(false);
		if(getFrom() != 11 && !isFromBen) {					
            QmsElementCommTreeNode cectn1 = (QmsElementCommTreeNode) QmsRefreshManager.getInstance().getFormerNode();
            if(cectn1 != null){
				cectn1.setInLevel(false);
			}
		}
		QmsRefreshManager.getInstance().refreshTreeNode();
		return super.close();
	}
	
	private void addListener(){
		systemInfoUI.addTableModifyListener(tableModifyListener);
	}
	
	/**
	 * justAttribute keeps basic info read-only even when editable is true.
	 */
	private void setEditable(boolean editable) {
		basicInfoUI.setEditable(editable);
		systemInfoUI.setEditable(editable);
		levelUI.setEditable(editable);
		if (justAttribute) {
			basicInfoUI.setEditable(false);
		}
	}
	
	private void setOpenEditable(boolean editable) {
		basicInfoUI.setEditable(editable);
		levelUI.setEditable(editable);
		if (justAttribute) {
			basicInfoUI.setEditable(false);
		}
	}
	
	private void setOpenBasicInfo(boolean open, QmsElement openElement) {
		basicInfoUI.setOpenBasicInfo(open, openElement);
	}


	/**
	 * Reads the edits from basic info and, unless this is the own organization, stores the
	 * system-info chapter in the element. saveChapters runs before the QMS check, so a non-QMS
	 * element first gets the chapter and then has it cleared.
	 */
	private void save() {
		qmsElement = basicInfoUI.save();
		
		if (!isFromBen) {
			saveChapters();
		}
		if(!qmsElement.isQms()){
			qmsElement.setChapters(null);
            // delete the chapter and the linked laws
            
		    if(chapter != null){
		    	dmanager.deleteChapter(chapter.getId());
		    }
		    // The law list is queried again on every pass and its first entry removed, lawCount
		    // times. Example: with 3 linked laws, three queries each remove the current head.
		    int lawCount = cmanager.getQmsLawsByLinkIdAndObjectName("QMSElement", qmsElement.getId()).size();
		    if(lawCount > 0){
		    	for (int i = 0; i < lawCount; i++) {
		    		cmanager.removeObject(cmanager.getQmsLawsByLinkIdAndObjectName("QMSElement", qmsElement.getId()).get(0));			
				}
		    }
		}
		
		parent = levelUI.imbarkData();

		// A work-log entry for the current from value is added, then the element takes the full
		// log list from the log composite.
		workLogUI.createWorkLog(getFrom());
		qmsElement.setWorkLogs(workLogUI.getLogs());
		// Only an element without a position (negative selfType) is appended: if the parent
		// already has 5 children, selfType becomes 5.
		if (parent != null && qmsElement.getSelfType() < 0) {
			List<QmsElement> qmsElements = manager
					.getSubQmsElementsOfQmsElement(parent.getId());
			int subCount = qmsElements.size();
			qmsElement.setSelfType(subCount);
		}
	}
	
	
	/**
	 * Returns true when the element has no parent or its parent has no parent, that is depth 0 or
	 * 1. Any deeper element gives false, whatever the grandparent holds.
	 */
	public Boolean fiat(QmsElement qmsElement){
		if(qmsElement.getParent() == null){
			return true;
		}
		QmsElement qmsP = (QmsElement) manager.get(QmsElement.class, qmsElement.getParent().getId());
		if(qmsP.getParent() == null){
			return true;
		}else{
			QmsElement qp = (QmsElement) manager.get(QmsElement.class, qmsP.getParent().getId());
			if(qp.getParent() == null){
				return false;
			}else{
				return false;
			}
		}
	}
	/**
	 * Loads every tab from the current element. It sets the in-level flag on the top node, which
	 * OK, Apply and close clear again, and wraps the top node and oNode in QmsElementTopNode
	 * inputs for the level page. oldParent is read only after setInput, so it reflects the parent
	 * that is selected when the page opens.
	 */
	private void refresh() {
		basicInfoUI.refresh(qmsElement, type);
		if (!isFromBen) {
			systemInfoUI.refresh(document, chapter);
		}
		Object topNode = QmsRefreshManager.getInstance().getTopNode();
		QmsElementCommTreeNode cectn = (QmsElementCommTreeNode) topNode;
    	cectn.setInLevel(true);
    	QmsElementTopNode qmsElementTopNode = new QmsElementTopNode(true, cectn);
    	QmsElementTopNode qmsTopNode = new QmsElementTopNode(true, oNode);
    	levelUI.setONode(qmsTopNode);
    	levelUI.setInput(qmsElementTopNode, false);
    	oldParent = levelUI.imbarkData();
    	
		relationshipUI.setRelation(relation);
		relationshipUI.showRelation();
		
		// Logs are looked up by the element id under the object name "QmsElement"; a new, unsaved
		// element gets whatever the manager returns for its id.
		workLogUI.refresh(cmanager.getWorkLogByLinkIdAndObjectName("QmsElement", qmsElement.getId()));
		// A non-QMS element keeps basic info and the remaining tabs but loses the system-info tab.
		if(!qmsElement.isQms()){
			cancelQms();
		}
	}

	public QmsElement getQmsElement() {
		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	/**
	 * Only the controls of the basic-info composite are handed to the CommDialog change tracking,
	 * so edits on other tabs do not change the apply state through this path.
	 */
	private void refreshOkEnabled() {
		changApplyForText(getTexts());
		changApplyForButton(getButtons());
		changApplyForCombo(getCombo());
	}

	/**
	 * Copies the composite's combos into a typed array for the tracking helpers; an empty list
	 * gives an empty array.
	 */
	private Combo[] getCombo() {
		List<Combo> tList = new ArrayList<Combo>();
		tList.addAll(basicInfoUI.getCombos());
		Object[] tArray = tList.toArray();
		Combo[] Combos = new Combo[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Combo o = (Combo) tArray[i];
			Combos[i] = o;
		}
		return Combos;
	}
	
	private Button[] getButtons(){
		List<Button> bList = new ArrayList<Button>();
		bList.addAll(basicInfoUI.getButtons());
		Object[] tArray = bList.toArray();
		Button[] buttons = new Button[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Button o = (Button) tArray[i];
			buttons[i] = o;
		}
		return buttons;
	}

	private Text[] getTexts() {
		List<Text> tList = new ArrayList<Text>();
		tList.addAll(basicInfoUI.getTexts());
		Object[] tArray = tList.toArray();
		Text[] texts = new Text[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Text o = (Text) tArray[i];
			texts[i] = o;
		}
		return texts;
	}
	
	/**
	 * When no element was supplied, type 0 creates QmsElement(2) and type 1 creates QmsElement(4);
	 * the later getId call needs one of these or a preset element.
	 */
	private void handleChapter(){
		if(qmsElement == null){
			if (type == 0) {
				qmsElement = new QmsElement(2);
			} else if (type == 1) {
				qmsElement = new QmsElement(4);
			}
		}
		
		List<Chapter> list = manager.getChapterOfQmsElement(qmsElement.getId());
		
		chapter = null;
		// Only the first chapter linked to the element is used.
		if(list != null && list.size() > 0) {
			chapter = list.get(0);
		}
		Document documentOfQMS = dmanager.getDocumentOfQMS();
		// A chapter is kept only if its document is the QMS document. Otherwise it is dropped and
		// the QMS document reloaded by id, and ChapterObjectUtil settles the final chapter.
		// Without a QMS document, document stays null and the linked chapter is kept.
		if(documentOfQMS != null) {
			
			if(chapter == null){
				document = (Document) manager.get(new Document(), documentOfQMS.getId());
			}else{
				document = chapter.getDocument();
				if(document == null){
					chapter = null;
					document = (Document) manager.get(new Document(), documentOfQMS.getId());
				} else if(!document.getId().equals(documentOfQMS.getId())){
					chapter = null;
					document = (Document) manager.get(new Document(), documentOfQMS.getId());
				}
			}
			
			chapter = ChapterObjectUtil.resolveChapterForQmsElement(
					document, chapter, qmsElement.getId(), qmsElement.getName());
		}
	}
	
	/**
	 * Returns early when system info holds no chapter, leaving the element's chapters unchanged.
	 * Otherwise it replaces the first entry or creates a one-entry list.
	 */
	private void saveChapters(){
		chapter = systemInfoUI.getChapter();
		if(chapter == null){
		    return;
		}
		List<Chapter> list = qmsElement.getChapters();
		if(list != null && list.size() > 0){
		    list.set(0, chapter);
		}else{
		    list = new ArrayList<Chapter>();
		    list.add(chapter);
		}
		qmsElement.setChapters(list);
	}

	public List<QmsLaw> getQmsLows() {
		return qmsLaws;
	}

	public void setQmsLows(List<QmsLaw> qmsLows) {
		this.qmsLaws = qmsLows;
	}

	
	public List<WorkLog> getWorkLogs() {
		return workLogs;
	}

	public void setWorkLogs(List<WorkLog> workLogs) {
		this.workLogs = workLogs;
	}

	public Hashtable<String, String> getRelation() {
		return relation;
	}

	public void setRelation(Hashtable<String, String> relation) {
		this.relation = relation;
	}
	
	/**
	 * A one-shot read: it returns the stored parent (always null for the own organization) and
	 * clears the field, so a second call returns null until save() sets it again.
	 */
	public QmsElement getParent() {
		QmsElement result = parent;
		if (isFromBen) {
			result = null;
		}
		parent = null;
		return result;
	}

	public void setParent(QmsElement parent) {
		this.parent = parent;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	/**
	 * Records the element's parent and position at open time; modification() compares against them
	 * and isValidInput receives this element.
	 */
	public void setElement(QmsElement Element) {
    	this.Element = Element;
    	nowParent = Element.getParent();
    	elementSelfType = Element.getSelfType();
    }

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen, QmsElement qe) {
		this.isOpen = isOpen;
		this.openElement = qe;
	}

	/**
	 * JFace builds the button bar after createDialogArea, so levelUI exists here and can enable or
	 * disable Apply and OK itself.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		levelUI.setBtnApply(btnApply);
		levelUI.setBtnConfirm(btnConfirm);
	}

	public void setFromBen(boolean isFromBen) {
		this.isFromBen = isFromBen;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNewQms(boolean isNewQms) {
		this.isNewQms = isNewQms;
	}
	
	/**
	 * Resets the organization view input to o and then asks it to refresh for the current element.
	 */
	public void refreshOrganizationView(){
		//刷新体系要素树
		NewObjectUILogicManager_syn.getInstance().update(null);
		QmsElementUtil.getInstance().getView().setInput(o);
		QmsElementUtil.getInstance().getView().setrefresh(qmsElement);
	}
	
	/**
	 * Same as refreshOrganizationView, but for the element view held by QmsElementUtil.
	 */
	public void refreshOrganizationElementView(){
		//刷新体系要素树
		NewObjectUILogicManager_syn.getInstance().update(null);
		
		QmsElementUtil.getInstance().getElementView().setInput(o);
		QmsElementUtil.getInstance().getElementView().setrefresh(qmsElement);
	}

	public Object getO()
	{
	    return o;
	}

	public void setO(Object o)
	{
	    this.o = o;
	}
	
	public Object getONode(){
		return oNode;
	}
	
	public void setONode(Object node){
		this.oNode = node;
	}

	public Object getNode()
	{
	    return node;
	}

	public void setNode(Object node)
	{
	    this.node = node;
	}
}
