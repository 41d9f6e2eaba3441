/*
 * Holds one integer id, `value`, assigned once in the static initializer.
 */
package app.resources;

public final class IntegerResourceIds {
    public static final int value;
    static {
        value = 2131427330;
    }
}
