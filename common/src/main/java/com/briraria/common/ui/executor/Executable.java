/*
 * Task run with named parameter values, returning whether it succeeded and free to throw.
 */
package com.briraria.common.ui.executor;

import java.util.Map;

/**
 * 可执行的任务，参数以名值对传入
 */
public interface Executable {

	boolean execute(Map<String, Object> values) throws Exception;
}
