/*
 * Exposes Kotlin's string helpers to Java as one class of static methods, each of which passes its
 * arguments unchanged to the method of the same name in a StringsKt__ or StringsKt___ class and
 * returns that result. No method keeps state or checks arguments itself, so results, exceptions
 * and edge cases are those of the target method. The $default overloads take two extra trailing
 * arguments, an int mask and an Object handler, and pass both on untouched. Under Kotlin's
 * convention for default arguments, a set bit in the mask means the matching parameter takes its
 * declared default instead of the value passed.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Facade for the string functions; every member forwards to the part class that implements it.
 */
public final class StringsKt extends StringsKt___StringsKt {
    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * forwarders.
     */
    private StringsKt() {}

    /**
     * The transform may be null, and it is passed on as null. Any IOException raised by the
     * Appendable propagates to the caller.
     */
    public static <T> void appendElement(@NotNull Appendable appendable, T element,
            @Nullable Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt__StringBuilderKt.appendElement(appendable, element, transform);
    }

    @NotNull
    public static String capitalize(@NotNull String string) {
        return StringsKt__StringsJVMKt.capitalize(string);
    }

    /**
     * Returns if this char sequence contains the given one.
     */
    public static boolean contains$default(CharSequence receiver, CharSequence other, boolean ignoreCase, int mask,
            Object handler) {
        // Bits in the mask decide whether ignoreCase is taken as passed or replaced by its
        // default, and the forwarder never looks at them itself.
        return StringsKt__StringsKt.contains$default(receiver, other, ignoreCase, mask, handler);
    }

    @NotNull
    public static String drop(@NotNull String string, int count) {
        return StringsKt___StringsKt.drop(string, count);
    }

    /**
     * This overload takes a CharSequence receiver and a char suffix, and goes to
     * StringsKt__StringsKt. The String/String overload below goes to StringsKt__StringsJVMKt
     * instead, so the argument types pick the implementing class.
     */
    public static boolean endsWith$default(CharSequence receiver, char suffix, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsKt.endsWith$default(receiver, suffix, ignoreCase, mask, handler);
    }

    public static boolean endsWith$default(String string, String suffix, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsJVMKt.endsWith$default(string, suffix, ignoreCase, mask, handler);
    }

    /**
     * Returns the first character.
     */
    public static char first(@NotNull CharSequence receiver) {
        // What happens on an empty sequence is decided entirely by the target method.
        return StringsKt___StringsKt.first(receiver);
    }

    /**
     * Returns the index of the first occurrence of the specified character, starting from the specified start index.
     */
    public static int indexOf$default(CharSequence receiver, char character, int startIndex, boolean ignoreCase,
            int mask, Object handler) {
        // Both startIndex and ignoreCase are covered by the mask, so a caller can leave either one
        // to its default.
        return StringsKt__StringsKt.indexOf$default(receiver, character, startIndex, ignoreCase, mask, handler);
    }

    /**
     * Returns {@code true} if this char sequence is empty or consists solely of whitespace characters.
     */
    public static boolean isBlank(@NotNull CharSequence receiver) {
        return StringsKt__StringsJVMKt.isBlank(receiver);
    }

    /**
     * Returns the index of the last occurrence of the specified character, searching backwards from the start index.
     */
    public static int lastIndexOf$default(CharSequence receiver, char character, int startIndex, boolean ignoreCase,
            int mask, Object handler) {
        // This is the char form of the search. The String overload that follows goes to the same
        // class, and only the type of the second argument selects it.
        return StringsKt__StringsKt.lastIndexOf$default(receiver, character, startIndex, ignoreCase, mask, handler);
    }

    /**
     * Returns the index of the last occurrence of the specified string, searching backwards from the start index.
     */
    public static int lastIndexOf$default(CharSequence receiver, String string, int startIndex, boolean ignoreCase,
            int mask, Object handler) {
        return StringsKt__StringsKt.lastIndexOf$default(receiver, string, startIndex, ignoreCase, mask, handler);
    }

    @NotNull
    public static String padStart(@NotNull String string, int length, char padChar) {
        // The length and padChar are forwarded as given, with no range check here.
        return StringsKt__StringsKt.padStart(string, length, padChar);
    }

    public static String replace$default(String string, char oldChar, char newChar, boolean ignoreCase, int mask,
            Object handler) {
        // The char overload is chosen when both oldChar and newChar are chars. The String overload
        // below takes whole substrings, and both go to StringsKt__StringsJVMKt.
        return StringsKt__StringsJVMKt.replace$default(string, oldChar, newChar, ignoreCase, mask, handler);
    }

