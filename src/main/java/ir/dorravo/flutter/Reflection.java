package ir.dorravo.flutter;

public final class Reflection {
    public static final Reflection INSTANCE = new Reflection();

    private Reflection() {}

    /** Calls a no-argument static method by name; yields null if anything fails. */
    public static final Object invokeStaticMethod(String className, String methodName) {
        try {
            // Only declared methods of that exact class are found, not inherited ones; a null
            // receiver works only for static methods.
            return Class.forName(className)
                .getDeclaredMethod(methodName)
                .invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
