/*
 * Maps small int codes, each numbered from 1, to labels, bit values, resource IDs and preference
 * keys through switch expressions, and adds a few string, logging and formatting helpers. The
 * Values methods get their arrays from EnumValues.of with the case count of the matching switch.
 * Among the mappers, only brightnessValueOf chains two others, searching brightnessValues through
 * brightnessName. An unknown code ends one of two ways: most mappers throw a NullPointerException
 * through throw null, while preferenceKey, curveName and listChangeName return the text "null".
 * The class holds no fields, so calls can come in any order.
 */
package app.util.enums;

import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import common.EnumValues;
import app.reflection.CrashReporter;
import app.model.ThemeItem;
import tech.torbevik.dws.R;

// Static helpers for int-backed enums plus small string and logging helpers.
public final class EnumLabels {
    // ===== TextInputType =====
    public static int[] textInputTypeValues() { return EnumValues.of(11); }

    /**
     * Codes 1 to 11 map to qualified label text; anything else, including 0, reaches throw null,
     * which raises a NullPointerException.
     */
    public static String textInputTypeName(int v) {
        return switch (v) {
            case 1 -> "TextInputType.text";
            case 2 -> "TextInputType.datetime";
            case 3 -> "TextInputType.name";
            case 4 -> "TextInputType.address";
            case 5 -> "TextInputType.number";
            case 6 -> "TextInputType.phone";
            case 7 -> "TextInputType.multiline";
            case 8 -> "TextInputType.emailAddress";
            case 9 -> "TextInputType.url";
            case 10 -> "TextInputType.visiblePassword";
            case 11 -> "TextInputType.none";
            default -> throw null;
        };
    }

    /**
     * Codes 1 to 19 return 2 to the power v minus 1, so 19 gives 262144, but codes 20 to 24 return
     * 2 to the power v, so 20 gives 1048576. The value 524288 is therefore never produced, and
     * callers combining these with bitwise OR must not assume the sequence is unbroken.
     */
    public static int flagBit(int v) {
        return switch (v) {
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 4;
            case 4 -> 8;
            case 5 -> 16;
            case 6 -> 32;
            case 7 -> 64;
            case 8 -> 128;
            case 9 -> 256;
            case 10 -> 512;
            case 11 -> 1024;
            case 12 -> 2048;
            case 13 -> 4096;
            case 14 -> 8192;
            case 15 -> 16384;
            case 16 -> 32768;
            case 17 -> 65536;
            case 18 -> 131072;
            case 19 -> 262144;
            case 20 -> 1048576;
            case 21 -> 2097152;
            case 22 -> 4194304;
            case 23 -> 8388608;
            case 24 -> 16777216;
            default -> throw null;
        };
    }

    // ===== DeviceOrientation =====
    public static int[] deviceOrientationValues() { return EnumValues.of(4); }

    public static String deviceOrientationName(int v) {
        return switch (v) {
            case 1 -> "DeviceOrientation.portraitUp";
            case 2 -> "DeviceOrientation.portraitDown";
            case 3 -> "DeviceOrientation.landscapeLeft";
            case 4 -> "DeviceOrientation.landscapeRight";
            default -> throw null;
        };
    }

    /**
     * Codes 2 to 5 pass through unchanged, 1 becomes 0 and 6 becomes -1, so the result 1 never
     * occurs.
     */
    public static int legacyCode(int v) {
        return switch (v) {
            case 1 -> 0;
            case 2 -> 2;
            case 3 -> 3;
            case 4 -> 4;
            case 5 -> 5;
            case 6 -> -1;
            default -> throw null;
        };
    }

    // ===== SystemUiMode / DeviceOrientation =====
    public static int[] systemUiModeValues() { return EnumValues.of(4); }

    public static String systemUiModeName(int v) {
        return switch (v) {
            case 1 -> "SystemUiMode.leanBack";
            case 2 -> "SystemUiMode.immersive";
            case 3 -> "SystemUiMode.immersiveSticky";
            case 4 -> "SystemUiMode.edgeToEdge";
            default -> throw null;
        };
    }

    /**
     * Makes the same EnumValues.of(4) call as deviceOrientationValues.
     */
    public static int[] deviceOrientationValuesAlt() { return EnumValues.of(4); }

