/*
 * Menu action that unlinks the element from an actor being edited in EditQmsActorDialog. run
 * clears the element, passes the actor back to the dialog, resets the name text field and then
 * disables every item of the owning EditQmsActorMenuManager. The name is captured at construction,
 * before any edits, and decides whether it is kept or a new default name is generated.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.EditQmsActorDialog;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Text;

/**
 * @function:删除参与者所关联的事物,执行此操作应该保证menuManager显示中
 */
public class DeleteQmsElementFromQmsActorAction extends Action {

	private QmsActor qmsActor;

	private Text text;
	
	private EditQmsActorMenuManager menuManager;

	private String oldName = null;

	private EditQmsActorDialog dialog;

	public DeleteQmsElementFromQmsActorAction(MenuManager manager,
			EditQmsActorDialog dialog, Text text, QmsActor qmsActor) {
		// The manager passed in must be an EditQmsActorMenuManager; otherwise this cast throws
		// ClassCastException.
		this.menuManager = (EditQmsActorMenuManager)manager;
		this.dialog = dialog;
		this.text = text;
		this.qmsActor = qmsActor;
		this.oldName = qmsActor.getName();
	}

	@Override
	public void run() {
		qmsActor.setQmsElement(null);
		dialog.setQmsActor(qmsActor);
		// The pattern allows zero digits, so a bare 参与者 name is kept, while a name with any other
		// text gets a generated one.
		if (oldName != null && oldName.matches("参与者[0-9]*")) {
			text.setText(oldName);
		} else {
			text.setText(getDefaultActorName());
		}
		
		menuManager.setAllMenuEnabled(false);
	}

	@Override
	public String getText() {
		return "删除";
	}

	@Override
	public boolean isEnabled() {
		// Enabled while the actor has either a candidate or an element to remove.
		if(qmsActor.getCandidate() == null && qmsActor.getQmsElement() == null){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 获得默认的参与者名字
	 * @return
	 */
	private String getDefaultActorName(){
		String actorName = "参与者";
		int bigest = 0;
		WfProcedure procedure = qmsActor.getProcedure();
		List<QmsActor> actors = procedure.getQmsActors();
		if(actors != null){
			for(QmsActor actor : actors){
				// 只有"参与者"后跟数字的名字才参与编号计算
				if(actor.getName().matches("参与者[0-9]+")){
					// substring(3) drops the three-character prefix. A digit run too long for an
					// int makes parseInt throw NumberFormatException.
					int num = Integer.parseInt(actor.getName().substring(3));
					if(bigest < num){
						bigest = num;
					}
				}
			}
		}
		// Example: actors named 参与者2, 参与者5 and Manager give bigest 5 and the result 参与者6. With no
		// numbered actors the result is 参与者1.
		actorName = actorName + (bigest + 1);
		
		return actorName;
	}
}
