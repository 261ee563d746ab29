/*
 * Builds the top-level nodes of the participant selection tree for one procedure and leaves out
 * participants that the procedure's other actors already use. The constructor runs prepare, which
 * records the edited actor's current element or candidate id in existId and gathers the ids used
 * by the procedure's actors into filtrateObjects. getInput then chooses which roots to build from
 * procedure.isInnerProcedure(): getO builds the own-organization root, getSs builds one root per
 * type "3" element, and getW builds the disabled outer-organization root. getO and getSs fill
 * children through getDept, and existId and the same filter list are passed down to child nodes so
 * deeper levels mark and filter the same way.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置 参与者面板的树
 *
 */

public class ParticipantTreeData {

	/**
	 * getInput appends to this list and never clears it, so each call adds another set of roots;
	 * SelectParticipantDialog builds a fresh instance for every refresh.
	 */
	protected List<RootNode> input = new ArrayList<RootNode>();

	protected WfProcedure procedure;
	private QmsActor actor;
	/**
	 * Id of the element or candidate the edited actor holds now; it stays empty when the actor
	 * holds neither, and isSelected compares every node id against it.
	 */
	private String existId = "";
	/**
	 * Besides element and candidate ids, this can hold the literal "系统", which stands for a system
	 * actor and is checked by getDept before it adds the system node.
	 */
	private List<String> filtrateObjects = new ArrayList<String>();//要过滤掉的元素        

	/**
	 * The managers are looked up by bean name each time an instance is created.
	 */
	private OrganizationManager omanager = (OrganizationManager) ObjectFactory
			.getObject("organizationManager");
	private CommonManager cmanager = (CommonManager) ObjectFactory
			.getObject("commonManager");
	private QMSElementManager emanager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");

	public ParticipantTreeData(WfProcedure procedure, QmsActor actor) {
		this.procedure = procedure;
		this.actor = actor;
		prepare();
	}

	protected void prepare() {
		if (this.actor.getQmsElement() != null) {
			existId = this.actor.getQmsElement().getId();
		}
		// The candidate check runs second, so an actor holding both an element and a candidate is
		// matched by its candidate id.
		if (this.actor.getCandidate() != null) {
			existId = this.actor.getCandidate().getId();
		}
		if (procedure.getQmsActors().size() > 0) {
			// The loop variable shadows the actor field. Each procedure actor adds at most one
			// entry: its element id, else its candidate id, else "系统" when it is a system actor.
			for (QmsActor actor : procedure.getQmsActors()) {
				if (actor.getQmsElement() != null)
					filtrateObjects.add(actor.getQmsElement().getId());
				else if (actor.getCandidate() != null)
					filtrateObjects.add(actor.getCandidate().getId());
				else {
					if (actor.isSys()) {//如果是系统
						filtrateObjects.add("系统");
					}
				}
			}

			// List.remove drops only the first occurrence of the edited actor's own id, so its
			// current choice stays in the tree and can be picked again; with actors on E1 and E2
			// and the edited actor on E1, the filter ends as [E2].
			filtrateObjects.remove(existId);
		}
	}

	public List getInput() {
		// A null value means a general procedure, which gets the organization root and the post
		// roots with their departments, plus the outer organizations. "1" gives the same roots
		// without children; "2" gives only the organization root with its children and the system
		// node. Any value longer than one character is taken as the id of a single post; other
		// one-character values leave the list empty.
		if (procedure.isInnerProcedure() == null) {//通用程序
			// Each getO call queries the managers again and builds a new node, so the null check
			// and the added node come from separate calls.
			if (this.getO(true, true, false) != null) {
				input.add(this.getO(true, true, false));
			}
			input.addAll(this.getSs(true, true, false, false));
			input.add(this.getW());
		} else {
			String str = procedure.isInnerProcedure();
			if (str.equals("1")) {//企业内部程序
				if (this.getO(true, false, false) != null) {
					input.add(this.getO(true, false, false));
				}
				input.addAll(this.getSs(true, false, false, false));
				input.add(this.getW());
			} else if (str.equals("2")) {//部门内部程序
				if (this.getO(false, true, true) != null) {
					input.add(this.getO(false, true, true));
				}
			} else if (str.length() > 1) {//岗位内部程序
				input.addAll(this.getSs(false, true, true, true));
			}
		}

		return input;
	}

	/**
	 * rootEnable makes the root selectable, haveChild decides whether getDept fills its children,
	 * and haveSystem is passed on to getDept. The result is null when the own element's id is in
	 * the filter; the node shows the organization's name but holds the element.
	 */
	protected RootNode getO(boolean rootEnable, boolean haveChild,
			boolean haveSystem) {
		Organization org = omanager.getOrganizationOfOwnQmsElement();
		QmsElement element = emanager.getOwnQmsElement();
		if (!filtrateObjects.contains(element.getId())) {//不是要过滤掉的元素
			RootNode rootNode = new RootNode();
			rootNode.setEnable(rootEnable);
			rootNode.setName(org.getName());
			rootNode.setObject(element);
			List<AbstractTreeNode> childs = new ArrayList<AbstractTreeNode>();
			if (haveChild) {
				childs = getDept(rootNode, haveSystem);
			}
			rootNode.setChildren(childs);
			rootNode.setSelected(isSelected(element.getId()));
			return rootNode;
		}

		return null;

	}

