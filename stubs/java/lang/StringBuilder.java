/*
 * Compile-time stand-in for java.lang.StringBuilder. The phone code is compiled against the CLDC
 * 1.1 class library, which has no StringBuilder, but javac (target 7) writes every string
 * concatenation with it. This file is only on javac's source path (-implicit:none), so it is never
 * compiled into the MIDlet; at run time the Java that MicroEmulator runs on supplies the class.
 * It holds only the members that concatenation uses, built on CLDC's StringBuffer.
 */
package java.lang;

/** A string buffer for concatenation. */
public final class StringBuilder {
    private final StringBuffer buffer;

    /** Creates an empty builder. */
    public StringBuilder() {
        buffer = new StringBuffer();
    }

    /** @param s the start text */
    public StringBuilder(String s) {
        buffer = new StringBuffer(s);
    }

    /** @param o appended as String.valueOf(o) */
    public StringBuilder append(Object o) {
        buffer.append(o);
        return this;
    }

    /** @param s appended, null as "null" */
    public StringBuilder append(String s) {
        buffer.append(s);
        return this;
    }

    /** @param c the character to append */
    public StringBuilder append(char c) {
        buffer.append(c);
        return this;
    }

    /** @param i appended in decimal */
    public StringBuilder append(int i) {
        buffer.append(i);
        return this;
    }

    /** @param l appended in decimal */
    public StringBuilder append(long l) {
        buffer.append(l);
        return this;
    }

    /** @param f appended as String.valueOf(f) */
    public StringBuilder append(float f) {
        buffer.append(f);
        return this;
    }

    /** @param d appended as String.valueOf(d) */
    public StringBuilder append(double d) {
        buffer.append(d);
        return this;
    }

    /** @param b appended as "true" or "false" */
    public StringBuilder append(boolean b) {
        buffer.append(b);
        return this;
    }

    /** @return the text built so far */
    public String toString() {
        return buffer.toString();
    }
}
