/*
 * Converts Chinese text to toneless lower-case pinyin with pinyin4j, one reading per character,
 * and tests whether text contains a basic CJK ideograph.
 */
package com.ixletia.supplier.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具
 */
public class PinYinUtil {

    /**
     * Full pinyin without tones in lower case, e.g. 鸡肉 gives "jirou"; other characters pass
     * through and null gives "".
     */
    public static String getPingYin(String s) {
        if (s == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            String[] pinyin = null;
            try {
                // The array is null for characters that are not Chinese, such as digits or Latin
                // letters, which are then appended unchanged.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                AppLog.logExceptionMsg(e);
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings always gets its first one, which may differ
                // from its reading in the word.
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True when s holds a Chinese character.
     */
    public static boolean isHaveChina(String s) {
        if (s == null) {
            return false;
        }
        for (char c : s.toCharArray()) {
            // U+4E00 to U+9FA5 is the basic CJK Unified Ideographs range only; extension
            // characters and Chinese punctuation give false.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }
}
