/*
 * Creates palette objects by calling the no-argument constructor of the given class. If creation
 * fails, it logs the error through the plugin activator and returns null.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.view;

import com.briraria.qmsbuilder.module.syn.Activator;

import org.eclipse.gef.requests.CreationFactory;

/**
 * 创建工具面板上的工具项
 */
public class ScToolEntryFactory implements CreationFactory {

	private Class objectClass;
	
	public ScToolEntryFactory(Class objectClazz){
	
		objectClass = objectClazz;
	}

	public Object getNewObject() {
		try {
			Object obj =  objectClass.newInstance();
			return obj;
		} catch (Exception exc) {
            Activator.getDefault().error("创建对象实例出错",exc);
			return null;
		}
	}

	public Object getObjectType() {
		
		// Returns the class itself as the type, which is the same class getNewObject instantiates.
		return objectClass;
	}

}
