/*
 * Reads and writes dom4j data documents by slash-separated paths of qualified names: getElement
 * walks a path, and the two setters and the row merge all build on it. Matching compares the
 * qualified name text (prefix plus local name), not the namespace URI, and each step takes the
 * first matching child.
 */
package com.briraria.passsyn.xfile;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 表格数据文档的读写。路径是从根起的限定名，例如 /my:myFields/my:group1/my:group2。
 */
public class Dom4jUtil {

	public static final String XHTML = "http://www.w3.org/1999/xhtml";

	/** 路径所指的第一个元素，找不到时为 null */
	public static Element getElement(Document doc, String path) {
		// The path must start with a slash, which substring(1) drops; "/my:myFields/my:a" gives
		// the steps my:myFields and my:a.
		String[] steps = path.substring(1).split("/");
		Element e = doc.getRootElement();
		if (e == null || !e.getQualifiedName().equals(steps[0])) {
			return null;
		}
		// Once a step finds no match, e becomes null and the loop stops, so the result is null.
		for (int i = 1; i < steps.length && e != null; i++) {
			Element next = null;
			for (Object o : e.elements()) {
				if (((Element) o).getQualifiedName().equals(steps[i])) {
					next = (Element) o;
					break;
				}
			}
			e = next;
		}
		return e;
	}

	public static void setElementValue(Document doc, String path, String value) {
		Element e = getElement(doc, path);
		if (e != null) {
			// Clearing first removes any child elements, so the element ends up holding only this
			// text; a null value becomes an empty string.
			e.clearContent();
			e.setText(value == null ? "" : value);
		}
	}

	/** 富文本域：每行一个 XHTML div */
	public static void setXhtmlElementValue(Document doc, String path, String value) {
		Element e = getElement(doc, path);
		if (e != null) {
			e.clearContent();
			if (value != null) {
				// split drops trailing empty strings, so "a\n\n" gives one div and "" gives one
				// empty div.
				for (String line : value.split("\n")) {
					e.addElement("div", XHTML).setText(line);
				}
			}
		}
	}

	/**
	 * 把各份数据并进一份：先去掉 doc 中 targetPath 所指的行，再为每份数据在其上级下加一行，
	 * 行中是该数据 sourcePath 元素的下级的副本（通向 targetPath 的那一支除外）。
	 */
	public static Document togeterDate(Document doc, List<Document> documents, String targetPath,
			String sourcePath) {
		// Example: target "/my:myFields/my:rows/my:row" with source "/my:myFields" gives parent
		// path "/my:myFields/my:rows", row name my:row and branch my:rows, so copied rows leave
		// out the rows container itself.
		int last = targetPath.lastIndexOf('/');
		Element parent = getElement(doc, targetPath.substring(0, last));
		if (parent == null || documents == null) {
			return doc;
		}
		String row = targetPath.substring(last + 1);
		String branch = targetPath.startsWith(sourcePath + "/")
				? targetPath.substring(sourcePath.length() + 1).split("/")[0] : null;
		// Removal walks a copy of the child list, so deleting elements does not disturb the
		// iteration.
		for (Object o : new ArrayList<Object>(parent.elements())) {
			if (((Element) o).getQualifiedName().equals(row)) {
				parent.remove((Element) o);
			}
		}
		for (Document source : documents) {
			Element from = getElement(source, sourcePath);
			if (from == null) {
				continue;
			}
			// Each new row takes the parent's namespace URI; a source without an element at
			// sourcePath adds no row.
			Element to = parent.addElement(row, parent.getNamespaceURI());
			for (Object o : from.elements()) {
				Element child = (Element) o;
				if (!child.getQualifiedName().equals(branch)) {
					to.add(child.createCopy());
				}
			}
		}
		return doc;
	}
}
