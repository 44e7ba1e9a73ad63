/*
 * Contract for objects saved to and restored from byte arrays.
 */
package unnamed;

public interface Persistable {
    public byte[] toBytes();
    public void fromBytes(byte[] b);
}
