/*
 * Shows a modal dialog for setting up backups: a target folder, which content groups to back up,
 * and an optional recurring schedule. The caller passes saved schedules to the constructor and
 * saved restore settings through setRso; both must be in place before createDialogArea runs,
 * because its call to initData prefills the widgets and backupModify flags from them. Checkbox
 * listeners keep those flags in step with the widgets. The immediate-backup button builds a
 * table-name string for QBBackUpExecutor, while OK checks the folder and captures the schedule
 * values. Afterwards getBackUpScheduleVO and getRestoreSetVO turn the flags and captured values
 * into value objects.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.vo.BackUpScheduleVO;
import com.briraria.app.xflow.qms.model.vo.RestoreSetVO;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.syn.pub.exe.QBBackUpExecutor;
import com.briraria.qmsbuilder.module.syn.ui.EditTimeComposite;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * @type QBBackUpDialog
 * @desc 备份设置  对话框
 */
public class QBBackUpDialog extends CommDialog {

 
	private Combo combo_2;
	private Combo combo;
	private Text backUpFile;
	/**
	 * Button id for the immediate-backup button created in createButtonsForButtonBar.
	 */
	protected static final int BACKUP_ID = 150; 
	protected Button backUpButton = null; 
	private Button setBackUp;
	private Button viewButton;
	/**
	 * Keeps the list reference given to the constructor, so getBackUpScheduleVO clears and refills
	 * the caller's own list object.
	 */
	private List<BackUpScheduleVO> bvo = new ArrayList<BackUpScheduleVO>();//存放要备份的ID
	private List<RestoreSetVO> rso = new ArrayList<RestoreSetVO>();//从数据库提取相应的备份内容ID，filePath
	private List<RestoreSetVO> chooseRso = new ArrayList<RestoreSetVO>();
	private EditTimeComposite timeComp;
	private String backTableName="";//备份的表名，是根据要备份的内容来确定的
	/**
	 * IDs read from rso are appended here by initData and then tested by substring, not by exact
	 * match.
	 */
	String strId="";//获取的备份配置的ID
	String backUpContentIDString="";  //用于连接id的值
	
	/**
	 * Space-separated table names for the release-record group. Each name ends with a space so the
	 * two constants can be joined directly.
	 */
	public static final String backTableName1="anchor_note candidate changes discussed_records element_and_orgsd field_privilege link_man org_line org_structure_diagram organization briraria_sys_module briraria_sys_product briraria_sys_startpoint post_position product_map published_records product_set product_set_map qms_activity qms_actor qms_attachment qms_element qms_font_data qms_law qms_log qms_note qms_package qms_phase qmsactivity_and_chapter qmsactivity_and_paragraph qmselement_and_candidate signatory structural_chart structural_diagram wf_application wf_byteblock wf_parameter wf_procedure wf_timer wf_transition chapter chapter_def chapter_format cover_format document document_def header_footer_format paragraph paragraph_format signatory xfile_template xfile_template_access xfile_template_package xfile_template_relation xfile_template_relation_express xfile_template_relation_source xfile_template_rule xfile_template_set xfile_template_set_relation xfile_test xfiledataelementdef xfiledatarule xfileexpress ";
	public static final String backTableName2=  "changes discussed_records ";
		//声明各checkbox是否选上
	private boolean backupModify1;
	/**
	 * Each flag mirrors one checkbox and decides which IDs go into the value objects and the
	 * content marker string. backupModify1 changes only through its setter, since button_1 is
	 * disabled and has no listener.
	 */
	private boolean backupModify2;//协同工作信息和质量管理体系信息
	private boolean backupModify3;//发布记录
	private boolean backupModify4;//修改意见
	private boolean backupModify5;//定期备份设置
	/**
	 * The four fields below are filled by okPressed (filePath also by the immediate-backup button)
	 * and read by getBackUpScheduleVO and getRestoreSetVO. They stay null until then.
	 */
	private String tempTime;
	private Integer internal;
	private String filePath;
	private Integer autoDeleteTime;
	private Button button_1;
	private Button button_2;
	private Button button_22;
	private Button button_31;

