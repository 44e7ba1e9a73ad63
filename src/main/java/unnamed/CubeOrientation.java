package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * A 3D point kept as a pure quaternion so it can be rotated with q * p * q^-1 and projected to
 * screen pixels around the display centre.
 */
public class CubeOrientation {
	/**
	 * An array of 4 doubles, the first three elements being the components of
	 * the represented vector.
	 */
	private double[] quaternion;
	/**
	 * The center of the current screen.
	 */
	private int centerX = 0;
	private int centerY = 0;
	/**
	 * Marks this object as dirty, that is, it has changes that make repainting
	 * necessary.
	 */
	private boolean dirty = true;

	/**
	 * Creates a new vector.
	 * 
	 * @param x the x component
	 * @param y the y component
	 * @param z the z component
	 */
	public CubeOrientation(double x, double y, double z) {
		super();
		quaternion = new double[4];
		quaternion[1] = x;
		quaternion[2] = y;
		quaternion[0] = z;
		quaternion[3] = 1;
		// retrieve center
		Displayable d = ScreenManager.getDisplay().getCurrent();
		centerX = d.getWidth() / 2;
		centerY = d.getHeight() / 2;

	}

	/** Returns the x component. */
	public double getX() {
		return quaternion[1];
	}

	/** Returns the y component. */
	public double getY() {
		return quaternion[2];
	}

	/** Returns the z component. */
	public double getZ() {
		return quaternion[0];
	}

	/* Setters */
	public void setX(double x) {
		dirty = true;
		quaternion[1] = x;
	}

	public void setY(double y) {
		dirty = true;
		quaternion[2] = y;
	}

	/*
	 * Rotations
	 */

	/**
	 * Rotates this vector about the given axis by a given number of radians.
	 * Note that this modifies this object and returns no new object.
	 * 
	 * @param around
	 *            The rotation axis.
	 * @param alpha
	 *            The rotation amount.
	 */
	public void rotate(CubeOrientation around, double alpha) {
		// A unit quaternion for an angle alpha uses half-angles. Example: alpha = 90 degrees gives
		// cos = sin = 0.7071. The axis should have length 1 or the vector gets scaled.
		double sin = Math.sin(alpha / 2d);
		double cos = Math.cos(alpha / 2d);
		Quaternion q = new Quaternion(cos, around.getX() * sin, around.getY()
				* sin, around.getZ() * sin);
		quaternion = (q.multiply(
				new Quaternion(0, getX(), getY(), getZ())).multiply(q
				.conjugate())).toVector();
		dirty = true;
	}

	/**
	 * Projects this vector onto the drawing plane according to scale and angle.
	 * 
	 * @param scale
	 *            The scaling factor.
	 * @param angle
	 *            The angle of rotation.
	 * @return The projected vector.
	 */
	public int[] project(int scale, double angle) {
		int[] proj = new int[2];
		// Oblique projection: depth z shifts x and y by 0.35 * z * scale * sin(-angle), and y is
		// negated because screen y points down. Example: z=1, scale 10, angle -90 degrees gives a
		// +3 px, -3 px shift.
		proj[0] = (int) (0.35 * quaternion[0] * scale * Math.sin(-angle) + quaternion[1]
				* scale);
		proj[1] = (int) (-0.35 * quaternion[0] * scale * Math.sin(-angle) - quaternion[2]
				* scale);
		proj[0] = proj[0] + centerX;
		proj[1] = proj[1] + centerY;
		return proj;
	}

	/**
	 * Returns the midpoint of this and another vector.
	 * 
	 * @param p
	 *            The point to calculate the midpoint with.
	 * @return The midpoint.
	 */
	public CubeOrientation midpoint(CubeOrientation p) {
		double x = 0.5 * (p.getX() + getX());
		double y = 0.5 * (p.getY() + getY());
		double z = 0.5 * (p.getZ() + getZ());
		return new CubeOrientation(x, y, z);
	}

	public void setCenterX(int newCenterX) {
		centerX = newCenterX;
	}

	public void setCenterY(int newCenterY) {
		centerY = newCenterY;
	}
}
