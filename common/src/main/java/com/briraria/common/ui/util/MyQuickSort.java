/*
 * Builds a sort key for text by turning each Chinese character into its toneless lowercase pinyin
 * with pinyin4j and keeping other characters unchanged. Comparing these keys orders strings by
 * pronunciation.
 */
package com.briraria.common.ui.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 排序用的全拼：汉字换成小写、不带声调的拼音，其他字符不变，比较全拼即按拼音排序
 */
public class MyQuickSort {

	/**
	 * A single shared output format, configured once in the static block and only read afterwards.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * null为""
	 */
	public static String getFullSpell(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder spell = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyins = null;
			try {
				// pinyin4j returns null for a character that has no pinyin, which falls through to
				// the else branch.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format is fixed in code, so this checked exception is rethrown unchecked.
				throw new IllegalStateException(e);
			}
			// 多音字取第一个读音
			if (pinyins != null && pinyins.length > 0) {
				spell.append(pinyins[0]);
			} else {
				spell.append(c);
			}
		}
		return spell.toString();
	}
}
