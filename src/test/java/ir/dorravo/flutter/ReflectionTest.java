/*
 * Checks that Reflection.invokeStaticMethod returns a static method's result, looked up by class
 * and method name, and null when either cannot be found.
 */
package ir.dorravo.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReflectionTest {

    @Test
    public void invokesStaticMethodByNameOrYieldsNull() {
        assertEquals(System.lineSeparator(),
                Reflection.invokeStaticMethod("java.lang.System", "lineSeparator"));
        assertNull(Reflection.invokeStaticMethod("no.such.Clazz", "lineSeparator"));
        assertNull(Reflection.invokeStaticMethod("java.lang.System", "noSuchMethod"));
    }
}
