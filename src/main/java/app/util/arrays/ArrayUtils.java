/*
 * Compares primitive arrays of four types by content and builds bracketed strings from them,
 * treating null as an ordinary input rather than an error. Each equals method hands both
 * references to java.util.Arrays.equals, and each string method joins the elements through one
 * shared helper and falls back to the text "null".
 */
package app.util.arrays;

import java.util.Arrays;

import kotlin.collections.w_2;
import kotlin.o_2;
import kotlin.q_2;
import kotlin.s_2;
import kotlin.v_2;

// Null-safe content comparison and string forms for primitive arrays.
abstract class ArrayUtils extends ArrayUtilsBase {

    /**
     * Two nulls give true and one null gives false; otherwise the lengths and every element must
     * match. So {1, 2} vs {1, 2} is true, {1, 2} vs {2, 1} is false, and null vs an empty array is
     * false.
     */
    public static boolean equalsShorts(short[] a, short[] b) {
        short[] second = null;
        short[] first = a != null ? a : null;
        if (b != null) {
            second = b;
        }
        return Arrays.equals(first, second);
    }

    /**
     * Same null and content rules as equalsShorts; the conditional copies pass the same references
     * through unchanged, so they never alter the result.
     */
    public static boolean equalsInts(int[] a, int[] b) {
        int[] second = null;
        int[] first = a != null ? a : null;
        if (b != null) {
            second = b;
        }

        return Arrays.equals(first, second);
    }

    public static boolean equalsBytes(byte[] a, byte[] b) {
        byte[] second = null;
        byte[] first;
        if (a != null) {
            first = a;
        } else {
            first = null;
        }
        if (b != null) {
            second = b;
        }
        return Arrays.equals(first, second);
    }

    public static boolean equalsLongs(long[] a, long[] b) {
        long[] second = null;
        long[] first = a != null ? a : null;
        if (b != null) {
            second = b;
        }
        return Arrays.equals(first, second);
    }

    // Formats as "[e1, e2, ...]", or "null" for a null array.
    public static String bytesToString(byte[] array) {
        // The join call runs only for a non-null array, so for null the result stays null and the
        // next line returns the text "null"; no input yields a null String.
        String result = array != null ? w_2.w0(o_2.a(array), ", ", "[", "]", 0, null, null, 56, null) : null;
        return result != null ? result : "null";
    }

    public static String intsToString(int[] array) {
        String result = array != null ? w_2.w0(q_2.a(array), ", ", "[", "]", 0, null, null, 56, null) : null;
        return result != null ? result : "null";
    }

    public static String shortsToString(short[] array) {
        String result = array != null ? w_2.w0(v_2.a(array), ", ", "[", "]", 0, null, null, 56, null) : null;
        return result != null ? result : "null";
    }

    public static String longsToString(long[] array) {
        String result = array != null ? w_2.w0(s_2.a(array), ", ", "[", "]", 0, null, null, 56, null) : null;
        return result != null ? result : "null";
    }
}
