/*
 * Turns a brand name into lowercase pinyin initials with pinyin4j, keeping any character pinyin4j
 * has no reading for.
 */
package io.sollanex.sollanex.brand;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音首字母
 */
public class ChineseToEnglish {

    /**
     * The initials of a name: a Chinese character gives its pinyin's first letter, any other
     * character stays as it is. "华为Mate" gives "hwMate".
     */
    public static String getFirstSpell(String chinese) {
        // Lowercase without tone marks, so each syllable starts with a plain letter from a to z.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder spell = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Null means pinyin4j has no reading for c, as with Latin letters or digits, so c
            // itself is kept.
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings uses the first reading listed.
                spell.append(pinyin[0].charAt(0));
            } else {
                spell.append(c);
            }
        }
        return spell.toString();
    }
}
