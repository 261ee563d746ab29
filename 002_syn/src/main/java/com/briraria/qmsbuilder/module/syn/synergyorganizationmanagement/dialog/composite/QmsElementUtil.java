package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;

/**
 * Static name-duplicate check, plus a shared instance that holds the organization views.
 */
public class QmsElementUtil {

	private static QmsElementUtil instance = null;

	private OrganizationView View = null;

	private OrganizationElementView ElementView = null;
	/**
	 * The manager is looked up once, when the class loads.
	 */
	private static final QMSElementManager manager  = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");;

	/**
	 * Checks whether the given name is already used by another element.
	 * 
	 * @param name
	 * @param qmsElement
	 * @param from
	 * @param type
	 * @return boolean
	 */
	public static boolean repeatQmsElementName(String name,
			QmsElement qmsElement, int from, String type) {
		boolean repeated = false;
		String id = "";
		
		if (qmsElement != null) {

			// For from 11, the check is against the element's own id. For from 12, it is against
			// its parent's id, and only when the name changed ignoring case. Type "5" sends an
			// empty id, and any other from returns false.
			if (from == 11) {
				if (!"5".equals(qmsElement.getType())) {
					id = qmsElement.getId();
				}
				repeated =  manager.validateQmsElement(name,id,type);

			} else if (from == 12) {
				// Only check when the name has actually changed.
				if (!qmsElement.getName().equalsIgnoreCase(name)) {
					if (!"5".equals(qmsElement.getType())&& qmsElement.getParent() != null) {
						id = qmsElement.getParent().getId();
					}
					repeated =  manager.validateQmsElement(name,id,type);
				}
			}
		}
		return repeated;
	}

	/**
	 * Gets an instance of the class.
	 * 
	 * @return QmsElementUtil
	 */
	public static QmsElementUtil getInstance() {
		if (instance == null) {
			instance = new QmsElementUtil();
		}
		return instance;
	}

	/**
	 * Gets the view of the organization.
	 * 
	 * @see OrganizationView
	 * @return OrganizationView
	 */
	public OrganizationView getView() {
		return View;
	}

	/**
	 * Sets the view of the organization.
	 * 
	 * @param view
	 */
	public void setView(OrganizationView view) {
		View = view;
	}

	/**
	 * Gets the view of the organization element.
	 * 
	 * @see OrganizationElementView
	 * @return OrganizationElementView
	 */
	public OrganizationElementView getElementView() {
		return ElementView;
	}

	/**
	 * Sets the view of organization element.
	 * 
	 * @param elementView
	 */
	public void setElementView(OrganizationElementView elementView) {
		ElementView = elementView;
	}
}