    // ===== Brightness =====
    public static int[] brightnessValues() { return EnumValues.of(2); }

    public static String brightnessName(int v) {
        return switch (v) {
            case 1 -> "Brightness.light";
            case 2 -> "Brightness.dark";
            default -> throw null;
        };
    }

    /**
     * Walks the codes in the order brightnessValues returns them and gives back the first whose
     * label equals the tag exactly, so "Brightness.dark" yields 2, while "dark" or a null tag
     * matches nothing. A code outside 1 and 2 in that array would make brightnessName throw before
     * any match.
     */
    public static int brightnessValueOf(String tag) throws NoSuchFieldException {
        for (int v : brightnessValues()) {
            if (brightnessName(v).equals(tag)) return v;
        }
        // Reached only when no label matched, so callers must handle this checked exception.
        throw new NoSuchFieldException("No such Brightness: " + tag);
    }

    /**
     * Codes 1 to 5 shift down by one, for example 3 gives 2, while 6 gives -1 and is not 5.
     */
    public static int zeroBasedCode(int v) {
        return switch (v) {
            case 1 -> 0;
            case 2 -> 1;
            case 3 -> 2;
            case 4 -> 3;
            case 5 -> 4;
            case 6 -> -1;
            default -> throw null;
        };
    }

    /**
     * Returns codes 1 and 2 unchanged and rejects every other value with a NullPointerException.
     */
    public static int mapTwoState(int v) {
        return switch (v) {
            case 1 -> 1;
            case 2 -> 2;
            default -> throw null;
        };
    }

    public static int[] twoStateValues() { return EnumValues.of(2); }

    /**
     * Codes 1 and 3 share the result 16, so the mapping cannot be reversed; code 4 gives 0 rather
     * than throwing.
     */
    public static int keySizeBits(int v) {
        return switch (v) {
            case 1, 3 -> 16;
            case 2 -> 128;
            case 4 -> 0;
            default -> throw null;
        };
    }

    // ===== AboutOrFAQ =====
    public static int aboutOrFaqLayout(int v) {
        // Returns a layout resource ID, so only codes 1 and 2 are valid.
        return switch (v) {
            case 1 -> R.layout.content_tab_get_pro_about;
            case 2 -> R.layout.content_tab_get_pro_faq;
            default -> throw null;
        };
    }

    // ===== PrefKeys =====
    public static String preferenceKey(int v) {
        // Unknown codes return the four-letter text "null", which a caller would use as an
        // ordinary key rather than see an error.
        return switch (v) {
            case 1 -> "LAST_APP_START_DATE";
            case 2 -> "LAST_NEW_VERSION_NOTIFICATION_DATE";
            case 3 -> "LAST_RATE_SATISFACTION_VOTE";
            case 4 -> "LAST_RATE_DIALOG_NOTIFICATION_DATE";
            case 5 -> "APP_WAS_RATED";
            case 6 -> "APP_CURRENT_THEME";
            case 7 -> "LAST_PROGRESS_NOTIFICATION";
            case 8 -> "APP_LANGUAGE";
            case 9 -> "SET_APP_LANGUAGE_AUTOMATICALLY";
            case 10 -> "CHOSEN_APP_LANGUAGE";
            case 11 -> "USER_LOCATION";
            case 12 -> "USER_PREV_LOCATION";
            case 13 -> "APP_TYPE";
            case 14 -> "WIDGET_UPDATE_MODE";
            case 15 -> "LAST_PRO_DIALOG_SHOWN";
            case 16 -> "FIRST_LOAD";
            case 17 -> "WELCOME_DIALOG_SHOWN";
            case 18 -> "PRO_APP_FLAVOR_LICENSE_OK";
            case 19 -> "SENT_TOKEN_FCM_TO_SERVER";
            case 20 -> "REGISTRATION_COMPLETE";
            case 21 -> "LAST_ASK_4_NOTIFICATION_ON_DATE";
            case 22 -> "RESEARCH_NOTIFICATIONS_OFF_DONE";
            case 23 -> "FIRST_LOGIN";
            case 24 -> "FIRST_LOGIN_DATE";
            case 25 -> "PRO_PACK_BOUGHT";
            case 26 -> "CURRENT_GOAL_WIDGET";
            case 27 -> "CURRENT_GOAL_WIDGET_2";
            case 28 -> "CURRENT_GOAL_ID_WIDGET";
            case 29 -> "CURRENT_GOAL_ID_WIDGET_2";
            case 30 -> "WIDGET_ENABLED";
            case 31 -> "WIDGET_2_ENABLED";
            case 32 -> "WIDGET_3_ENABLED";
            case 33 -> "WIDGET_4_ENABLED";
            case 34 -> "MAIN_LIST_VIEW_MODE";
            case 35 -> "FIX_GOALS_AND_COUNTERS_DONE";
            case 36 -> "USER_NAME";
            case 37 -> "USER_NAME_SIMPLE";
            default -> "null";
        };
    }

