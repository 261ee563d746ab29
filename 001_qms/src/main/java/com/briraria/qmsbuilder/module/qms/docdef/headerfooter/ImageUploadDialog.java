/*
 * Lets the user choose an image file and returns its bytes and file name in a QmsAttachment.
 * Pressing the choose button opens a file dialog, reads the chosen file into the attachment, shows
 * its path in the text field and enables OK. On OK, verify checks that the path is not blank and
 * passes isPic, then reloadAttachment reads the file again from whatever path the text field now
 * holds. The dialog closes only if every check passes, after which the caller reads
 * getQmsAttachment.
 */
package com.briraria.qmsbuilder.module.qms.docdef.headerfooter;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.qmsbuilder.module.qms.Activator;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 页眉页脚中上传图片的对话框
 */
public class ImageUploadDialog extends CommDialog {
	/**
	 * The path in this field, not the file last picked, is what isPic and reloadAttachment read.
	 */
	private Text imageText;
	private Button fileChooseButton;
	/**
	 * Filled when a file is picked, refilled from the path in the text field when OK is pressed,
	 * and returned to the caller.
	 */
	private QmsAttachment qmsAttachment = new QmsAttachment();

	// 按钮条上的确定按钮，选择文件后才可用
	private Button okButton;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父窗口
	 */
	public ImageUploadDialog(Shell parent) {
		super(parent);
	}

	/**
	 * Returns the same object the listener fills, so after a cancel it can still hold the contents
	 * of a file that was picked.
	 */
	public QmsAttachment getQmsAttachment() {
		return qmsAttachment;
	}

	/**
	 * 配置shell
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("上传图片");
	}

	/**
	 * 创建对话框区域
	 * 
	 * @param parent
	 *            父组件
	 * @return 对话框所属组件
	 */
	public Control createDialogArea(Composite parent) {
		Composite comp = null;

		comp = new Composite(parent, SWT.NONE);
		// Two columns keep the path field and the choose button on one row, with 15-pixel margins.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 15;
		layout.marginWidth = 15;
		comp.setLayout(layout);
		createTopArea(comp);

		return comp;
	}

	/**
	 * 覆盖对话框中按钮条上的按钮
	 * 
	 * @param parent
	 *            父组件
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// The reference is kept so the file-chooser listener can enable this button after a
		// successful read.
		okButton = createButton(parent, IDialogConstants.OK_ID, "确定", true);
		okButton.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
	}

	/**
	 * 确定按钮触发事件，完成自定义的验证后，再调用父类方法
	 */
	protected void okPressed() {
		if (verify()) {
			// When verify fails, the parent's okPressed is skipped and the dialog stays open.
			super.okPressed();
		}
	}

	/**
	 * 验证，验证是否输入或者选择了有效的文件和是否输入的是图片文件
	 * @return 是否验证通过
	 */
	private boolean verify() {
		// 未选择文件或者不是有效的图片文件时，给出提示
		if (imageText.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "请选择要上传的图片文件！");
			return false;
		} else if (!isPic()) {
			MessageDialog.openInformation(getShell(), "提示信息", "请选择有效的图片文件！");
			return false;
		} else {
			// The result of the read decides whether the dialog closes, so a read failure keeps it
			// open.
			return reloadAttachment();
		}
	}

	/**
	 * 判断文件是否图片
	 * @return 是否是图片
	 */
	private boolean isPic() {
		String filePath = imageText.getText();

		// Without a dot, lastIndexOf would return -1 and the substring call below would throw, so
		// the method rejects the path first.
		if (filePath.indexOf(".") == -1) {
			return false;
		}

		File file = new File(filePath);
		if (file == null || !file.canRead()) {
			return false;
		}

		// The extension is taken from the last dot in the whole path: for "C:\dir.v2\file" it is
		// ".v2\file", which matches nothing, and for "logo.PNG" it is ".PNG", which matches ".png"
		// because the comparison ignores case.
		String nameEnd = filePath.substring(filePath.lastIndexOf("."), filePath.length());

		String[] acceptfiles = { ".bmp", ".gif", ".ico", ".jpg", ".jpeg", ".jpe", ".tif", ".png", ".pct", ".pict",
				".pbm", ".ppm", ".pgm", ".pnm" };
		for (int i = 0; i < acceptfiles.length; i++) {
			if (nameEnd.equalsIgnoreCase(acceptfiles[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 从文本框中的路径重新读取附件内容和文件名
	 * @return 是否读取成功
	 */
	private boolean reloadAttachment() {
		// Rereading here means an edit to the path made after picking a file is honoured: the
		// attachment ends up with the edited file's bytes and name.
		File file = new File(imageText.getText());
		try {
			qmsAttachment.setContent(new SerialBlob(FileUtil.coverFile2ByteArray(file)));
			qmsAttachment.setFileName(file.getName());
			return true;
		} catch (IOException e1) {
			// Both failures are logged and then fall through to the error message and a false
			// result.
			Activator.getDefault().error("将文件转换成字符数组时错误！", e1);
		} catch (SQLException e1) {
			Activator.getDefault().error("将文件转换成字符数组时错误！", e1);
		}
		MessageDialog.openError(getShell(), "错误信息", "由于读取文件错误，选择图片文件失败！");
		return false;
	}

	/**
	 * 创建顶部区域
	 * 
	 * @param comp
	 *            父组件
	 */
	private void createTopArea(Composite comp) {
		imageText = NewWidgets.createText(1, 300, comp);
		fileChooseButton = NewWidgets.createButton(comp, 1, "选择文件", SWT.PUSH);
		fileChooseButton.addSelectionListener(new ImageButtonListener());
	}

	class ImageButtonListener implements SelectionListener {

		public void widgetSelected(SelectionEvent e) {
			FileDialog fdlg = new FileDialog(getShell(), SWT.OPEN | SWT.APPLICATION_MODAL);
			// open returns null when the user cancels the file dialog, and then nothing changes.
			String str = fdlg.open();

			if (str == null) {
				return;
			}

			File file = new File(str);
			if (file == null || !file.canRead()) {
				MessageDialog.openError(getShell(), "错误信息", "由于读取文件错误，选择图片文件失败！");

				return;
			}

			// If any exception occurs, it is only logged: the attachment, the path text and the OK
			// button keep their earlier values, and no message is shown.
			try {
				byte[] byteArray = FileUtil.coverFile2ByteArray(file);

				qmsAttachment.setContent(new SerialBlob(byteArray));
				qmsAttachment.setFileName(file.getName());

				// getPath returns the path as the file dialog supplied it, and this is the value
				// verify later reads back.
				imageText.setText(file.getPath());

				okButton.setEnabled(true);
			} catch (IOException e1) {
				Activator.getDefault().error("将文件转换成字符数组时错误！", e1);
				e1.printStackTrace();
			} catch (SerialException e1) {
				Activator.getDefault().error("将文件转换成字符数组时错误！", e1);
				e1.printStackTrace();
			} catch (SQLException e1) {
				Activator.getDefault().error("将文件转换成字符数组时错误！", e1);
				e1.printStackTrace();
			}
		}

		/**
		 * The default selection event is deliberately ignored; only widgetSelected opens the file
		 * dialog.
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}
}
