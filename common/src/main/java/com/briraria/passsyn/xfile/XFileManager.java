/*
 * Moves form templates between their byte form, a zip holding metainfo/model.xml and view.html,
 * and a work directory per form id under the system temp directory. New, imported and unpacked
 * templates all become XFileTemp objects tied to that directory, and design hands off to
 * XFileDesigner. view writes a data document and its HTML rendering under data/ and shows the page
 * in a modal browser window. toHtml is shared with XFileTemp.getHtml for the blank preview.
 */
package com.briraria.passsyn.xfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.briraria.common.ui.broswer.WebBrowser;

/**
 * 表格模板与表格数据的处理：模板的字节形式（工作目录 metainfo/、view.html 的 zip）与工作目录之间的转换，
 * 新建、设计、导入模板，把数据填进表格显示。工作目录在临时目录的 qmsbuilder-xfile/表格标识 下。
 */
public class XFileManager {

	private static final String MODEL = "metainfo/model.xml";

	public static File getWorkRoot() {
		return new File(System.getProperty("java.io.tmpdir"), "qmsbuilder-xfile");
	}

	/** 新的空表格，表格标识为新生成的 */
	public static XFileResult newXFileTemplate(String templateId) {
		// Creating the XFileTemp writes a model.xml holding only the root group into the new work
		// directory.
		XFileTemp temp = new XFileTemp(UUID.randomUUID().toString(), true);
		temp.setTemplateId(templateId);
		return new XFileResult(XFileResult.STATE.FINISH, temp);
	}

	/** 把模板的字节解到它的工作目录 */
	public static XFileTemp toXFileTemplate(byte[] bs, String templateId) throws Exception {
		Map<String, byte[]> entries = unzip(new ByteArrayInputStream(bs));
		byte[] model = entries.get(MODEL);
		if (model == null) {
			throw new IOException("表格模板中没有 " + MODEL);
		}
		// The form id comes from the model's root id attribute and names the work directory, so
		// unpacking the same template twice writes into the same directory.
		String id = new SAXReader().read(new ByteArrayInputStream(model)).getRootElement().attributeValue("id");
		File dir = new File(getWorkRoot(), id);
		// The directory must sit directly in the work root, so an id such as "a/b", ".." or "." is
		// refused before anything is written.
		if (!getWorkRoot().getCanonicalFile().equals(dir.getCanonicalFile().getParentFile())) {
			throw new IOException("表格模板的编号不合法：" + id);
		}
		writeEntries(dir, entries);
		XFileTemp temp = new XFileTemp(id, false);
		temp.setTemplateId(templateId);
		return temp;
	}

