package com.briraria.qms.common.util;

/**
 * 排序用的全拼，见com.briraria.common.ui.util.MyQuickSort
 */
public class MyQuickSort extends com.briraria.common.ui.util.MyQuickSort {
}