    /**
     * Unlike curveName, an unknown code here throws instead of returning "null".
     */
    public static String keyMaterialTypeName(int v) {
        return switch (v) {
            case 1 -> "UNKNOWN_KEYMATERIAL";
            case 2 -> "SYMMETRIC";
            case 3 -> "ASYMMETRIC_PRIVATE";
            case 4 -> "ASYMMETRIC_PUBLIC";
            case 5 -> "REMOTE";
            case 6 -> "UNRECOGNIZED";
            default -> throw null;
        };
    }

    /**
     * Codes 1 to 6 give curve labels; any other value returns the text "null".
     */
    public static String curveName(int v) {
        return switch (v) {
            case 1 -> "UNKNOWN_CURVE";
            case 2 -> "NIST_P256";
            case 3 -> "NIST_P384";
            case 4 -> "NIST_P521";
            case 5 -> "CURVE25519";
            case 6 -> "UNRECOGNIZED";
            default -> "null";
        };
    }

    /**
     * The argument named max acts as a multiplier, not an upper bound: v 5, min 2, max 3 and
     * offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float v, float min, float max, float offset) {
        return (v - min) * max + offset;
    }

    /**
     * Returns a string resource ID for codes 1 and 2 only.
     */
    public static int proOrFaqStringRes(int v) {
        return switch (v) {
            case 1 -> R.string.pro;
            case 2 -> R.string.faq;
            default -> throw null;
        };
    }

    // ===== PrefKeys =====
    public static String preferenceKeyDws(int v) {
        // Differs from preferenceKey at codes 16 and 17, which carry a DWS_ prefix, at 21, which
        // lacks LAST_, and at 27 and 29, which lack the underscore before 2. It also throws on
        // unknown codes, so the two methods are not interchangeable for reading stored
        // preferences.
        return switch (v) {
            case 1 -> "LAST_APP_START_DATE";
            case 2 -> "LAST_NEW_VERSION_NOTIFICATION_DATE";
            case 3 -> "LAST_RATE_SATISFACTION_VOTE";
            case 4 -> "LAST_RATE_DIALOG_NOTIFICATION_DATE";
            case 5 -> "APP_WAS_RATED";
            case 6 -> "APP_CURRENT_THEME";
            case 7 -> "LAST_PROGRESS_NOTIFICATION";
            case 8 -> "APP_LANGUAGE";
            case 9 -> "SET_APP_LANGUAGE_AUTOMATICALLY";
            case 10 -> "CHOSEN_APP_LANGUAGE";
            case 11 -> "USER_LOCATION";
            case 12 -> "USER_PREV_LOCATION";
            case 13 -> "APP_TYPE";
            case 14 -> "WIDGET_UPDATE_MODE";
            case 15 -> "LAST_PRO_DIALOG_SHOWN";
            case 16 -> "DWS_FIRST_LOAD";
            case 17 -> "DWS_WELCOME_DIALOG_SHOWN";
            case 18 -> "PRO_APP_FLAVOR_LICENSE_OK";
            case 19 -> "SENT_TOKEN_FCM_TO_SERVER";
            case 20 -> "REGISTRATION_COMPLETE";
            case 21 -> "ASK_4_NOTIFICATION_ON_DATE";
            case 22 -> "RESEARCH_NOTIFICATIONS_OFF_DONE";
            case 23 -> "FIRST_LOGIN";
            case 24 -> "FIRST_LOGIN_DATE";
            case 25 -> "PRO_PACK_BOUGHT";
            case 26 -> "CURRENT_GOAL_WIDGET";
            case 27 -> "CURRENT_GOAL_WIDGET2";
            case 28 -> "CURRENT_GOAL_ID_WIDGET";
            case 29 -> "CURRENT_GOAL_ID_WIDGET2";
            case 30 -> "WIDGET_ENABLED";
            case 31 -> "WIDGET_2_ENABLED";
            case 32 -> "WIDGET_3_ENABLED";
            case 33 -> "WIDGET_4_ENABLED";
            case 34 -> "MAIN_LIST_VIEW_MODE";
            case 35 -> "FIX_GOALS_AND_COUNTERS_DONE";
            case 36 -> "USER_NAME";
            case 37 -> "USER_NAME_SIMPLE";
            default -> throw null;
        };
    }

