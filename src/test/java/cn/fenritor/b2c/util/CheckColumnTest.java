/*
 * Pins the ID-number and password checks of CheckColumn, where an empty string from checkSFZ means
 * the number passed.
 */
package cn.fenritor.b2c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fenritor.b2c.util.common.CheckColumn;

import org.junit.Test;

public class CheckColumnTest {

    @Test
    public void residentIdNumbers() {
        assertEquals("", CheckColumn.checkSFZ("110101201005151237"));
        // A lowercase x is accepted as the last character, and 15 digits pass too.
        assertEquals("", CheckColumn.checkSFZ("11010519491231002x"));
        assertEquals("", CheckColumn.checkSFZ("110101900307123"));
        assertEquals("身份证号码校验位错误", CheckColumn.checkSFZ("110101201005151236"));
        // The birth date here is February 30.
        assertEquals("身份证号码的出生日期无效", CheckColumn.checkSFZ("110101201002301237"));
        assertEquals("身份证号码应为15位数字或18位", CheckColumn.checkSFZ("1101012010051512"));
        assertEquals("身份证号码应为15位数字或18位", CheckColumn.checkSFZ("11010120100515123A"));
    }

    @Test
    public void passwordsNeedSixWithLettersAndDigits() {
        assertTrue(CheckColumn.checkPassWord("abc123"));
        // Five characters is too short even with letters and digits.
        assertFalse(CheckColumn.checkPassWord("ab123"));
        assertFalse(CheckColumn.checkPassWord("abcdefg"));
        assertFalse(CheckColumn.checkPassWord("1234567"));
    }
}
