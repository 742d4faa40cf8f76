package com.BraraNia;

public class PinyinConv {

	/**
	 * @return true when the text is Latin letters only (a pinyin keyword)
	 */
	public static boolean IsAllLetter(String text) {
		return text.matches("[a-zA-Z]+");
	}
}
