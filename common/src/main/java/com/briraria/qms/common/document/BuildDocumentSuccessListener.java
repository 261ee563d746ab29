package com.briraria.qms.common.document;

/**
 * 输出体系文件的结果：是否成功，以及写出的 PDF 与 RTF 文件
 */
public interface BuildDocumentSuccessListener {

	String getPdfPath();

	void setPdfPath(String pdfPath);

	String getRtfPath();

	void setRtfPath(String rtfPath);

	boolean isSuccess();

	/** 输出结束时告知是否成功 */
	void success(boolean success);
}
