/*
 * No-argument callback that AbstractDomainComposite invokes after modifying operations and that
 * CommDialog uses to enable its buttons.
 */
package com.briraria.common.ui.listener;

/**
 * 操作监听：界面内容被操作（增、删、改）后通知
 */
public interface OperationalListener {

	void run();
}
