/*
 * An immutable pair of a log description and an operation code, set once in the constructor and
 * read through the getters.
 */
package com.briraria.app.xflow.qms.base.event;

/**
 * 要记入系统日志的操作：日志的操作描述（为null时不记日志）与操作编号
 */
public class LogedEvent {

	private String description;

	private int operation;

	public LogedEvent(String description, int operation) {
		this.description = description;
		this.operation = operation;
	}

	public String getDescription() {
		return description;
	}

	public int getOperation() {
		return operation;
	}
}
