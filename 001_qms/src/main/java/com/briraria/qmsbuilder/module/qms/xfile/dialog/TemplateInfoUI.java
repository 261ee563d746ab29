/*
 * Edits one XfileTemplate as a panel of text fields: number, revision, name, description and an
 * attachment path, with an embedded TemplateDesignUI between them. refresh loads a template into
 * the fields and fixes the current QmsAttachment. save writes the fields back and links that
 * attachment to the template. Clicks on the path field and the choose button read a chosen file
 * into the attachment. The name and number are mirrored into the XFileTemplateUtil singleton as
 * they are typed. The menu state is handed to TextMenuUtil.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.action.TextMenuUtil;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTemplateUtil;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class TemplateInfoUI extends Composite {
	private Text name;
	private Text no1;
	private Text serial;
	private Text description;
	private Text pathname;
	private Button fjButton;
	
	private TemplateDesignUI templateDesignUI;
	private XfileTemplateExe templateExe;

    private Text texts[] = {no1,serial,name,pathname,description};
    private Button buttons[]={fjButton};
	private XfileTemplate xfileTemplate;
	private XfileTemplatePackage xPackage;
	private QmsAttachment qmsAttachment;
	private String filename; //附件名称
	private String filepostfix;//附件扩展名
	/**
	 * Bytes of the most recently read attachment file; starts as an empty array rather than null.
	 */
	private byte[] result = new byte[0];
	/**
	 * Full path returned by the file dialog; mouseDown rereads this file when it has to create a
	 * new attachment.
	 */
	String selectedDirectoryName;
	
	/**
	 * Passed to TemplateDesignUI and to every TextMenuUtil call made from this panel.
	 */
	public boolean Attribute;
	
	/**
	 * Order matters: createUI must build the widgets before addListener attaches to them, and
	 * setTextEditable then makes serial and pathname read-only.
	 */
	public TemplateInfoUI(Composite parent, int style,XfileTemplateExe templateExe,boolean Attribute) {
		super(parent, style);
		this.Attribute=Attribute;
		this.templateExe = templateExe;
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.setLayout(new GridLayout(7, false));
		createUI();
		addListener();
		setTextEditable(false);
	}
	/**
	 * Locks every text except pathname, disables the choose button and disables the design panel.
	 * pathname stays editable only when the argument is false; the parameter shadows the Attribute
	 * field.
	 */
	public void setEnable(boolean Attribute){
		name.setEditable(false);
		no1.setEditable(false);
		serial.setEditable(false);
		description.setEditable(false);
		if(Attribute){
			pathname.setEditable(false);
		  }else{
			pathname.setEditable(true);
		  }
		fjButton.setEnabled(false);	
		templateDesignUI.setEnable();
	}

	private void addMenu(){
		TextMenuUtil.getInstance().addMenu(pathname, Attribute);
	}
	private void addListener() {
		// Each edit retitles the shell and stores the trimmed name in XFileTemplateUtil; the no1
		// listener below stores the number the same way.
		name.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				getShell().setText(name.getText().trim());
				XFileTemplateUtil.getInstance().setTName(name.getText().trim());
			}
		});
		
		no1.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				XFileTemplateUtil.getInstance().setTNo1(no1.getText().trim());
			}
		});
		
		pathname.addMouseListener(new MouseListener(){
			public void mouseDoubleClick(MouseEvent e) {
				pathname.selectAll();
			}
			// Copies the path text into the template's file name and resolves the attachment. When
			// none exists it builds one; otherwise it reuses the existing one. It decides whether
			// the path field gets its menu.
			public void mouseDown(MouseEvent e) {
				pathname.selectAll();
				boolean xt_str=false;
				// Requires xfileTemplate to be set, by refresh or setXfileTemplate, before the
				// first click.
				xfileTemplate.setFileName(pathname.getText());
				qmsAttachment=xfileTemplate.getAttachment();
			if (qmsAttachment==null) {
				qmsAttachment=new QmsAttachment();
				try {
					// Content is loaded only when a file was chosen earlier with the button;
					// otherwise the new attachment has no content.
					if(selectedDirectoryName!=null)
					{
						result = FileUtil.coverFile2ByteArray(new File(selectedDirectoryName));
						qmsAttachment.setContent(new SerialBlob(result));	
					}
				} catch (SerialException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
                // With an empty path the new attachment is not attached to the template and xt_str
                // stays false, so no menu is added.
                if(!"".equals(pathname.getText())){
                	qmsAttachment.setFileName(pathname.getText());
				    xfileTemplate.setAttachment(qmsAttachment);
				    xt_str=true;
				    addMenu();
                }
			}
			
			else
			{	
				// For an existing attachment the menu is added when it has a file name, and xt_str
				// becomes true only if the template also has one.
				if(qmsAttachment.getFileName()!=null&&!qmsAttachment.getFileName().equals("")&&xfileTemplate!=null)
			    {addMenu();
			    	if(xfileTemplate.getFileName()!=null&&!xfileTemplate.getFileName().equals(""))
					  xt_str=true;
			    }
			}
			// Every click ends by handing the attachment and flag to TextMenuUtil, whether or not
			// a menu was added.
			TextMenuUtil.getInstance().setQmsAttachment(qmsAttachment,Attribute,xt_str);
			}
			public void mouseUp(MouseEvent e) {
				pathname.selectAll();
			}
		});
		fjButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[]{"*.doc", "*.xls"});
				selectedDirectoryName = dialog.open();
				// dialog cancelled
				if(selectedDirectoryName==null)
					return;
				// getFileName gives only the last path segment; the full path in
				// selectedDirectoryName is what the bytes are read from.
				String fileName=dialog.getFileName();
				File file=new File(selectedDirectoryName);
               if(file!=null)
            	   if(file.exists())
            	   {
            		   try {
            			   
            			    result = FileUtil.coverFile2ByteArray(file);
            			    // Writes into the current qmsAttachment, so refresh or a click on
            			    // pathname must have set it first.
            			    qmsAttachment.setContent(new SerialBlob(result));
            			    qmsAttachment.setFileName(fileName);
            			    
            		   } catch (IOException e) {
            			   Activator.getDefault().error("附件选择", e);
							e.printStackTrace();
						} catch (SerialException e) {
							Activator.getDefault().error("附件选择", e);
							e.printStackTrace();
						} catch (SQLException e) {
							Activator.getDefault().error("附件选择", e);
							e.printStackTrace();
						}
            		 
            			// Reached even when reading fails, since each catch only logs.
            			pathname.setText(fileName);
            			// Splits at the first dot: "form.v2.doc" gives filename "form" and
            			// filepostfix "v2.doc"; a name with no dot gets an empty postfix.
            			int i=fileName.indexOf(".");
                     	filename=i<0?fileName:fileName.substring(0,i);
                     	filepostfix=i<0?"":fileName.substring(i+1);
            	
            		   
            	   }
			}
		});
	}
	/**
	 * Only serial and pathname are made read-only.
	 */
	private void setTextEditable(boolean b) {
		  serial.setEditable(false);
		  pathname.setEditable(false);
	}
	
	/**
	 * Lays out three rows on the seven-column grid: number, revision and name; then the design
	 * panel spanning all columns and filling the space; then description, pathname and its choose
	 * button.
	 */
	private void createUI() {
		
		// line 1
		Composite top = NewWidgets.createComposite(this, 7,
				GridData.FILL_HORIZONTAL, 0);
		top.setLayout(new GridLayout(5, false));
		NewWidgets.createLabel(top, 1, "编号:");
		no1 = NewWidgets.createText(2,top);
		NewWidgets.createLabel(top, 1, "修订号:");
		serial = NewWidgets.createText(1,top);
		NewWidgets.createLabel(top, 1, "名称:");
		name = NewWidgets.createText(4,top);
		// line 2
		
		templateDesignUI = new TemplateDesignUI(this, SWT.NONE, templateExe,Attribute);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 7;
		templateDesignUI.setLayoutData(gridData);
		
		Composite down = NewWidgets.createComposite(this, 7,
				GridData.FILL_HORIZONTAL, 0);
		down.setLayout(new GridLayout(3, false));
		NewWidgets.createLabel(down, 3, "描述:");
		description = NewWidgets.createText(down, 3,20);
		NewWidgets.createLabel(down, 1, "其它文件类型表格:");
		pathname = NewWidgets.createText(1,down);
		pathname.setBackground(name.getBackground());
		fjButton=NewWidgets.createButton(down, 1, "选择", SWT.PUSH);
		// Rebuilds the array now that the widgets exist; the field initializer ran while they were
		// all null.
		texts = new Text[]{no1,serial,name,pathname,description};
	}
	
	/**
	 * Copies the form into the held template and returns it; with no template set it returns null
	 * and changes nothing.
	 */
	public XfileTemplate save() {
		if (xfileTemplate != null) {
			if (no1.getText().trim() != null) {
				xfileTemplate.setNo1(no1.getText().trim());
				
			}
			if (serial.getText() != null) {
				xfileTemplate.setSerial(serial.getText());
			}
			if (name.getText().trim() != null) {
				xfileTemplate.setName(name.getText().trim());
			}
			// A non-empty path is split at its first dot into file name and type, and the current
			// attachment is linked to the template's id. An empty path clears both and replaces
			// the attachment with a fresh one linked only by id.
			if(pathname.getText()!=null&&!pathname.getText().equals("")){
				String fileName=pathname.getText();
				int i=fileName.indexOf(".");
				filename=i<0?fileName:fileName.substring(0,i);
				filepostfix=i<0?"":fileName.substring(i+1);
				xfileTemplate.setFileName(filename);
				xfileTemplate.setFileType(filepostfix);
				// qmsAttachment must be non-null here; a completed refresh always leaves it
				// assigned.
				qmsAttachment.setLinkId(xfileTemplate.getId());
				qmsAttachment.setObjectName("XfileTemplate");
				xfileTemplate.setAttachment(qmsAttachment);
			}
			else{
				xfileTemplate.setFileName(null);
				xfileTemplate.setFileType(null);
				qmsAttachment = new QmsAttachment();
				qmsAttachment.setLinkId(xfileTemplate.getId());
				xfileTemplate.setAttachment(qmsAttachment);
			}
			if (description.getText() != null) {
				xfileTemplate.setDescription(description.getText());
			}
			// The package is set only if setXPackage was called.
			if (xPackage != null) {
				xfileTemplate.setPackage(xPackage);
			}
			
		}
		return xfileTemplate;
	}

	/**
	 * Fills the form from xt and keeps it as the current template. With a null xt the fields stay
	 * as they are, and the attachment step uses the template already held, which must then exist.
	 */
	public void refresh(XfileTemplate xt) throws Exception {
			boolean xt_str=false;
		if (xt != null) {
			xfileTemplate = xt;
			if (xt.getNo1() != null) {
				no1.setText(xt.getNo1());
			}
			if (xt.getSerial() != null) {
				serial.setText(xt.getSerial());
			}
			if (xt.getSerial() == null) {
				// A missing serial is filled from templateExe using xPackage, so setXPackage
				// should come before refresh.
				serial.setText(templateExe.getVersionNumber(xPackage));
			}
			
			if (xt.getName() != null) {
				name.setText(xt.getName());
			}
			if (xt.getDescription() != null) {
				description.setText(xt.getDescription());
			}
			// Path text is set only when both parts exist, e.g. "form" and "doc" give "form.doc";
			// otherwise the previous text stays.
			if (xt.getFileName()!=null&xt.getFileType()!=null) {
				pathname.setText(xt.getFileName()+"."+xt.getFileType());
			}
			
			templateDesignUI.setXfileTemplate(xt);
			templateDesignUI.refresh();
		}
		qmsAttachment = xfileTemplate.getAttachment();
		if (qmsAttachment == null) 
		{
			qmsAttachment = new QmsAttachment();	
			xt_str=false;
		}
		
		else{	
			// Same rule as in mouseDown: the menu is added when the attachment has a file name,
			// and xt_str is true only when the template has one too.
			if(qmsAttachment.getFileName()!=null&&!qmsAttachment.getFileName().equals("")&&xt!=null)
		    {
		    	addMenu();
		    	if(xt.getFileName()!=null&&!xt.getFileName().equals(""))
		    	  xt_str=true;
		    }

		}
		
		TextMenuUtil.getInstance().setQmsAttachment(qmsAttachment,Attribute,xt_str);
	}

	/**
	 * Checks blanks first, then duplicates, showing one info dialog and returning false at the
	 * first failing stage. Later assignments override earlier ones, so when both fields are blank,
	 * or both are taken, the combined message is shown.
	 */
	public boolean isValidInput(int from, XfileTemplate xfileTemplate) {
		String message = "";
		String message1 = "";
		if (no1.getText() == null || no1.getText().trim().equals("")) {
			message = "编号不能为空，请输入。";
		}
		if (name.getText() == null || name.getText().trim().equals("")) {
			message = "表格名称不能为空，请输入。";
		}
		if((name.getText() == null || name.getText().trim().equals("")) && (no1.getText() == null || no1.getText().trim().equals(""))){
			message = "编号、表格名称不能为空，请输入。";
		}
		if (message != "") {
			MessageDialog.openInformation(getShell(), "提示信息", message);
			return false;
		}
		// Runs only once both fields are non-blank; the template being edited and the from value
		// are passed through to XFileTemplateUtil.
		boolean sameName = XFileTemplateUtil.repeatXfileTemplateName(name.getText().trim(), xfileTemplate, from);
		boolean sameNo1 = XFileTemplateUtil.repeatXfileTemplateNo1(no1.getText().trim(), xfileTemplate, from);
		
		if (sameNo1) {
			message1 = "您所输入的编号已被使用，请重新编号。";
		}
		if (sameName) {
			message1 = "您所输入的名称已被使用，请重新命名。";
		}
		if (sameNo1 && sameName) {
			message1 = "您所输入的编号、名称已被使用，请重新输入。";
		}
		if (message1 != "") {
			MessageDialog.openInformation(getShell(), "提示信息", message1);
			return false;
		}
		return true;
	}
	
	/**
	 * 获取所有按钮
	 * @return 按钮列表
	 */
	public List<Button> getButtons(){
		// Design panel buttons come first, then the attachment chooser.
		List<Button> buttons = new ArrayList<Button>();
		buttons.addAll(templateDesignUI.getButtons());
		buttons.add(fjButton);
		return buttons;
	}
	/**
	 * 获取所有Text
	 * @return Text列表
	 */
	public List<Text> getTexts(){
		// Builds a new list on each call, in the same order as the texts array that getText
		// returns.
		List<Text> texts = new ArrayList<Text>();
		texts.add(no1);
		texts.add(serial);
		texts.add(name);
		texts.add(pathname);
		texts.add(description);
		return texts;
	}
	/**
	 * 获取所有Text
	 * @return Text数组
	 */
    public Text[] getText(){
		return this.texts;
	}
	public XfileTemplate getXfileTemplate() {
		return xfileTemplate;
	}

	public void setXfileTemplate(XfileTemplate xfileTemplate) {
		this.xfileTemplate = xfileTemplate;
	}

	public QmsAttachment getQmsAttachment() {
		return qmsAttachment;
	}
	public void setQmsAttachment(QmsAttachment qmsAttachment) {
		this.qmsAttachment = qmsAttachment;
	}
	public void setXPackage(XfileTemplatePackage xfilePackage) {
		xPackage = xfilePackage;
	}
	
}
