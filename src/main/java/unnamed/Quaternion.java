package unnamed;

/**
 * Diese Klasse beschreibt mathematische Verknüpfungen
 * von Quaternionen -> '3D-Rotation'
 *
 */
public class Quaternion {
	
	/**
	 * Der reale Anteil der Quaternion
	 */
	private double w;
	
	/**
	 * Eine Quaternionskomponente
	 */
	private double x;
	
	/**
	 * Eine Quaternionskomponente
	 */
	private double y;
	
	/**
	 * Eine Quaternionskomponente
	 */
	private double z;
	
	/**
	 * Konstruktorfunktion
	 * 
	 * @param w 	Der reale Anteil der Quaternion
	 * @param x     Eine Quaternionskomponente
	 * @param y     Eine Quaternionskomponente 
	 * @param z     Eine Quaternionskomponente 
	 */
	public Quaternion(double w, double x, double y, double z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * Ermittelt das Produkt der aktuellen Quaternion und der übergebenen
	 * Quaternion
	 * 
	 * @param other
	 * 
	 * @return Quaternion
	 */
	public Quaternion multiply(Quaternion other) {
		double w2 = other.getW();
		double x2 = other.getX();
		double y2 = other.getY();
		double z2 = other.getZ();
		// Hamilton product this × other. It is not commutative, so swapping the operands changes
		// the rotation.
		double newW = this.w * w2 - this.x * x2 - this.y * y2 - this.z * z2;
		double newX = this.w * x2 + this.x * w2 + this.y * z2 - this.z * y2;
		double newY = this.w * y2 - this.x * z2 + this.y * w2 + this.z * x2;
		double newZ = this.w * z2 + this.x * y2 - this.y * x2 + this.z * w2;
		return new Quaternion(newW, newX, newY, newZ);
	}

	/**
	 * Ermittelt das Konjugat der aktuellen Quaternion und gibt diese zurueck
	 * 
	 * @return Quaternion
	 */
	public Quaternion conjugate() {
		// For a unit quaternion the conjugate is the inverse rotation.
		return new Quaternion(this.w, -this.x, -this.y, -this.z);
	}
	
	/**
	 * Konvertiert die Quaternion in einen Vektor vom Punkt des Koordinatenurspungs
	 * zum Endpunkt der Quaternion
	 * 
	 * @return Vektor der Form [z,x,y]
	 */
	public double[] toVector() {
		// The components come out in the order z, x, y, not x, y, z; callers depend on this order.
		double[] v = new double[3];
		v[0] = this.z;
		v[1] = this.x;
		v[2] = this.y;
		return v;
	}


	protected double getW() {
		return w;
	}

	protected double getX() {
		return x;
	}

	protected double getY() {
		return y;
	}

	protected double getZ() {
		return z;
	}
}
