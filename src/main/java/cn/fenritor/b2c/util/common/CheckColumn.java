package cn.fenritor.b2c.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CheckColumn {
    private static final int[] SFZ_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String SFZ_CHECK_CODES = "10X98765432";

    /**
     * At least 6 characters, with both letters and digits.
     */
    public static boolean checkPassWord(String password) {
        return password != null && password.length() >= 6
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    /**
     * A resident ID number: 18 characters with a real birth date and the right check digit, or 15
     * digits. Gives "" when valid, else the reason.
     */
    public static String checkSFZ(String number) {
        if (number.matches("[0-9]{15}")) {
            return "";
        }
        if (!number.matches("[0-9]{17}[0-9Xx]")) {
            return "身份证号码应为15位数字或18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(number.substring(6, 14));
        } catch (ParseException e) {
            return "身份证号码的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * SFZ_WEIGHTS[i];
        }
        if (SFZ_CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(number.charAt(17))) {
            return "身份证号码校验位错误";
        }
        return "";
    }
}