	/** 工作目录中模板的文件打成 zip */
	public static byte[] toBytes(XFileTemp temp) throws IOException {
		// Regenerates view.html from the current model first, so the zip always carries a preview
		// matching the model.
		temp.getHtml();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// Only these two files are packed; data files written by view stay in the work directory.
		for (String name : new String[] { MODEL, "view.html" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(Files.readAllBytes(new File(temp.getWorkPath(), name).toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** 打开表格设计器设计模板 */
	public static XFileResult design(XFileTemp temp) throws IOException {
		return XFileDesigner.design(temp);
	}

	/**
	 * 导入模板文件。外部设计器的 .xsn 本机不能读，这里读的是本程序的模板包（含 metainfo/model.xml 的
	 * zip，即 toBytes 的结果）；导入的模板得到新的表格标识。
	 */
	public static XFileResult importTemplate(String templateId, String path) throws Exception {
		InputStream in = new FileInputStream(path);
		Map<String, byte[]> entries;
		try {
			entries = unzip(in);
		} finally {
			in.close();
		}
		// A file without the model entry yields CANCEL with a null result; the message appears
		// only when called on the UI thread.
		if (!entries.containsKey(MODEL)) {
			if (Display.getCurrent() != null) {
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "提示信息",
						"所选文件不是表格模板，不能导入。");
			}
			return new XFileResult(XFileResult.STATE.CANCEL, null);
		}
		// A fresh id keeps an imported template from overwriting the work directory of the
		// template it was exported from.
		String id = UUID.randomUUID().toString();
		File dir = new File(getWorkRoot(), id);
		writeEntries(dir, entries);
		XFileModel model = XFileModel.read(new File(dir, MODEL));
		XFileTemp temp = new XFileTemp(id, false);
		// The copied tree carries the new id so reference names use it, and setModel rewrites
		// model.xml with that id.
		temp.setModel(reId(model.getRoot(), id));
		temp.setTemplateId(templateId);
		return new XFileResult(XFileResult.STATE.FINISH, temp);
	}

	private static XFileModel reId(XFileField root, String id) {
		return new XFileModel(copy(root, id));
	}

	private static XFileField copy(XFileField field, String id) {
		XFileField result = new XFileField(id, field.getName(), field.getType(), field.isRepeating());
		for (XFileField child : field.getChildren()) {
			result.addChild(copy(child, id));
		}
		return result;
	}

	/**
	 * 把数据填进表格，写到工作目录 data/ 下（数据 .xml 与显示用的 .html），并在窗口中显示，窗口关闭后返回。
	 * 显示总是只读的。
	 */
	public static void view(XFile xfile, boolean readOnly) {
		XFileTemp temp = xfile.getXFileTemp();
		File dir = new File(temp.getWorkPath(), "data");
		dir.mkdirs();
		String name = "data-" + System.currentTimeMillis();
		// The data content must be set before viewing.
		Element data = xfile.getData().getContent().getRootElement();
		File html = new File(dir, name + ".html");
		try {
			Files.write(new File(dir, name + ".xml").toPath(),
					xfile.getData().getContent().asXML().getBytes(StandardCharsets.UTF_8));
			Files.write(html.toPath(), toHtml(temp.getModel().getRoot(), data).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}

		Display display = Display.getCurrent();
		Shell shell = new Shell(display, SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("表格");
		shell.setLayout(new FillLayout());
		// Loads the written HTML file by its file URI.
		new WebBrowser(shell, SWT.NONE).setUrl(html.toURI().toString());
		shell.setSize(700, 600);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/** 表格的 HTML：分组为框，可重复的分组每行一框，信息域为名称与值；data 为 null 时是空表格 */
	static String toHtml(XFileField root, Element data) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><meta charset=\"utf-8\"><style>")
				.append("fieldset{margin:4px}label{display:inline-block;width:160px;vertical-align:top}")
				.append(".v{display:inline-block;min-width:300px;min-height:1.2em;border-bottom:1px solid #888}")
				.append("</style></head><body>");
		appendFields(sb, root, data);
		return sb.append("</body></html>").toString();
	}

	private static void appendFields(StringBuilder sb, XFileField group, Element data) {
		for (XFileField field : group.getChildren()) {
			List<Element> found = new ArrayList<Element>();
			// A null data element, as for the blank preview or an unmatched group, acts as having
			// no children, so every field below renders empty.
			for (Object o : data == null ? new ArrayList<Object>() : data.elements()) {
				// Children match by the qualified name "my:" plus the field name.
				if (((Element) o).getQualifiedName().equals(XFileTemp.PREFIX + ":" + field.getName())) {
					found.add((Element) o);
				}
			}
			if (field.getChildren().isEmpty()) {
				Element e = found.isEmpty() ? null : found.get(0);
				sb.append("<div><label>").append(escape(field.getName())).append("</label><span class=\"v\">")
						.append(e == null ? "" : value(e, field)).append("</span></div>");
			} else {
				// A repeating group gets one box per matching element, otherwise one box for the
				// first match; three matching rows give three fieldsets, and none gives one empty
				// fieldset.
				int rows = found.isEmpty() || !field.isRepeating() ? 1 : found.size();
				for (int i = 0; i < rows; i++) {
					sb.append("<fieldset><legend>").append(escape(field.getName())).append("</legend>");
					appendFields(sb, field, found.isEmpty() ? null : found.get(i));
					sb.append("</fieldset>");
				}
			}
		}
	}

	private static String value(Element e, XFileField field) {
		// Only xhtml fields with child elements are rendered line by line, each child's full text
		// followed by a line break; anything else shows the element's own text.
		if (!"xhtml".equals(field.getType()) || e.elements().isEmpty()) {
			return escape(e.getText());
		}
		StringBuilder sb = new StringBuilder();
		for (Object line : e.elements()) {
			sb.append(escape(((Element) line).getStringValue())).append("<br>");
		}
		return sb.toString();
	}

	private static String escape(String s) {
		// The ampersand is replaced first so the entities added after it are not escaped again;
		// the result is meant for element content, which is where it is used.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, byte[]> unzip(InputStream in) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		ZipInputStream zip = new ZipInputStream(in);
		// Directory entries are skipped, a repeated entry name keeps the later bytes, and the
		// linked map keeps zip order.
		for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
			if (!e.isDirectory()) {
				entries.put(e.getName(), zip.readAllBytes());
			}
		}
		return entries;
	}

	private static void writeEntries(File dir, Map<String, byte[]> entries) throws IOException {
		for (Map.Entry<String, byte[]> e : entries.entrySet()) {
			File file = new File(dir, e.getKey());
			// Each entry must resolve to a path inside dir, so names like "../x" are refused;
			// entries before the refused one are already written.
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				throw new IOException("表格模板中的文件名不合法：" + e.getKey());
			}
			// Creates directories such as metainfo/ as needed.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(e.getValue());
			} finally {
				out.close();
			}
		}
	}
}
