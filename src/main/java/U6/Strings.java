package U6;

/** String checks used by the self-update receivers. */
public final class Strings {

    private Strings() {}

    /** True if the string is empty or holds only whitespace. */
    public static boolean isBlank(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    /** True if the string begins with the prefix, ignoring case when asked. */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
