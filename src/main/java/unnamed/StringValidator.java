/*
 * Null-tolerant text checks; for example, "  " is not empty, but it is not valid either.
 */
package unnamed;

/**
 * Checks on text typed into forms.
 */
public class StringValidator {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * True when the text holds more than white space.
     */
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}
