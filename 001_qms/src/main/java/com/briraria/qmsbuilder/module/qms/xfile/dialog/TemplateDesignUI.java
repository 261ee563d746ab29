/*
 * SWT panel that shows a preview of a form template in an embedded browser, with buttons to
 * design, discard, link or import it. The caller supplies the template through setXfileTemplate,
 * and the button handlers act on that object. Design and import are delegated to the
 * XfileTemplateExe given at construction, and a returned URL is loaded into the preview. refresh
 * rebuilds the preview from the template's stored bytes. The delete and relation buttons are
 * switched on and off together, following whether content is currently shown.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.common.ui.broswer.WebBrowser;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileTemp;
import com.briraria.qmsbuilder.module.qms.xfile.relations.RelationsDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTemplateUtil;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public class TemplateDesignUI extends Composite {

	private WebBrowser browser;
	private Button bDesign;
	private Button bDelete;
	private Button bRelation;
	private Button bSet;
	private XfileTemplate xfileTemplate;
	private RelationsDialog dialog;
	private XfileTemplateExe templateExe;
	public boolean Attribute;

	public TemplateDesignUI(Composite parent, int style,
			XfileTemplateExe templateExe,boolean Attribute) {
		super(parent, style);
		this.Attribute = Attribute;
		this.templateExe = templateExe;
		// createUI must run before addListener, because the listeners are attached to buttons that
		// createUI creates.
		createUI();
		addListener();
	}

	/**
	 * Turns all four buttons off. Nothing in this class turns design or import back on.
	 */
	public void setEnable(){
		bDesign.setEnabled(false);
		bDelete.setEnabled(false);
		bRelation.setEnabled(false);
		bSet.setEnabled(false);
	}
	
	private void createUI() {
		// Two columns: the thumbnail group on the left takes all free space, and the button column
		// on the right only stretches vertically.
		setLayout(new GridLayout(2,false));
		
		final Group left = NewWidgets.createGroup(this,1,"缩略图",SWT.NONE);
		left.setLayoutData(new GridData(GridData.FILL_BOTH));
		left.setLayout(new GridLayout());

		browser = new WebBrowser(left,SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		browser.setText("无");
		
		Composite right = NewWidgets.createComposite(this,1,GridData.FILL_VERTICAL,SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom=40;
		gridLayout.marginTop=40;
		gridLayout.verticalSpacing=20;
		right.setLayout(gridLayout);
		bDesign = NewWidgets.createButton(right,1, GridData.FILL_HORIZONTAL,"设计",SWT.NONE);
		bDelete = NewWidgets.createButton(right,1, GridData.FILL_HORIZONTAL,"删除",SWT.NONE);
		// Delete and relation start off because nothing is loaded yet. A successful design, an
		// import or refresh with stored bytes turns them on.
		bDelete.setEnabled(false);
		bRelation = NewWidgets.createButton(right,1, GridData.FILL_HORIZONTAL,"建立域关系",SWT.NONE);
		bRelation.setEnabled(false);
		bSet = NewWidgets.createButton(right,1, GridData.FILL_HORIZONTAL,"导入",SWT.NONE);
	}
	private void addListener() { // 设计
		bDesign.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				// A template linked to others may only be redesigned after the user agrees to drop
				// those links. Cancelling aborts before the designer opens.
				if(templateExe.isReleationBetweenTemplate(xfileTemplate)){
					boolean relation = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(),
							"提示信息",
							"您所选表格与其他表格有关联，请您在解除这些关联后再进行修改。选择确定将解除这些关联并进行表格设计；选择取消则放弃设计。");
					if(!relation)return;
					templateExe.removeReleationBetweenTemplate(xfileTemplate);
				}
				try {
					String html = templateExe.design(
							xfileTemplate, getShell().getDisplay().getActiveShell());
					// A null result leaves the preview and the buttons as they were.
					if (html != null) {
						browser.setUrl(html);
						bDelete.setEnabled(true);
						bRelation.setEnabled(true);
					}
				} catch (Exception e1) {
					// Design failures are only printed, so the UI stays in its previous state.
					e1.printStackTrace();
				}
			}
			
		});
		bDelete.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				if (xfileTemplate == null) return;
				// Both branches discard the content in the same way. The linked case also removes
				// the relations first, and its prompt warns about them.
				if(templateExe.isReleationBetweenTemplate(xfileTemplate)){
					boolean delete = MessageDialog.openQuestion(null, "询问信息", 
							"该表格与其他表格存在关联关系。如果您废弃该表格，将同时废弃该表格与其他表格的关系。您是否要废弃该表格？");
					if(delete){
						templateExe.removeReleationBetweenTemplate(xfileTemplate);
						// Clearing the content bytes in memory makes a later refresh show the "无"
						// placeholder.
						xfileTemplate.setDatadefContent(null);
						browser.setText("无");
						bDelete.setEnabled(false);
						bRelation.setEnabled(false);
					}
				}else{
					boolean delete = MessageDialog.openQuestion(null, "询问信息", 
							"您是否要废弃该表格？");
					if(delete){
						xfileTemplate.setDatadefContent(null);
						browser.setText("无");
						bDelete.setEnabled(false);
						bRelation.setEnabled(false);
					}
				}
			}
			
		});
		bRelation.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				// A new dialog is built on each click, and the template name is first overwritten
				// from the XFileTemplateUtil singleton. Return code 0 is JFace's OK, and only then
				// does the saved template replace the current one.
				dialog = new RelationsDialog(getShell());
				xfileTemplate.setName(XFileTemplateUtil.getInstance().getTName());
				dialog.setXfileTemplate(xfileTemplate);
				if(dialog.open() == 0){
					setXfileTemplate(dialog.save());
				}
			}
		});
		
		bSet.addSelectionListener(new SelectionAdapter() { // 导入
			public void widgetSelected(SelectionEvent event) {
				// Existing content bytes trigger an overwrite confirmation before import. Without
				// content, the import starts directly.
				byte[] bs = xfileTemplate.getDatadefContent(); 
				if(bs != null){
					boolean delete = MessageDialog.openQuestion(null, "询问信息", 
					"导入新表格将会覆盖旧表格，您是否导入？");
					if(delete){
						chosefile();
					}
				}else{
					chosefile();
				}								
			}
		});
	}
	
	private void chosefile() {
		try {

			String url = templateExe.chosefile(
					getShell().getDisplay().getActiveShell(),
					xfileTemplate);

			// A null URL leaves the preview and the buttons unchanged.
			if (url != null) {
				browser.setUrl(url);
				bDelete.setEnabled(true);
				bRelation.setEnabled(true);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			// Unlike design, import failures are also shown to the user in an error dialog.
			MessageDialog.openError(getShell(), "错误信息", "导入失败：" + e1.getMessage());
		}
	}
	
	/**
	 * Exceptions from converting the bytes pass to the caller. A null template does nothing.
	 */
	public void refresh() throws Exception{
		if(xfileTemplate == null)return;
		byte[] bs = xfileTemplate.getDatadefContent(); 
		if(bs != null){
			// The stored bytes are parsed together with the template id, and the result's HTML
			// value is loaded as the preview URL.
			XFileTemp xFileTemplate = XFileManager.toXFileTemplate(bs,xfileTemplate.getId());
			
			String url = xFileTemplate.getHtml();
			browser.setUrl(url);
			bDelete.setEnabled(true);
			bRelation.setEnabled(true);
		}else{
			browser.setText("无");
			bDelete.setEnabled(false);
			bRelation.setEnabled(false);
		}
	}

	public XfileTemplate getXfileTemplate() {
		return xfileTemplate;
	}

	public void setXfileTemplate(XfileTemplate xfileTemplate){
		this.xfileTemplate = xfileTemplate;
	}

	public List<Button> getButtons() {
		// A new list is built on each call, in the order design, delete, relation, import.
		List<Button> buttons = new ArrayList<Button>();
		buttons.add(bDesign);
		buttons.add(bDelete);
		buttons.add(bRelation);
		buttons.add(bSet);
		return buttons;
	}
	
	Button[] buttons = new Button[]{bDesign,bDelete,bRelation};
	
}
