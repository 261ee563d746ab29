/*
 * A workbench view that shows read-only details of an organizational QMS element: its code, name,
 * a type label and the text of its linked chapter. setInput receives a department or post tree
 * node, takes its QmsElement, and resolves a chapter through handleChapter when the element
 * reports isQms. refresh then writes the values into the text fields. The fields chapter, document
 * and qmsElement carry state from setInput through handleChapter to refresh. The view registers
 * itself with the QmsElementUtil singleton both on creation and on every non-null input.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.actions.CopyAction;
import com.briraria.common.ui.actions.CutAction;
import com.briraria.common.ui.actions.PasteAction;
import com.briraria.common.ui.actions.SelectAllAction;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.util.DocumentElementInfo;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

public class OrganizationElementView extends ViewPart implements IViewPage{
	
	/**
	 * text_1 to text_4 hold, in order, the element code, the name, the type label and the chapter
	 * content.
	 */
	private Text text_1;
	private Text text_2;
	private Text text_3;
	private Text text_4;
	private Text chapterText;
	
	private Text contentText;

	private Composite cp;
	/**
	 * Reset to null on each setInput before resolution, so an element without a chapter never
	 * shows the previous element's text.
	 */
	private Chapter chapter;
	private Document document;
	private QmsElement qmsElement;

	/**
	 * Each manager is fetched from the object factory by bean name when the view instance is
	 * created.
	 */
	private OrganizationManager manager = (OrganizationManager) ObjectFactory
			.getObject("organizationManager");
	private QMSElementManager qmanager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory
			.getObject("qmsDocumentManager");

	
	@Override
	public void createPartControl(Composite parent) {
		cp = new Composite(parent, SWT.NONE);
		// Four columns match the rows built in createTableView.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 10;
		cp.setLayout(gridLayout);
		createTableView(cp);		
		QmsElementUtil.getInstance().setElementView(this);
	}
	
	
	/**
	 * A null code or name leaves that field's previous text in place. Type "4" maps to the post
	 * label, and both "2" and "3" map to the department/group label. Any other non-null type
	 * writes an empty string. The content field is cleared whenever no chapter was resolved.
	 */
	private void refresh(QmsElement qmsElement) {
			if(qmsElement.getQmsElementCode()!=null){
				text_1.setText(qmsElement.getQmsElementCode());
			}
			if(qmsElement.getName()!=null){
				text_2.setText(qmsElement.getName());
			}
			if(qmsElement.getType()!=null){
				String qmstype=new String();
				if(qmsElement.getType().equals("4")){
					qmstype="岗位";		
				}
				if(qmsElement.getType().equals("2")){
					qmstype="部门/组";
				}
				if(qmsElement.getType().equals("3")){
					qmstype="部门/组";
				}
				text_3.setText(qmstype);
			}
			
			if (chapter != null) {
				DocumentElementInfo di = new DocumentElementInfo(chapter);
				String content = di.getString();
				text_4.setText(content);	
			}else {
				text_4.setText("");
			}		
	}
	
	/**
	 * QMS要素表格内容
	 * 
	 * @param parent
	 */
	private  void createTableView(Composite parent) {
		// Every row fills four columns: the code label 1 plus text 3; a blank spacer 4; the name
		// label 1 and text 1 plus the type label 1 and text 1; another spacer 4; and finally the
		// content text 4.
		NewWidgets.createLabel(parent, 1, "编号:");
		text_1 = createText(3, 450, parent);
		NewWidgets.createLabel(parent, 4, "  ");
		NewWidgets.createLabel(parent, 1, "名称:");
		text_2 = createText(1, 210, parent);
		NewWidgets.createLabel(parent, 1, "类型:");
		text_3 = createText(1, 210, parent);
		NewWidgets.createLabel(parent, 4, "  ");
		text_4 = createText1(parent, 4);
	}
	
	/**
	 * Unlike the other text builders, this one adds a vertical scrollbar and fills both
	 * directions, for chapter text that may be long.
	 */
	private static Text createText1(Composite parent, int span) {
		Text text = new Text(parent, SWT.FLAT | SWT.MULTI | SWT.READ_ONLY
				| SWT.WRAP | SWT.V_SCROLL);
		GridData gridData = layoutData(span);
		text.setLayoutData(gridData);
		setMenuToText(text);
		return text;
	}
	
	private static Text createText(Composite parent, int span) {
		Text text = new Text(parent, SWT.FLAT | SWT.MULTI | SWT.WRAP| SWT.READ_ONLY );
		GridData gridData = layoutData(span);
		text.setLayoutData(gridData);
		setMenuToText(text);
		return text;
	}

	/**
	 * The width hint sets the preferred width, while FILL_HORIZONTAL still lets the field stretch.
	 */
	private static Text createText(int span, int widthHint, Composite parent) {
		Text text = new Text(parent, SWT.FLAT | SWT.MULTI | SWT.WRAP| SWT.READ_ONLY);
		text.setLayoutData(layoutData_width(span, widthHint));
		setMenuToText(text);
		return text;
	}

	private static GridData layoutData(int span) {
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = span;
		return gridData;
	}

	private static GridData layoutData_width(int span, int width) {
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = span;
		gridData.widthHint = width;
		return gridData;
	}
	/**
	 * Attaches a context menu with copy, cut, paste, a separator that marks the standard additions
	 * group, and select-all, all bound to the given text.
	 */
	private static void setMenuToText(Text text) {
		MenuManager manager = new MenuManager();
		manager.add(new CopyAction(text));
		manager.add(new CutAction(text));
		manager.add(new PasteAction(text));
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		manager.add(new SelectAllAction(text));
		Menu menu = manager.createContextMenu(text);
		text.setMenu(menu);
	}
	private void TextEnabled(Text text,Composite cp){
		text.setEnabled(false);
		text.setBackground(cp.getBackground());
	}
	
	@Override
	public void setFocus() {
	}

	@Override
	public Control getControl() {
		return cp;
	}
	public void setInput(Object input) {
		// Null input is ignored. Any input other than a department or post node only re-registers
		// the view and leaves the fields unchanged.
		if (input != null) {
			QmsElementUtil.getInstance().setElementView(this);
			if(input instanceof OrganizationalDepartmentNode){
				OrganizationalDepartmentNode dnode=(OrganizationalDepartmentNode)input;
				qmsElement=dnode.getQmsElement();
				chapter = null;
				// The chapter is looked up only for elements that report isQms. For other elements
				// the chapter stays null, and refresh clears the content.
				if(qmsElement.isQms())
				{
					handleChapter();
				}
				refresh(qmsElement);
			}
			if(input instanceof OrganizationalPostNode){
				OrganizationalPostNode pnode=(OrganizationalPostNode)input;
				qmsElement=pnode.getQmsElement();
				chapter = null;
				if(qmsElement.isQms())
				{
					handleChapter();
				}
				refresh(qmsElement);
			}
			}
		}

	/**
	 * Takes the first chapter linked to the element, then keeps it only if it belongs to the
	 * current QMS document. If the chapter has no document, or a different one, the chapter is
	 * dropped and the QMS document is loaded by id. ChapterObjectUtil then resolves the final
	 * chapter from that document, the kept chapter (or null), and the element's id and name. If
	 * there is no QMS document, the first linked chapter stays as found and document keeps its old
	 * value.
	 */
	private void handleChapter() {
		if (qmsElement == null) {
			qmsElement = new QmsElement();
		}
		List<Chapter> list = qmanager.getChapterOfQmsElement(qmsElement.getId());
		chapter = null;
		if (list != null && list.size() > 0) {
			chapter = list.get(0);
		}
		Document documentOfQMS = dmanager.getDocumentOfQMS();
		if (documentOfQMS != null) {
			if (chapter == null) {
				document = (Document) manager.get(new Document(), documentOfQMS.getId()
						);
			} else {
				document = chapter.getDocument();
				if (document == null) {
					chapter = null;
					document = (Document) manager.get(new Document(), documentOfQMS.getId());
				} else if (!document.getId().equals(documentOfQMS.getId())) {
					chapter = null;
					document = (Document) manager.get(new Document(), documentOfQMS.getId());
				}
			}
			chapter = ChapterObjectUtil
					.resolveChapterForQmsElement(document,
							chapter, qmsElement.getId(),
							qmsElement.getName());
		}
	} 
 

	/**
	 * Redraws the fields from the element stored by the last setInput call.
	 */
	public void setrefresh(QmsElement qms){
		refresh(qmsElement);
	}
}
