/*
 * Restore dialog. The user browses for a .qb file, and its first seven bytes are read as a header
 * of the form <...>. Digits inside the header tick the read-only content checkboxes. The file path
 * text drives the Restore button: any non-empty path enables it, and an empty one disables it and
 * clears the ticks. Pressing Restore passes the path widget and shell to QBRestoreExecutor without
 * closing the dialog. okPressed stores the path, and getRestoreSetVO then fills the supplied VO
 * with the user id, content id "1" and that path.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.vo.RestoreSetVO;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.qmsbuilder.module.syn.pub.exe.QBRestoreExecutor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QBRestoreDialog extends CommDialog{
	
	private Text restoreFile;
	/**
	 * Button id passed to createButton for the custom Restore button.
	 */
	protected static final int RESTORE_ID = 140;
	protected Button backUpButton = null;
	private Button viewButton;
	private Button restoreButton;
	
	/**
	 * Supplied by the caller and filled in only when getRestoreSetVO is called.
	 */
	private RestoreSetVO restoreSetVO;
	private String user_id;
	/**
	 * Set only in okPressed. It stays null until OK succeeds with a non-empty path.
	 */
	private String restorePath;
	/**
	 * Holds the seven-byte header, and after the check the text between the angle brackets.
	 */
	private String restoreContentString;
	private Button issueRecordButton ; //发布记录
	private Button collaborationButton; //协同工作信息和质量
	private Button opinionButton ; //意见
	
	public QBRestoreDialog(Shell parentShell,RestoreSetVO restoreSetVO,String user_id) {
		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
		this.restoreSetVO=restoreSetVO;
		this.user_id=user_id;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setLayout(new GridLayout());

		Composite upComp = new Composite(composite, SWT.NONE);
		upComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		GridLayout upLayout = new GridLayout();
		upLayout.marginHeight = 0;
		upLayout.numColumns = 3 ;
		upComp.setLayout(upLayout);		
		
		Label fileLabel = new Label(upComp,SWT.NONE);
		fileLabel.setText("文件：");
		restoreFile =new Text(upComp,SWT.BORDER);
		restoreFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Not editable, so a path arrives only through Browse. An empty MenuManager context menu
		// replaces the default text menu.
		restoreFile.setEditable(false);
		restoreFile.setMenu(new MenuManager().createContextMenu(restoreFile));
		viewButton=new Button(upComp,SWT.NONE);
		viewButton.setLayoutData(new GridData(70, SWT.DEFAULT));
		viewButton.setText("浏览");
		
		Composite middleComp = new Composite(composite, SWT.NONE);
		middleComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout middleLayout = new GridLayout();
		middleLayout.numColumns = 2 ;
		middleComp.setLayout(middleLayout);
		
		Label restoreContentLabel = new Label(middleComp, SWT.NONE);
		restoreContentLabel.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,true,false,2,1));
		restoreContentLabel.setText("恢复内容：");
		
		Button dataExchangeButton = new Button(middleComp, SWT.CHECK);
		dataExchangeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		dataExchangeButton.setText("数据交换日志");
		// This checkbox is disabled and never ticked by any code here.
		dataExchangeButton.setEnabled(false);
		
		collaborationButton = new Button(middleComp, SWT.CHECK);
		collaborationButton.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,true,false,2,1));
		collaborationButton.setText("协同工作信息和质量管理体系");
		collaborationButton.setEnabled(false);
		
		// Blank labels indent the next checkbox under collaboration in the two-column grid.
		Label spacerLabel1 = new Label(middleComp,SWT.NONE);
		spacerLabel1.setText("     ");
		issueRecordButton = new Button(middleComp, SWT.CHECK);
		issueRecordButton.setText("发布记录");
		issueRecordButton.setEnabled(false);
		
		Label spacerLabel2 = new Label(middleComp,SWT.NONE);
		spacerLabel2.setText("     ");
		opinionButton = new Button(middleComp, SWT.CHECK);
		opinionButton.setLayoutData(new GridData());
		opinionButton.setText("修改意见");
		opinionButton.setEnabled(false);
		
		Composite downComp = new Composite(composite, SWT.NONE);
		downComp.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true));
		GridLayout downLayout = new GridLayout();
		downLayout.marginRight=50;
		downLayout.marginHeight = 0;
		downComp.setLayout(downLayout);
		
		initData();
		// Listeners are attached after the widgets above exist, since both handlers refer to them.
		addListener();
		return composite;
	}
	public void addListener(){
		viewButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog =new FileDialog(getShell(), SWT.NONE);
				fileDialog.setText("打开");  
				fileDialog.setFilterExtensions(new String[] { "*.qb" });  
				String filePath;
			      // open() returns null on cancel, which leaves the field and the checkboxes
			      // unchanged.
			      if ( (filePath = fileDialog.open()) != null){
			    	  // Setting the text here fires the modify listener, which enables Restore
			    	  // before the header is checked.
			    	  restoreFile.setText(filePath);
			    	  File selectFile = new File ( filePath );
			    	  try {
						// Files of six bytes or fewer are rejected and the path is cleared.
						if (selectFile.length() <= 6) {
							MessageDialog.openInformation(getShell(), "提示信息",
									"您选择的文件存在问题，请重新选择！");
							restoreFile.setText("");
							return;
						}
						// 文件头的前7个字节标明恢复内容，形如 <...>
						byte[] input = FileUtil.coverFile2ByteArray(selectFile);
						byte[] newByteArray = new byte[7];
						for (int i = 0; i < newByteArray.length; i++) {
							newByteArray[i] = input[i];
						}
						// Decoded with the platform default charset.
						restoreContentString = new String(newByteArray);
						// For example, a header "<00230>" has the inner text "00230". That
						// contains 2 and 3, so collaboration and issue record are ticked and
						// opinion is cleared.
						if (restoreContentString.startsWith("<")
								&& restoreContentString.endsWith(">")) {
							restoreContentString = restoreContentString
									.substring(1,
											restoreContentString.length() - 1);
							// 协同
							if (restoreContentString != null
									&& restoreContentString.contains("2")) {
								collaborationButton.setSelection(true);
								collaborationButton.setEnabled(false);
							} else {
								collaborationButton.setSelection(false);
							}
							// 发布记录
							if (restoreContentString != null
									&& restoreContentString.contains("3")) {
								issueRecordButton.setSelection(true);
								issueRecordButton.setEnabled(false);
							} else {
								issueRecordButton.setSelection(false);
							}
							// 意见
							if (restoreContentString != null
									&& restoreContentString.contains("4")) {
								opinionButton.setSelection(true);
								opinionButton.setEnabled(false);
							} else {
								opinionButton.setSelection(false);
							}

						} else {
							// A header without the angle brackets clears the path. Through the
							// modify listener this disables Restore and unticks every checkbox.
							MessageDialog.openInformation(getShell(), "提示信息",
									"您选择的文件存在问题，请重新选择！");
							restoreFile.setText("");
						}
					} catch (IOException e1) {
						e1.printStackTrace();
						MessageDialog.openInformation(getShell(), "提示信息",
								"您选择的文件存在问题，请重新选择！");
						restoreFile.setText("");
					}
			      }
			}	
		});	
		// Keeps Restore tied to the path: an empty string disables it and clears all three ticks,
		// and any other text enables it.
		restoreFile.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				Text t = (Text) e.widget;
				if ("".equals(t.getText()) ){
					restoreButton.setEnabled(false);
					collaborationButton.setSelection(false);
					issueRecordButton.setSelection(false);
					opinionButton.setSelection(false);
				}
				else{
					restoreButton.setEnabled(true);
				}					
			}

		});		
	}
	
	/**
	 * 设置对话框
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("恢复");
		newShell.setSize(350, 310);
	}

	/**
	 *恢复按钮
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		restoreButton = createButton(parent, RESTORE_ID, "恢复", false);
		// Disabled until a file is chosen. The modify listener turns it on.
		restoreButton.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
		restoreButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// The Text widget itself, not its string, goes into the map under "restoreFile",
				// along with the shell.
				Map<String, Object> maps = new HashMap<String, Object>();
				Shell shell = getShell();
				maps.put("restoreFile", restoreFile);
				maps.put("shell", shell);
				QBRestoreExecutor restoreExe = new QBRestoreExecutor(shell);
				try {
					restoreExe.execute(maps);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 按钮确定监听
	 */
	@Override
	protected void okPressed() {
		restorePath=restoreFile.getText();
		// An empty path shows a message and keeps the dialog open.
		if(restorePath.equals("")){
			MessageDialog.openInformation(getShell(),"提示信息", "恢复文件不允许为空,请您填写！");
		}else{
			super.okPressed();
		}
	}
	
	public void initData(){

	}
	
	/**
	 * Modifies and returns the VO given to the constructor. The content id is always "1", and the
	 * file path is null unless okPressed has accepted a path.
	 */
	public RestoreSetVO getRestoreSetVO(){
		restoreSetVO.setUserid(user_id);
		restoreSetVO.setBackUpContentId("1");
		restoreSetVO.setFilePath(restorePath);
		return restoreSetVO;
	}	
}
