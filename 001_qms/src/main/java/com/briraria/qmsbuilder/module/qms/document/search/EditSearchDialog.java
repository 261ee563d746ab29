/*
 * Searches quality-system documents by keyword and shows the hits in a grid; a radio button picks
 * document text or regulation clauses as the target. The search scope is a tree node, either set
 * by setNode before opening or chosen through EditSearchTreeDialog, and its class decides the
 * search type sent to QMSDocumentSearch. The content column highlights the keyword.
 * Double-clicking a chapter or paragraph hit opens an editor dialog, which saves the item and then
 * refreshes this same grid.
 */
package com.briraria.qmsbuilder.module.qms.document.search;

import com.briraria.app.xflow.qms.manager.QMSDocumentSearch;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.composite.chapter.ChapterUIManager;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.qms.document.search.provider.SearchDocumentTVLabelProvider;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.ui.jface.gridviewer.GridTableViewer;
import com.briraria.ui.jface.gridviewer.GridViewerColumn;
import com.briraria.ui.widgets.grid.Grid;
import com.briraria.ui.widgets.grid.renderer.FormatCellRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditSearchDialog extends CommDialog{

	//表格
	private GridTableViewer tableViewer;
		
	//表格渲染器
	private FormatCellRenderer renderer = new FormatCellRenderer();
	//结果表格容器
	private Group group;
	
	private Group group1;
	
	//关键字
	private Text keyword;
	
	//搜索范围
	private Text area;
	
	//文件,法规条文
	private Button dButton;
	private Button lButton;
	private Button areaButton;
	
	/**
	 * Search scope. searchPressed picks the query type from its runtime class, and refreshNode
	 * shows its name in the read-only scope field.
	 */
	private Object node;
	private QMSNode qNode ;
	private QMSNoticeNode nNode ;
	private BaseDocumentNode dNode;
	private QMSProcedureNode pNode;
	private AbstractPackageNode aNode;
	/** 搜索UI上显示的字段 */
	public static final String[] COL_NAMES = {"文件编号", "文件名称","章节段落", "内容", "适用法规条文"};
	
	//0,查文件，1，查法规
	private int mode = 0;
	
	/**
	 * Holds whatever the last search returned. In regulation mode each row is a two-element list
	 * rather than a Chapter.
	 */
	private List<Chapter> lchapter = null;
	
	/**
	 * Style value that makes createButtonsForButtonBar add the search and cancel buttons.
	 */
	public static final int CONFIRM = 4;
	/** 体系文件查询所用的Manager */
	private QMSDocumentSearch manager = (QMSDocumentSearch) ObjectFactory.getObject("qmsDocumentSearch");
	
	/**
	 * 构造函数
	 * 
	 * @param parentShell
	 *            父Shell
	 */
	public EditSearchDialog(Shell parentShell)
	{
		super(parentShell);

		setStyle(CONFIRM);
	}
	
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);

		String tName = "搜索体系文件";
		
		newShell.setText(tName);

		newShell.setSize(600, 600);
	
	}

	protected Control createDialogArea(Composite parent) {
		Composite shell = (Composite) super.createDialogArea(parent);

		// The widgets must exist before listeners attach to tableViewer and areaButton and before
		// refreshNode writes into area. A node preset through setNode is shown immediately.
		createUI(shell);
		addListener();
		
		refreshNode();
		
		refreshOkEnabled();
		return shell;
	}

	/**
	 * Only a QMSBuilderItemNode puts its name in the scope field; for any other value the field
	 * keeps its text.
	 */
	private void refreshNode(){
		if (node instanceof QMSBuilderItemNode){
			QMSBuilderItemNode itemNode = (QMSBuilderItemNode)node;
			area.setText(itemNode.getName());
		}
		
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// Only the CONFIRM style set in the constructor gets buttons; any other style leaves the
		// button bar empty.
		switch (style)
		{
		case CONFIRM:
			//搜索按钮
			btnConfirm = createButton(parent, 111, "搜索",
					true);

			//取消按钮
			createButton(parent, IDialogConstants.CANCEL_ID, "取消",
					false);
			
			// Starts disabled, and each click below disables it again after the check or the
			// search.
			btnConfirm.setEnabled(false);
			
			btnConfirm.addSelectionListener(new SelectionListener() {

				
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Only the exact empty string is rejected, so a keyword of spaces still runs a
					// search.
					boolean isValid = (keyword.getText() != null && !"".equals(keyword.getText()));
					if (!isValid ){
						MessageDialog.openInformation(EditSearchDialog.this.getShell(), "提示信息", "关键词不能为空，请输入。");
						btnConfirm.setEnabled(false);
						return;
					}
					else{
						searchPressed();
						
						if (btnConfirm != null){
							btnConfirm.setEnabled(false);
						}
					}
					
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					
				}
			});
			break;
		default:
			break;
		}
	}
	
	private void createUI(Composite parent){
		// Eight columns per row. Row one is a 3-column spacer, two radio buttons and another
		// 3-column spacer (3+1+1+3). Row two is the label, a 3-column keyword box, the scope
		// button and a 3-column scope box (1+3+1+3). The result group spans all 8.
		parent.setLayout(new GridLayout(8,false));
		NewWidgets.createLabel(parent, 3	, "                                 ");
		dButton = NewWidgets.createButton(parent, 1, "文件正文", SWT.RADIO);
		lButton = NewWidgets.createButton(parent, 1, "法规条文", SWT.RADIO);
		NewWidgets.createLabel(parent, 3, "                                 ");
		NewWidgets.createLabel(parent, 1, "关键词");
		//关键词
		keyword = NewWidgets.createText(3, parent);
		areaButton = NewWidgets.createButton(parent, 1, "搜索范围", SWT.NONE);
		
		//搜索范围
		area = NewWidgets.createText(3, parent);
		// Read-only because the scope can only be changed through the tree picker behind
		// areaButton.
		area.setEditable(false);
		
		group = NewWidgets.createGroup(parent, 8, "", GridData.FILL_BOTH);
		group.setLayout(new GridLayout());
		createTableView(group);
	}

	/**
	 * Creates one column per entry of colWidth, so colName must have at least as many entries.
	 * Column 3 is the content column and gets the keyword-highlighting renderer.
	 */
	private GridTableViewer createTableViewer(Composite parent,
			String[] colName, int[] colWidth, boolean byProportion, int style)
	{
		GridTableViewer tableViewer = new GridTableViewer(parent, style);

		Grid grid = tableViewer.getGrid();

		grid.setLinesVisible(true);
		grid.setHeaderVisible(true);

		GridViewerColumn[] tCol = new GridViewerColumn[colName.length];

		for (int i = 0; i < colWidth.length; i++)
		{
			tCol[i] = new GridViewerColumn(tableViewer, SWT.NONE);

			tCol[i].getColumn().setWidth(colWidth[i]);

			tCol[i].getColumn().setText(colName[i]);
			
			if (i ==3)
			{
				//内容列用渲染器高亮关键词
				tCol[i].getColumn().setCellRenderer(renderer);
			}
		}

		return tableViewer;
	}
	
	private void createTableView(Composite parent)
	{
		// The five widths add up to 564 pixels, which fits inside the 600-pixel shell set in
		// configureShell.
		tableViewer = createTableViewer(parent, COL_NAMES,
				new int[] { 80,80,124,140,140}, true,
				SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL| SWT.MULTI);

		GridData g = new GridData(GridData.FILL_BOTH);
		tableViewer.getGrid().setLayoutData(g);

		tableViewer.setContentProvider(new TableViewerContentProvider());

		tableViewer.setLabelProvider(new SearchDocumentTVLabelProvider());
	}
	
	
	
	/**
	 * Runs the query for the current scope and keyword, shows the rows and reports when nothing
	 * was found.
	 */
	private void searchPressed(){
		
		List search = new ArrayList();
		
		
		
		// If neither radio button is selected the search runs in regulation mode 1.
		if (dButton.getSelection()){
			mode = 0;
		}
		else{
			mode = 1;
		}
		
		
		
		// The first matching branch wins. QMSNode searches type 0 with no id. A document node
		// searches type 3 with its document id, or returns nothing when it has no document. A
		// procedure node searches type 1 with "2", a notice node type 1 with "3", and a package
		// node type 2 with its package id. A null or other node gives an empty result.
		if (node instanceof QMSNode){
			search = getSearchList(0, null, keyword.getText());
		}
		else if (node instanceof BaseDocumentNode){
			dNode = (BaseDocumentNode)node;
			if (dNode.getDocument()!=null){
				search = getSearchList(3, dNode.getDocument().getId(), keyword.getText());
			}
		}
		else if (node instanceof QMSProcedureNode){
			pNode = (QMSProcedureNode)node;
			String  s = String.valueOf(2);
			search = getSearchList(1, s, keyword.getText());
		}
		else if (node instanceof QMSNoticeNode){
			nNode = (QMSNoticeNode)node;
			String s = String.valueOf(3);
			search = getSearchList(1, s, keyword.getText());
		}
		else if (node instanceof AbstractPackageNode){
			aNode = (AbstractPackageNode)node;
			
			search = getSearchList(2, aNode.getQmsPackage().getId(), keyword.getText());
		}
		
		// Gives the content-column renderer the keyword to highlight in the new rows.
		renderer.setKeyword(keyword.getText());
		
		
		lchapter = search;
		tableViewer.setInput(lchapter);
		tableViewer.refresh();
		if (search.size() == 0)
			MessageDialog.openInformation(this.getShell(), "提示信息", "<"+ keyword.getText()  + ">搜索到0条记录" );
		
	}
	
	/**
	 * In mode 0 the manager's list is returned as it is. In mode 1 the manager must return at
	 * least two maps sharing keys, and each key of the first becomes a row pairing both values.
	 * For example, first map {k: A} and second {k: L} give [[A, L]].
	 */
	private List getSearchList(int type, String typeid, String  searchKey){
		List search = new ArrayList();
		if (mode == 0){
			search = manager.search(type, typeid, searchKey, mode);
		}
		else{
			List temp = manager.search(type, typeid, searchKey, mode);
			if (temp!=null && temp.size() > 0){
				Map map1 = (Map) temp.get(0);
				Map map2 = (Map) temp.get(1);
				
				if (map1!=null && map1.size() > 0){
					for (Object o: map1.keySet()){
						Object obj = map1.get(o);
						Object qmsLaw = map2.get(o);
						List tempList = new ArrayList();
						tempList.add(obj);
						tempList.add(qmsLaw);
						search.add(tempList);
					}
				}
			}
		}
		
		
		return search;
	}
	
	@Override
	protected void cancelPressed(){
		super.cancelPressed();
	}
	
	private void addListener(){
		// The row shape depends on the mode of the last search: in mode 0 the row is the hit
		// itself, in mode 1 it is the pair list, whose first element is opened.
		tableViewer.addDoubleClickListener(new IDoubleClickListener()
		{
				@Override
				public void doubleClick(DoubleClickEvent event)
				{
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					 if (mode == 0){
						 handleObject(selection.getFirstElement());
					 }else{
						 if (selection.getFirstElement() instanceof List){
							 java.util.List list = (java.util.List)selection.getFirstElement();
							 if (list!=null && list.size() > 0){
								 Object o = list.get(0);
								 handleObject(o);
							 }
						 }
					 }
					
				}
				
				// Opens the matching editor for a chapter or paragraph hit; a Document hit only
				// prints to standard output.
				private void handleObject(Object object){
					if (object instanceof Document) {
						Document document = (Document) object;
						System.out.println("11111");
					}
					else if (object instanceof Chapter) {
						Chapter c = (Chapter) object;
						//编辑章节
						ChapterUIManager.getInstance().setDocument(c.getDocument());
						
						Shell shell = EditSearchDialog.this.getShell();
						EditChapterDialogFromSearch dialog = new EditChapterDialogFromSearch(shell);
						
						dialog.setChapter(c);
						dialog.setFrom(12);
						
						// Passing this grid lets the editor refresh the search results after it
						// saves.
						dialog.setTableViewer(tableViewer);
						dialog.open();

					}
					else if (object instanceof Paragraph) {
						Paragraph p = (Paragraph) object;
						
						Shell shell = EditSearchDialog.this.getShell();
						EditDocumentElementDialogFromSearch dialog = new EditDocumentElementDialogFromSearch(shell);

						Chapter chapter = p.getChapter();
						// The paragraph editor receives a UI manager built from the paragraph's
						// chapter: paragraph type, that chapter as current and default selection,
						// and its document.
						DocumentElement_UIManager uiManager = new DocumentElement_UIManager();
						uiManager.setType(DocumentElement.PARAGRAPH);
						uiManager.setCurrentChapter(chapter);
						uiManager.setDefaultSelectChapter(chapter);
						uiManager.setDocument(chapter.getDocument());
						dialog.setParagraph(p);
						dialog.setDe_UIManager(uiManager);

						
						dialog.setFrom(12);
						dialog.setTableViewer(tableViewer);
						dialog.open();
						
					}
				}
				
				
				
				
		});
		
		// Opens the scope tree. Only on OK does the chosen node replace the scope and refresh the
		// scope field.
		areaButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				EditSearchTreeDialog dialog = new EditSearchTreeDialog(EditSearchDialog.this.getShell());
				if (dialog.open() == Dialog.OK) {
					 node = dialog.getTreeNode();
					 refreshNode();
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
	}
	
	Text[] texts = { keyword,area};
    //文件正文   法规条文
    Button[] buttons = { dButton, lButton};
	
    /**
     * 校验选择
     */
    private void refreshOkEnabled()
    {

        changApplyForText(getTexts());
        changApplyForButton(getButtons());
    }
    
    /**
     * Builds a new list on each call, with the document-text radio first and the regulation radio
     * second.
     */
    public List<Button> getButton() {

        List<Button> buttons = new ArrayList<Button>();
        buttons.add(dButton);
        buttons.add(lButton);
        return buttons;
    }
    
    public List<Text> getText() {

        List<Text> texts = new ArrayList<Text>();
        texts.add(keyword);
        texts.add(area);
      
        return texts;
    }
    
    /**
     * Copies getButton's list into a Button array in the same order.
     */
    private Button[] getButtons()
    {

        List<Button> bList = new ArrayList<Button>();
        Object[] tArray = null;

        bList.addAll(getButton());
        tArray = bList.toArray();

        Button[] buttons = new Button[tArray.length];
        int i = 0;
        for (Object o : tArray)
        {

            buttons[i] = (Button) o;

            i++;
        }

        return buttons;
    }
    
    /**
     * Copies getText's list (keyword, then scope) into a Text array in the same order.
     */
    private Text[] getTexts()
    {

        List<Text> tList = new ArrayList<Text>();
        Object[] tArray = null;

        tList.addAll(getText());

        tArray = tList.toArray();

        Text[] texts = new Text[tArray.length];
        int i = 0;
        for (Object o : tArray)
        {

            texts[i] = (Text) o;

            i++;
        }

        return texts;
    }

	public Object getNode() {
		return node;
	}

	/**
	 * Calling this before the dialog opens lets createDialogArea show the node's name as the
	 * initial scope.
	 */
	public void setNode(Object node) {
		this.node = node;
	}

	
	

}
