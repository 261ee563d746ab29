/*
 * Converts a field tree to and from the model.xml format: read builds XFileFields from nested
 * field elements, and write serializes the tree under an xfile element carrying the form id. The
 * id stored in the file becomes the formId of every field read, so reference names follow the file
 * rather than its directory.
 */
package com.briraria.passsyn.xfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 表格的域结构，保存在工作目录的 metainfo/model.xml：
 * &lt;xfile id="表格标识"&gt;&lt;field name="myFields"&gt;&lt;field name="岗位" type="string"/&gt;
 * &lt;field name="group2" repeating="true"&gt;…&lt;/field&gt;&lt;/field&gt;&lt;/xfile&gt;
 */
public class XFileModel {

	private XFileField root;

	public XFileModel(XFileField root) {
		this.root = root;
	}

	public XFileField getRoot() {
		return root;
	}

	public static XFileModel read(File file) throws DocumentException {
		Element xfile = new SAXReader().read(file).getRootElement();
		// Only the first field child of the root element is read as the root field.
		return new XFileModel(readField(xfile.attributeValue("id"), xfile.element("field")));
	}

	private static XFileField readField(String formId, Element e) {
		XFileField field = new XFileField(formId, e.attributeValue("name"), e.attributeValue("type"),
				"true".equals(e.attributeValue("repeating")));
		for (Object child : e.elements("field")) {
			field.addChild(readField(formId, (Element) child));
		}
		return field;
	}

	public void write(File file, String formId) throws IOException {
		Document doc = DocumentHelper.createDocument();
		Element xfile = doc.addElement("xfile");
		xfile.addAttribute("id", formId);
		writeField(xfile, root);
		// Creates metainfo/ when writing into a fresh work directory; the stream is closed even if
		// writing fails.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
			writer.write(doc);
			writer.flush();
		} finally {
			out.close();
		}
	}

	private static void writeField(Element parent, XFileField field) {
		Element e = parent.addElement("field");
		e.addAttribute("name", field.getName());
		e.addAttribute("type", field.getType());
		// The attribute is written only when true, matching read, which treats its absence as
		// false.
		if (field.isRepeating()) {
			e.addAttribute("repeating", "true");
		}
		for (XFileField child : field.getChildren()) {
			writeField(e, child);
		}
	}
}