	private boolean isSelected(String objectId) {
		if (existId.equals(objectId)) {
			return true;
		}
		return false;
	}

	/**
	 * With onlyOne, the sub-element list is replaced by the single element whose id is the
	 * procedure's isInnerProcedure() string. Only type "3" elements become roots, so that element
	 * yields an empty result unless it has type "3".
	 */
	protected List<RootNode> getSs(boolean rootEnable, boolean haveChild,
			boolean haveSystem, boolean onlyOne) {
		ArrayList<RootNode> root = new ArrayList<RootNode>();
		QmsElement element = emanager.getOwnQmsElement();

		List<QmsElement> list = emanager.getSubQmsElementsOfQmsElement(element
				.getId());
		if (onlyOne) {
			// clear() empties the list object that the manager returned.
			list.clear();
			QmsElement qe = (QmsElement) cmanager.get(new QmsElement(),
					procedure.isInnerProcedure());
			list.add(qe);
		}
		for (int i = 0; i < list.size(); i++) {
			QmsElement o = list.get(i);
			if (o.getType().equals("3")) {//是岗位
				if (!filtrateObjects.contains(o.getId())) {//不是要过滤掉的元素
					RootNode rootNode = new RootNode();
					rootNode.setEnable(rootEnable);
					rootNode.setName(o.getName());
					rootNode.setObject(o);
					List<AbstractTreeNode> childs = new ArrayList<AbstractTreeNode>();
					if (haveChild) {
						childs = getDept(rootNode, haveSystem);
					}
					rootNode.setChildren(childs);
					rootNode.setSelected(isSelected(o.getId()));
					root.add(rootNode);
				}
			}
		}

		return root;
	}

	/**
	 * Groups the root packages of category 2 as PackageNode children and the unfiltered elements
	 * of root "5" as QmsElementNode children without a parent. The root itself is disabled, so
	 * only its children can be chosen.
	 */
	protected RootNode getW() {
		List<AbstractTreeNode> childs = new ArrayList<AbstractTreeNode>();
		List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(2);//外部组织
		for (int i = 0; i < packages.size(); i++) {
			QmsPackage o = packages.get(i);
			PackageNode node = new PackageNode(o, existId, filtrateObjects);
			childs.add(node);
		}
		List<QmsElement> elements = emanager.getQmsElementsOfRoot("5");
		for (int i = 0; i < elements.size(); i++) {
			QmsElement o = elements.get(i);
			if (!filtrateObjects.contains(o.getId())) {//不是要过滤掉的元素
				QmsElementNode node = new QmsElementNode(o, null, existId, filtrateObjects);
				node.setSelected(isSelected(o.getId()));
				childs.add(node);
			}
		}

		RootNode outerOrgRootNode = new RootNode();
		outerOrgRootNode.setName("外部组织");
		outerOrgRootNode.setChildren(childs);
		outerOrgRootNode.setEnable(false);
		return outerOrgRootNode;
	}

	/**
	 * Children come in this order: sorted sub-elements of type "2" or "4", then the system node,
	 * then the root element's candidates, each skipped when its id is filtered. Every element and
	 * candidate child gets the root's element as its root object; the dialog later reads it to
	 * derive the inner-procedure code.
	 */
	private List<AbstractTreeNode> getDept(RootNode rootNode, boolean haveSystem) {
		List<AbstractTreeNode> childs = new ArrayList<AbstractTreeNode>();
		QmsElement qe = (QmsElement) rootNode.getObject();
		String id = qe.getId();
		List<QmsElement> list = emanager.getSubQmsElementsOfQmsElement(id);
		// Only the sub-elements are sorted; candidates keep the order the manager returns.
		list = getSorted(list);
		for (int i = 0; i < list.size(); i++) {
			QmsElement o = list.get(i);
			if ((o.getType().equals("2") || o.getType().equals("4"))
					&& !filtrateObjects.contains(o.getId())) {
				QmsElementNode node = new QmsElementNode(o, rootNode, existId,
						filtrateObjects);
				node.setRootObject(qe);
				node.setSelected(isSelected(o.getId()));
				childs.add(node);
			}

		}
		// "系统" here matches the marker prepare adds for a system actor, so at most one system
		// participant shows per procedure unless the edited actor is that one.
		if (haveSystem && !filtrateObjects.contains("系统")) {
			StyleNode styleNode = new StyleNode(rootNode);
			childs.add(styleNode);
		}
		List<Candidate> candiList = emanager.getCandidateByObjectId(id);
		for (int j = 0; j < candiList.size(); j++) {
			Candidate o = candiList.get(j);
			if(!filtrateObjects.contains(o.getId())){
				CandidateNode node = new CandidateNode(o, rootNode);
				node.setRootObject(qe);
				node.setSelected(isSelected(o.getId()));
				childs.add(node);
			}
			
		}

		return childs;
	}

	/**
	 * Groups the elements by ascending selfType. Negative selfTypes and null entries are skipped;
	 * with 3 elements, selfType 5 is kept after 0 to 2.
	 */
	private List<QmsElement> getSorted(List<QmsElement> list) {
		return SorterUtil.sortBySelfType(list);
	}

}
