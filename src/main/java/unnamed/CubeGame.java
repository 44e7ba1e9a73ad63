/*
 * Moves a cursor cell by cell over the six 3x3 faces of a cube in response to direction keys, and
 * keeps its image and the overlay rotation in step with the view. setDirection turns a key into a
 * screen direction and hands it to the step method for the current viewRotation. A key that
 * differs from the last one only turns the cursor, and a repeated key moves position by that
 * orientation's delta. hasLeftFace then runs the matching edge test; on a crossing,
 * enterNeighbourFace picks an enterFace method that rewrites the face fields and calls
 * applyViewRotation, after which remapPosition brings position back into 0 to 8 on the new face.
 * showCursor hands the scene a texture built by createTexture from loadImage's image, and
 * getLayerCode turns face, orientation and cell into a code while updating turnDirection. The
 * constructor leaves faceId, faceTop and faceRight at 0, which no face switch handles, so reset
 * has to run before the first face change or lookup.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

/**
 * Moves a cursor over a 3x3 grid on the faces of a cube. The state is the current face (faceId),
 * two neighbouring faces that fix its orientation (faceTop, faceRight), the view rotation
 * (viewRotation) and the cell (position). Leaving the grid edge moves the cursor to the adjacent
 * face and turns the view with it.
 */
public class CubeGame extends GameCanvasBase
{
		/**
		 * Scene the cursor is drawn into. applyViewRotation turns its overlay group, hasLeftFace
		 * sets the scope of its overlay meshes, and showCursor hands it each new cursor texture.
		 */
		private View3D scene;
		
		/**
		 * Current face, 1 to 6. Every switch on it has cases 1 to 6 only, so while it is still 0
		 * before reset, face changes, tile codes and turn updates do nothing.
		 */
		private int faceId;
		/**
		 * faceTop and faceRight are face numbers. Each (faceId, faceRight, faceTop) triple picks one
		 * orientation, and the code only recognises the listed pairs. Any other combination makes
		 * rotation and tile lookups do nothing.
		 */
		private int faceTop;
		private int faceRight;

	    /**
	     * Result of the last updateTurnDirection call, always 0 or 1. It keeps its old value when no
	     * level or side pair matches.
	     */
	    private int turnDirection;
		/**
		 * Internal direction of the last key as setDirection maps it: 0 right, 1 down, 2 left, 3
		 * up. It selects the edge test, the neighbour face, the remap case and which level method
		 * getLayerCode uses. The grid delta it causes depends on viewRotation, so it names a key
		 * direction, not a change of position.
		 */
		private int screenDirection;
		/**
		 * Grid cell in row-major order, 0 to 8, where +1 is one column right and +3 is one row
		 * down. The value is briefly out of range (-3 to -1, 9 to 11, or wrapped into the next
		 * row) until hasLeftFace remaps it.
		 */
		private int position;
		/**
		 * Cell before the last move. The column edge tests need it because a wrap and an in-row
		 * move can end in the same column; for example, moving right, 5 to 6 wraps (6 % 3 == 0 and
		 * (5 + 1) % 3 == 0) while 3 to 4 does not.
		 */
		private int prevPosition;
		/**
		 * View orientation before the last applyViewRotation. remapPosition picks the remap table by
		 * this value.
		 */
		private int prevViewRotation;
		/**
		 * Orientation index 0 to 3 of the cursor overlay, with 3 meaning no rotation. Only the
		 * constructor and applyViewRotation set it, and setDirection, hasLeftFace and the remap
		 * methods all switch on it.
		 */
		private int viewRotation;
		/**
		 * Degrees the overlay group is currently turned about z, kept so applyViewRotation can
		 * undo it before applying the next angle.
		 */
		private float angle;
		private BitIndex stickerIndex;

		/**
		 * Image paths indexed by direction in the order right, down, left, up, matching
		 * screenDirection and textureIndex. loadImage chooses this set or one of the two below by
		 * the all.cursor setting.
		 */
		private String[] cursorPaths =
				{ "/resources/images/3dview/cursorRighttransparent.png",
						"/resources/images/3dview/cursorDowntransparent.png",
						"/resources/images/3dview/cursorLefttransparent.png",
						"/resources/images/3dview/cursorUPtransparent.png" };
		/**
		 * Set used when all.cursor is cursorTwo, in the same index order.
		 */
		private String[] bierPaths =
				{ "/resources/images/3dview/bierRight.png",
					"/resources/images/3dview/bierDown.png",
					"/resources/images/3dview/bierLeft.png",
					"/resources/images/3dview/bierUp.png" };
		/**
		 * Set used when all.cursor is cursorThree, in the same index order.
		 */
		private String[] ananasPaths =
				{ "/resources/images/3dview/ananasRIGHT.png",
					"/resources/images/3dview/ananasDOWN.png",
					"/resources/images/3dview/ananasLEFT.png",
					"/resources/images/3dview/ananasUP.png" };

		/**
		 * Four loaded cursor images, filled lazily by loadImage. The image for direction 0 sits in
		 * slot 3 and the image for direction 3 in slot 0, while directions 1 and 2 use their own
		 * slots.
		 */
		private Image[] imageCache;
	    /**
	     * Direction index of the image to show, 0 to 3. Every step and enterFace method sets it to
	     * (screenDirection + 3 - viewRotation) mod 4 for the direction and orientation it leaves
	     * behind; for example a right key in orientation 1 gives 0 + 3 - 1 = 2.
	     */
	    private int textureIndex;

	    /**
	     * Starts unrotated (viewRotation 3) in the centre cell 4, facing right. Face and side fields
	     * are not set here; reset() supplies them.
	     */
	    public CubeGame(View3D scene)
	    {
	        this.viewRotation = 3;
	    	this.prevViewRotation = 3;
	    	this.angle = 0;
	    	this.screenDirection = 0;
	        this.textureIndex = 0;
	        this.position = 4;
	        this.prevPosition = 4;
	    	this.scene = scene;
	        // All four slots start null, so the first loadImage call for each direction reads the
	        // file.
	        this.imageCache = new Image[4];
	    }
	    public void setStickerIndex(BitIndex listener)
	    {
	    	this.stickerIndex = listener;
	    }

	    /**
	     * Puts the cursor on face 3 with face 1 as faceTop and face 6 as faceRight, a combination
	     * that each enterFace method and both level methods list for face 3. position,
	     * viewRotation, angle and the image cache are left as they are.
	     */
	    protected void reset()
	    {
	        faceId = 3;
	        faceTop = 1;
	        faceRight = 6;
	    }

	    /**
	     * Returns the cursor image for a facing direction, or null if loading throws or direction
	     * is outside 0 to 3. An unknown cursor setting keeps the first cursor set.
	     */
	    private Image loadImage(int direction)
	    {
	        Image img = null;
	    	String[] paths = this.cursorPaths;

	        try
			{
				// Each test fetches the setting again, and the first name that matches wins.
				if(SettingsStore.getInstance().get("all.cursor").equals("cursorOne"))
				{
					paths = this.cursorPaths;
				}
				else if(SettingsStore.getInstance().get("all.cursor").equals("cursorTwo"))
				{
					paths = this.bierPaths;
				}
				else if(SettingsStore.getInstance().get("all.cursor").equals("cursorThree"))
				{
					paths = this.ananasPaths;
				}
				// loaded images are cached, so the first chosen cursor set stays in use
	            switch (direction)
	            {
	                case 0:
	                    img = imageCache[3] == null ? (imageCache[3] = Image.createImage(paths[direction])) : imageCache[3];
	                    break;

	                case 1:
	                    img = imageCache[1] == null ? (imageCache[1] = Image.createImage(paths[direction])) : imageCache[1];
	                    break;
	                case 2:
	                    img = imageCache[2] == null ? (imageCache[2] = Image.createImage(paths[direction])) : imageCache[2];
	                    break;
	                case 3:
	                    img = imageCache[0] == null ? (imageCache[0] = Image.createImage(paths[direction])) : imageCache[0];
	                    break;
	            }
	        }
	        catch (Exception e)
			{
	            // An exception from the setting lookup or from Image.createImage ends up here,
	            // before img is assigned, so the method returns null.
	            e.printStackTrace();
	        }
	        return img;
	    }

	    /**
	     * Builds a new Texture2D on every call from the cached image for the given direction,
	     * wrapping it as an RGBA Image2D. A null image or any other failure is printed and null is
	     * returned, so scene.setCursorTexture can receive null.
	     */
	    private Texture2D createTexture(int index)
	    {
	        Texture2D texture = null;
	        try
			{
	            texture = new Texture2D(new Image2D(Image2D.RGBA, loadImage(index)));
	            // Decal blending lays the texture over the surface by the image's alpha, which is
	            // why the image is copied in RGBA format.
	            texture.setBlending(Texture2D.FUNC_DECAL);           
	        }
	        catch (Exception e)
			{
	            e.printStackTrace();
	        }
	        return texture;
	    }

	    public void showCursor()
	    {
	    	// position is passed as it stands. After a step that leaves the grid it is out of
	    	// range, for example 9 or -1, until hasLeftFace remaps it, so a call in between passes
	    	// that value on.
	    	scene.setCursorTexture(createTexture(textureIndex), position, faceId);
	    }

