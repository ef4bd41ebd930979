package net.elleria.camilibrary;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * String helpers. Reading past the end of a string gives the part that is there, or "", so
 * fixed-width fields of a short string read as empty.
 */
public class CLString {
    /**
     * The versionName of the package the context belongs to, "" if it can't be read.
     */
    public static String getVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The last nCount characters; all of the string when it is shorter.
     */
    public static String right(String str, int nCount) {
        if (str.length() <= nCount) return str;
        return str.substring(str.length() - nCount);
    }

    /**
     * The string without its last nCount characters; "" when it is not longer than that.
     */
    public static String cutRight(String str, int nCount) {
        if (str.length() <= nCount) return "";
        return str.substring(0, str.length() - nCount);
    }

    /**
     * The nIndex-th part (from 0) of the string split at each delimiter; "" when there are fewer.
     */
    public static String token(String str, String strDelimiter, int nIndex) {
        // Pattern.quote makes the delimiter literal, so "." or "|" split as text. Limit -1 keeps
        // trailing empty parts, so "1,2," has three tokens.
        String[] arToken = str.split(Pattern.quote(strDelimiter), -1);
        if (nIndex < 0 || nIndex >= arToken.length) return "";
        return arToken[nIndex];
    }

    /**
     * The number the string holds; 0 for an empty string or one that is not a number.
     */
    public static int toInt(String str) {
        try {
            // trim lets " 12 " read as 12. A value outside the int range also gives 0, since
            // parseInt then throws NumberFormatException.
            return Integer.parseInt(str.trim());
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * nLength characters from nStart, cut at the end of the string; "" when nStart is past it.
     */
    public static String mid(String str, int nStart, int nLength) {
        if (nStart >= str.length()) return "";
        return str.substring(nStart, Math.min(str.length(), nStart + nLength));
    }
}
