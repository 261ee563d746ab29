/*
 * Wraps one SWT DateTime time field that fills the composite, and converts its hours, minutes and
 * seconds to and from text. setInitTime fills the field from a string, and getTime reads it back
 * as zero-padded HH:mm:ss.
 */
package com.briraria.qmsbuilder.module.syn.ui;

import java.time.LocalTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

/**
 * 时间的输入（时:分:秒），如定期备份的开始时间
 */
public class EditTimeComposite extends Composite {

	private DateTime time;

	public EditTimeComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		time = new DateTime(this, SWT.TIME | SWT.MEDIUM | SWT.BORDER);
	}

	/**
	 * 显示给出的时间（"HH:mm:ss" 或 "HH:mm"）；null 时不变
	 */
	public void setInitTime(String initTime) {
		if (initTime != null) {
			// LocalTime.parse accepts ISO forms such as "08:30" or "08:30:15" and throws
			// DateTimeParseException otherwise; for "08:30" getSecond() is 0, so the field shows
			// 08:30:00.
			LocalTime t = LocalTime.parse(initTime);
			time.setTime(t.getHour(), t.getMinute(), t.getSecond());
		}
	}

	/**
	 * 输入的时间，形如 "HH:mm:ss"
	 */
	public String getTime() {
		// %02d pads each part, so 8 h 5 min 3 s reads "08:05:03", which setInitTime can parse
		// again.
		return String.format("%02d:%02d:%02d", time.getHours(), time.getMinutes(), time.getSeconds());
	}
}
