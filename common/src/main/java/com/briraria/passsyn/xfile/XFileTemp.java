/*
 * Represents one form template by its id, whose work directory under XFileManager's work root
 * holds model.xml and the preview. The field model is loaded lazily from model.xml and written
 * back whenever setModel replaces it, so file and memory stay in step. getHtml renders the empty
 * form as view.html, and getBlankDocument builds an empty data document whose elements follow the
 * model under a namespace tied to the id.
 */
package com.briraria.passsyn.xfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 表格模板：表格标识（id）、它所属的 XfileTemplate（templateId）和解开的工作目录
 * （metainfo/model.xml 域结构，view.html 预览）。模板的字节形式是工作目录的 zip（XFileManager.toBytes）。
 */
public class XFileTemp {

	/** 数据文档中域的前缀 */
	public static final String PREFIX = "my";

	private static final String MODEL = "metainfo/model.xml";

	private String id;

	private String templateId;

	private XFileModel model;

	/**
	 * create 为 true 时新建只有根分组 myFields 的空表格；为 false 时打开工作目录中的表格，
	 * 工作目录中还没有时取程序自带的同标识表格（forms/标识/model.xml）。
	 */
	public XFileTemp(String id, boolean create) {
		this.id = id;
		try {
			if (create) {
				// setModel writes model.xml at once, so a new template exists on disk from
				// construction.
				setModel(new XFileModel(new XFileField(id, "myFields", null, false)));
			} else {
				File file = new File(getWorkPath(), MODEL);
				if (!file.exists()) {
					// The resource path is relative to this class's package; a missing resource
					// fails with IllegalArgumentException, and an existing model.xml in the work
					// directory is never overwritten.
					InputStream in = XFileTemp.class.getResourceAsStream("forms/" + id + "/model.xml");
					if (in == null) {
						throw new IllegalArgumentException("没有表格 " + id);
					}
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						in.transferTo(out);
					} finally {
						out.close();
						in.close();
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getId() {
		return id;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public File getWorkPath() {
		return new File(XFileManager.getWorkRoot(), id);
	}

	public XFileModel getModel() {
		if (model == null) {
			try {
				// Read once and cached; a read failure surfaces as IllegalStateException.
				model = XFileModel.read(new File(getWorkPath(), MODEL));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return model;
	}

	/** 换上新的域结构并写入 model.xml */
	public void setModel(XFileModel model) throws IOException {
		this.model = model;
		model.write(new File(getWorkPath(), MODEL), id);
	}

	/** 写出空表格的预览 view.html，返回它的地址 */
	public String getHtml() throws IOException {
		File html = new File(getWorkPath(), "view.html");
		OutputStream out = new FileOutputStream(html);
		try {
			out.write(XFileManager.toHtml(getModel().getRoot(), null).getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		// Returns the file URI of the page just written.
		return html.toPath().toUri().toString();
	}

	/**
	 * 空的表格数据：按域结构建元素，可重复的分组各一行；处理指令 xfile 记下表格标识和数据标识 dataId。
	 */
	public Document getBlankDocument(String dataId) {
		Document doc = DocumentHelper.createDocument();
		// The instruction records the form and data ids as quoted pseudo-attributes.
		doc.addProcessingInstruction("xfile", "form=\"" + id + "\" data=\"" + dataId + "\"");
		// The root and every descendant get the "my" prefix bound to getNamespace, and each field
		// yields exactly one element, so a repeating group starts with one empty row.
		addBlank(doc.addElement(PREFIX + ":" + getModel().getRoot().getName(), getNamespace()),
				getModel().getRoot());
		return doc;
	}

	private void addBlank(Element element, XFileField field) {
		for (XFileField child : field.getChildren()) {
			addBlank(element.addElement(PREFIX + ":" + child.getName(), getNamespace()), child);
		}
	}

	public String getNamespace() {
		// The namespace URI ends with the form id, so data documents of different forms use
		// different namespaces.
		return "urn:briraria:xfile:" + id;
	}
}
