// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox;

/**
 * The stand-in writes each put at once, so there is no transaction to hold: the type only travels
 * through the generated cursor factories, as null.
 */
public final class Transaction {
    private Transaction() {
    }
}
