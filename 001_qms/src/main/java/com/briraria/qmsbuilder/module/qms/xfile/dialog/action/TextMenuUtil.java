/*
 * Attaches a right-click menu to an SWT text field for opening, and optionally clearing, an
 * in-memory attachment. addMenu creates the actions and stores them in the shared singleton, and
 * setQmsAttachment then passes the attachment to them, so addMenu must run first. Open writes the
 * content to a temporary file and launches it. Delete blanks the text and unsets the open action's
 * attachment.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog.action;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.UUID;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

public class TextMenuUtil {
	private QmsAttachment qmsAttachment;//文本中的二进制文件
	private OpenAction openAction;//打开
	private DeleteAction deleteAction;// 删除
	private static TextMenuUtil instance = null;// 单例模式
	public boolean Attribute;// 标识要添加几个菜单按钮

	public static TextMenuUtil getInstance() {
		if (instance == null) {
			instance = new TextMenuUtil();
		}
		return instance;
	}

	/**
	 * Attribute true gives only an open item, and false gives open and delete. Each call replaces
	 * the stored actions, so setQmsAttachment reaches only the menu built last.
	 */
	public void addMenu(Text pathname, boolean Attribute) {// 添加右键菜单
		MenuManager menuManager = new MenuManager();
		this.Attribute = Attribute;// 标识要添加几个menu按钮
		if (Attribute) {
			openAction = new OpenAction(pathname);
			menuManager.add(openAction);
		} else {
			openAction = new OpenAction(pathname);
			deleteAction = new DeleteAction(pathname);
			menuManager.add(openAction);
			menuManager.add(deleteAction);
		}

		Menu menu = menuManager.createContextMenu(pathname);
		pathname.setMenu(menu);// 添加菜单
	}

	private class OpenAction extends Action {
		private Text pathname;
		private QmsAttachment qmsAttachment;

		public OpenAction(Text pathname) {
			this.pathname = pathname;
			setText("打开");
		}

		/**
		 * Nothing happens until an attachment has been set. The random UUID prefix gives each
		 * launch its own temp file, and the suffix from the stored file name is kept so
		 * Program.launch can pick the program by extension.
		 */
		public void run() {// 打开事件：写入临时文件后用系统程序打开
			if (qmsAttachment != null) {
				String fileName = qmsAttachment.getFileName();
				String suffix = FileUtil.getSuffixFromFileName(fileName);
				String tmpName = UUID.randomUUID().toString();// 获取tempFile名
				try {
					File file = File.createTempFile(tmpName, suffix);
					// Deleted only when the JVM exits, so the file stays available to the launched
					// program.
					file.deleteOnExit();
					file = FileUtil.coverBlob2File(file,
							qmsAttachment.getContent());
					String absolutePath = file.getAbsolutePath();
					Program.launch(absolutePath);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		public QmsAttachment getQmsAttachment() {
			return qmsAttachment;
		}

		public void setQmsAttachment(QmsAttachment qmsAttachment) {
			this.qmsAttachment = qmsAttachment;
		}

	}

	private class DeleteAction extends Action {
		private Text pathname;
		private QmsAttachment qmsAttachment;

		public DeleteAction(Text pathname) {
			this.pathname = pathname;
			setText("删除");
		}

		/**
		 * This action's attachment and the outer field are replaced by an empty one, and
		 * openAction loses its attachment, so open does nothing until a new one is set.
		 */
		public void run() {
			pathname.setText("");
			qmsAttachment = new QmsAttachment();
			TextMenuUtil.this.qmsAttachment = qmsAttachment;
			if (openAction != null) {
				openAction.setQmsAttachment(null);
			}
		}

		public QmsAttachment getQmsAttachment() {
			return qmsAttachment;
		}

		public void setQmsAttachment(QmsAttachment qmsAttachment) {
			this.qmsAttachment = qmsAttachment;
		}
	}

	public QmsAttachment getQmsAttachment() {
		return qmsAttachment;
	}

	/**
	 * The actions are updated only when enabled is true: open always, and delete too when
	 * Attribute is false. Attribute should match what addMenu got, since delete is skipped with
	 * true.
	 */
	public void setQmsAttachment(QmsAttachment qmsAttachment,
			boolean Attribute, boolean enabled) {
		this.qmsAttachment = qmsAttachment;
		if (Attribute) {
			if (enabled) {
				openAction.setQmsAttachment(qmsAttachment);
			}
		} else {
			if (enabled) {
				openAction.setQmsAttachment(qmsAttachment);
				deleteAction.setQmsAttachment(qmsAttachment);
			}
		}

	}
}
