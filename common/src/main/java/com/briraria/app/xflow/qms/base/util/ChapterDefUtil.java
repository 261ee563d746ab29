/*
 * Static helpers for the chapter definitions of the document definition being edited. setDocDef
 * has to be called first: it sets the shared docDef, which drives the content choices and formats,
 * and it clears the pending work logs. addChapterDefWorkLog records changes to definitions in an
 * in-memory map keyed by object identity. getNewWorkLogs hands those records over at save time,
 * and getWorkLogByChapterDef lists them after the stored ones. Content codes and their display
 * titles are converted through the parallel TYPES and TITLES arrays.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节定义：章节的内容类型，以及正在编辑的文件定义。
 * <p>
 * 内容类型 (ChapterDef.content)：普通内容、无编号章节、容纳体系对象章节的章节，以及特殊章节。
 * 特殊章节按体系对象生成，每个组织元素、参与者、流程或活动各有一个章节，或者是这种章节下固定的章节。
 */
public class ChapterDefUtil {

	/** 普通内容 */
	public static final int CONTENT = 0;
	/** 无编号章节 */
	public static final int NO_SERIAL = 1;
	/** 质量手册中的组织、职责和权限，下有组织元素章节 */
	public static final int ORGANIZATION = 1510;
	/** 组织元素：每个加入体系的组织单元一个章节 */
	public static final int ELEMENT = 1540;
	/** 组织元素章节下的职责 */
	public static final int DUTY = 1520;
	/** 组织元素章节下的权限 */
	public static final int POWER = 1530;
	/** 程序文件中的职责和权限，下有参与者章节 */
	public static final int ACTORS = 2510;
	/** 参与者：流程图中每个参与者一个章节 */
	public static final int ACTOR = 2540;
	/** 程序文件中的活动的描述，下有流程章节 */
	public static final int PROCEDURES = 2520;
	/** 流程：每个流程图一个章节 */
	public static final int PROCEDURE = 2530;
	/** 活动：流程章节下每个活动一个章节 */
	public static final int ACTIVITY = 2550;

	/**
	 * TYPES and TITLES are parallel arrays: the title at index i names the type at index i, so the
	 * two must be changed together.
	 */
	private static final int[] TYPES = { CONTENT, NO_SERIAL, ORGANIZATION, ELEMENT, DUTY, POWER, ACTORS, ACTOR,
			PROCEDURES, PROCEDURE, ACTIVITY };

	private static final String[] TITLES = { "内容", "无编号章节", "组织、职责和权限", "<组织元素>", "职责", "权限", "职责和权限",
			"<参与者>", "活动的描述", "<流程>", "<活动>" };

	/**
	 * Lists the generated kinds and the kinds fixed under them; the container kinds ORGANIZATION,
	 * ACTORS and PROCEDURES are not included.
	 */
	private static final int[] SPECIALS = { ELEMENT, DUTY, POWER, ACTOR, PROCEDURE, ACTIVITY };

	/** 正在编辑的文件定义 */
	private static DocumentDef docDef = null;

	/** 尚未保存的章节定义工作记录，由文件定义保存时一同保存 */
	private static Map<ChapterDef, List<WorkLog>> newWorkLogs = new IdentityHashMap<ChapterDef, List<WorkLog>>();

	/**
	 * 该类文件是否已有文件定义
	 * 
	 * @param type 1 手册，2 程序文件，3 工作须知
	 */
	public static boolean isHavaDocumentDef(int type) {
		QMSDocumentDefManager manager = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");
		return manager.getDocumentDefIdByType(type) != null;
	}

	/**
	 * 设置正在编辑的文件定义；上次编辑留下的未保存记录随之丢弃
	 */
	public static void setDocDef(DocumentDef def) {
		docDef = def;
		newWorkLogs.clear();
	}

	public static DocumentDef getDocDef() {
		return docDef;
	}

	/**
	 * 正在编辑的文件定义的各级章节格式
	 */
	public static List<ChapterFormat> getFormats() {
		// Null when no document definition is being edited.
		return docDef == null ? null : docDef.getChapterFormats();
	}

