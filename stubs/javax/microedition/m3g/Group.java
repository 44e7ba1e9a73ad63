/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

import java.util.Vector;

/** A node that holds child nodes. */
public class Group extends Node {
    private final Vector children = new Vector();

    /** Creates an empty group. */
    public Group() {
    }

    /**
     * Adds a child. Adding a child this group already holds does nothing. A child with another
     * parent, a World, or an ancestor of this group is rejected.
     */
    public void addChild(Node child) {
        if (child == null) {
            throw new NullPointerException("child");
        }
        if (child.parent == this) {
            return;
        }
        if (child.parent != null || child instanceof World) {
            throw new IllegalArgumentException("child cannot be added here");
        }
        for (Node n = this; n != null; n = n.parent) {
            if (n == child) {
                throw new IllegalArgumentException("child is this group or an ancestor");
            }
        }
        child.parent = this;
        children.addElement(child);
    }
}
