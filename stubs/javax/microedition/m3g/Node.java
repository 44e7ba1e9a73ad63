/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/**
 * A scene graph node. It keeps a parent, a scope and a transform. The transform is made of a
 * translation and an orientation, and the orientation is kept as a 3x3 rotation matrix.
 */
public abstract class Node extends Object3D {
    /** The group that holds this node, or null. Set by {@link Group#addChild(Node)}. */
    Group parent;
    private int scope = -1;
    private final float[] translation = new float[3];
    /** Row-major 3x3 rotation matrix. */
    private float[] orientation = rotation(0.0f, 0.0f, 0.0f, 0.0f);

    Node() {
    }

    /** Sets the scope bit mask (-1, the default, means every scope). */
    public void setScope(int scope) {
        this.scope = scope;
    }

    /** Returns the scope bit mask. */
    public int getScope() {
        return scope;
    }

    /** Replaces the translation. */
    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    /** Adds the given offset to the current translation. */
    public void translate(float tx, float ty, float tz) {
        translation[0] += tx;
        translation[1] += ty;
        translation[2] += tz;
    }

    /** Replaces the orientation with a rotation of angle degrees about (ax, ay, az). */
    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation = rotation(angle, ax, ay, az);
    }

    /** Multiplies a rotation of angle degrees about (ax, ay, az) onto the orientation's left. */
    public void preRotate(float angle, float ax, float ay, float az) {
        float[] r = rotation(angle, ax, ay, az);
        float[] m = new float[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i * 3 + j] = r[i * 3] * orientation[j] + r[i * 3 + 1] * orientation[3 + j]
                        + r[i * 3 + 2] * orientation[6 + j];
            }
        }
        orientation = m;
    }

    /**
     * Returns the rotation matrix for angle degrees about an axis. A zero angle gives the identity
     * for any axis. A zero axis with a non-zero angle is rejected.
     */
    private static float[] rotation(float angle, float ax, float ay, float az) {
        if (angle == 0.0f) {
            return new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1};
        }
        double len = Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0.0) {
            throw new IllegalArgumentException("rotation axis is zero");
        }
        double x = ax / len;
        double y = ay / len;
        double z = az / len;
        double rad = Math.toRadians(angle);
        double c = Math.cos(rad);
        double s = Math.sin(rad);
        double t = 1.0 - c;
        return new float[] {
            (float) (t * x * x + c), (float) (t * x * y - s * z), (float) (t * x * z + s * y),
            (float) (t * x * y + s * z), (float) (t * y * y + c), (float) (t * y * z - s * x),
            (float) (t * x * z - s * y), (float) (t * y * z + s * x), (float) (t * z * z + c)
        };
    }
}
