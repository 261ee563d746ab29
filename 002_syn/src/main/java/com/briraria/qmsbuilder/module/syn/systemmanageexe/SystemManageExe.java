/*
 * Drives the system-change flow: execute() loads every management system from the user manager and
 * opens a SystemChangDialog with this object as its callback. The dialog calls save2UserSystem
 * when the user picks a different system. Saving updates LoginManager first, stores the
 * user-to-system link, then refreshes the module view.
 */
package com.briraria.qmsbuilder.module.syn.systemmanageexe;

import com.briraria.app.qms.admin.manager.UserManager;
import com.briraria.app.xflow.qms.model.UserSystem;
import com.briraria.app.xflow.qms.model.vo.ManageSystemVO;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.executor.Executable;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.common.ui.views.ModuleView;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.systemmanagedialog.SystemChangDialog;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.swt.widgets.Shell;

public class SystemManageExe extends BaseExecutor implements Executable{

    private UserManager userManager=(UserManager) ObjectFactory.getObject("userManagerQb");
    private ModuleView moduleView;
    
    public SystemManageExe(Shell shell,ModuleView moduleView) {
        super(shell);
        this.moduleView=moduleView;
    }

    @Override
    public boolean execute(Map<String, Object> values) {

        return false;
    }

    public boolean execute(){
        // A temporary shell parents the dialog and is disposed in the finally block even if
        // opening the dialog throws.
        Shell shell= new Shell();
        List<ManageSystemVO> vos=userManager.getAllManageSystemVO();
        try {
            SystemChangDialog dialog=new SystemChangDialog(shell,this);
            dialog.setSystemType(vos);
            dialog.open();
        } finally {
            shell.dispose();
        }
        return false;
    }
    
    public CommDialog getDialog() {
        
        return null;
    }
    
    public void save2UserSystem(String systemName){
        LoginManager.setSystemType(systemName);
        LoginManager.setTypeID(getSystemIdByName(systemName));
        UserSystem userSystem=new UserSystem();
        // Reads the type id back from LoginManager, so setTypeID above must run first.
        userSystem.setTypeID(LoginManager.getTypeID());
        userSystem.setUserID(LoginManager.getCurrentUserId());
        userManager.save2UserSystem(userSystem);
        try {
            // Refresh errors are only printed. The user-system record is already saved by then and
            // stays saved.
            moduleView.refreshModule();
            moduleView.refreshTree();
        } catch (InvalidRegistryObjectException e) {
            e.printStackTrace();
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }
    
    private String getSystemIdByName(String name){
        // Stays empty when no system has the given name, and on duplicate names the first match
        // wins. The list is fetched again on each call.
        String id="";
        List<ManageSystemVO> vos=userManager.getAllManageSystemVO();
        for(int i=0;i<vos.size();i++){
            if(vos.get(i).getSystemName().equals(name)){
                id=vos.get(i).getSystemID();
                break;
            }
        }  
        return id;
    }
 
}