	public QBBackUpDialog(Shell parentShell,List<BackUpScheduleVO> bvo) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM|SWT.APPLICATION_MODAL);
		this.bvo=bvo;
	
	}
	
	public String getBackTableName() {
		return backTableName;
	}

   
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		 composite.setLayout(new GridLayout());
		
		
		// The top row has three columns: label, folder text field and browse button.
		Composite upComp = new Composite(composite, SWT.NONE);
		upComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 3;
		upComp.setLayout(gridLayout);
		
		Label label = new Label(upComp, SWT.NONE);
		label.setText("备份地址：");
		
		backUpFile = NewWidgets.createText(upComp, SWT.BORDER);
		backUpFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		viewButton = new Button(upComp, SWT.NONE);
		viewButton.setLayoutData(new GridData(70, SWT.DEFAULT));
		viewButton.setText("浏览");
		
		// Two columns. The blank labels fill the first column so the release-record and
		// modification-opinion boxes appear indented under button_2.
		Composite middleComp = new Composite(composite, SWT.NONE);
		middleComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout gridLayout_2 = new GridLayout();
		gridLayout_2.numColumns = 2;
		middleComp.setLayout(gridLayout_2);
		
		Label label_1 = new Label(middleComp, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		label_1.setText("备份内容：");
		
		button_1 = new Button(middleComp, SWT.CHECK);
		button_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	    button_1.setText("数据交换日志");
	    button_1.setEnabled(false);
		
		
		button_2 = new Button(middleComp, SWT.CHECK);
		button_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		button_2.setText("协同工作信息和质量管理体系信息");
		
        Label label_8 = new Label(middleComp, SWT.NONE);
        label_8.setText("     ");
		
		button_22 = new Button(middleComp, SWT.CHECK);
		button_22.setText("发布记录");
		
		Label label_9 = new Label(middleComp, SWT.NONE);
        label_9.setText("     ");
		
		button_31 = new Button(middleComp, SWT.CHECK);
		button_31.setLayoutData(new GridData());
		button_31.setText("修改意见");
		
		Composite downComp = new Composite(composite, SWT.NONE);
		GridData gd_downComp = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd_downComp.heightHint = 85;
		gd_downComp.widthHint = 309;
		downComp.setLayoutData(gd_downComp);
		// Six columns. The first row holds the schedule checkbox, interval label, interval combo,
		// label, time editor and label. The second row is a blank cell, the count label, the
		// keep-count combo and a label spanning three columns.
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.marginHeight = 0;
		 gridLayout_1.numColumns = 6;
		downComp.setLayout(gridLayout_1);
		
		Label label_2 = new Label(downComp, SWT.NONE);
		label_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 6, 1));
		label_2.setText("备份计划：");
		
		setBackUp = new Button(downComp, SWT.CHECK);		
		
		
		Label label_3 = new Label(downComp, SWT.RIGHT);
		label_3.setLayoutData(new GridData(30, SWT.DEFAULT));
		label_3.setText("每隔");
		
		combo = new Combo(downComp, SWT.NONE);
		combo.setItems(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
		// initData later overrides this: it selects index 2 ("3") when there are no saved
		// schedules, or uses the saved interval.
		combo.select(0);
		combo.setLayoutData(new GridData(20, SWT.DEFAULT));
					
		Label label_4 = new Label(downComp, SWT.NONE);
		label_4.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		label_4.setText("天，在");			
	
		timeComp = new EditTimeComposite(downComp, SWT.NONE);
		
		
		Label label_5 = new Label(downComp, SWT.NONE);
		label_5.setText("开始备份");
		
		new Label(downComp, SWT.NONE);
		
	    Label label_6 = new Label(downComp, SWT.RIGHT);
	    label_6.setText("最近");
	    GridData gd_label_6 = new GridData(SWT.CENTER, SWT.CENTER, false, false);
	    gd_label_6.heightHint = 13;
	    gd_label_6.widthHint = 28;
		label_6.setLayoutData(gd_label_6);
		
		combo_2 = new Combo(downComp, SWT.NONE);
		combo_2.setItems(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
		combo_2.select(2);
		GridData gd_combo_2 = new GridData(20, SWT.DEFAULT);
		combo_2.setLayoutData(gd_combo_2);
		
		Label label_7 = new Label(downComp, SWT.NONE);
		label_7.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		label_7.setText("次之前备份自动删除");
		
		
		// initData must run after every widget above exists, and before addListener, so its
		// setSelection calls do not reach the checkbox listeners.
		initData();
		addListener();
		return composite;
	}

	/**
	 * Concatenates every saved content ID and checks each checkbox whose digit appears. For
	 * example, IDs "2" and "4" give "24", which checks button_2 and button_31 and sets
	 * backupModify2 and backupModify4. With no saved settings, all three content boxes default to
	 * checked.
	 */
	public void initData(){
		for(int i=0;i<rso.size();i++){
		    backUpContentIDString+=rso.get(i).getBackUpContentId().trim();					
	    } 	
		if(backUpContentIDString.contains("2")==true){
			button_2.setSelection(true);
			backupModify2=true;
		}
		if(backUpContentIDString.contains("3")==true){
			button_22.setSelection(true);
			backupModify3=true;
		}
		if(backUpContentIDString.contains("4")==true){
			button_31.setSelection(true);
			backupModify4=true;
		}
		if(backUpContentIDString.contains("5")==true){
			setBackUp.setSelection(true);
			backupModify5=true;
		}
		if(rso.size()==0){
			button_2.setSelection(true);
			backupModify2=true;
			button_22.setSelection(true);
			backupModify3=true;
			button_31.setSelection(true);
			backupModify4=true;
		}
		// Uses the first saved entry's path only when it is non-blank. Otherwise the default is a
		// "backupfiles" folder under the working directory.
		if(!rso.isEmpty()&&!"".equals(rso.get(0).getFilePath().trim())){
			backUpFile.setText(rso.get(0).getFilePath());
		}else{
			backUpFile.setText(System.getProperty("user.dir")+File.separator+"backupfiles");
		}
		
		// Only the first saved schedule is used. Null interval or delete-count values leave the
		// combos at their current selection.
		if(!bvo.isEmpty()){
			BackUpScheduleVO bo=bvo.get(0);
			if(bo.getInternal()!=null){
				  combo.setText(bo.getInternal().toString());
			   }
			  
				timeComp.setInitTime(bvo.get(0).getStartTime());
				if(bo.getAutoDeleteTime()!=null){
				  combo_2.setText(bo.getAutoDeleteTime().toString());
				}
			}else{
				 combo.select(2);
				 timeComp.setInitTime(null);
			}

	}

	/**
	 * Wires the widgets to the flags. It must be called once, after createDialogArea has built the
	 * widgets.
	 */
	public void addListener(){
		viewButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {				
				    DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
				    dialog.setMessage("请选择所要保存的文件夹"); //$NON-NLS-1$				   
				    dialog.setText("选择文件目录"); //$NON-NLS-1$
				    // Sets the folder the chooser starts in. It does not limit what the user can
				    // pick.
				    dialog.setFilterPath("c:\\");
				    String ifilePath = dialog.open();
				    // 取消选择时不修改地址
				    if (ifilePath != null) {
				        backUpFile.setText(ifilePath);
				    }
				   
			}
		});

				
		setBackUp.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
			if (setBackUp.getSelection()) {//判断有无选上,判断每个按钮的功能
				    backupModify5=true;
				} else {			
					 backupModify5=false;
				}				
			}
		});
		
		
		// The parent box drives both sub-options. Checking it sets flags 2, 3 and 4 and checks
		// both children, and unchecking clears all of them.
		button_2.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
			if (button_2.getSelection()) {//判断有无选上,判断每个按钮的功能
				    backupModify2=true;
				    backupModify3=true;
				    backupModify4=true;
				    button_22.setSelection(true);
					button_31.setSelection(true);
				} else {			
					 backupModify2=false;
					 backupModify3=false;
					 backupModify4=false;
					 button_22.setSelection(false);
					 button_31.setSelection(false);			
				}				
			}
		});
		
		
		
		// Checking "release records" also checks the parent and sets flag 2. Unchecking it clears
		// only flag 3 and leaves the parent checked.
		button_22.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
			if (button_22.getSelection()) {//判断有无选上,判断每个按钮的功能
				    button_2.setSelection(true);
				    backupModify3=true;
				    backupModify2=true;
				} else {			
					  backupModify3=false;
				}				
			}
		});
		
		// Unlike button_22, checking this one does not check the parent box.
		button_31.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
			if (button_31.getSelection()) {//判断有无选上,判断每个按钮的功能
				    backupModify4=true;
				   
				} else {			
					  backupModify4=false;
				}				
			}
		});
		

		combo.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
				
			}

			// Rejects a non-integer, zero or negative interval by resetting it to index 2 ("3")
			// and giving focus back. This keeps Integer.valueOf in okPressed from failing on the
			// text when focus has left the combo.
			@Override
			public void focusLost(FocusEvent e) {
				Combo combo=(Combo) e.widget;
				String num=combo.getText();
				try {
					int i=Integer.valueOf(num);
					if(i<=0){
						MessageDialog.openInformation(getShell(), "提示信息","您必须输入大于零的整数。");
						combo.select(2);
						combo.setFocus();
					}
				} catch (NumberFormatException E) {
					MessageDialog.openInformation(getShell(), "提示信息","您输入的数字必须为整数且不能为空。");
					combo.select(2);
					combo.setFocus();				}			
			}
			
		});
		
		combo_2.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
				
			}

			// Same check as the interval combo, applied to the number of backups kept before older
			// ones are deleted.
			@Override
			public void focusLost(FocusEvent e) {
				Combo combo=(Combo) e.widget;
				String num=combo.getText();
				try {
					int i=Integer.valueOf(num);
					if(i<=0){
						MessageDialog.openInformation(getShell(), "提示信息","您必须输入大于零的整数。");
						combo.select(2);
						combo.setFocus();
					}
				} catch (NumberFormatException E) {
					MessageDialog.openInformation(getShell(), "提示信息","您输入的数字必须为整数且不能为空。");
					combo.select(2);
					combo.setFocus();				}			
			}
			
		});
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("备份");
		// Fixed size, so the layout hints in createDialogArea are sized for this shell.
		newShell.setSize(350,320);
	}
	
	@Override
    protected void createButtonsForButtonBar(Composite parent) {
	   // Not the default button, so Enter triggers OK rather than an immediate backup.
	   backUpButton = createButton(parent, BACKUP_ID,
				"立刻备份", false);
		createButton(parent, IDialogConstants.OK_ID,
				"确定", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消",
				false);
		
		backUpButton.addSelectionListener(new SelectionAdapter(){
					
			public void widgetSelected(SelectionEvent e) {
				
				filePath = backUpFile.getText();
				if(filePath.equals("")){
					MessageDialog.openInformation(getShell(), "提示信息","备份地址不能为空，请输入！");
					return;
				}else{
					// Table names come from the widget states, not the flags. For example, with
					// button_2 and button_31 checked and button_22 unchecked, str is just
					// backTableName2. Only when button_2 is the sole checked box are both groups
					// used.
					String str="";
					if(button_22.getSelection()){
						str+=backTableName1;
					}
					if(button_31.getSelection()){
						str+=backTableName2;
					}
                    if(button_2.getSelection()&&button_22.getSelection()==false&&button_31.getSelection()==false){
						
						str=backTableName1+backTableName2;
					}
					if ("".equals(str)) {
						MessageDialog.openInformation(getShell(), "提示信息",
								"备份内容不能为空，请输入！");
						return;
					}
					
					File addressFile=new File(backUpFile.getText());
					if(!addressFile.exists()){
						// mkdir creates only the last folder level, so a path whose parent is
						// missing stays missing and fails the check below.
						addressFile.mkdir();
					}
					// The path must be absolute (on Windows: with a drive, such as "D:\") and executable.
					// Otherwise the folder is deleted, which File.delete only does if the folder
					// is empty.
					if(addressFile.isAbsolute()&&addressFile.canExecute()){
						Shell shell = getShell();
						QBBackUpExecutor backUpExe = new QBBackUpExecutor(shell);
						// The executor receives the text widget itself rather than its text, along
						// with the shell, the table list and the content marker.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("backUpFile", backUpFile);
						map.put("shell", shell);
						map.put("backupString", str);
						map.put("proFileContentString", addProBackUpContentString());				
						try {
							// Any exception from the backup is reported with a generic failure
							// message, and the dialog stays open.
							backUpExe.execute(map);
						} catch (Exception e1) {
							MessageDialog.openInformation(getShell(), "提示信息",
							"备份失败,请您重新备份！");	
						}	
				 }else{
					  addressFile.delete();
					  MessageDialog.openInformation(getShell(), "提示信息",
					  "备份文件地址不正确,请您重新填写！");	
				 }
			}
					
		}	
			//设置备份勾选的字符串
			private String addProBackUpContentString(){
				// Builds a fixed seven-character marker: "<", one position for each of flags 1 to
				// 5 (the digit if set, a space if not), then ">". With only flags 2 and 3 set, the
				// result is "< 23  >".
				String proFileContentString="<";
				if(backupModify1==true){
					proFileContentString+="1";
				}else{
					proFileContentString+=" ";
				}
				if(backupModify2==true){
					proFileContentString+="2";
				}else{
					proFileContentString+=" ";
				}
				if(backupModify3==true){
					proFileContentString+="3";
				}else{
					proFileContentString+=" ";
				}
				if(backupModify4==true){
					proFileContentString+="4";
				}else{
					proFileContentString+=" ";
				}
				if(backupModify5==true){
					proFileContentString+="5";
				}else{
					proFileContentString+=" ";
				}
				    proFileContentString+=">";				    
				    return proFileContentString;				
			}		
			
		});
    }
	
	/**
	 * Same selection rule as the immediate-backup handler. It is used only by okPressed to fill
	 * backTableName.
	 */
	private String findBackUpBySelectCheckbox(){
		String str ="";
		if(button_22.getSelection()){
			   str+=backTableName1;
			 }
		if(button_31.getSelection()){
			str+=backTableName2;
		}
		if(button_2.getSelection()&&button_31.getSelection()==false&&button_22.getSelection()==false){
			str=backTableName1+backTableName2;
		}
		return str;
	}

	/**
	 * Produces one schedule per set flag among 1 to 4, all sharing the same time, interval, delete
	 * count and path. Flag 5 is not included.
	 */
	public List<BackUpScheduleVO> getBackUpScheduleVO(){
		bvo.clear();
		if(backupModify1==true){
			  bvo.add(newBackUpScheduleVO("1",tempTime,internal,autoDeleteTime,filePath));
			}
			if(backupModify2){//协同工作信息和质量管理体系信息
			  bvo.add(newBackUpScheduleVO("2",tempTime,internal,autoDeleteTime,filePath));
			} 
			if(backupModify3==true){//发布记录
				bvo.add(newBackUpScheduleVO("3",tempTime,internal,autoDeleteTime,filePath));
			}
			if(backupModify4==true){//修改意见
				bvo.add(newBackUpScheduleVO("4",tempTime,internal,autoDeleteTime,filePath));
			}
	    return bvo;		
	}
	private BackUpScheduleVO newBackUpScheduleVO(String id, String tempTime,
	       Integer internal, Integer autoDeleteTime, String filePath) {
	    BackUpScheduleVO backUpScheduleVO=new BackUpScheduleVO();
	    backUpScheduleVO.setBackUpContentId(id);
	    backUpScheduleVO.setStartTime(tempTime);
	    backUpScheduleVO.setInternal(internal);	
	    backUpScheduleVO.setAutoDeleteTime(autoDeleteTime);
	    backUpScheduleVO.setFilePath(filePath);
	    return backUpScheduleVO;		
    }
	
	/**
	 * Like getBackUpScheduleVO, but it also adds ID 5 when the schedule checkbox is set. It
	 * appends to chooseRso instead of rebuilding it.
	 */
	public List<RestoreSetVO> getRestoreSetVO(){
		if(backupModify1==true){
			  chooseRso.add(newRestoreSetVO("1",filePath));
			}
			if(backupModify2){//协同工作信息和质量管理体系信息
				  chooseRso.add(newRestoreSetVO("2",filePath));
			} 
			if(backupModify3==true){//发布记录
				chooseRso.add(newRestoreSetVO("3",filePath));
			}
			if(backupModify4==true){//修改意见
				chooseRso.add(newRestoreSetVO("4",filePath));
			}
			if(backupModify5==true){//定期备份设置
				chooseRso.add(newRestoreSetVO("5",filePath));
			}
	    return chooseRso;		
	}
	
	private RestoreSetVO newRestoreSetVO(String id,String filePath) {
		RestoreSetVO rsvo = new RestoreSetVO();
		rsvo.setBackUpContentId(id);
		rsvo.setFilePath(filePath);
		return rsvo;
	}

	@Override
    protected void okPressed() {
    	  // Each early exit below shows a message and skips super.okPressed, so the dialog stays
    	  // open for correction.
    	  filePath = backUpFile.getText();
		if ("".equals(filePath)) {
			MessageDialog.openInformation(getShell(), "提示信息",
					"备份地址不能为空，请输入！");

		} else {	
			File addressFile=new File(filePath);
			if(!addressFile.exists()){
				addressFile.mkdir();
			}
			// A folder that fails the check is removed again, but delete succeeds only when the
			// folder is empty.
			if(!(addressFile.isAbsolute()&&addressFile.canExecute())){
			      addressFile.delete();
			      MessageDialog.openInformation(getShell(), "提示信息",
			      "备份文件地址不正确,请您重新填写！");				
			}else{//判断定期备份数据的值有没有
				// Schedule values are captured only when periodic backup is checked. Otherwise
				// tempTime, internal and autoDeleteTime keep whatever they held before.
				if(setBackUp.getSelection()){
					tempTime = timeComp.getTime();
					internal = Integer.valueOf(combo.getText());
				    backTableName = findBackUpBySelectCheckbox();
				    autoDeleteTime = Integer.valueOf(combo_2.getText());
				}
				// Checks the flags, not the boxes. Flag 1 and flag 5 do not count as backup
				// content.
				if(!backupModify2 && !backupModify3 && !backupModify4){
					MessageDialog.openInformation(getShell(), "提示信息","备份内容不能为空，请输入！");
					return;
				}			    
			    // Closes the dialog with the OK result, only after the folder and content checks
			    // pass.
			    super.okPressed();
			 }
	    }		
	}
	
public boolean isBackupModify1() {
		return backupModify1;
	}

	public void setBackupModify1(boolean backupModify1) {
		this.backupModify1 = backupModify1;
	}

	public boolean isBackupModify2() {
		return backupModify2;
	}

	public void setBackupModify2(boolean backupModify2) {
		this.backupModify2 = backupModify2;
	}

	public boolean isBackupModify3() {
		return backupModify3;
	}

	public void setBackupModify3(boolean backupModify3) {
		this.backupModify3 = backupModify3;
	}

	
	

    public boolean isBackupModify4() {
		return backupModify4;
	}

	public void setBackupModify4(boolean backupModify4) {
		this.backupModify4 = backupModify4;
	}

	/**
	 * rso is read only by initData, so a list set after the dialog area is built does not change
	 * the widgets.
	 */
	public List<RestoreSetVO> getRso() {
		return rso;
	}
	public void setRso(List<RestoreSetVO> rso) {
		this.rso = rso;
	}	
}
