/*
 * Lists the usernames of all users from UserManager in a single-selection list. Selecting an entry
 * enables the confirm button. On OK the selected username is turned back into its User through
 * userMap, and the caller reads the result with getCurrentUser. If nothing is selected,
 * currentUser keeps whatever it held before, either the value from setCurrentUser or null.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.common.bo.user.User;
import com.briraria.app.qms.admin.manager.UserManager;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class SelectUserForQmsActorDialog extends CommDialog {

	private Composite top;
	private UserManager manager = (UserManager) ObjectFactory
			.getObject("userManager");
	/**
	 * Username-to-User lookup filled by getItems. If two users share a username, the later one
	 * overwrites the earlier, so both list entries resolve to the same User.
	 */
	private Hashtable<String, User> userMap = new Hashtable<String, User>();
	private List list;
	private User currentUser;
	
	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}
	public SelectUserForQmsActorDialog(Shell parentShell) {
		super(parentShell);
		setStyle(1);
	}

	/**
	 * 创建对话框的对话区域
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		top = (Composite) (new Composite(parent, SWT.NONE));
		top.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.numColumns = 1;
		top.setLayout(layout);
		
		list = new List(top, SWT.BORDER | SWT.SINGLE);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		// getItems fills userMap as a side effect, and okPressed depends on that for its lookup.
		list.setItems(getItems());
		
		list.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Guarded because the confirm button may not exist when a selection event arrives.
				if(btnConfirm!=null){
					btnConfirm.setEnabled(true);
				}
			}
			
		});
		
		return top;
	}

	@Override
	protected void okPressed() {
		String[] selection = list.getSelection();
		// With a SINGLE list, at most one item is selected, so only the first entry is used.
		if(selection != null && selection.length > 0){
			String item = selection[0];
			if(item != null){
				currentUser = userMap.get(item);
			}
		}
		super.okPressed();
	}
	
	private String[] getItems(){
		java.util.List<String> names = new ArrayList<String>();
		java.util.List<User> allUsers = manager.getAll(User.class);
		// A null result from the manager gives an empty list. Null users are skipped.
		if(allUsers != null){
			for(int i = 0; i < allUsers.size(); i ++){
				User user = allUsers.get(i);
				if(user != null){
					String username = user.getUsername();
					names.add(username);
					userMap.put(username, user);
				}
			}
		}
		String[] result = new String[names.size()];
		// toArray reuses the presized array, whose length already matches the name count.
		result = names.toArray(result);
		return result;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(200, 300);
	}
}