	    /**
	     * Called when the cursor leaves the grid moving up (direction 3). It moves to the
	     * neighbouring face, replaces faceTop, and sets the view rotation and cursor image so the
	     * cursor keeps pointing the same way on screen.
	     */
	    public void enterFaceAbove()
	    {
			// Only faceId, faceTop, textureIndex and the view rotation change; faceRight keeps its
			// value. Every branch sets textureIndex to (2 - rotation) mod 4, the image an upward
			// key shows in the new orientation, so rotation 0 gives image 2. An unlisted (faceId,
			// faceRight, faceTop) changes nothing, including the view rotation.
			switch (faceId) 
			{
				// The tests are plain ifs, not else-ifs, so a later test sees the faceTop just
				// assigned. The assigned value (here 2) never satisfies a later test in the same
				// case, so at most one branch runs. Keep that true when editing any case.
				case 1:
					// From face 1, every listed pair leads to faceTop 2, rotation 1 and image 1;
					// only the new face differs.
					if (faceRight == 5 && faceTop == 3)
					{
						faceId = 3;
						faceTop = 2;//neu faceTop
						applyViewRotation(1);
						textureIndex = 1;
			        }
					if (faceRight == 3 && faceTop == 6)
					{
						faceId = 6;
						faceTop = 2;//neu faceTop
						applyViewRotation(1);
						textureIndex = 1;
					}
					if (faceRight == 6 && faceTop == 4)
					{
						faceId = 4;
						faceTop = 2;
						applyViewRotation(1);
						textureIndex = 1;
					}
					if (faceRight == 4 && faceTop == 5)
					{
						faceId = 5;
						faceTop = 2;
						applyViewRotation(1);
						textureIndex = 1;
					}
					break;
				// From face 2, all four branches set faceTop 1, rotation 3 and image 3.
				case 2:
					if (faceRight == 6 && faceTop == 3)
					{
						faceId = 3;
						faceTop = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (faceRight == 3 && faceTop == 5)
					{
						faceId = 5;
						faceTop = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (faceRight == 5 && faceTop == 4)
					{
						faceId = 4;
						faceTop = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (faceRight == 4 && faceTop == 6)
					{
						faceId = 6;
						faceTop = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					
					break;
				// Example from reset's orientation (face 3, right 6, top 1): leaving upward lands
				// on face 1 with top 4, rotation 3 and image 3, and faceRight stays 6.
				case 3:
					if (faceRight == 6 && faceTop == 1)
					{
						faceId = 1;
						faceTop = 4;
						applyViewRotation(3);
						textureIndex = 3;
					}					
					if (faceRight == 1 && faceTop == 5)
					{
						faceId = 5;
						faceTop = 4; //neu faceTop
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (faceRight == 5 && faceTop == 2)
					{
						faceId = 2;
						faceTop = 4; //neu faceTop
						applyViewRotation(1);
						textureIndex = 1;
					}
					if (faceRight == 2 && faceTop == 6)
					{
						faceId = 6;
						faceTop = 4; //neu faceTop
						applyViewRotation(2);
						textureIndex = 0;
					}
					break;
				// On faces 3 to 6 each branch picks its own rotation, and the image still follows
				// the (2 - rotation) rule, for example rotation 3 with image 3 in the first branch
				// here.
				case 4:
					if (faceRight == 5 && faceTop == 1)
					{
						faceId = 1;
						faceTop = 3;
						applyViewRotation(1);
						textureIndex = 1;
					}					
					if (faceRight == 1 && faceTop == 6)
					{
						faceId = 6;
						faceTop = 3; //neu faceTop
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (faceRight == 6 && faceTop == 2)
					{
						faceId = 2;
						faceTop = 3; //neu faceTop
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (faceRight == 2 && faceTop == 5)
					{
						faceId = 5;
						faceTop = 3; //neu faceTop
						applyViewRotation(2);
						textureIndex = 0;
					}
					break;
				// Three of the four branches from face 5 turn to rotation 2 and show image 0.
				case 5:
					if (faceRight == 1 && faceTop == 4)
					{
						faceId = 4;
						faceTop = 6; //neu faceTop
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (faceRight == 4 && faceTop == 2)
					{
						faceId = 2;
						faceTop = 6; //neu faceTop
						applyViewRotation(2);
						textureIndex = 0;
					}
					if (faceRight == 2 && faceTop == 3)
					{
						faceId = 3;
						faceTop = 6; //neu faceTop
						applyViewRotation(2);
						textureIndex = 0;
					}
					if (faceRight == 3 && faceTop == 1)
					{
						faceId = 1;
						faceTop = 6; //neu faceTop
						applyViewRotation(2);
						textureIndex = 0;
					}
					break;
				// From face 6 with right 1 and top 3, leaving upward reaches face 3 with top 5 at
				// rotation 0 and image 2.
				case 6:
					if (faceRight == 1 && faceTop == 3)
					{
						faceId = 3;
						faceTop = 5; //neu faceTop
						applyViewRotation(0);
						textureIndex = 2;
					}					
					if (faceRight == 3 && faceTop == 2)
					{
						faceId = 2;
						faceTop = 5; //neu faceTop
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (faceRight == 2 && faceTop == 4)
					{
						faceId = 4;
						faceTop = 5; //neu faceTop
						applyViewRotation(2);
						textureIndex = 0;
					}
					if (faceRight == 4 && faceTop == 1)
					{
						faceId = 1;
						faceTop = 5; //neu faceTop
						applyViewRotation(0);
						textureIndex = 2;
					}
					break;
			}
	    }
		/**
		 * Counterpart of enterFaceAbove for leaving the grid moving down (direction 1). It also
		 * replaces faceTop, but each branch turns toward the opposite neighbour.
		 */
		public void enterFaceBelow()
		{
			// As in enterFaceAbove, faceRight is kept, and each branch's new faceTop fails every
			// later test of its case, so at most one branch runs. textureIndex is (4 - rotation)
			// mod 4 throughout, the image a downward key shows in the new orientation; for example
			// rotation 1 gives 3.
			switch (faceId) 
			{
				// From face 1, every branch sets faceTop 1, rotation 3 and image 1.
				case 1:
					if (faceRight == 5 && faceTop == 3)
					{
						faceId = 4;
						faceTop = 1;//neu faceTop
						applyViewRotation(3);
						textureIndex = 1;
			        }
					if (faceRight == 3 && faceTop == 6)
					{
						faceId = 5;
						faceTop = 1;//neu faceTop
						applyViewRotation(3);
						textureIndex = 1;
					}
					if (faceRight == 6 && faceTop == 4)
					{
						faceId = 3;
						faceTop = 1;
						applyViewRotation(3);
						textureIndex = 1;
					}
					if (faceRight == 4 && faceTop == 5)
					{
						faceId = 6;
						faceTop = 1;
						applyViewRotation(3);
						textureIndex = 1;
					}
					break;
				// From face 2, every branch sets faceTop 2, rotation 1 and image 3.
				case 2:
					if (faceRight == 6 && faceTop == 3)
					{
						faceId = 4;
						faceTop = 2;//neu faceTop
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (faceRight == 3 && faceTop == 5)
					{
						faceId = 6;
						faceTop = 2;
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (faceRight == 5 && faceTop == 4)
					{
						faceId = 3;
						faceTop = 2;
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (faceRight == 4 && faceTop == 6)
					{
						faceId = 5;
						faceTop = 2;//neu faceTop
						applyViewRotation(1);
						textureIndex = 3;
					}
					
					break;
				// Example from reset's orientation: leaving downward reaches face 2 with top 3 at
				// rotation 3 and image 1, while leaving upward through enterFaceAbove would reach
				// face 1.
				case 3:
					if (faceRight == 6 && faceTop == 1)
					{
						faceId = 2;
						faceTop = 3;// neu faceTop
						applyViewRotation(3);
						textureIndex = 1;
					}					
					if (faceRight == 1 && faceTop == 5)
					{
						faceId = 6;
						faceTop = 3; //neu faceTop
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (faceRight == 5 && faceTop == 2)
					{
						faceId = 1;
						faceTop = 3; //neu faceTop
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (faceRight == 2 && faceTop == 6)
					{
						faceId = 5;
						faceTop = 3; //neu faceTop
						applyViewRotation(2);
						textureIndex = 2;
					}
					break;
				case 4:
					if (faceRight == 5 && faceTop == 1)
					{
						faceId = 2;
						faceTop = 4;//neu faceTop
						applyViewRotation(1);
						textureIndex = 3;
					}					
					if (faceRight == 1 && faceTop == 6)
					{
						faceId = 5;
						faceTop = 4; //neu faceTop
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (faceRight == 6 && faceTop == 2)
					{
						faceId = 1;
						faceTop = 4; //neu faceTop
						applyViewRotation(3);
						textureIndex = 1;
					}
					if (faceRight == 2 && faceTop == 5)
					{
						faceId = 6;
						faceTop = 4; //neu faceTop
						applyViewRotation(2);
						textureIndex = 2;
					}
					break;
				// On face 5 the branch for right 1 and top 4 goes to face 3 at rotation 0, where
				// (4 - 0) mod 4 gives image 0.
				case 5:
					if (faceRight == 1 && faceTop == 4)
					{
						faceId = 3;
						faceTop = 5; //neu faceTop
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (faceRight == 4 && faceTop == 2)
					{
						faceId = 1;
						faceTop = 5; //neu faceTop
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (faceRight == 2 && faceTop == 3)
					{
						faceId = 4;
						faceTop = 5; //neu faceTop
						applyViewRotation(2);
						textureIndex = 2;
					}
					if (faceRight == 3 && faceTop == 1)
					{
						faceId = 2;
						faceTop = 5; //neu faceTop
						applyViewRotation(0);
						textureIndex = 0;
					}
					break;
				case 6:
					if (faceRight == 1 && faceTop == 3)
					{
						faceId = 4;
						faceTop = 6; //neu faceTop
						applyViewRotation(0);
						textureIndex = 0;
					}					
					if (faceRight == 3 && faceTop == 2)
					{
						faceId = 1;
						faceTop = 6; //neu faceTop
						applyViewRotation(2);
						textureIndex = 2;
					}
					if (faceRight == 2 && faceTop == 4)
					{
						faceId = 3;
						faceTop = 6; //neu faceTop
						applyViewRotation(2);
						textureIndex = 2;
					}
					if (faceRight == 4 && faceTop == 1)
					{
						faceId = 2;
						faceTop = 6; //neu faceTop
						applyViewRotation(2);
						textureIndex = 2;
					}
					break;
			}
		}
		/**
		 * Called when leaving the grid moving right (direction 0). It replaces faceRight instead of
		 * faceTop, so the orientation pair changes on the other axis.
		 */
		public void enterFaceRight()
		{
			switch (faceId) 
			{
				// faceTop is kept and faceRight is replaced. Every branch sets textureIndex to (3
				// - rotation) mod 4, the image a rightward key shows in the new orientation, so
				// rotation 2 gives 1.
				case 1:
					// As in enterFaceAbove, the new faceRight (2) cannot match a later test in this case,
					// so only one branch fires per call.
					if (faceRight == 5 && faceTop == 3)
					{
						faceId = 5;
						faceRight = 2;//neu faceRight
						applyViewRotation(2);
						textureIndex = 1;
			        }
					if (faceRight == 3 && faceTop == 6)
					{
						faceId = 3;
						faceRight = 2;//neu faceRight
						applyViewRotation(2);
						textureIndex = 1;						
					}
					if (faceRight == 6 && faceTop == 4)
					{
						faceId = 6;
						faceRight = 2;
						applyViewRotation(2);
						textureIndex = 1;
					}
					if (faceRight == 4 && faceTop == 5)
					{
						faceId = 4;
						faceRight = 2;
						applyViewRotation(2);
						textureIndex = 1;
					}
					break;
				// From face 2, every branch sets faceRight 1, rotation 0 and image 3.
				case 2:
					if (faceRight == 6 && faceTop == 3)
					{
						faceId = 6;
						faceRight = 1;//neu faceRight
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (faceRight == 3 && faceTop == 5)
					{
						faceId = 3;
						faceRight = 1;//neu faceRight
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (faceRight == 5 && faceTop == 4)
					{
						faceId = 5;
						faceRight = 1;//neu faceRight
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (faceRight == 4 && faceTop == 6)
					{
						faceId = 4;
						faceRight = 1;
						applyViewRotation(0);
						textureIndex = 3;
					}
					
					break;
				// Example from reset's orientation: leaving rightward reaches face 6 with
				// faceRight 4, rotation 3 and image 0, and faceTop stays 1.
				case 3:
					if (faceRight == 6 && faceTop == 1)
					{
						faceId = 6;
						faceRight = 4;//neu faceRight
						applyViewRotation(3);
						textureIndex = 0;
					}					
					if (faceRight == 1 && faceTop == 5)
					{
						faceId = 1;
						faceRight = 4; //neu faceRight
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (faceRight == 5 && faceTop == 2)
					{
						faceId = 5;
						faceRight = 4; //neu faceRight
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (faceRight == 2 && faceTop == 6)
					{
						faceId = 2;
						faceRight = 4; //neu faceRight
						applyViewRotation(2);
						textureIndex = 1;
					}
					break;
				case 4:
					if (faceRight == 5 && faceTop == 1)
					{
						faceId = 5;
						faceRight = 3;//neu faceRight
						applyViewRotation(3);
						textureIndex = 0;
					}					
					if (faceRight == 1 && faceTop == 6)
					{
						faceId = 1;
						faceRight = 3; //neu faceRight
						applyViewRotation(2);
						textureIndex = 1;
					}
					if (faceRight == 6 && faceTop == 2)
					{
						faceId = 6;
						faceRight = 3; //neu faceRight
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (faceRight == 2 && faceTop == 5)
					{
						faceId = 2;
						faceRight = 3; //neu faceRight
						applyViewRotation(0);
						textureIndex = 3;
					}
					break;
				case 5:
					if (faceRight == 1 && faceTop == 4)
					{
						faceId = 1;
						faceRight = 6; //neu faceRight
						applyViewRotation(3);
						textureIndex = 0;
					}
					if (faceRight == 4 && faceTop == 2)
					{
						faceId = 4;
						faceRight = 6; //neu faceRight
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (faceRight == 2 && faceTop == 3)
					{
						faceId = 2;
						faceRight = 6; //neu faceRight
						applyViewRotation(3);
						textureIndex = 0;
					}
					if (faceRight == 3 && faceTop == 1)
					{
						faceId = 3;
						faceRight = 6; //neu faceRight
						applyViewRotation(3);
						textureIndex = 0;
					}
					break;
				case 6:
					if (faceRight == 1 && faceTop == 3)
					{
						faceId = 1;
						faceRight = 5; //neu faceRight
						applyViewRotation(1);
						textureIndex = 2;
					}					
					if (faceRight == 3 && faceTop == 2)
					{
						faceId = 3;
						faceRight = 5; //neu faceRight
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (faceRight == 2 && faceTop == 4)
					{
						faceId = 2;
						faceRight = 5; //neu faceRight
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (faceRight == 4 && faceTop == 1)
					{
						faceId = 4;
						faceRight = 5; //neu faceRight
						applyViewRotation(3);
						textureIndex = 0;
					}
					break;
			}
		}
		/**
		 * Counterpart of enterFaceRight for leaving the grid moving left (direction 2).
		 */
		public void enterFaceLeft()
		{
			// faceTop is kept here as well, and at most one branch fires, since each new faceRight
			// fails the later tests of its case. textureIndex is (1 - rotation) mod 4, the image a
			// leftward key shows in the new orientation, so rotation 3 gives 2.
			switch (faceId) 
			{
				// From face 1, every branch sets faceRight 1, rotation 0 and image 1.
				case 1:
					if (faceRight == 5 && faceTop == 3)
					{
						faceId = 6;
						faceRight = 1;//neu faceRight
						applyViewRotation(0);
						textureIndex = 1;
					}					
					if (faceRight == 3 && faceTop == 6)
					{
						faceId = 4;
						faceRight = 1; //neu faceRight
						applyViewRotation(0);
						textureIndex = 1;
					}
					if (faceRight == 6 && faceTop == 4)
					{
						faceId = 5;
						faceRight = 1;
						applyViewRotation(0);
						textureIndex = 1;
					}
					if (faceRight == 4 && faceTop == 5)
					{
						faceId = 3;
						faceRight = 1;
						applyViewRotation(0);
						textureIndex = 1;
					}
					break;
				// From face 2, every branch sets faceRight 2, rotation 2 and image 3.
				case 2:
					if (faceRight == 6 && faceTop == 3)
					{
						faceId = 5;
						faceRight = 2;//neu faceRight
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (faceRight == 3 && faceTop == 5)
					{
						faceId = 4;
						faceRight = 2;//neu faceRight
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (faceRight == 5 && faceTop == 4)
					{
						faceId = 6;
						faceRight = 2;//neu faceRight
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (faceRight == 4 && faceTop == 6)
					{
						faceId = 3;
						faceRight = 2;
						applyViewRotation(2);
						textureIndex = 3;
					}
					
					break;
				// Example from reset's orientation: leaving leftward reaches face 5 with faceRight
				// 3, rotation 3 and image 2.
				case 3:
					if (faceRight == 6 && faceTop == 1)
					{
						faceId = 5;
						faceRight = 3;//neu faceRight
						applyViewRotation(3);
						textureIndex = 2;
					}					
					if (faceRight == 1 && faceTop == 5)
					{
						faceId = 2;
						faceRight = 3; //neu faceRight
						applyViewRotation(0);
						textureIndex = 1;
					}
					if (faceRight == 5 && faceTop == 2)
					{
						faceId = 6;
						faceRight = 3; //neu faceRight
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (faceRight == 2 && faceTop == 6)
					{
						faceId = 1;
						faceRight = 3; //neu faceRight
						applyViewRotation(2);
						textureIndex = 3;
					}
					break;
				case 4:
					if (faceRight == 5 && faceTop == 1)
					{
						faceId = 6;
						faceRight = 4;//neu faceRight
						applyViewRotation(3);
						textureIndex = 2;
					}					
					if (faceRight == 1 && faceTop == 6)
					{
						faceId = 2;
						faceRight = 4; //neu faceRight
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (faceRight == 6 && faceTop == 2)
					{
						faceId = 5;
						faceRight = 4; //neu faceRight
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (faceRight == 2 && faceTop == 5)
					{
						faceId = 1;
						faceRight = 4; //neu faceRight
						applyViewRotation(0);
						textureIndex = 1;
					}
					break;
				// Three face-5 branches end at rotation 1 with image 0; the fourth uses rotation 3
				// and image 2.
				case 5:
					if (faceRight == 1 && faceTop == 4)
					{
						faceId = 2;
						faceRight = 5; //neu faceRight
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (faceRight == 4 && faceTop == 2)
					{
						faceId = 3;
						faceRight = 5; //neu faceRight
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (faceRight == 2 && faceTop == 3)
					{
						faceId = 1;
						faceRight = 5; //neu faceRight
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (faceRight == 3 && faceTop == 1)
					{
						faceId = 4;
						faceRight = 5; //neu faceRight
						applyViewRotation(3);
						textureIndex = 2;
					}
					break;
				case 6:
					if (faceRight == 1 && faceTop == 3)
					{
						faceId = 2;
						faceRight = 6; //neu faceRight
						applyViewRotation(3);
						textureIndex = 2;
					}					
					if (faceRight == 3 && faceTop == 2)
					{
						faceId = 4;
						faceRight = 6; //neu faceRight
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (faceRight == 2 && faceTop == 4)
					{
						faceId = 1;
						faceRight = 6; //neu faceRight
						applyViewRotation(3);
						textureIndex = 2;
					}
					if (faceRight == 4 && faceTop == 1)
					{
						faceId = 3;
						faceRight = 6; //neu faceRight
						applyViewRotation(3);
						textureIndex = 2;
					}
					break;
			}
		}
		
		
		
		/**
		 * Rotates the cursor overlay around the z axis into the given view orientation
		 * and remembers the previous orientation.
		 * @param rotation The orientation index (0 = 270, 1 = 180, 2 = 90, 3 = 0 degrees)
		 */
		private void applyViewRotation(int rotation)
		{
			// The stored angle is undone before the new one is applied, so the overlay ends at the
			// absolute angle for the orientation rather than a sum; going from orientation 1 to 2
			// it turns by -180 and then by 90. prevViewRotation is overwritten even when the
			// orientation does not change, so remapPosition then takes its equal-orientation
			// branch.
			float degree = 0;
			switch (rotation) 
			{
				case 0:
					degree = 270.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevViewRotation = viewRotation;
					viewRotation = rotation;
					break;
		
				case 1:
					degree = 180.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevViewRotation = viewRotation;
					viewRotation = rotation;
					break;
		
				case 2:
					degree = 90.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevViewRotation = viewRotation;
					viewRotation = rotation;
					break;
		
				case 3:
					degree = 0.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevViewRotation = viewRotation;
					viewRotation = rotation;
					break;

				// Values outside 0 to 3 change neither the overlay nor the rotation fields.
				default:
					break;
			}
		}
		
		/**
		 * Remaps the position after the view orientation has changed, so that
		 * it still points at the same cell. Chosen by the previous orientation.
		 */
		private void remapPosition()
		{
			// Each remap method switches first on the new viewRotation and then on
			// screenDirection. Where old and new orientation differ, the branch lists the three
			// values a crossing can produce under the old step delta and sends them to one edge of
			// the new grid, leaving any other value as it is; equal orientations use one shift for
			// every value.
			switch (prevViewRotation) 
			{
				case 0:
					remapFromRotated270();
					break;
		
				case 1:
					remapFromRotated180();
					break;
		
				case 2:
					remapFromRotated90();
					break;
		
				case 3:
					remapFromUnrotated();
					break;

				// A prevViewRotation outside 0 to 3 leaves position unchanged.
				default:
					break;
			}
		}
		
		/**
		 * Remaps the position when the previous view orientation was 3.
		 */
		private void remapFromUnrotated()
		{
			// Orientation 3 stepped right +1, down +3, left -1 and up -3, so crossings arrive as
			// 3, 6, 9 (right), 9 to 11 (down), -1, 2, 5 (left) and -3 to -1 (up).
			switch (viewRotation) {
				case 0:
					switch (screenDirection) {
						case 0:
							// Rightward crossings from cells 2, 5, 8 arrive as 3, 6, 9 and land on
							// the bottom row 6, 7, 8.
							if(this.position == 3)
									this.position = 6;
								else if(this.position == 6)
									this.position = 7;
								else if(this.position == 9)
									this.position = 8;
							break;
						case 1:
							if(this.position == 9)
								this.position = 6;
							else if(this.position == 10)
							{
								// 10 gives (10 - 3) % 4 = 3 and 11 gives 8 % 4 = 0, so together
								// with 9 going to 6 the downward crossings fill the left column.
								this.position = (this.position - 3) % 4;
							}
							else if(this.position == 11)
							{
								this.position = (this.position - 3) % 4;
							}
							break;
						case 2:
							if(this.position == -1 || this.position == 2)
							{
								// -1 gives 0 % 2 = 0 and 2 gives 3 % 2 = 1, so together with 5
								// going to 2 the leftward crossings fill the top row.
								this.position = (this.position + 1) % 2;
							}
							else if(this.position == 5)
							{
								this.position = 2;
							}
							break;
						case 3:
							// Upward crossings -3, -2, -1 land in the right column 8, 5, 2.
							if(this.position == -3)
								this.position = 8;
							else if(this.position == -2)
								this.position = 5;
							else if(this.position == -1)
								this.position = 2;
							break;
					}
					break;
				case 1:
					switch (screenDirection) {
						case 0:
							// Rightward crossings land in the right column: 3 goes to 8 directly,
							// and 6 and 9 go through the modulo below.
							if(this.position == 3)
								this.position = 8;
							else if(this.position == 6 || this.position == 9)
							{
								// (6-1)%6 = 5 and (9-1)%6 = 2.
								this.position = (this.position - 1) % 6;
							}
							break;
						case 1:
							// Downward crossings 9, 10, 11 land on the bottom row in reverse, 8,
							// 7, 6.
							if(this.position == 9)
								this.position = 8;
							else if(this.position == 10)
								this.position = 7;
							else if(this.position == 11)
								this.position = 6;
							break;
						case 2:
							if(this.position == -1)
								this.position = 6;
							else if(this.position == 2 || this.position == 5)
							{
								// (2 + 1) % 6 = 3 and (5 + 1) % 6 = 0, so together with -1 going
								// to 6 the leftward crossings fill the left column.
								this.position = (this.position + 1) % 6;
							}
							break;
						case 3:
							// Upward crossings -3, -2, -1 land on the top row in reverse, 2, 1, 0.
							if(this.position == -3)
								this.position = 2;
							else if(this.position == -2)
								this.position = 1;
							else if(this.position == -1)
								this.position = 0;
							break;
					}
					break;
				case 2:
					switch (screenDirection) {
						case 0:
							// This applies to any value. The expected crossings 3, 6, 9 become 2 %
							// 4 = 2, 5 % 4 = 1 and 8 % 4 = 0, the top row.
							this.position = (this.position - 1) % 4;
							break;
						case 1:
							// Downward crossings 9, 10, 11 land in the right column 2, 5, 8.
							if(this.position == 9)
								this.position = 2;
							else if(this.position == 10)
								this.position = 5;
							else if(this.position == 11)
								this.position = 8;
							break;
						case 2:
							// Leftward crossings -1, 2, 5 land on the bottom row 8, 7, 6.
							if(this.position == -1)
								this.position = 8;
							else if(this.position == 2)
								this.position = 7;
							else if(this.position == 5)
								this.position = 6;
							break;
						case 3:
							// Upward crossings -3, -2, -1 land in the left column 0, 3, 6.
							if(this.position == -3)
								this.position = 0;
							else if(this.position == -2)
								this.position = 3;
							else if(this.position == -1)
								this.position = 6;
							break;
					}
					break;
				case 3:
					// Both faces share orientation 3, so a single shift per direction puts the
					// cell on the opposite edge of the new grid.
					switch (screenDirection) {
						case 0:
							// Moving right from the right column wraps into the next row, for
							// example 5 + 1 = 6; subtracting 3 gives 3, the left cell of the same
							// row on the new face.
							position -= 3;
							break;
						case 1:
							// Moving down off the bottom row gives 9 to 11, and modulo 9 gives the
							// top row; for example 10 becomes 1.
							position %= 9;
							break;
						case 2:
							// Moving left from the left column gives the previous row's last cell
							// or -1, for example 3 - 1 = 2; adding 3 gives 5, the right cell of
							// the same row.
							position += 3;
							break;
						case 3:
							// Moving up off the top row gives -3 to -1, and adding 9 gives the
							// bottom row; for example -2 becomes 7.
							position += 9;
							break;
					}
					break;
				default:
					break;
			}
		}
		
		/**
		 * Remaps the position when the previous view orientation was 1.
		 */
		private void remapFromRotated180()
		{
			// Orientation 1 stepped right -1, down -3, left +1 and up +3, so a right key crosses
			// as -1, 2, 5, a down key as -3 to -1, a left key as 3, 6, 9 and an up key as 9 to 11.
			switch (viewRotation) 
			{
			case 0:
				switch (screenDirection) {
					case 0:
						// Crossings 5, 2, -1 from cells 6, 3, 0 land on the bottom row 6, 7, 8.
						if (this.position == 5) {
							this.position = 6;
						} else if (this.position == 2) {
							this.position = 7;
						} else if (this.position == -1) {
							this.position = 8;
						}
						break;
					case 1:
						// -1, -2, -3 land in the left column 6, 3, 0.
						if (this.position == -1) {
							this.position = 6;
						} else if (this.position == -2) {
							this.position = 3;
						} else if (this.position == -3) {
							this.position = 0;
						}
						break;
					case 2:
						if (this.position == 9 || this.position == 6) {
							// 9 gives 8 % 4 = 0 and 6 gives 5 % 4 = 1, so together with 3 going to
							// 2 these fill the top row.
							this.position = (this.position - 1) % 4;
						} else if (this.position == 3) {
							this.position = 2;
						}
						break;
					case 3:
						// 11, 10, 9 land in the right column 8, 5, 2.
						if (this.position == 11) {
							this.position = 8;
						} else if (this.position == 10) {
							this.position = 5;
						} else if (this.position == 9) {
							this.position = 2;
						}
						break;
				}
				break;
			case 1:
				switch (screenDirection) {
					// With equal orientations, a right key wraps toward lower cells, so adding 3
					// brings the cell back to the same row; for example 3 - 1 = 2 becomes 5.
					case 0:
						position += 3;
						break;
					case 1:
						// -3 to -1 become 6 to 8.
						position += 9;
						break;
					case 2:
						// 3, 6, 9 become 0, 3, 6.
						position -= 3;
						break;
					case 3:
						// 9 to 11 become 0 to 2.
						position %= 9;
						break;
				}
				break;
			case 2:
				switch (screenDirection) {
					case 0:
						// 5 goes to 2 directly, while 2 and -1 give 3 % 2 = 1 and 0 % 2 = 0, the
						// top row.
						if (this.position == 5) {
							this.position = 2;
						} else if (this.position == 2 || this.position == -1) {
							this.position = (this.position + 1) % 2;
						}
						break;
					case 1:
						// -1, -2, -3 land in the right column 2, 5, 8.
						if (this.position == -1) {
							this.position = 2;
						} else if (this.position == -2) {
							this.position = 5;
						} else if (this.position == -3) {
							this.position = 8;
						}
						break;
					case 2:
						// 9, 6, 3 land on the bottom row 8, 7, 6.
						if (this.position == 9) {
							this.position = 8;
						} else if (this.position == 6) {
							this.position = 7;
						} else if (this.position == 3) {
							this.position = 6;
						}
						break;
					case 3:
						// 11 gives 8 % 4 = 0 and 10 gives 7 % 4 = 3, so together with 9 going to 6
						// these fill the left column.
						if (this.position == 11 || this.position == 10) {
							this.position = (this.position - 3) % 4;
						} else if (this.position == 9) {
							this.position = 6;
						}
						break;
				}
				break;
			case 3:
				switch (screenDirection) {
					case 0:
						// Into orientation 3, the crossings 5, 2, -1 land in the left column 0, 3,
						// 6.
						if (this.position == 5) {
							this.position = 0;
						} else if (this.position == 2) {
							this.position = 3;
						} else if (this.position == -1) {
							this.position = 6;
						}
						break;
					case 1:
						// -1, -2, -3 land on the top row 0, 1, 2.
						if (this.position == -1) {
							this.position = 0;
						} else if (this.position == -2) {
							this.position = 1;
						} else if (this.position == -3) {
							this.position = 2;
						}
						break;
					case 2:
						// 9, 6, 3 land in the right column 2, 5, 8.
						if (this.position == 9) {
							this.position = 2;
						} else if (this.position == 6) {
							this.position = 5;
						} else if (this.position == 3) {
							this.position = 8;
						}
						break;
					case 3:
						// 11, 10, 9 land on the bottom row 6, 7, 8.
						if (this.position == 11) {
							this.position = 6;
						} else if (this.position == 10) {
							this.position = 7;
						} else if (this.position == 9) {
							this.position = 8;
						}
						break;
				}
				break;
			default:
				break;
			}
		}
		
		/**
		 * Remaps the position when the previous view orientation was 2.
		 */
		private void remapFromRotated90()
		{
			// Orientation 2 stepped right +3, down -1, left -3 and up +1, so crossings arrive as 9
			// to 11, as -1, 2, 5, as -3 to -1 and as 3, 6, 9 for the four keys.
			switch (viewRotation) {
				case 0:
					switch (screenDirection) 
					{
						case 0:
							// 9, 10, 11 land on the bottom row 8, 7, 6.
							if(this.position == 9)
								this.position = 8;
							else if(this.position == 10)
								this.position = 7;
							else if(this.position == 11)
								this.position = 6;
							break;
						case 1:
							// -1, 2, 5 land in the left column 6, 3, 0.
							if(this.position == -1)
								this.position = 6;
							else if(this.position == 2)
								this.position = 3;
							else if(this.position == 5)
								this.position = 0;
							break;
						case 2:
							// -1, -2, -3 land on the top row 0, 1, 2.
							if(this.position == -1)
								this.position = 0;
							else if(this.position == -2)
								this.position = 1;
							else if(this.position == -3)
								this.position = 2;
							break;
						case 3:
							// 3, 6, 9 land in the right column 8, 5, 2.
							if(this.position == 3)
								this.position = 8;
							else if(this.position == 6)
								this.position = 5;
							else if(this.position == 9)
								this.position = 2;
							break;
					}
					break;
				case 1:
					switch (screenDirection) {
						case 0:
							// 11, 10, 9 land in the right column 8, 5, 2.
							if(this.position == 11)
								this.position = 8;
							else if(this.position == 10)
								this.position = 5;
							else if(this.position == 9)
								this.position = 2;
							break;
						case 1:
							// -1, 2, 5 land on the bottom row 8, 7, 6.
							if(this.position == -1)
								this.position = 8;
							else if(this.position == 2)
								this.position = 7;
							else if(this.position == 5)
								this.position = 6;
							break;
						case 2:
							// -1, -2, -3 land in the left column 6, 3, 0.
							if(this.position == -1)
								this.position = 6;
							else if(this.position == -2)
								this.position = 3;
							else if(this.position == -3)
								this.position = 0;
							break;
						case 3:
							if(this.position == 3)
								this.position = 2;
							else if(this.position == 6 || this.position == 9)
							{
								// 6 gives 5 % 4 = 1 and 9 gives 8 % 4 = 0, so together with 3
								// going to 2 these fill the top row.
								this.position = (this.position - 1) % 4;
							}
							break;
					}
					break;
				case 2:
					switch (screenDirection) {
						case 0:
							// In viewRotation 2 a direction-0 step adds 3 and leaves the grid above 8.
							// Subtracting 9 brings it back, for example 7+3 = 10 and 10-9 = 1.
							this.position -= 9;
							break;
						case 1:
							// A down key stepped -1, so adding 3 undoes the row wrap; for example
							// 3 - 1 = 2 becomes 5.
							this.position += 3;
							break;
						case 2:
							// -3 to -1 become 6 to 8.
							this.position += 9;
							break;
						case 3:
							// 3, 6, 9 become 0, 3, 6.
							this.position -= 3;
							break;
					}
					break;
				case 3:
					switch (screenDirection) {
						case 0:
							if(this.position == 11 || this.position == 10)
							{
								// 11 gives 8 % 4 = 0 and 10 gives 7 % 4 = 3, so together with 9
								// going to 6 these fill the left column.
								this.position = (this.position - 3) % 4;
							}
							else if(this.position == 9)
								this.position = 6;
							break;
						case 1:
							if(this.position == -1 || this.position == 2)
							{
								// -1 gives 0 and 2 gives 3 % 2 = 1, so together with 5 going to 2
								// these fill the top row.
								this.position = (this.position + 1) % 2;
							}
							else if(this.position == 5)
								this.position = 2;
							break;
						case 2:
							// -1, -2, -3 land in the right column 2, 5, 8.
							if(this.position == -1)
								this.position = 2;
							else if(this.position == -2)
								this.position = 5;
							else if(this.position == -3)
								this.position = 8;
							break;
						case 3:
							// 3, 6, 9 land on the bottom row 6, 7, 8.
							if(this.position == 3)
								this.position = 6;
							else if(this.position == 6)
								this.position = 7;
							else if(this.position == 9)
								this.position = 8;
							break;
					}
					break;
				default:
					break;
			}
		}
		
		/**
		 * Remaps the position when the previous view orientation was 0.
		 */
		private void remapFromRotated270()
		{
			// Orientation 0 stepped right -3, down +1, left +3 and up -1, so crossings arrive as
			// -3 to -1, as 3, 6, 9, as 9 to 11 and as -1, 2, 5 for the four keys.
			switch (viewRotation) {
				case 0:
					switch (screenDirection) {
						case 0:
							// With equal orientations, -3 to -1 become 6 to 8.
							this.position += 9;
							break;
						case 1:
							// 3, 6, 9 become 0, 3, 6.
							this.position -= 3;
							break;
						case 2:
							// 9 to 11 become 0 to 2.
							this.position -= 9;
							break;
						case 3:
							// -1, 2, 5 become 2, 5, 8.
							this.position += 3;
							break;
					}
					break;
				case 1:
					switch (screenDirection) {
						case 0:
							// -3, -2, -1 land in the right column 8, 5, 2.
							if(this.position == -3)
								this.position = 8;
							else if(this.position == -2)
								this.position = 5;
							else if(this.position == -1)
								this.position = 2;
							break;
						case 1:
							// 9, 6, 3 land on the bottom row 8, 7, 6.
							if(this.position == 9)
								this.position = 8;
							else if(this.position == 6)
								this.position = 7;
							else if(this.position == 3)
								this.position = 6;
							break;
						case 2:
							// 9, 10, 11 land in the left column 6, 3, 0.
							if(this.position == 9)
								this.position = 6;
							else if(this.position == 10)
								this.position = 3;
							else if(this.position == 11)
								this.position = 0;
							break;
						case 3:
							// 5, 2, -1 land on the top row 2, 1, 0.
							if(this.position == 5)
								this.position = 2;
							else if(this.position == 2)
								this.position = 1;
							else if(this.position == -1)
								this.position = 0;
							break;
					}
					break;
				case 2:
					switch (screenDirection) {
						case 0:
							// -3, -2, -1 land on the top row 2, 1, 0.
							if(this.position == -3)
								this.position = 2;
							else if(this.position == -2)
								this.position = 1;
							else if(this.position == -1)
								this.position = 0;
							break;
						case 1:
							// 9, 6, 3 land in the right column 2, 5, 8.
							if(this.position == 9)
								this.position = 2;
							else if(this.position == 6)
								this.position = 5;
							else if(this.position == 3)
								this.position = 8;
							break;
						case 2:
							// 9, 10, 11 land on the bottom row 8, 7, 6.
							if(this.position == 9)
								this.position = 8;
							else if(this.position == 10)
								this.position = 7;
							else if(this.position == 11)
								this.position = 6;
							break;
						case 3:
							// 5, 2, -1 land in the left column 0, 3, 6.
							if(this.position == 5)
								this.position = 0;
							else if(this.position == 2)
								this.position = 3;
							else if(this.position == -1)
								this.position = 6;
							break;
					}
					break;
				case 3:
					switch (screenDirection) {
						case 0:
							// -3, -2, -1 land in the left column 0, 3, 6.
							if(this.position == -3)
								this.position = 0;
							else if(this.position == -2)
								this.position = 3;
							else if(this.position == -1)
								this.position = 6;
							break;
						case 1:
							// 9, 6, 3 land on the top row 0, 1, 2.
							if(this.position == 9)
								this.position = 0;
							else if(this.position == 6)
								this.position = 1;
							else if(this.position == 3)
								this.position = 2;
							break;
						case 2:
							// 9, 10, 11 land in the right column 2, 5, 8.
							if(this.position == 9)
								this.position = 2;
							else if(this.position == 10)
								this.position = 5;
							else if(this.position == 11)
								this.position = 8;
							break;
						case 3:
							// 5, 2, -1 land on the bottom row 6, 7, 8.
							if(this.position == 5)
								this.position = 6;
							else if(this.position == 2)
								this.position = 7;
							else if(this.position == -1)
								this.position = 8;
							break;
					}
					break;
				default:
					break;
			}
		}

	    /**
	     * Maps the key codes 1 to 4 to the internal direction indices and moves
	     * the cursor according to the current view orientation.
	     */
	    public void setDirection(int direction)
	    {
	        // Key 1 becomes 3 (up), 2 becomes 0 (right), 3 becomes 1 (down) and 4 becomes 2
	        // (left). Other values pass through unchanged, so a raw 0 acts as a right key.
	        switch (direction)
	        {
	            case 1:
	                direction = 3;
	                break;
	            case 2:
	                direction = 0;
	                break;
	            case 3:
	                direction = 1;
	                break;
	            case 4:
	                direction = 2;
	                break;
	        }

	        // The same key changes position by a different delta in each orientation, so each
	        // orientation has its own step method; a viewRotation outside 0 to 3 ignores the key.
	        switch (viewRotation)
	        {
	            case 0:
	                stepRotated270(direction);
	                break;
	            case 1:
	                stepRotated180(direction);
	                break;
	            case 2:
	                stepRotated90(direction);
	                break;
	            case 3:
	                stepUnrotated(direction);
	                break;
	        }
	    }

	    private void stepUnrotated(int direction)
	    {
	        // A new direction only turns the cursor, and pressing the same direction again moves
	        // it. Nothing is bounded here, so moving right from 2 leaves position 3 for
	        // hasLeftFace to detect. In orientation 3 the image index equals the direction.
	        if (direction != screenDirection)
	        {
	            screenDirection = direction;
	            textureIndex = direction;
	        }
	        else
	        {
	            switch (direction)
	            {
	                case 0:
	                    // prevPosition is saved before each move because the column edge tests
	                    // compare the old and new cell.
	                    prevPosition = position;
	                    position++;
	                    screenDirection = 0;
	                    textureIndex = 0;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position += 3;
	                    screenDirection = 1;
	                    textureIndex = 1;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position--;
	                    screenDirection = 2;
	                    textureIndex = 2;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position -= 3;
	                    screenDirection = 3;
	                    textureIndex = 3;
	                    break;
	            }
	        }
	    }

	    private void stepRotated180(int direction)
	    {
	        // Orientation 1 reverses every delta (right -1, down -3, left +1, up +3) and shows
	        // image (direction + 2) mod 4, so a right key uses image 2.
	        if (direction != screenDirection)
	        {
	            switch (direction)
	            {
	                case 0:
	                    screenDirection = 0;
	                    textureIndex = 2;
	                    break;
	                case 1:
	                    screenDirection = 1;
	                    textureIndex = 3;
	                    break;
	                case 2:
	                    screenDirection = 2;
	                    textureIndex = 0;
	                    break;
	                case 3:
	                    screenDirection = 3;
	                    textureIndex = 1;
	                    break;
	            }

	        }
	        else
	        {
	            switch (direction)
	            {
	                case 0:
	                    prevPosition = position;
	                    position--;
	                    screenDirection = 0;
	                    textureIndex = 2;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position -= 3;
	                    screenDirection = 1;
	                    textureIndex = 3;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position++;
	                    screenDirection = 2;
	                    textureIndex = 0;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position += 3;
	                    screenDirection = 3;
	                    textureIndex = 1;
	                    break;
	            }
	        }
	    }

	    private void stepRotated90(int direction)
	    {
	        // Orientation 2 moves right +3, down -1, left -3 and up +1, and shows image (direction
	        // + 1) mod 4. A right key from 7 gives 10, which isOffGridRotated90 flags.
	        if (direction != screenDirection)
	        {
	            switch (direction)
	            {
	                case 0:
	                    screenDirection = 0;
	                    textureIndex = 1;
	                    break;
	                case 1:
	                    screenDirection = 1;
	                    textureIndex = 2;
	                    break;
	                case 2:
	                    screenDirection = 2;
	                    textureIndex = 3;
	                    break;
	                case 3:
	                    screenDirection = 3;
	                    textureIndex = 0;
	                    break;
	            }
	        }
	        else
	        {
	            switch (direction)
	            {
	                case 0:
	                    prevPosition = position;
	                    position += 3;
	                    screenDirection = 0;
	                    textureIndex = 1;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position--;
	                    screenDirection = 1;
	                    textureIndex = 2;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position -= 3;
	                    screenDirection = 2;
	                    textureIndex = 3;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position++;
	                    screenDirection = 3;
	                    textureIndex = 0;
	                    break;
	            }
	        }
	    }

	    private void stepRotated270(int direction)
	    {
	        // Orientation 0 moves right -3, down +1, left +3 and up -1, and shows image (direction
	        // + 3) mod 4. A down key from 8 gives 9, a row wrap that isOffGridRotated270 catches
	        // through the column pair.
	        if (direction != screenDirection)
	        {
	            switch (direction)
	            {
	                case 0:
	                    screenDirection = 0;
	                    textureIndex = 3;
	                    break;
	                case 1:
	                    screenDirection = 1;
	                    textureIndex = 0;
	                    break;
	                case 2:
	                    screenDirection = 2;
	                    textureIndex = 1;
	                    break;
	                case 3:
	                    screenDirection = 3;
	                    textureIndex = 2;
	                    break;
	            }

	        }
	        else
	        {
	            switch (direction)
	            {
	                case 0:
	                    prevPosition = position;
	                    position -= 3;
	                    screenDirection = 0;
	                    textureIndex = 3;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position++;
	                    screenDirection = 1;
	                    textureIndex = 0;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position += 3;
	                    screenDirection = 2;
	                    textureIndex = 1;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position--;
	                    screenDirection = 3;
	                    textureIndex = 2;
	                    break;
	            }
	        }
	    }

	    /**
	     * Checks whether the cursor has left the current face and, if so,
	     * switches to the neighbouring face and remaps the position.
	     */
	    protected boolean hasLeftFace()
	    {
	    	// Only the edge test for the current orientation runs, because it matches the delta
	    	// that orientation's step method applied; any other viewRotation reports no crossing.
	    	boolean leftFace = false;
	    	switch (viewRotation)
	    	{
		        case 0:
		            leftFace = isOffGridRotated270();
		            break;
		        case 1:
		        	leftFace = isOffGridRotated180();
		            break;
		        case 2:
		        	leftFace = isOffGridRotated90();
		            break;
		        case 3:
		        	leftFace = isOffGridUnrotated();
		        	break;
		        default:
		        	break;
	    	}
	    	
	    	if(leftFace)
	    	{
	    		// The order matters. The face rotation must set prevViewRotation and viewRotation before
	    		// remapPosition reads them.
	    		this.enterNeighbourFace();
	    		this.remapPosition();
	    		// If hasLeftFace runs again before the next move, a prevPosition left over from
	    		// the old face could pass a column test. With it equal to position, landing on 0
	    		// with screenDirection 0 gives (0 + 1) % 3 = 1 and no crossing, whereas a stale 2
	    		// would give 0.
	    		this.prevPosition = this.position;
	    		
	    		// Scope 0 takes every overlay mesh out of rendering, since M3G draws a node only
	    		// when its scope shares a bit with the camera's.
	    		for(int i = 0 ; i < this.scene.getOverlayMeshes().length; i ++)
	    		{
	    			this.scene.getOverlayMeshes()[i].setScope(0);
	    		}
	    		return true;
	    	}
	    	return false;
	    }
		private boolean isOffGridUnrotated()
		{
			// Row edges are found by range and column edges by the old/new pair. Moving right, a
			// new cell in column 0 after one in column 2 is a wrap (5 to 6, or 8 to 9); moving
			// left, an old cell in column 0 with (position + 1) % 3 == 0 is a wrap (3 to 2, or 0
			// to -1).
			boolean offGrid=false;
			switch (screenDirection)
			{
				case 0:
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						offGrid=true;
					}
					break;
				case 1:
					if (position>8)
					{
						offGrid=true;
					}
					break;
				case 2:
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						offGrid=true;
					}
					break;
				case 3:
					if (position<0)
					{
						offGrid=true;
					}
					break;
			}
			
			return offGrid;
		}
		private boolean isOffGridRotated180()
		{
			// Because of the fall-through, direction 3 runs all four tests, direction 1 the last
			// three, direction 0 the last two and direction 2 only its own. With stepRotated180's
			// deltas the extra tests cannot hold for a start cell 0 to 8: a step of 3 keeps the
			// column, so both column tests fail, and a -1 step that ends in column 0 starts in
			// column 1.
			boolean offGrid=false;
			// cases fall through on purpose
			switch (screenDirection)
			{
				case 3:
					if (position>8)
					{
						offGrid=true;
					}
				case 1:
					if (position<0)
					{
						offGrid=true;
					}
				case 0:
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						offGrid=true;
					}
				case 2:
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						offGrid=true;
					}
					break;
			}
			
			return offGrid;
		}
		/**
		 * Edge tests for viewRotation 2. They are the viewRotation 3 tests shifted by one direction,
		 * matching stepRotated90.
		 */
		private boolean isOffGridRotated90()
		{
			// Direction 0 steps +3 and is caught above 8 (7 to 10); direction 1 steps -1 and uses
			// the leftward wrap test (6 to 5); direction 2 steps -3 and is caught below 0 (1 to
			// -2); direction 3 steps +1 and uses the rightward wrap test (2 to 3).
			boolean offGrid=false;
			switch (screenDirection)
			{
				case 0:
					if (position>8)
					{
						offGrid=true;
					}
					break;
				case 1:
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						offGrid=true;
					}
					break;
				case 2:
					if (position<0)
					{
						offGrid=true;
					}
					break;
				case 3:
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						offGrid=true;
					}
					break;
			}
			
			return offGrid;
		}
		/**
		 * Edge tests for viewRotation 0, matching the deltas in stepRotated270.
		 */
		private boolean isOffGridRotated270()
		{
			// Direction 0 steps -3 and is caught below 0 (1 to -2); direction 1 steps +1 and uses
			// the rightward wrap test (8 to 9); direction 2 steps +3 and is caught above 8 (6 to
			// 9); direction 3 steps -1 and uses the leftward wrap test (0 to -1).
			boolean offGrid=false;
			switch (screenDirection)
			{
				case 0:
					if (position<0)
					{
						offGrid=true;
					}
					break;
				case 1:
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						offGrid=true;
					}
					break;
				case 2:
					if (position>8)
					{
						offGrid=true;
					}
					break;
				case 3:
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						offGrid=true;
					}
					break;
			}
			
			return offGrid;
		}
	    private void enterNeighbourFace()
	    {
		    // The neighbour follows screenDirection alone, whatever the orientation or grid delta.
		    // Any other value leaves the face fields and view rotation unchanged.
		    switch (screenDirection)
		    {
			    case 0:
			    	this.enterFaceRight();
			    	break;
			    case 1:
				    this.enterFaceBelow();
				    break;
			    case 2:
				    this.enterFaceLeft();
				    break;
			    case 3:
				    this.enterFaceAbove();
					break;
		    }
	    }
		/**
		 * Returns a tile code for the cursor's row or column on the current face, or 0 if the
		 * orientation is not listed. It also updates turnDirection as a side effect. Directions 0 and 2
		 * use levelForHorizontalStep, and 1 and 3 use levelForVerticalStep.
		 */
		public int getLayerCode()
		{
			int result = 0;
			// A screenDirection outside 0 to 3 returns 0 without calling updateTurnDirection, so
			// turnDirection keeps its value.
			switch(this.screenDirection)
			{
				case 0:
				case 2:
					result = this.levelForHorizontalStep();
					break;
				case 1:
				case 3:
					result = this.levelForVerticalStep();
					break;
			}
			return result;
		}
		private int levelForVerticalStep()
		{
			// level stays 0 for an orientation not listed under the face. Each face lists two
			// groups of two side pairs: one group codes the cell by column (position % 3), the
			// other by row band (below 3, 3 to 5, above 5), and levelForHorizontalStep swaps the
			// two. For example, on face 3 with right 6 and top 1, cell 7 has 7 % 3 = 1 and gives
			// 72.
			int level = 0;
			switch (faceId) 
			{
			case 1:
				if (faceRight == 5 && faceTop == 3 || faceRight == 6 && faceTop == 4)
				{
					// Java's % keeps the sign, so a negative position matches no column case here
					// and leaves 0.
					if (this.position % 3 == 0) 
					{
						level = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 8;
					}
				}
				else if (faceRight == 3 && faceTop == 6 || faceRight == 4 && faceTop == 5)
				{
					if (this.position < 3) 
					{
						level = 32;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 80;
					} 
					else if (this.position > 5) 
					{
						level = 16;
					}
				}
				break;
			case 2:
				if (faceRight == 6 && faceTop == 3 || faceRight == 5 && faceTop == 4)
				{
					if (this.position % 3 == 0) 
					{
						level = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 8;
					}
				}
				else if (faceRight == 3 && faceTop == 5 || faceRight == 4 && faceTop == 6)
				{
					if (this.position < 3) 
					{
						level = 16;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 80;
					} 
					else if (this.position > 5) 
					{
						level = 32;
					}
				}
				break;
			case 3:
				if (faceRight == 6 && faceTop == 1 || faceRight == 5 && faceTop == 2)
				{
					if (this.position % 3 == 0) 
					{
						level = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 8;
					}
				}
				else if (faceRight == 1 && faceTop == 5 || faceRight == 2 && faceTop == 6)
				{
					// On faces 3 to 6 the rows give 1, 65, 2 from top to bottom, while faces 1 and
					// 2 give 32, 80, 16 or the reverse.
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				break;
			case 4:
				if (faceRight == 5 && faceTop == 1 || faceRight == 6 && faceTop == 2)
				{
					// On face 4 the column codes run 8, 72, 4, the reverse of faces 1 to 3.
					if (this.position % 3 == 0) 
					{
						level = 8;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 4;
					}
				}
				else if (faceRight == 1 && faceTop == 6 || faceRight == 2 && faceTop == 5)
				{
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				break;
			case 5:
				if (faceRight == 1 && faceTop == 4 || faceRight == 2 && faceTop == 3)
				{
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				else if (faceRight == 4 && faceTop == 2 || faceRight == 3 && faceTop == 1)
				{
					// Faces 5 and 6 take their column codes from 16, 80, 32 instead; face 5 uses
					// the order 32, 80, 16.
					if (this.position % 3 == 0) 
					{
						level = 32;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 80;
					}
					else if (this.position % 3 == 2) 
					{
						level = 16;
					}
				}
				break;
			case 6:
				if (faceRight == 1 && faceTop == 3 || faceRight == 2 && faceTop == 4)
				{
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				else if (faceRight == 3 && faceTop == 2 || faceRight == 4 && faceTop == 1)
				{
					if (this.position % 3 == 0) 
					{
						level = 16;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 80;
					}
					else if (this.position % 3 == 2) 
					{
						level = 32;
					}
				}
				break;
			}
			// Must follow the level computation, because updateTurnDirection interprets exactly this value.
			this.updateTurnDirection(level);
			
			return level;
		}
		/**
		 * Same codes as levelForVerticalStep, with the row and column choice swapped for each side pair.
		 */
		private int levelForHorizontalStep()
		{
			// Example at reset's orientation on face 3 (right 6, top 1): cell 4 falls in the
			// middle row band and gives 65, and updateTurnDirectionFace3 then sets turnDirection 1
			// for a right key and 0 for a left one.
			int level = 0;
			switch (faceId) 
			{
			case 1:
				if (faceRight == 5 && faceTop == 3 || faceRight == 6 && faceTop == 4)
				{
					if (this.position < 3) 
					{
						level = 32;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 80;
					} 
					else if (this.position > 5) 
					{
						level = 16;
					}
				}
				else if (faceRight == 3 && faceTop == 6 || faceRight == 4 && faceTop == 5)
				{
					if (this.position % 3 == 0) 
					{
						level = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 8;
					}
				}
				break;
			case 2:
				if (faceRight == 6 && faceTop == 3 || faceRight == 5 && faceTop == 4)
				{
					if (this.position < 3) 
					{
						level = 16;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 80;
					} 
					else if (this.position > 5) 
					{
						level = 32;
					}
				}
				else if (faceRight == 3 && faceTop == 5 || faceRight == 4 && faceTop == 6)
				{
					if (this.position % 3 == 0) 
					{
						level = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 8;
					}
				}
				break;
			case 3:
				if (faceRight == 6 && faceTop == 1 || faceRight == 5 && faceTop == 2)
				{
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				else if (faceRight == 1 && faceTop == 5 || faceRight == 2 && faceTop == 6)
				{
					if (this.position % 3 == 0) 
					{
						level = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 8;
					}
				}
				break;
			case 4:
				if (faceRight == 5 && faceTop == 1 || faceRight == 6 && faceTop == 2)
				{
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				else if (faceRight == 1 && faceTop == 6 || faceRight == 2 && faceTop == 5)
				{
					if (this.position % 3 == 0) 
					{
						level = 8;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 72;
					}
					else if (this.position % 3 == 2) 
					{
						level = 4;
					}
				}
				break;
			case 5:
				if (faceRight == 1 && faceTop == 4 || faceRight == 2 && faceTop == 3)
				{
					if (this.position % 3 == 0) 
					{
						level = 32;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 80;
					}
					else if (this.position % 3 == 2) 
					{
						level = 16;
					}
				}
				else if (faceRight == 4 && faceTop == 2 || faceRight == 3 && faceTop == 1)
				{
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				break;
			case 6:
				if (faceRight == 1 && faceTop == 3 || faceRight == 2 && faceTop == 4)
				{
					if (this.position % 3 == 0) 
					{
						level = 16;
					} 
					else if (this.position % 3 == 1) 
					{
						level = 80;
					}
					else if (this.position % 3 == 2) 
					{
						level = 32;
					}
				}
				else if (faceRight == 3 && faceTop == 2 || faceRight == 4 && faceTop == 1)
				{
					if (this.position < 3) 
					{
						level = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						level = 65;
					} 
					else if (this.position > 5) 
					{
						level = 2;
					}
				}
				break;
		
			}
			this.updateTurnDirection(level);
			
			return level;
		}
	    
	    /**
	     * Dispatches by face to updateTurnDirectionFace1 to updateTurnDirectionFace6.
	     * Each checker knows only the side pairs that occur with its face.
	     */
	    private void updateTurnDirection(int level)
	    {
	    	// A faceId outside 1 to 6 leaves turnDirection unchanged.
	    	switch (faceId) {
	        case 1:
	          this.updateTurnDirectionFace1(level);
	          break;
	          
	        case 2:
	          this.updateTurnDirectionFace2(level);
	          break;
	          
	        case 3:
	          this.updateTurnDirectionFace3(level);
	          break;
	          
	        case 4:
	          this.updateTurnDirectionFace4(level);
	          break;
	          
	        case 5:
	          this.updateTurnDirectionFace5(level);
	          break;
	          
	        case 6:
	          this.updateTurnDirectionFace6(level);
	          break;
	        }
	    }
		/**
		 * Sets turnDirection to 1 when the direction group (0 or 1, versus 2 or 3) matches the group
		 * assigned to the level under this orientation, and to 0 otherwise. Levels not listed,
		 * including 0, leave turnDirection unchanged.
		 */
		private void updateTurnDirectionFace3(int level)
		{
			// For example, with right 1 and top 5 a horizontal step in the left column gives code
			// 4, so a right key (0) sets turnDirection 1 and a left key (2) sets 0.
			if (faceRight == 6 && faceTop == 1)
			{
				switch (level) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 4:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
				
			}
			else if (faceRight == 1 && faceTop == 5)
			{
				switch (level) 
				{
					case 1:
					case 4:
					case 65:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 5 && faceTop == 2)
			{
				switch (level) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 4:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 2 && faceTop == 6)
			{
				switch (level) 
				{
					case 1:
					case 4:
					case 65:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
		}
		/**
		 * Same rule as updateTurnDirectionFace3 for face 4's side pairs.
		 */
		private void updateTurnDirectionFace4(int level)
		{
			// Right 5/top 1 and right 6/top 2 split the codes into 1, 4, 65 against 2, 8, 72, and
			// the other two pairs into 1, 8, 65, 72 against 2, 4. The first two pairs send the
			// group holding 1 to directions 0 and 1, and the last two to 2 and 3. With right 5 and
			// top 1, a vertical step in column 0 gives 8, so an up key sets 1.
			if (faceRight == 5 && faceTop == 1)
			{
				switch (level) 
				{
					case 1:
					case 4:
					case 65:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 1 && faceTop == 6)
			{
				switch (level) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 4:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 6 && faceTop == 2)
			{
				switch (level) 
				{
					case 1:
					case 4:
					case 65:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 2 && faceTop == 5)
			{
				switch (level) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 4:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
		}
		/**
		 * Face 5's codes are 1, 65, 2 by row and 32, 80, 16 by column. As on faces 3 and 4, the
		 * first two pairs send the group holding 1 to directions 0 and 1 and the last two to 2 and
		 * 3. With right 3 and top 1, a right key in the middle row gives 65 and sets 1.
		 */
		private void updateTurnDirectionFace5(int level)
		{
			if (faceRight == 3 && faceTop == 1)
			{
				switch (level) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 32:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 1 && faceTop == 4)
			{
				switch (level) 
				{
					case 1:
					case 32:
					case 65:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 4 && faceTop == 2)
			{
				switch (level) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 32:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 2 && faceTop == 3)
			{
				switch (level) 
				{
					case 1:
					case 32:
					case 65:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
		}
		/**
		 * With right 4 and top 1, a vertical step in column 2 gives 32, so an up key (3) sets
		 * turnDirection 0 and a down key (1) sets 1.
		 */
		private void updateTurnDirectionFace6(int level)
		{
			if (faceRight == 4 && faceTop == 1)
			{
				switch (level) 
				{
					case 1:
					case 32:
					case 65:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 1 && faceTop == 3)
			{
				switch (level) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 32:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 3 && faceTop == 2)
			{
				switch (level) 
				{
					case 1:
					case 32:
					case 65:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 2 && faceTop == 4)
			{
				switch (level) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 2:
					case 32:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
		}
		/**
		 * Face 1 never produces 1, 2 or 65, so only the 4, 8, 72 and 16, 32, 80 codes appear. With
		 * right 6 and top 4, a down key in column 1 gives 72 and sets 1.
		 */
		private void updateTurnDirectionFace1(int level)
		{
			if (faceRight == 6 && faceTop == 4)
			{
				switch (level) 
				{
					case 4:
					case 16:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 4 && faceTop == 5)
			{
				switch (level) 
				{
					case 4:
					case 32:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 5 && faceTop == 3)
			{
				switch (level) 
				{
					case 4:
					case 16:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 3 && faceTop == 6)
			{
				switch (level) 
				{
					case 4:
					case 32:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
		}
		/**
		 * With right 6 and top 3, a vertical step in column 0 gives 4, so an up key (3) sets 1 and
		 * a down key sets 0.
		 */
		private void updateTurnDirectionFace2(int level)
		{
			if (faceRight == 6 && faceTop == 3)
			{
				switch (level) 
				{
					case 4:
					case 32:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 3 && faceTop == 5)
			{
				switch (level) 
				{
					case 4:
					case 16:
					case 80:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 5 && faceTop == 4)
			{
				switch (level) 
				{
					case 4:
					case 32:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
			else if (faceRight == 4 && faceTop == 6)
			{
				switch (level) 
				{
					case 4:
					case 16:
					case 80:
						if(screenDirection == 2||screenDirection == 3)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(screenDirection == 0||screenDirection == 1)
						{
							turnDirection = 1;
						}
						else
						{
							turnDirection = 0;
						}
						break;
				}
			}
		}
		/**
		 * Returns turnDirection, which is 0 or 1 from the last getLayerCode call.
		 */
		public int getTurnDirection()
		{
			return turnDirection;
		}
		public int getDirection()
	    {
			// The grid delta this direction caused depends on viewRotation.
			return screenDirection;
	    }
		/**
		 * After a face change this equals position, because hasLeftFace resets it.
		 */
		public int getPrevPosition()
	    {
			return this.prevPosition;
	    }
}
