/*
 * validate checks in order: the length, that the first 17 characters are digits while summing each
 * digit times its weight, the check character, then the birth date at indices 6 to 13.
 */
package com.pelnoria.union.android.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-character mainland ID number: 17 digits, a real birth date not after the given
 * date (null: today), and the ISO 7064 mod 11-2 check character.
 */
public class IDCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private final String number;
    private final Date date;

    public IDCardUtils(String number, Date date) {
        this.number = number;
        this.date = date == null ? new Date() : date;
    }

    public boolean validate() {
        if (number == null || number.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = number.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // Index sum % 11 picks the check character, e.g. sum 100 gives index 1, so it must be '0';
        // upper-casing accepts a lower-case x.
        if (Character.toUpperCase(number.charAt(17)) != CHECKS.charAt(sum % 11)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as month 02 day 30 instead of rolling
        // them over.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date birth = format.parse(number.substring(6, 14), position);
        // Index 8 means all eight characters were parsed; a birth on the reference date itself
        // passes.
        return birth != null && position.getIndex() == 8 && !birth.after(date);
    }
}
