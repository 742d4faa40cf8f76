/*
 * Supports pinyin keyword matching. IsAllLetter tests whether a keyword is plain Latin letters,
 * and ToPinyin lower-cases a string and replaces each Chinese character with a toneless pinyin
 * reading, so both sides can be compared as Latin text.
 */
package com.BraraNia;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConv {

	/**
	 * @return true when the text is Latin letters only (a pinyin keyword)
	 */
	public static boolean IsAllLetter(String text) {
		// An empty string fails, since + needs at least one letter; digits, spaces and accented
		// letters also fail.
		return text.matches("[a-zA-Z]+");
	}

	/**
	 * @return the text in lower case, each Chinese character as its first pinyin reading without
	 *         tone (ü as v), so "大门DVR" gives "damendvr"
	 */
	public static String ToPinyin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		// Lowering first puts Latin letters in lower case; Chinese characters are unaffected by
		// the case change.
		for (char c : text.toLowerCase().toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			// Characters with no reading (Latin letters, digits, punctuation) give null and are
			// copied as they are, as is a character whose conversion threw; for a character with
			// several readings only the first is kept.
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
