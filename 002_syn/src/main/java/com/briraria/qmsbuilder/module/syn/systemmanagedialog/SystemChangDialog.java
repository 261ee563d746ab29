/*
 * Lets the user pick one management system from a list of radio buttons and, on OK, hands a
 * changed choice to the SystemManageExe that opened it. The caller must supply the list through
 * setSystemType before the dialog area is built, since createUI sizes and labels the buttons from
 * it. The current choice comes from LoginManager: that system is preselected, and okPressed
 * compares against it so only a real change is saved. Only the first tab gets content; the other
 * two tabs are created with no control.
 */
package com.briraria.qmsbuilder.module.syn.systemmanagedialog;

import com.briraria.app.xflow.qms.model.vo.ManageSystemVO;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.qmsbuilder.module.syn.systemmanageexe.SystemManageExe;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class SystemChangDialog extends CommDialog {
    
    /**
     * Holds the systems, one radio button per entry in the same order; it is null until
     * setSystemType is called.
     */
    private List<ManageSystemVO> systemType;
    private Button[] radioButtons;
    private SystemManageExe mangeExe;
    private TabFolder tabFolder;
   
    public List<ManageSystemVO> getSystemType() {
        return systemType;
    }

    public void setSystemType(List<ManageSystemVO> systemType) {
        this.systemType = systemType;
    }

    public SystemChangDialog(Shell parentShell,SystemManageExe mangeExe) {
        super(parentShell);
        this.mangeExe=mangeExe;
        this.setStyle(1);
    }
    
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        
        newShell.setText("设置");
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        this.createUI(parent);
        // Runs after createUI because it needs the filled radioButtons array.
        this.changApplyForButton(radioButtons);
        return parent;
    }

    public void createUI(Composite parent){
        
            tabFolder=new TabFolder(parent,SWT.NONE);
            GridData gd = new GridData(GridData.FILL_BOTH);
            tabFolder.setLayoutData(gd);
            
            TabItem item0 = new TabItem(tabFolder,SWT.NULL);
            item0.setText("管理体系"); 
            Group typegroup=new Group(tabFolder,SWT.NONE);
            GridData gridData=new GridData(SWT.FILL, SWT.FILL, true, true);
            typegroup.setLayoutData(gridData);
            GridLayout layout=new GridLayout();
            typegroup.setLayout(layout);
            radioButtons=new Button [systemType.size()];
            if(radioButtons!=null){ 
                for(int i=0;i<radioButtons.length;i++){
                    radioButtons[i]=new Button(typegroup,SWT.RADIO);
                    radioButtons[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
                    radioButtons[i].setText(systemType.get(i).getSystemName());
                    // With no current system, the first button is selected (set again on each
                    // pass). Otherwise only the button whose name equals the current system is
                    // selected, so no button is selected if no name matches.
                    if(LoginManager.getSystemType()==null){
                        radioButtons[0].setSelection(true);
                    }else{
                        if(systemType.get(i).getSystemName().equals(LoginManager.getSystemType())){ 
                            radioButtons[i].setSelection(true);
                        }
                    }
                }
            }
            item0.setControl(typegroup);
            
            TabItem item1 = new TabItem(tabFolder, SWT.NULL);
            item1.setText("体系");
            
            TabItem item2 = new TabItem(tabFolder, SWT.NULL);
            item2.setText("协同工作信息");
     
    }
    
    @Override
    protected void okPressed() {
        for(int i=0;i<radioButtons.length;i++){
            if(radioButtons[i].getSelection()){
                // Choosing the system that is already current saves nothing; only the name is
                // passed on, and save2UserSystem looks up its id.
                if(!radioButtons[i].getText().equals(LoginManager.getSystemType())){
                    mangeExe.save2UserSystem(radioButtons[i].getText());   
                }
            }
        }
        this.setReturnCode(Dialog.OK);
        this.close();
    }
}
