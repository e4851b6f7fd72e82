/*
 * Lazily created single instance that turns Chinese text into its toneless, lower-case spelling,
 * one character at a time. getInstance builds the shared output format once, and getSelling uses
 * it for each character.
 */
package com.eldero.android.base.weather;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音：城市名的全拼，用于城市列表的按拼音过滤。
 */
public class WeatherCharacterParser {
	/**
	 * Created on the first getInstance call; getInstance is synchronized, so two threads cannot
	 * build two instances.
	 */
	private static WeatherCharacterParser characterParser;
	private HanyuPinyinOutputFormat format;

	private WeatherCharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so "绿" gives "lv"; together with lower case and no tones, every
		// result is plain ASCII letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized WeatherCharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new WeatherCharacterParser();
		}
		return characterParser;
	}

	/**
	 * The whole spelling of a text, lower case without tones: each Chinese character gives its
	 * first reading ("南京" gives "nanjing"), any other character stays as it is. Null gives null.
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] spells = null;
			try {
				// PinyinHelper returns null for characters that are not Chinese, and a thrown
				// format exception is caught and printed, so in both cases spells stays null and
				// the character itself is kept.
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the first reading of a character with several is used, so "A市" gives "Ashi" and
			// "长" always gives its first listed spelling.
			if (spells != null && spells.length > 0) {
				buffer.append(spells[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
