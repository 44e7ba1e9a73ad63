/*
 * Holds one cube turn as a level code plus a direction, checks both when constructed, and
 * serializes them as two ints. `reverse` gives the opposite turn, and `isSameAs` compares both
 * fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Move implements Persistable {

    /**
     * Six single face bits, plus three codes that are 64 added to face bit 1, 8 or 16.
     */
    public static final int[] LEVELS = {
            1, 2, 4, 8, 16, 32,
            65, 72, 80
    };
    private int level;
    private int direction;

    /**
     * @param level     Level to turn
     * @param direction Turn direction (0 for initial turn direction defined in Cube class, 1 for inverse turn)
     */
    public Move(int level, int direction) {
        this.level = level;
        // The loop breaks on a match and throws once the last entry fails. For example, level 3
        // matches nothing through index 8 and throws.
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == level) {
                break;
            }
            if (i + 1 == LEVELS.length) {
                throw new IllegalArgumentException("Keine gültige Ebene");
            }
        }
        this.direction = direction;
        // Only 0 and 1 are accepted.
        if (this.direction == 0 || this.direction == 1) {
            //everythings fine
        } else {
            throw new IllegalArgumentException("Keine gültige Richtung");
        }
    }

    public final int getDirection() {
        return direction;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * Read values are not validated. A short array makes the read fail and only prints the error,
     * which may leave `level` updated and `direction` unchanged.
     */
    public final void fromBytes(byte[] b) {
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        try {
            this.level = dis.readInt();
            this.direction = dis.readInt();
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces eight bytes, level first, then direction.
     */
    public final byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(level);
            dos.writeInt(direction);
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public Move reverse() {
        // 1 - `direction` flips 0 to 1 and 1 to 0.
        return new Move(level, 1 - direction);
    }

    /**
     * A null argument throws `NullPointerException`.
     */
    public boolean isSameAs(Move move) {
        if (move.level == level && move.direction == direction) {
            return true;
        } else {
            return false;
        }
    }
}
