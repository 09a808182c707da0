/*
 * Computes whole years between a birth date and today's date on the device clock, with the month
 * 1-based like the adjusted Calendar month.
 */
package com.samsung.android.mas.utils;

import java.util.Calendar;

public class AgeUtils {

    public static int calculateAge(int day, int month, int year) {

        Calendar today = Calendar.getInstance();

        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        int age = todayYear - year;
        // The birthday has not come yet this year, so one year is taken off: born 15 Aug 2000 with
        // today 10 Aug 2024 gives 24 - 1 = 23.
        if (month > todayMonth || (month == todayMonth && day > todayDay)) {
            age--;
        }

        if (age < 0) {
            Logger.logDebug("NumberUtils", "getAge, invalid age : " + year + " " + month + " " + day);
        }

        return age;
    }
}
