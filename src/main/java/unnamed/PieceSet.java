package unnamed;

/**
 * The stickers of one layer of the #RubiksCube, given by their position codes. A turn moves the
 * faces that show these stickers now, so they are looked up on every update.
 */
public class PieceSet {
	private int[] codes;
	private RubiksCube owner;

	/**
	 * @param codes the sticker codes of the layer (see #BitIndex)
	 * @param owner the cube whose faces are turned
	 */
	public PieceSet(int[] codes, RubiksCube owner) {
		this.codes = codes;
		this.owner = owner;
	}

	/**
	 * Rotates every face now in this layer.
	 * @param axis the rotation axis
	 * @param angle the angle in radians
	 */
	public void update(CubeOrientation axis, double angle) {
		for (int i = 0; i < codes.length; i++) {
			// The sticker code is looked up in the colour table, and the sticker it gives keys the
			// face map. Every code must map to a face, or update throws NullPointerException.
			Face face = (Face) owner.getFaceByCode().get(new Integer(owner.getColorTable().stickerAt(codes[i])));
			face.update(axis, angle);
		}
	}
}
