/*
 * Manages one template editing session around a visual form designer, and keeps its state in
 * instance fields between calls. design records the template's rule fields and the model's field
 * names and types, opens the designer dialog, and on a saved or finished result stores the new
 * bytes and recomputes names and types. It then collects rule fields that no longer exist in the
 * model into deletetempRuleField and sets the flags that the later queries read. So
 * isRelationDeleted, isModifyAndDeleteTemplateField, relationInnerTemplate and deleteRelation
 * depend on a design run beforehand, and cross-template tracking depends on preDisignSetRelation
 * being called before design.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.base.util.VersionNumberUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.xfile.IShowXFile;
import com.briraria.common.ui.xfile.ShowXFileDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.passsyn.xfile.XFileField;
import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileResult;
import com.briraria.passsyn.xfile.XFileTemp;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;
import com.briraria.xfile.model.XfileTemplateRule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class XfileTemplateExe extends BaseExecutor implements IShowXFile{

	public XfileTemplateExe(Shell shell) {
		super(shell);
	}
	
	/**
	 * Working template that the designer edits; getXfileRefName, getXfileRefType and handleRun all
	 * read it, and design or chosefile replace it.
	 */
	private XFileTemp xFileTemp = null;
	private XFileResult xfileResult;	
	
	private List<String> tempRuleField = new ArrayList<String>() ; //改前域
	/**
	 * Filled by preDisignSetRelation and compared against the model's names in
	 * afterDisignSetRelation.
	 */
	private List<String> tempruleArrayID = new ArrayList<String>();//保存修改之前的域关系的接口
	
	/**
	 * Set by afterDesign when a recorded inner rule field is missing after design, and reset only
	 * by preDisign when the template has relations.
	 */
	private boolean tempRule = false;
	/**
	 * Set by afterDisignSetRelation when a recorded cross-template rule field is missing after
	 * design.
	 */
	private boolean tempruleArray = false;
	
	/**
	 * Sorted sets filled from getXfileRefName and getXfileRefType, so they become null when the
	 * model file is absent.
	 */
	private Set<String> beforeDesignRefSet = new TreeSet<String>();
	private Set<String> beforeDesignTypeSet = new TreeSet<String>();
	private Set<String> afterDesignRefSet  = new TreeSet<String>();
	private Set<String> afterDesignTypeSet  = new TreeSet<String>();
	
	/**
	 * Names present in exactly one of the before and after sets; relationInnerTemplate clears it
	 * when no rule uses any of them.
	 */
	private Set<String> differentFieldRefSet = new TreeSet<String>(); 
	
	/**
	 * Union of the inner and cross-template rule fields whose names vanished; deleteRelation
	 * passes it to the manager.
	 */
	private List<String> deletetempRuleField = new ArrayList<String>() ; //保存删除的域
	
	/**
	 * Managers are looked up by bean name when the executor is constructed.
	 */
	private XFileTemplateManager manager = (XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager");
	private CommonManager cmanager = (CommonManager)ObjectFactory.getObject("commonManager");
	private XFileTemplatePackageManager xfileTemplatePackageManager = (XFileTemplatePackageManager)ObjectFactory.getObject("xfileTemplatePackageManager");
	
	public List<QmsAttachment> getQmsAttachmentsByLinkIdAndObjectName(XfileTemplate xfileTemplate){
		List<QmsAttachment> list = cmanager.getQmsAttachmentsByLinkIdAndObjectName("XfileTemplate",xfileTemplate.getId());
		return list;
	}
	
	public List<WorkLog> getWorkLogByLinkIdAndObjectName(XfileTemplate xfileTemplate){
		List<WorkLog> worklog = cmanager.getWorkLogByLinkIdAndObjectName("XfileTemplate",xfileTemplate.getId());
		return worklog;
	}
	/**
	 * Sorts the package's templates, or all templates when no package is given, by serial and adds
	 * one to the last serial. For example, serials "1" and "3" give 4, which is formatted by
	 * VersionNumberUtil. With no templates, or a null last serial, the number starts at 1; a
	 * serial that is not an integer makes parseInt throw.
	 */
	public String getVersionNumber(XfileTemplatePackage xfileTemplatePackage){
		List<XfileTemplate> xfiles = null;
		if(xfileTemplatePackage!=null){
			Set<XfileTemplate> templateXfiletemplate = xfileTemplatePackage.getXfileTemplates();
			if(templateXfiletemplate!=null&&templateXfiletemplate.size()>0){
				xfiles = SorterUtil.sortNoComparableObj(templateXfiletemplate, "serial");
			}
		}else{
			List<XfileTemplate> packageModule  = xfileTemplatePackageManager.getXFileTemplatesSerial();
			if(packageModule!=null&&packageModule.size()>0){
				xfiles = SorterUtil.sortNoComparableObj(packageModule, "serial");
			}
		}
		Integer ver = 1;
		if(xfiles!=null){
			XfileTemplate template = xfiles.get(xfiles.size()-1);
			if(template.getSerial()!=null){
				ver = Integer.parseInt(template.getSerial()) + 1;
			}
		}
		String versionNumber = VersionNumberUtil.getVersionNumber(ver);
		return versionNumber;
	}	
	
	public String design(XfileTemplate xfileTemplate, Shell shell) throws Exception {
		String html = null;
		// A null template is replaced, so the rest of the method always has an id to work with,
		// even if it is null.
		if(xfileTemplate==null) xfileTemplate = new XfileTemplate();
		// Rule fields must be recorded before the model changes, because afterDesign compares them
		// with the names found after the dialog.
		preDisign(xfileTemplate);
		
		byte[] bs = xfileTemplate.getDatadefContent();
		if(bs!=null){
			// Existing content is parsed, and its template id is forced to match the entity so the
			// saved bytes belong to it.
			xFileTemp = XFileManager.toXFileTemplate(bs, xfileTemplate.getId());
			if(!java.util.Objects.equals(xfileTemplate.getId(), xFileTemp.getTemplateId())){
				xFileTemp.setTemplateId(xfileTemplate.getId());
			}
		}else{
			xFileTemp = (XFileTemp)XFileManager.newXFileTemplate(xfileTemplate.getId()).getResult();
		}   
		
		// The before sets must be read while xFileTemp still holds the unedited model, because a
		// save replaces it.
		preDesignInnerFieldAndType();//表单设计之前得到域和类型的set集合的值

		// The dialog gets this executor. xfileResult is read right after and stays null unless it
		// is set during the dialog. In this class, handleRun and chosefile assign it.
		xfileResult = null;
		new ShowXFileDialog(shell, this).show();
		// Only SAVE or FINISH results are stored; any other result leaves the content unchanged
		// and the method returns null.
		if(xfileResult!=null&&(xfileResult.getState()==XFileResult.STATE.SAVE||xfileResult.getState()==XFileResult.STATE.FINISH)){
			xFileTemp = (XFileTemp)xfileResult.getResult();
			bs = XFileManager.toBytes(xFileTemp);
			xfileTemplate.setDatadefContent(bs); 
			// afterDesign must run first, because it resets deletetempRuleField, and
			// afterDisignSetRelation then merges cross-template fields into it.
			afterDesign();//表单保存后得到性中的域名有哪些？
			afterDisignSetRelation();
			
			differentFieldRefSet = findDifferentStringSetContent(beforeDesignRefSet,afterDesignRefSet);//找到在设计前与设计后不一样的域
			
		    if(bs!=null){
				// The stored bytes are parsed again to get the HTML that is returned to the
				// caller.
				XFileTemp xFileTemplate = XFileManager.toXFileTemplate(bs, xfileTemplate.getId());
				html = xFileTemplate.getHtml();
			} 
		}
		// The infopath id is set whether or not the dialog saved anything.
		xfileTemplate.setInfopathId(xFileTemp.getId());
		return html;
	}
	
	private void preDesignInnerFieldAndType(){
		beforeDesignRefSet = getXfileRefName();
		beforeDesignTypeSet = getXfileRefType();
	}
	/**
	 * 判断模板内部有没有信息域在域表达式中
	 * 有则说明发生了关系，不能删除，否则可以删除
	 * @param xfileTemplate
	 * @return
	 * @throws Exception
	 */
	public boolean relationInnerTemplate(XfileTemplate xfileTemplate) throws Exception{
		// True if a rule's field changed and that rule has an expression, or if its whole
		// expression equals a changed name. For example, with changed names {"a"}, a rule with
		// field "a" and expression "x" gives true. The set is cleared only when nothing matches.
		if(differentFieldRefSet.size()>0){
			List<XfileTemplateRule> allRuleList = this.getXfileTemplateRuleList(xfileTemplate);
			for(int i=0;i<allRuleList.size();i++){
				String ss = allRuleList.get(i).getField();
				if((differentFieldRefSet.contains(ss)&&allRuleList.get(i).getExpression()!=null)||differentFieldRefSet.contains(allRuleList.get(i).getExpression())){
					return true;
				}
			}
			differentFieldRefSet.clear();
		}
		return false;
	}
	
	/**
	 * 修改或删除了模板信息域
	 * differentFieldRefSet 内部修改时保存的信息
	 * beforeDesignRefSet 保存模板之前的域信息的集合
	 * @return
	 */
	public boolean isModifyAndDeleteTemplateField(){
		// When names changed, a name missing from the after set (a deleted or renamed field) gives
		// true. For example, before {a,b} and after {a,c} gives true, while before {a} and after
		// {a,b} gives false. When names are unchanged, a field type present after but not before
		// gives true.
		if(differentFieldRefSet.size()>0){
			if((beforeDesignRefSet!=null&&((beforeDesignRefSet==null||!(afterDesignRefSet.containsAll(beforeDesignRefSet)))))){
				return true;
			}else{
				return false;
			} 
		}else{
			if(beforeDesignTypeSet!=null&&(!beforeDesignTypeSet.containsAll(afterDesignTypeSet))){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * 信息域修改消息显示
	 * *********/
	public String wfProcedureAndDocumentMessage(String xfileTemplateId){
		// Removes duplicate procedures through a HashSet and joins them as "procName-name"
		// separated by ";". For example, "P1-A;P2-B" is produced without the final separator. The
		// order follows the set and is not fixed. With no procedures the result is "".
		List<WfProcedure> listWf = this.getUsedTemplateWfProcedure(xfileTemplateId);
		if(listWf!=null){
			Set<WfProcedure> set = new HashSet<WfProcedure>();
			set.addAll(listWf);
			
			String wfName = "";
			if(set!=null&&set.size()>0){
				for(WfProcedure wf:set){
					wfName = wfName +wf.getDocument().getProcName()+"-"+wf.getName()+";";
				}
			}
			if(wfName.endsWith(";")){
				wfName = wfName.substring(0, wfName.length()-1);
			} 
			return wfName;
		}
		return "";
	}
	
	
	/**
	 * 找出两个不等的字符串类型集合中不一样的字符串
	 * @param before
	 * @param after
	 * @return
	 */
	private Set<String> findDifferentStringSetContent(Set<String> before,Set<String> after){
		// Returns the symmetric difference; for example, before {a,b} and after {b,c} give {a,c}.
		// If one set is null the other is returned whole, and if both are null the result is
		// empty.
		Set<String> set = new TreeSet<String>();
		if(before!=null&&after!=null){
			for(int i=0;i<before.size();i++){
				for(String bds:before){
					if(!after.contains(bds)){
						set.add(bds);
					}
				}
			}
			for(int i=0;i<after.size();i++){
				for(String aft:after){
					if(!before.contains(aft)){
						set.add(aft);
					}
				}
			}
			return set;
		}else{
			if(before==null&&after!=null){
				set.addAll(after);
			}else if(before!=null&&after==null){
				set.addAll(before);
			}
		}
		return set;
	}

	
	//选择模板文件
	public String chosefile(Shell shell,XfileTemplate xfileTemplate) throws Exception{
		String url = null;
		// Only .xsn files are offered; cancelling the dialog leaves the template untouched and
		// returns null.
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setFilterExtensions(new String[] {"*.xsn"});
		String sourcefilepath = dialog.open();
		if(sourcefilepath != null){
			// Setting xfileResult and xFileTemp here means later name and type reads see the
			// imported model.
			xfileResult = XFileManager.importTemplate(xfileTemplate.getId(), sourcefilepath);
			if(xfileResult.getState()==XFileResult.STATE.SAVE||xfileResult.getState()==XFileResult.STATE.FINISH){
				xFileTemp = (XFileTemp)xfileResult.getResult();
				xfileTemplate.setInfopathId(xFileTemp.getId());
				byte[] bs = XFileManager.toBytes(xFileTemp);
				xfileTemplate.setDatadefContent(bs); 
				if(bs!=null){
					XFileTemp xFileTemplate = XFileManager.toXFileTemplate(bs, xfileTemplate.getId());
					url = xFileTemplate.getHtml();
				}	
			}
		}
		return url;
	}
	
	//查询当前模板的关系
	public void preDisign(XfileTemplate xt){
		// Only rules with a non-empty expression are recorded. tempRule is reset only when the
		// template has rules, so a template without rules keeps the earlier value.
		Set<XfileTemplateRule>  rules = xt.getRelations();
		if(rules!=null&&rules.size()>0){
			XfileTemplateRule[] rulesArray = new XfileTemplateRule[rules.size()];
			rules.toArray(rulesArray);
			tempRuleField.clear();
			tempRule = false;
			String expresstion = "";
			for(int i=0;i<rulesArray.length;i++){
				expresstion = rulesArray[i].getExpression();
				if(expresstion!=null&&!"".equals(expresstion)){
					tempRuleField.add(rulesArray[i].getField());
				}
			}
		} 
	}
	
	//保存信息到数据库
	   public void save(XfileTemplate xfileTemplate) {
	       try {
	           // Failures are logged and rethrown, so the caller can tell the save did not happen.
	           manager.saveXFileTemplate(xfileTemplate);
	       } catch (Exception e) {
	           WorkbenchPlugin.log("保存文单模版时出错" + e.getMessage());           
	           throw new RuntimeException("保存文单模版时出错", e);
	       }
	   }
	
	//设计后 拿到当前模板的关系
	public void afterDesign(){
		// For example, recorded fields [a,b] and after names {a,c} add b and set tempRule.
		afterDesignRefSet = getXfileRefName();
		afterDesignTypeSet = getXfileRefType();
		
		// Cleared so that fields from an earlier design run are not deleted again.
		deletetempRuleField.clear();
		
		if(tempRuleField.size()>0){
			if(afterDesignRefSet.size()>0){
				for(int j=0;j<tempRuleField.size();j++){
					if(!afterDesignRefSet.contains(tempRuleField.get(j))){
						tempRule = true;//设计前的Rule 的field值在设计后的model中找不到
						deletetempRuleField.add(tempRuleField.get(j));
					}
				}
			}else{
				// An empty model means every recorded rule field is gone.
				tempRule = true;
				// A copy is taken, so clearing one list does not clear the other.
				deletetempRuleField = new ArrayList<String>(tempRuleField);
			}
		}
	}
	
	public void handleRun(){
		try {
			// On failure the trace is printed and xfileResult stays as it was; design had set it
			// to null, so it then treats the dialog as unsaved.
			xfileResult = XFileManager.design(xFileTemp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//获得当前表格中所有域的名称
	public Set<String> getXfileRefName(){
		// Collects the reference names of the model's leaf fields into a sorted set, so duplicates
		// collapse. Returns null when there is no working template or when model.xml is missing
		// under its work path.
		Set<String> set = new  TreeSet<String>();
		if(xFileTemp!=null){
			File modelPath;
			try {
				modelPath = new File(xFileTemp.getWorkPath(),"metainfo/model.xml");
				if(!modelPath.exists()){
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			XFileField root = xFileTemp.getModel().getRoot();
			List<XFileField> leafFields = root.getleafageXFileField();
			for(int i=0;i<leafFields.size();i++){
				String refName= leafFields.get(i).getRefName();
				set.add(refName);
			}
			return set;
		}
		return null;
	}
	
	//获得当前表格中所有域的信息类型的集合
	public Set<String> getXfileRefType(){
		Set<String> set = new  TreeSet<String>();
		if(xFileTemp!=null){
			File modelPath;
			try {
				modelPath = new File(xFileTemp.getWorkPath(),"metainfo/model.xml");
				if(!modelPath.exists()){
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			XFileField root = xFileTemp.getModel().getRoot();
			List<XFileField> leafFields = root.getleafageXFileField();
			for(int i=0;i<leafFields.size();i++){
				String refType= leafFields.get(i).getType();
				// Null types are stored as "" because a naturally ordered TreeSet rejects null
				// elements.
				if(refType==null){
					refType = "";
				}
				set.add(refType);
			}
			return set;
		}
		return null;
	}
	
	/**
	 * 得到模板之间所有的关系
	 * **/
	public void preDisignSetRelation(XfileTemplate xt){
	    // Records the field of each cross-template rule that has a non-empty expression; the flag
	    // is reset only when such a rule exists.
	    List<XfileTemplateRule> list=manager.getXfileTemplateSetRule(xt.getId());
		if(list.size()>0&&list!=null&&list!=null&&list.size()>0){
			tempruleArrayID.clear();
			for(int i=0;i<list.size();i++){
			     XfileTemplateRule rule = list.get(i);
			     if(rule!=null&&rule.getExpression()!=null&&!"".equals(rule.getExpression())){
			    	 tempruleArray =false;
			    	 tempruleArrayID.add(rule.getField());//保存所有的模板关系
			     }
			}	
		}
	}
	
	 /*
	  * 判断当前模板与其他模板之间是否存在关系，存在则返回true
	  * */
	 public boolean isReleationBetweenTemplate(XfileTemplate xt){
		 // True when the template's infopath id appears in exactly one side of a rule. For
		 // example, with id "T1", field "T1.x" and expression "T2.y" give true, while a rule that
		 // names "T1" on both sides is skipped.
		 List<XfileTemplateRule> list=manager.getXfileTemplateSetRule(xt.getId());
		 if(list.size()>0&&list!=null){
			for(int i=0;i<list.size();i++){
				 XfileTemplateRule rule = list.get(i);
				 if(xt.getInfopathId()!=null&&!"".equals(xt.getInfopathId().trim())&&!"".equals(rule.getField().trim())&&!"".equals(rule.getExpression().trim())&&rule.getField().contains(xt.getInfopathId()) &&!rule.getExpression().contains(xt.getInfopathId())){
				   return true;
				 }else if(xt.getInfopathId()!=null&&!"".equals(xt.getInfopathId().trim())&&!"".equals(rule.getField().trim())&&!"".equals(rule.getExpression().trim())&&rule.getExpression().contains(xt.getInfopathId())&&!rule.getField().contains(xt.getInfopathId())){
				   return true;
				 } 
			}
		 }
		 return false;
	 }
	 
	 //查询当前模板的之间的关系
	 public  List<XfileTemplateRule> getXfileTemplateRuleList(XfileTemplate xt){
		 List<XfileTemplateRule> list = manager.getTemplateRule(xt.getId());
		 return list;
	 }
	 
	 //删除与当前模板相关的模板之间的关系
     public void removeReleationBetweenTemplate(XfileTemplate xt){
    	   // Deletes each rule whose field contains the infopath id and whose expression is
    	   // non-empty, or whose expression contains the id. Unlike the check above, this also
    	   // removes rules that name the id on both sides.
    	   List<XfileTemplateRule> list=manager.getXfileTemplateSetRule(xt.getId());
    	   if(list.size()>0&&list!=null){
    		   for(int i=0;i<list.size();i++){
					 XfileTemplateRule rule = list.get(i);
					 if((xt.getInfopathId()!=null&&(rule.getField().contains(xt.getInfopathId())) &&!"".equals(rule.getExpression().trim())&&!"".equals(rule.getField().trim())&&!"".equals(xt.getInfopathId().trim()))){
					        manager.deleteXfileTemplateRule(rule);
					 }else if(xt.getInfopathId()!=null&&!"".equals(rule.getExpression().trim())&&rule.getExpression().contains(xt.getInfopathId())&&!"".equals(xt.getInfopathId().trim())){
					     manager.deleteXfileTemplateRule(rule);
					 }
					
    		   }
    	   }
     }
	 
	 //设计后 拿到当前模板的设计后模板的关系
	 public void afterDisignSetRelation(){
			// Recorded cross-template fields absent from the current names are gathered into temp
			// and merged into the deletion list by addField.
			Set<String> RefNameList =this.getXfileRefName();
			List<String> temp = new ArrayList<String>();
			if(tempruleArrayID.size()>0){
					if(RefNameList.size()>0){
						for(int j=0;j<tempruleArrayID.size();j++){
							if(!RefNameList.contains(tempruleArrayID.get(j))){
								tempruleArray = true;
								temp.add(tempruleArrayID.get(j));
								System.out.println("表格之间的域关系有被删除的");
							}
						}
					}else{
						tempruleArray = true;
						temp = new ArrayList<String>(tempruleArrayID);
					}
			}
			addField(temp);
	  }
	 
	 /**
	  * Adds list entries that are not already present to deletetempRuleField; for example, [a]
	  * with [a,b] gives [a,b]. When the deletion list is empty, it takes the given list object
	  * itself.
	  */
	 public void addField(List<String> list){
		 Set<String> set = new TreeSet<String>();
		 if(deletetempRuleField.size()>0&&list!=null&&list.size()>0){
			 for(int j=0;j<deletetempRuleField.size();j++){
				 set.add(deletetempRuleField.get(j).toString());
			 } 
			 for(int i=0;i<list.size();i++){
				 if(!set.contains(list.get(i))){
					 deletetempRuleField.add(list.get(i));
				 } 
			 }
		 }else{
			 if(deletetempRuleField.size()==0&&list.size()>0){
				 deletetempRuleField = list;
			 }
		 }
	 }
	 
	/**
	 * True if either an inner or a cross-template rule field disappeared in the last design run.
	 */
	public boolean isRelationDeleted(){
		if(tempRule||tempruleArray){
			return true;
		}else{
			 return false;
		} 
	}
	public boolean isInnerRelationDeleted(){
		return tempRule;
	}
	
	//删除设计前与设计后不相同的域表达式
	public void deleteRelation(){
		try {
			manager.deleteXfileTemplateRule(deletetempRuleField);
			deletetempRuleField.clear();
		} catch (Exception e) {
			 WorkbenchPlugin.log("删除表格的域关系时出错" + e.getMessage());         
		}
	}
	
	//得到WFprocedure 与模板之间的关系
	public List<WfProcedure> getUsedTemplateWfProcedure(String templateId) {
		// Returns null rather than an empty list when no procedure uses the template.
		List<WfProcedure> list = new ArrayList<WfProcedure>();
		list = manager.getTemplateUsedByWfProcedure(templateId);
		if(list!=null&&list.size()>0) return list;
		return null; 
	}
	@Override
	public boolean execute() {
		return false;
	}
	@Override
	public CommDialog getDialog() {
		return null;
	}
	
}
