/*
 * An Eclipse ActionGroup subclass that declares no members of its own.
 */
package com.briraria.qmsbuilder.module.qms.law.action;

import org.eclipse.ui.actions.ActionGroup;

public class ActionGroupLaw extends ActionGroup {
}