    // ===== misc helpers =====
    public static String listChangeName(int v) {
        // Unknown codes return the text "null" instead of throwing.
        return switch (v) {
            case 1 -> "NONE";
            case 2 -> "ADDING";
            case 3 -> "REMOVING";
            default -> "null";
        };
    }

    /**
     * Uses int arithmetic, so an overflowing sum wraps silently, for example Integer.MAX_VALUE
     * plus 1, 0 and 0 gives Integer.MIN_VALUE.
     */
    public static int sumOfFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    // Milliseconds from the given date up to the given time.
    public static long millisSince(Date date, long nowMillis) {
        // The result is positive when the date lies before nowMillis: a date at 1000 ms and
        // nowMillis 4000 give 3000.
        CrashReporter.checkNotNull(date);
        return nowMillis - date.getTime();
    }

    // Adds the item to the list and returns a fresh one.
    public static ThemeItem addAndCreateNext(ArrayList list, ThemeItem item) {
        // The returned ThemeItem is not in the list; the caller must add it later, or it is lost.
        list.add(item);
        return new ThemeItem();
    }

    // ===== string and logging helpers =====
    public static StringBuilder appendTriple(String a, int op, String b) {
        // The int is appended as decimal digits, so "a", 5 and "b" build "a5b".
        return new StringBuilder().append(a).append(op).append(b);
    }

    public static void logError(Exception e, String prefix, String tag, Exception cause) {
        // The message comes from e combined with the prefix, but the throwable attached to the log
        // entry is cause, not e.
        Log.e(tag, CrashReporter.concatToString(prefix, e.getMessage()), cause);
    }

    public static void logInfo(String msg, int dir, String tag) {
        // The int is appended as decimal text right after the message, so "step" and 3 log
        // "step3".
        HMSLog.i(tag, msg + dir);
    }

    public static void reportException(String tag, CrashReporter reporter) {
        // Wraps the tag as the message of a new Exception, so the reported stack trace starts in
        // this helper, not where the problem arose.
        reporter.reportException(new Exception(tag));
    }

    /**
     * Mutates the builder the caller passed and returns nothing; appendPartsToString does the same
     * and also returns the text.
     */
    public static void appendParts(StringBuilder b, String p1, String p2, String p3, String p4) {
        b.append(p1);
        b.append(p2);
        b.append(p3);
        b.append(p4);
    }

    public static void setFormattedText(Object[] args, int count, String tag, String msg, TextView view) {
        // The parameter named tag is the format pattern. Arrays.copyOf trims args to count or pads
        // them with nulls, and a negative count throws NegativeArraySizeException. If the pattern
        // needs more arguments than count supplies, String.format throws.
        String formatted = String.format(tag, Arrays.copyOf(args, count));
        CrashReporter.checkNotNullNamed(formatted, msg);
        view.setText(formatted);
    }

    public static String appendRecyclerLabel(RecyclerView view, StringBuilder builder) {
        // Uses string concatenation, so a missing adapter or layout manager shows as "null"; the
        // returned text also includes whatever the builder already held.
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    public static String fragmentMessage(String prefix, Fragment fragment, String suffix) {
        // Concatenation calls the fragment's toString, and a null fragment appears as "null".
        return prefix + fragment + suffix;
    }

    /**
     * Returns everything in the builder, including any text it held before these four parts.
     */
    public static String appendPartsToString(StringBuilder b, String p1, String p2, String p3, String p4) {
        b.append(p1);
        b.append(p2);
        b.append(p3);
        b.append(p4);
        return b.toString();
    }
}