	/**
	 * 正在编辑的文件定义中某一级的章节格式，没有时为 null
	 */
	public static ChapterFormat getFormat(Integer level) {
		return ChapterSerialUtil.getFormat(level, getFormats());
	}

	/**
	 * 章节定义可选的内容，即内容下拉框的各项。
	 * 可选内容由上级定义的内容和文件类型决定；已有内容的定义，其内容排在第一项。
	 * 
	 * @return 不能再有下级章节时为 null
	 */
	public static String[] getContentByDef(ChapterDef chapterDef) {
		ChapterDef parent = chapterDef.getParent();
		// A top-level definition, or one whose parent has no content yet, gets -1, which selects
		// choices by document type.
		int parentType = (parent == null || parent.getContent() == null) ? -1 : parent.getContent().intValue();
		int[] types;
		switch (parentType) {
		case -1:
			// For example, a manual (type 1) offers CONTENT, NO_SERIAL and ORGANIZATION at top
			// level. A program file (2) offers ACTORS and PROCEDURES instead of ORGANIZATION. Any
			// other or missing type offers only the first two.
			int docType = (docDef == null || docDef.getType() == null) ? 0 : docDef.getType().intValue();
			if (docType == 1) {
				types = new int[] { CONTENT, NO_SERIAL, ORGANIZATION };
			} else if (docType == 2) {
				types = new int[] { CONTENT, NO_SERIAL, ACTORS, PROCEDURES };
			} else {
				types = new int[] { CONTENT, NO_SERIAL };
			}
			break;
		case ORGANIZATION:
			types = new int[] { ELEMENT };
			break;
		case ELEMENT:
			types = new int[] { DUTY, POWER };
			break;
		case ACTORS:
			types = new int[] { ACTOR };
			break;
		case PROCEDURES:
			types = new int[] { PROCEDURE };
			break;
		case PROCEDURE:
			types = new int[] { ACTIVITY };
			break;
		case DUTY:
		case POWER:
		case ACTOR:
		case ACTIVITY:
			// These kinds may not have children, which is signalled by null instead of an empty
			// array.
			return null;
		default:
			// Children of CONTENT or NO_SERIAL definitions, and of any unknown code, get the two
			// plain choices.
			types = new int[] { CONTENT, NO_SERIAL };
		}
		List<String> result = new ArrayList<String>();
		for (int type : types) {
			result.add(getText(type));
		}
		if (chapterDef.getContent() != null) {
			String current = getText(chapterDef.getContent().intValue());
			// Removing first keeps the current content from appearing twice; it is put at the
			// front even if it was not among the allowed choices. Example: under an ELEMENT
			// parent, current DUTY gives [职责, 权限] and current POWER gives [权限, 职责].
			result.remove(current);
			result.add(0, current);
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * 选择内容后章节的标题：普通内容为"普通内容"，其它内容的标题即内容本身
	 */
	public static String getTitleByContent(String content) {
		if (getText(CONTENT).equals(content)) {
			return "普通内容";
		}
		return content;
	}

	/**
	 * 由内容或标题得到内容类型，不是已知内容的都为普通内容
	 */
	public static int getTypeByContent(String content, ChapterDef chapterDef) {
		int index = Arrays.asList(TITLES).indexOf(content);
		// Matching is by exact title. For example, "权限" gives POWER (1530). "普通内容", the title that
		// getTitleByContent returns for plain content, is not in TITLES and therefore also gives
		// CONTENT.
		return index < 0 ? CONTENT : TYPES[index];
	}

	/**
	 * 内容的说明文字，普通内容没有说明
	 */
	public static String getLabelByContent(int type) {
		switch (type) {
		case NO_SERIAL:
			return "该章节不编号";
		case ORGANIZATION:
			return "下设组织元素章节";
		case ELEMENT:
			return "每个加入体系的组织单元生成一个章节";
		case DUTY:
			return "组织单元章节中的职责";
		case POWER:
			return "组织单元章节中的权限";
		case ACTORS:
			return "下设参与者章节";
		case ACTOR:
			return "流程图中的每个参与者生成一个章节";
		case PROCEDURES:
			return "下设流程章节";
		case PROCEDURE:
			return "每个流程图生成一个章节";
		case ACTIVITY:
			return "流程中的每个活动生成一个章节";
		default:
			return null;
		}
	}

	/**
	 * 是否为特殊章节：按体系对象生成的章节及其下固定的章节，不能调整层次
	 */
	public static boolean isSpecial(int type) {
		for (int special : SPECIALS) {
			if (special == type) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDefSpecial(Integer content) {
		return content != null && isSpecial(content.intValue());
	}

	/**
	 * 是否为无编号章节
	 */
	public static boolean isDefNoSerial(ChapterDef def) {
		// A definition with null content counts as numbered.
		return def.getContent() != null && def.getContent().intValue() == NO_SERIAL;
	}

	/**
	 * 标识删除章节定义及其全部下级定义，内容保留，可以取消删除
	 */
	public static void markRemoved(ChapterDef def) {
		def.setRemoved(true);
		// The entry is logged before recursing, so the parent gets its entry first and each newly
		// marked child gets its own.
		addChapterDefWorkLog(def, def.getTitle() + "被标识删除.", "删除");
		List<ChapterDef> children = def.getChapterDefs();
		if (children != null) {
			for (ChapterDef child : children) {
				// A child that is already marked is skipped together with its whole subtree, so no
				// second entry is logged for it.
				if (child != null && !child.isRemoved()) {
					markRemoved(child);
				}
			}
		}
	}

	/**
	 * 为章节定义记录一次操作。记录在文件定义保存时才保存，见 getNewWorkLogs。
	 * 
	 * @param desc 操作说明
	 * @param action 操作：新建、修改、删除、永久删除、取消删除
	 */
	public static void addChapterDefWorkLog(ChapterDef def, String desc, String action) {
		WorkLog log = new WorkLog();
		log.setObjectName("ChapterDef");
		// An unsaved definition has a null id at this point, which is why pending logs are keyed
		// by the definition object rather than by its id.
		log.setLinkId(def.getId());
		log.setActionDescription(action + ":" + desc);
		log.setUserName(LoginManager.getCurrentUser());
		log.setLogDate(DateUtil.getDate());
		log.setLogTime(DateUtil.getTime());
		// The map compares keys by identity, so only the same ChapterDef instance finds its list.
		List<WorkLog> list = newWorkLogs.get(def);
		if (list == null) {
			list = new ArrayList<WorkLog>();
			newWorkLogs.put(def, list);
		}
		list.add(log);
	}

	/**
	 * 章节定义尚未保存的工作记录，保存文件定义时用；没有时为空列表
	 */
	public static List<WorkLog> getNewWorkLogs(ChapterDef def) {
		List<WorkLog> list = newWorkLogs.get(def);
		// The empty list returned when nothing is pending is not stored, so adding to it records
		// nothing.
		return list == null ? new ArrayList<WorkLog>() : list;
	}

	/**
	 * 章节定义的工作记录：已保存的记录，其后为本次编辑中的记录
	 */
	public static List<WorkLog> getWorkLogByChapterDef(ChapterDef def) {
		List<WorkLog> result = new ArrayList<WorkLog>();
		// An unsaved definition has nothing in storage, so only its pending entries are returned.
		if (def.getId() != null) {
			CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
			List<WorkLog> stored = manager.getWorkLogByLinkIdAndObjectName("ChapterDef", def.getId());
			if (stored != null) {
				// Sorts by time first and then by date, making date the main key; equal dates stay
				// in time order only if the second sort keeps the order of the first.
				result.addAll(SorterUtil.sortNoComparableObj(SorterUtil.sortNoComparableObj(stored, "logTime"), "logDate"));
			}
		}
		result.addAll(getNewWorkLogs(def));
		return result;
	}

	private static String getText(int type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				return TITLES[i];
			}
		}
		// Unknown codes fall back to the first title, the plain-content one.
		return TITLES[0];
	}
}
