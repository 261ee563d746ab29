/*
 * Checks a template name or serial against stored templates, through a manager fetched from
 * ObjectFactory by bean name when the class loads. Name and No1 are static, so every instance and
 * every check shares them, and they outlive removeInstance.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.xfile.model.XfileTemplate;

public class XFileTemplateUtil {
	private String tName;
	private String tNo1;
	
	private static String Name;
	private static String No1;
	private static XfileTemplate xf = null;
	private static XFileTemplateManager manager= ((XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager"));
	
	/**
	 * Returns false for a null entity or for a from value other than 11 or 12. For 12, the lookup
	 * runs only when Name is set and differs from name ignoring case, so Name "Alpha" and name
	 * "ALPHA" give false without a query. A stored match then counts only if its id differs from
	 * the entity's id.
	 */
	public static boolean repeatXfileTemplateName(String name,XfileTemplate entity,int from){
		boolean repeat = false;
		if(entity!=null){
			if(from == 11){
				xf =  manager.getXFileTemplateByName(name);
				if(xf != null) 
					//当前数据库中已经存在相同的Name 错误
					repeat = true; 
			}
			else if(from == 12){
				if(Name != null && !Name.equalsIgnoreCase(name)){
					xf = manager.getXFileTemplateByName(name);
    				if(xf != null ){
    					if( !xf.getId().equals(entity.getId())){
    						//当前数据库中已经存在相同的Name  但是两个Name不相同 说明这个Name是修改后的Name 错误
    						repeat = true;
    					}
    				}
				}
			}
		}
		return repeat;
	}
	
	/**
	 * Same rules as repeatXfileTemplateName, applied to the serial, with No1 in place of Name.
	 */
	public static boolean repeatXfileTemplateNo1(String no1,XfileTemplate entity,int from){
		boolean repeat = false;
		if(entity!=null){
			if(from == 11){
				xf = manager.getXFileTemplateBySerial(no1);
				if(xf != null) 
					//当前数据库中已经存在相同的Serial 错误
					repeat = true;  
			}
			else if(from == 12){
				if(No1 != null && !No1.equalsIgnoreCase(no1)){
					xf = manager.getXFileTemplateBySerial(no1);
    				if(xf != null ){
    					if( !xf.getId().equals(entity.getId())){
    						//当前数据库中已经存在相同的Serial  但是两个Serial不相同 说明这个Serial是修改后的Serial 错误
    						repeat = true;
    					}
    				}
				}
			}
		}
		return repeat;
	}
	
	public String getTName() {
		return tName;
	}
	public void setTName(String name) {
		tName = name;
	}
	public String getTNo1() {
		return tNo1;
	}
	public void setTNo1(String no1) {
		tNo1 = no1;
	}
	private static XFileTemplateUtil instance = null;
	public static XFileTemplateUtil getInstance() {
		if(instance==null)
			instance = new XFileTemplateUtil();
		return instance;
	}
	public void removeInstance() {
		instance = null;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getNo1() {
		return No1;
	}
	public void setNo1(String no1) {
		No1 = no1;
	}
}