    public static String replace$default(String string, String oldValue, String newValue, boolean ignoreCase,
            int mask, Object handler) {
        return StringsKt__StringsJVMKt.replace$default(string, oldValue, newValue, ignoreCase, mask, handler);
    }

    public static List split$default(CharSequence receiver, char[] delimiters, boolean ignoreCase, int limit,
            int mask, Object handler) {
        // The result is a raw List. The limit argument sits before the mask, so its default can
        // also be requested through a mask bit.
        return StringsKt__StringsKt.split$default(receiver, delimiters, ignoreCase, limit, mask, handler);
    }

    public static List split$default(CharSequence receiver, String[] delimiters, boolean ignoreCase, int limit,
            int mask, Object handler) {
        // This is the same split, but it accepts String delimiters instead of single chars.
        return StringsKt__StringsKt.split$default(receiver, delimiters, ignoreCase, limit, mask, handler);
    }

    /**
     * This form requires ignoreCase explicitly. The $default form below lets a mask bit stand in
     * for it.
     */
    public static boolean startsWith(@NotNull String string, @NotNull String prefix, boolean ignoreCase) {
        return StringsKt__StringsJVMKt.startsWith(string, prefix, ignoreCase);
    }

    public static boolean startsWith$default(String string, String prefix, boolean ignoreCase, int mask,
            Object handler) {
        return StringsKt__StringsJVMKt.startsWith$default(string, prefix, ignoreCase, mask, handler);
    }

    /**
     * Returns a substring of this string specified by the range.
     */
    @NotNull
    public static String substring(@NotNull String string, @NotNull IntRange range) {
        return StringsKt__StringsKt.substring(string, range);
    }

    @NotNull
    public static String substringAfter(@NotNull String string, char delimiter,
            @NotNull String missingDelimiterValue) {
        // This form has no mask, so missingDelimiterValue must always be supplied. It is returned,
        // as decided by the target, when the char is absent.
        return StringsKt__StringsKt.substringAfter(string, delimiter, missingDelimiterValue);
    }

    public static String substringAfter$default(String string, String delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        // This String-delimiter form can default missingDelimiterValue through the mask.
        return StringsKt__StringsKt.substringAfter$default(string, delimiter, missingDelimiterValue, mask, handler);
    }

    @NotNull
    public static String substringAfterLast(@NotNull String string, char delimiter,
            @NotNull String missingDelimiterValue) {
        return StringsKt__StringsKt.substringAfterLast(string, delimiter, missingDelimiterValue);
    }

    public static String substringBefore$default(String string, char delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        return StringsKt__StringsKt.substringBefore$default(string, delimiter, missingDelimiterValue, mask, handler);
    }

    public static String substringBefore$default(String string, String delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        return StringsKt__StringsKt.substringBefore$default(string, delimiter, missingDelimiterValue, mask, handler);
    }

    public static String substringBeforeLast$default(String string, String delimiter, String missingDelimiterValue,
            int mask, Object handler) {
        return StringsKt__StringsKt.substringBeforeLast$default(string, delimiter, missingDelimiterValue, mask,
                handler);
    }

    /**
     * The Nullable result lets callers branch on null rather than catch a parse exception. Which
     * inputs yield null is up to the target method.
     */
    @SinceKotlin(version = "1.1")
    @Nullable
    public static Double toDoubleOrNull(@NotNull String string) {
        return StringsKt__StringNumberConversionsJVMKt.toDoubleOrNull(string);
    }

    @SinceKotlin(version = "1.1")
    @Nullable
    public static Integer toIntOrNull(@NotNull String string) {
        return StringsKt__StringNumberConversionsKt.toIntOrNull(string);
    }

    @SinceKotlin(version = "1.1")
    @Nullable
    public static Long toLongOrNull(@NotNull String string) {
        return StringsKt__StringNumberConversionsKt.toLongOrNull(string);
    }

    /**
     * Returns a sub sequence of this char sequence having leading and trailing whitespace removed.
     */
    @NotNull
    public static CharSequence trim(@NotNull CharSequence receiver) {
        // The CharSequence overload returns a CharSequence. The String overload below strips only
        // the given chars and returns a String.
        return StringsKt__StringsKt.trim(receiver);
    }

    /**
     * Returns a string having leading and trailing characters equal to any of the given characters removed.
     */
    @NotNull
    public static String trim(@NotNull String string, @NotNull char... chars) {
        return StringsKt__StringsKt.trim(string, chars);
    }
}
