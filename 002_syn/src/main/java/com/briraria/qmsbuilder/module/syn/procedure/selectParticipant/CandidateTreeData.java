/*
 * Chooses the root nodes offered when a new participant set is defined, according to what
 * procedure.isInnerProcedure() returns.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;

import java.util.List;

/**
 * 
 * 参与者集树构造类，构造用作参与者选择的数据源
 * 
 */
public class CandidateTreeData extends ParticipantTreeData {
	public CandidateTreeData(WfProcedure procedure, QmsActor actor) {
		super(procedure, actor);
	}

	/**
	 * prepare is left empty; all work is done in getInput.
	 */
	@Override
	protected void prepare() {
	}

	@Override
	public List getInput() {

		// Results are appended to the inherited input list, which this method never clears; a
		// single-character value other than "1" or "2" adds no roots.
		if (procedure.isInnerProcedure()==null) {
			// 若选择的是外部流程,仅提供相对同级组织根节点和所有组织根节点给用户选择
			if (this.getO(false, true, false)!=null) {
				this.input.add(this.getO(false, true, false));
			}
			this.input.addAll(this.getSs(false, true, false, false));
		} else {
			String str = procedure.isInnerProcedure();
			if (str.equals("1")) {
				// 内部流程选择岗位者时不添加节点
				

			} else if (str.equals("2")) {
				// 内部流程选择岗位级别的提供该岗位级别所在的具体组织给用户选择
				if(this.getO(false, true, true)!=null){
					this.input.add(this.getO(false, true, true));
				}
				

			} else if (str.length() > 1) {
				// 流程空间仅提供与其路径有关根节点给用户选择
				this.input.addAll(this.getSs(false, true, true, true));
			}
		}
		return input;
	}

}
