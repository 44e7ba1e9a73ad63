package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

/**
 * Moves a cursor over a 3x3 grid on the faces of a cube. The state is the current face (faceId),
 * two neighbouring faces that fix its orientation (sideA, sideB), the view rotation (mode) and the
 * cell (position). Leaving the grid edge moves the cursor to the adjacent face and turns the view
 * with it.
 */
public class CubeGame extends GameCanvasBase
{
		private View3D scene;
		
		/**
		 * Current face, 1 to 6. It stays 0 until reset() runs, and every switch on it ignores 0,
		 * so no rotation or tile code takes effect before then.
		 */
		private int faceId;
		/**
		 * sideA and sideB are face numbers. Each (faceId, sideB, sideA) triple picks one
		 * orientation, and the code only recognises the listed pairs. Any other combination makes
		 * rotation and tile lookups do nothing.
		 */
		private int sideA;
		private int sideB;

	    /**
	     * Result of the last updateSide call, always 0 or 1. It keeps its old value when no state
	     * or side pair matches.
	     */
	    private int moveFlag;
		/**
		 * Facing direction in cursor-image order: 0 right, 1 down, 2 left, 3 up. The same index
		 * chooses which limit test and which face rotation apply.
		 */
		private int direction3;
		/**
		 * Grid cell in row-major order, 0 to 8, where +1 is one column right and +3 is one row
		 * down. The value is briefly out of range (-3 to -1, 9 to 11, or wrapped into the next
		 * row) until isMoving remaps it.
		 */
		private int position;
		/**
		 * Cell before the last step. The left and right edge tests compare it with position to
		 * tell a column wrap from an ordinary move.
		 */
		private int prevPosition;
		/**
		 * View orientation before the last applyViewRotation. shiftByMode picks the remap table by
		 * this value.
		 */
		private int prevMode;
		/**
		 * View orientation 0 to 3. The number of degrees is given on applyViewRotation, and 3 is
		 * unrotated.
		 */
		private int mode;
		/**
		 * Angle currently applied to the scene transform. It is kept so the next rotation can undo
		 * it first.
		 */
		private float angle;
		private BitIndex listener;

		private String[] cursorPaths =
				{ "/resources/images/3dview/cursorRighttransparent.png",
						"/resources/images/3dview/cursorDowntransparent.png",
						"/resources/images/3dview/cursorLefttransparent.png",
						"/resources/images/3dview/cursorUPtransparent.png" };
		private String[] bierPaths =
				{ "/resources/images/3dview/bierRight.png",
					"/resources/images/3dview/bierDown.png",
					"/resources/images/3dview/bierLeft.png",
					"/resources/images/3dview/bierUp.png" };
		private String[] ananasPaths =
				{ "/resources/images/3dview/ananasRIGHT.png",
					"/resources/images/3dview/ananasDOWN.png",
					"/resources/images/3dview/ananasLEFT.png",
					"/resources/images/3dview/ananasUP.png" };

		/**
		 * Four slots filled lazily by loadImage. The slot order is not the direction order; see
		 * loadImage.
		 */
		private Image[] imageCache;
	    private int textureIndex;

	    /**
	     * Starts unrotated (mode 3) in the centre cell 4, facing right. Face and side fields are
	     * not set here; reset() supplies them.
	     */
	    public CubeGame(View3D scene)
	    {
	        this.mode = 3;
	    	this.prevMode = 3;
	    	this.angle = 0;
	    	this.direction3 = 0;
	        this.textureIndex = 0;
	        this.position = 4;
	        this.prevPosition = 4;
	    	this.scene = scene;
	        this.imageCache = new Image[4];
	    }
	    public void setListener(BitIndex listener)
	    {
	    	this.listener = listener;
	    }

	    /**
	     * Starting orientation: face 3 with neighbours 1 and 6. The values must be one of the
	     * pairs listed under case 3 in the rotation and tile methods, or those methods do nothing.
	     */
	    protected void reset()
	    {
	        faceId = 3;
	        sideA = 1;
	        sideB = 6;
	    }

	    /**
	     * Returns the cursor image for a facing direction, or null if loading throws or direction
	     * is outside 0 to 3. A null setting value also ends in the catch block and gives null.
	     */
	    private Image loadImage(int direction)
	    {
	        Image img = null;
	    	String[] cursorPaths = this.cursorPaths;

	        try
			{
				if(SettingsStore.getInstance().get("all.cursor").equals("cursorOne"))
				{
					cursorPaths = this.cursorPaths;
				}
				else if(SettingsStore.getInstance().get("all.cursor").equals("cursorTwo"))
				{
					cursorPaths = this.bierPaths;
				}
				else if(SettingsStore.getInstance().get("all.cursor").equals("cursorThree"))
				{
					cursorPaths = this.ananasPaths;
				}
				// loaded images are cached, so the first chosen cursor set stays in use
	            switch (direction)
	            {
	                // Directions 0 and 3 are cached in swapped slots (0 in slot 3, 3 in slot 0).
	                // Directions 1 and 2 use their own index. All reads and writes for a direction
	                // go through the same slot, so the swap is consistent.
	                case 0:
	                    img = imageCache[3] == null ? (imageCache[3] = Image.createImage(cursorPaths[direction])) : imageCache[3];
	                    break;

	                case 1:
	                    img = imageCache[1] == null ? (imageCache[1] = Image.createImage(cursorPaths[direction])) : imageCache[1];
	                    break;
	                case 2:
	                    img = imageCache[2] == null ? (imageCache[2] = Image.createImage(cursorPaths[direction])) : imageCache[2];
	                    break;
	                case 3:
	                    img = imageCache[0] == null ? (imageCache[0] = Image.createImage(cursorPaths[direction])) : imageCache[0];
	                    break;
	            }
	        }
	        catch (Exception e)
			{
	            e.printStackTrace();
	        }
	        return img;
	    }

	    /**
	     * Builds a decal texture for the given cursor index. It returns null if the image could
	     * not be loaded, because Image2D rejects a null image and the exception is caught here.
	     */
	    private Texture2D createTexture(int index)
	    {
	        javax.microedition.m3g.Image2D texImg = null;
	        Texture2D texture = null;
	        try
			{
	        	Image img = loadImage(index); 
	            texImg = new Image2D(Image2D.RGBA, img);
	            texture = new Texture2D(texImg);
	            texture.setBlending(Texture2D.FUNC_DECAL);           
	        }
	        catch (Exception e)
			{
	            e.printStackTrace();
	        }
	        return texture;
	    }

	    /**
	     * Creates a new texture on every call. The cached Image is reused, but the Image2D and
	     * Texture2D are not.
	     */
	    public void render()
	    {
	    	scene.setFaceTexture(createTexture(textureIndex), position, faceId);
	    }

	    /**
	     * Called when the cursor leaves the grid moving up (direction 3). It moves to the
	     * neighbouring face, replaces sideA, and sets the view rotation and cursor image so the
	     * cursor keeps pointing the same way on screen.
	     */
	    public void rotateFaceA()
	    {
			switch (faceId) 
			{
				// The tests are plain ifs, not else-ifs, so a later test sees the sideA just
				// assigned. The assigned value (here 2) never satisfies a later test in the same
				// case, so at most one branch runs. Keep that true when editing any case.
				case 1:
					if (sideB == 5 && sideA == 3)
					{
						faceId = 3;
						sideA = 2;//neu A
						applyViewRotation(1);
						textureIndex = 1;
			        }
					if (sideB == 3 && sideA == 6)
					{
						faceId = 6;
						sideA = 2;//neu A
						applyViewRotation(1);
						textureIndex = 1;
					}
					if (sideB == 6 && sideA == 4)
					{
						faceId = 4;
						sideA = 2;
						applyViewRotation(1);
						textureIndex = 1;
					}
					if (sideB == 4 && sideA == 5)
					{
						faceId = 5;
						sideA = 2;
						applyViewRotation(1);
						textureIndex = 1;
					}
					break;
				case 2:
					if (sideB == 6 && sideA == 3)
					{
						faceId = 3;
						sideA = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (sideB == 3 && sideA == 5)
					{
						faceId = 5;
						sideA = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (sideB == 5 && sideA == 4)
					{
						faceId = 4;
						sideA = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (sideB == 4 && sideA == 6)
					{
						faceId = 6;
						sideA = 1;
						applyViewRotation(3);
						textureIndex = 3;
					}
					
					break;
				case 3:
					if (sideB == 6 && sideA == 1)
					{
						faceId = 1;
						sideA = 4;
						applyViewRotation(3);
						textureIndex = 3;
					}					
					if (sideB == 1 && sideA == 5)
					{
						faceId = 5;
						sideA = 4; //neu A
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (sideB == 5 && sideA == 2)
					{
						faceId = 2;
						sideA = 4; //neu A
						applyViewRotation(1);
						textureIndex = 1;
					}
					if (sideB == 2 && sideA == 6)
					{
						faceId = 6;
						sideA = 4; //neu A
						applyViewRotation(2);
						textureIndex = 0;
					}
					break;
				case 4:
					if (sideB == 5 && sideA == 1)
					{
						faceId = 1;
						sideA = 3;
						applyViewRotation(1);
						textureIndex = 1;
					}					
					if (sideB == 1 && sideA == 6)
					{
						faceId = 6;
						sideA = 3; //neu A
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (sideB == 6 && sideA == 2)
					{
						faceId = 2;
						sideA = 3; //neu A
						applyViewRotation(3);
						textureIndex = 3;
					}
					if (sideB == 2 && sideA == 5)
					{
						faceId = 5;
						sideA = 3; //neu A
						applyViewRotation(2);
						textureIndex = 0;
					}
					break;
				case 5:
					if (sideB == 1 && sideA == 4)
					{
						faceId = 4;
						sideA = 6; //neu A
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (sideB == 4 && sideA == 2)
					{
						faceId = 2;
						sideA = 6; //neu A
						applyViewRotation(2);
						textureIndex = 0;
					}
					if (sideB == 2 && sideA == 3)
					{
						faceId = 3;
						sideA = 6; //neu A
						applyViewRotation(2);
						textureIndex = 0;
					}
					if (sideB == 3 && sideA == 1)
					{
						faceId = 1;
						sideA = 6; //neu A
						applyViewRotation(2);
						textureIndex = 0;
					}
					break;
				case 6:
					if (sideB == 1 && sideA == 3)
					{
						faceId = 3;
						sideA = 5; //neu A
						applyViewRotation(0);
						textureIndex = 2;
					}					
					if (sideB == 3 && sideA == 2)
					{
						faceId = 2;
						sideA = 5; //neu A
						applyViewRotation(0);
						textureIndex = 2;
					}
					if (sideB == 2 && sideA == 4)
					{
						faceId = 4;
						sideA = 5; //neu A
						applyViewRotation(2);
						textureIndex = 0;
					}
					if (sideB == 4 && sideA == 1)
					{
						faceId = 1;
						sideA = 5; //neu A
						applyViewRotation(0);
						textureIndex = 2;
					}
					break;
			}
	    }
		/**
		 * Counterpart of rotateFaceA for leaving the grid moving down (direction 1). It also
		 * replaces sideA, but each branch turns toward the opposite neighbour.
		 */
		public void rotateFaceB()
		{
			switch (faceId) 
			{
				case 1:
					if (sideB == 5 && sideA == 3)
					{
						faceId = 4;
						sideA = 1;//neu A
						applyViewRotation(3);
						textureIndex = 1;
			        }
					if (sideB == 3 && sideA == 6)
					{
						faceId = 5;
						sideA = 1;//neu A
						applyViewRotation(3);
						textureIndex = 1;
					}
					if (sideB == 6 && sideA == 4)
					{
						faceId = 3;
						sideA = 1;
						applyViewRotation(3);
						textureIndex = 1;
					}
					if (sideB == 4 && sideA == 5)
					{
						faceId = 6;
						sideA = 1;
						applyViewRotation(3);
						textureIndex = 1;
					}
					break;
				case 2:
					if (sideB == 6 && sideA == 3)
					{
						faceId = 4;
						sideA = 2;//neu A
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (sideB == 3 && sideA == 5)
					{
						faceId = 6;
						sideA = 2;
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (sideB == 5 && sideA == 4)
					{
						faceId = 3;
						sideA = 2;
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (sideB == 4 && sideA == 6)
					{
						faceId = 5;
						sideA = 2;//neu A
						applyViewRotation(1);
						textureIndex = 3;
					}
					
					break;
				case 3:
					if (sideB == 6 && sideA == 1)
					{
						faceId = 2;
						sideA = 3;// neu A
						applyViewRotation(3);
						textureIndex = 1;
					}					
					if (sideB == 1 && sideA == 5)
					{
						faceId = 6;
						sideA = 3; //neu A
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (sideB == 5 && sideA == 2)
					{
						faceId = 1;
						sideA = 3; //neu A
						applyViewRotation(1);
						textureIndex = 3;
					}
					if (sideB == 2 && sideA == 6)
					{
						faceId = 5;
						sideA = 3; //neu A
						applyViewRotation(2);
						textureIndex = 2;
					}
					break;
				case 4:
					if (sideB == 5 && sideA == 1)
					{
						faceId = 2;
						sideA = 4;//neu A
						applyViewRotation(1);
						textureIndex = 3;
					}					
					if (sideB == 1 && sideA == 6)
					{
						faceId = 5;
						sideA = 4; //neu A
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (sideB == 6 && sideA == 2)
					{
						faceId = 1;
						sideA = 4; //neu A
						applyViewRotation(3);
						textureIndex = 1;
					}
					if (sideB == 2 && sideA == 5)
					{
						faceId = 6;
						sideA = 4; //neu A
						applyViewRotation(2);
						textureIndex = 2;
					}
					break;
				case 5:
					if (sideB == 1 && sideA == 4)
					{
						faceId = 3;
						sideA = 5; //neu A
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (sideB == 4 && sideA == 2)
					{
						faceId = 1;
						sideA = 5; //neu A
						applyViewRotation(0);
						textureIndex = 0;
					}
					if (sideB == 2 && sideA == 3)
					{
						faceId = 4;
						sideA = 5; //neu A
						applyViewRotation(2);
						textureIndex = 2;
					}
					if (sideB == 3 && sideA == 1)
					{
						faceId = 2;
						sideA = 5; //neu A
						applyViewRotation(0);
						textureIndex = 0;
					}
					break;
				case 6:
					if (sideB == 1 && sideA == 3)
					{
						faceId = 4;
						sideA = 6; //neu A
						applyViewRotation(0);
						textureIndex = 0;
					}					
					if (sideB == 3 && sideA == 2)
					{
						faceId = 1;
						sideA = 6; //neu A
						applyViewRotation(2);
						textureIndex = 2;
					}
					if (sideB == 2 && sideA == 4)
					{
						faceId = 3;
						sideA = 6; //neu A
						applyViewRotation(2);
						textureIndex = 2;
					}
					if (sideB == 4 && sideA == 1)
					{
						faceId = 2;
						sideA = 6; //neu A
						applyViewRotation(2);
						textureIndex = 2;
					}
					break;
			}
		}
		/**
		 * Called when leaving the grid moving right (direction 0). It replaces sideB instead of
		 * sideA, so the orientation pair changes on the other axis.
		 */
		public void rotateFaceC()
		{
			switch (faceId) 
			{
				case 1:
					// As in rotateFaceA, the new sideB (2) cannot match a later test in this case,
					// so only one branch fires per call.
					if (sideB == 5 && sideA == 3)
					{
						faceId = 5;
						sideB = 2;//neu B
						applyViewRotation(2);
						textureIndex = 1;
			        }
					if (sideB == 3 && sideA == 6)
					{
						faceId = 3;
						sideB = 2;//neu B
						applyViewRotation(2);
						textureIndex = 1;						
					}
					if (sideB == 6 && sideA == 4)
					{
						faceId = 6;
						sideB = 2;
						applyViewRotation(2);
						textureIndex = 1;
					}
					if (sideB == 4 && sideA == 5)
					{
						faceId = 4;
						sideB = 2;
						applyViewRotation(2);
						textureIndex = 1;
					}
					break;
				case 2:
					if (sideB == 6 && sideA == 3)
					{
						faceId = 6;
						sideB = 1;//neu B
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (sideB == 3 && sideA == 5)
					{
						faceId = 3;
						sideB = 1;//neu B
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (sideB == 5 && sideA == 4)
					{
						faceId = 5;
						sideB = 1;//neu B
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (sideB == 4 && sideA == 6)
					{
						faceId = 4;
						sideB = 1;
						applyViewRotation(0);
						textureIndex = 3;
					}
					
					break;
				case 3:
					if (sideB == 6 && sideA == 1)
					{
						faceId = 6;
						sideB = 4;//neu B
						applyViewRotation(3);
						textureIndex = 0;
					}					
					if (sideB == 1 && sideA == 5)
					{
						faceId = 1;
						sideB = 4; //neu B
						applyViewRotation(0);
						textureIndex = 3;
					}
					if (sideB == 5 && sideA == 2)
					{
						faceId = 5;
						sideB = 4; //neu B
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (sideB == 2 && sideA == 6)
					{
						faceId = 2;
						sideB = 4; //neu B
						applyViewRotation(2);
						textureIndex = 1;
					}
					break;
				case 4:
					if (sideB == 5 && sideA == 1)
					{
						faceId = 5;
						sideB = 3;//neu B
						applyViewRotation(3);
						textureIndex = 0;
					}					
					if (sideB == 1 && sideA == 6)
					{
						faceId = 1;
						sideB = 3; //neu B
						applyViewRotation(2);
						textureIndex = 1;
					}
					if (sideB == 6 && sideA == 2)
					{
						faceId = 6;
						sideB = 3; //neu B
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (sideB == 2 && sideA == 5)
					{
						faceId = 2;
						sideB = 3; //neu B
						applyViewRotation(0);
						textureIndex = 3;
					}
					break;
				case 5:
					if (sideB == 1 && sideA == 4)
					{
						faceId = 1;
						sideB = 6; //neu B
						applyViewRotation(3);
						textureIndex = 0;
					}
					if (sideB == 4 && sideA == 2)
					{
						faceId = 4;
						sideB = 6; //neu B
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (sideB == 2 && sideA == 3)
					{
						faceId = 2;
						sideB = 6; //neu B
						applyViewRotation(3);
						textureIndex = 0;
					}
					if (sideB == 3 && sideA == 1)
					{
						faceId = 3;
						sideB = 6; //neu B
						applyViewRotation(3);
						textureIndex = 0;
					}
					break;
				case 6:
					if (sideB == 1 && sideA == 3)
					{
						faceId = 1;
						sideB = 5; //neu B
						applyViewRotation(1);
						textureIndex = 2;
					}					
					if (sideB == 3 && sideA == 2)
					{
						faceId = 3;
						sideB = 5; //neu B
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (sideB == 2 && sideA == 4)
					{
						faceId = 2;
						sideB = 5; //neu B
						applyViewRotation(1);
						textureIndex = 2;
					}
					if (sideB == 4 && sideA == 1)
					{
						faceId = 4;
						sideB = 5; //neu B
						applyViewRotation(3);
						textureIndex = 0;
					}
					break;
			}
		}
		/**
		 * Counterpart of rotateFaceC for leaving the grid moving left (direction 2).
		 */
		public void rotateFaceD()
		{
			switch (faceId) 
			{
				case 1:
					if (sideB == 5 && sideA == 3)
					{
						faceId = 6;
						sideB = 1;//neu B
						applyViewRotation(0);
						textureIndex = 1;
					}					
					if (sideB == 3 && sideA == 6)
					{
						faceId = 4;
						sideB = 1; //neu B
						applyViewRotation(0);
						textureIndex = 1;
					}
					if (sideB == 6 && sideA == 4)
					{
						faceId = 5;
						sideB = 1;
						applyViewRotation(0);
						textureIndex = 1;
					}
					if (sideB == 4 && sideA == 5)
					{
						faceId = 3;
						sideB = 1;
						applyViewRotation(0);
						textureIndex = 1;
					}
					break;
				case 2:
					if (sideB == 6 && sideA == 3)
					{
						faceId = 5;
						sideB = 2;//neu B
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (sideB == 3 && sideA == 5)
					{
						faceId = 4;
						sideB = 2;//neu B
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (sideB == 5 && sideA == 4)
					{
						faceId = 6;
						sideB = 2;//neu B
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (sideB == 4 && sideA == 6)
					{
						faceId = 3;
						sideB = 2;
						applyViewRotation(2);
						textureIndex = 3;
					}
					
					break;
				case 3:
					if (sideB == 6 && sideA == 1)
					{
						faceId = 5;
						sideB = 3;//neu B
						applyViewRotation(3);
						textureIndex = 2;
					}					
					if (sideB == 1 && sideA == 5)
					{
						faceId = 2;
						sideB = 3; //neu B
						applyViewRotation(0);
						textureIndex = 1;
					}
					if (sideB == 5 && sideA == 2)
					{
						faceId = 6;
						sideB = 3; //neu B
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (sideB == 2 && sideA == 6)
					{
						faceId = 1;
						sideB = 3; //neu B
						applyViewRotation(2);
						textureIndex = 3;
					}
					break;
				case 4:
					if (sideB == 5 && sideA == 1)
					{
						faceId = 6;
						sideB = 4;//neu B
						applyViewRotation(3);
						textureIndex = 2;
					}					
					if (sideB == 1 && sideA == 6)
					{
						faceId = 2;
						sideB = 4; //neu B
						applyViewRotation(2);
						textureIndex = 3;
					}
					if (sideB == 6 && sideA == 2)
					{
						faceId = 5;
						sideB = 4; //neu B
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (sideB == 2 && sideA == 5)
					{
						faceId = 1;
						sideB = 4; //neu B
						applyViewRotation(0);
						textureIndex = 1;
					}
					break;
				case 5:
					if (sideB == 1 && sideA == 4)
					{
						faceId = 2;
						sideB = 5; //neu B
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (sideB == 4 && sideA == 2)
					{
						faceId = 3;
						sideB = 5; //neu B
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (sideB == 2 && sideA == 3)
					{
						faceId = 1;
						sideB = 5; //neu B
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (sideB == 3 && sideA == 1)
					{
						faceId = 4;
						sideB = 5; //neu B
						applyViewRotation(3);
						textureIndex = 2;
					}
					break;
				case 6:
					if (sideB == 1 && sideA == 3)
					{
						faceId = 2;
						sideB = 6; //neu B
						applyViewRotation(3);
						textureIndex = 2;
					}					
					if (sideB == 3 && sideA == 2)
					{
						faceId = 4;
						sideB = 6; //neu B
						applyViewRotation(1);
						textureIndex = 0;
					}
					if (sideB == 2 && sideA == 4)
					{
						faceId = 1;
						sideB = 6; //neu B
						applyViewRotation(3);
						textureIndex = 2;
					}
					if (sideB == 4 && sideA == 1)
					{
						faceId = 3;
						sideB = 6; //neu B
						applyViewRotation(3);
						textureIndex = 2;
					}
					break;
			}
		}
		
		
		
		/**
		 * Rotates the scene around the z axis into the given view orientation
		 * and remembers the previous orientation.
		 * @param axis The orientation index (0 = 270, 1 = 180, 2 = 90, 3 = 0 degrees)
		 */
		private void applyViewRotation(int axis)
		{
			float degree = 0;
			switch (axis) 
			{
				case 0:
					degree = 270.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevMode = mode;
					mode = axis;
					break;
		
				case 1:
					degree = 180.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevMode = mode;
					mode = axis;
					break;
		
				case 2:
					degree = 90.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevMode = mode;
					mode = axis;
					break;
		
				case 3:
					degree = 0.0f;
					scene.getOverlayGroup().preRotate(-angle, 0.0f, 0.0f, 1.0f);
					scene.getOverlayGroup().preRotate(degree, 0.0f, 0.0f, 1.0f);
					angle = degree;
					prevMode = mode;
					mode = axis;
					break;

				default:
					break;
			}
		}
		
		/**
		 * Remaps the position after the view orientation has changed, so that
		 * it still points at the same cell. Chosen by the previous orientation.
		 */
		private void shiftByMode()
		{
			// prevMode 0, 1, 2 and 3 map to tables D, B, C and A. The letters do not follow the
			// mode numbers.
			switch (prevMode) 
			{
				case 0:
					remapCellD();
					break;
		
				case 1:
					remapCellB();
					break;
		
				case 2:
					remapCellC();
					break;
		
				case 3:
					remapCellA();
					break;

				default:
					break;
			}
		}
		
		/**
		 * Remaps the position when the previous view orientation was 3.
		 */
		private void remapCellA()
		{
			switch (mode) {
				// Mode changed from 3 to 0. Edge cells are carried across with the grid turned, so
				// a row of the old face becomes a column of the new one.
				case 0:
					switch (direction3) {
						case 0:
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
								// Worked values: (10-3)%4 = 3 and (11-3)%4 = 0.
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
								// (-1+1)%2 = 0 and (2+1)%2 = 1.
								this.position = (this.position + 1) % 2;
							}
							else if(this.position == 5)
							{
								this.position = 2;
							}
							break;
						case 3:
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
					switch (direction3) {
						case 0:
							if(this.position == 3)
								this.position = 8;
							else if(this.position == 6 || this.position == 9)
							{
								// (6-1)%6 = 5 and (9-1)%6 = 8.
								this.position = (this.position - 1) % 6;
							}
							break;
						case 1:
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
								// (2+1)%6 = 3 and (5+1)%6 = 0.
								this.position = (this.position + 1) % 6;
							}
							break;
						case 3:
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
					switch (direction3) {
						case 0:
							// Applied to any position. A right step from cell 2, 5 or 8 lands on
							// 3, 6 or 9, which gives 2, 1 and 0.
							this.position = (this.position - 1) % 4;
							break;
						case 1:
							if(this.position == 9)
								this.position = 2;
							else if(this.position == 10)
								this.position = 5;
							else if(this.position == 11)
								this.position = 8;
							break;
						case 2:
							if(this.position == -1)
								this.position = 8;
							else if(this.position == 2)
								this.position = 7;
							else if(this.position == 5)
								this.position = 6;
							break;
						case 3:
							if(this.position == -3)
								this.position = 0;
							else if(this.position == -2)
								this.position = 3;
							else if(this.position == -1)
								this.position = 6;
							break;
					}
					break;
				// Orientation unchanged, so a plain shift back onto the grid is enough. For
				// example, a right step from 5 gives 6, and 6-3 = 3 is the same row on the new
				// face. A down step from 7 gives 10, and 10%9 = 1. A left step from 3 gives 2, and
				// 2+3 = 5. An up step from 1 gives -2, and -2+9 = 7.
				case 3:
					switch (direction3) {
						case 0:
							position -= 3;
							break;
						case 1:
							position %= 9;
							break;
						case 2:
							position += 3;
							break;
						case 3:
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
		private void remapCellB()
		{
			switch (mode) 
			{
			case 0:
				switch (direction3) {
					case 0:
						if (this.position == 5) {
							this.position = 6;
						} else if (this.position == 2) {
							this.position = 7;
						} else if (this.position == -1) {
							this.position = 8;
						}
						break;
					case 1:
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
							// (9-1)%4 = 0 and (6-1)%4 = 1.
							this.position = (this.position - 1) % 4;
						} else if (this.position == 3) {
							this.position = 2;
						}
						break;
					case 3:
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
				switch (direction3) {
					case 0:
						position += 3;
						break;
					case 1:
						position += 9;
						break;
					case 2:
						position -= 3;
						break;
					case 3:
						position %= 9;
						break;
				}
				break;
			case 2:
				switch (direction3) {
					case 0:
						if (this.position == 5) {
							this.position = 2;
						} else if (this.position == 2 || this.position == -1) {
							this.position = (this.position + 1) % 2;
						}
						break;
					case 1:
						if (this.position == -1) {
							this.position = 2;
						} else if (this.position == -2) {
							this.position = 5;
						} else if (this.position == -3) {
							this.position = 8;
						}
						break;
					case 2:
						if (this.position == 9) {
							this.position = 8;
						} else if (this.position == 6) {
							this.position = 7;
						} else if (this.position == 3) {
							this.position = 6;
						}
						break;
					case 3:
						if (this.position == 11 || this.position == 10) {
							this.position = (this.position - 3) % 4;
						} else if (this.position == 9) {
							this.position = 6;
						}
						break;
				}
				break;
			case 3:
				switch (direction3) {
					case 0:
						if (this.position == 5) {
							this.position = 0;
						} else if (this.position == 2) {
							this.position = 3;
						} else if (this.position == -1) {
							this.position = 6;
						}
						break;
					case 1:
						if (this.position == -1) {
							this.position = 0;
						} else if (this.position == -2) {
							this.position = 1;
						} else if (this.position == -3) {
							this.position = 2;
						}
						break;
					case 2:
						if (this.position == 9) {
							this.position = 2;
						} else if (this.position == 6) {
							this.position = 5;
						} else if (this.position == 3) {
							this.position = 8;
						}
						break;
					case 3:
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
		private void remapCellC()
		{
			switch (mode) {
				case 0:
					switch (direction3) 
					{
						case 0:
							if(this.position == 9)
								this.position = 8;
							else if(this.position == 10)
								this.position = 7;
							else if(this.position == 11)
								this.position = 6;
							break;
						case 1:
							if(this.position == -1)
								this.position = 6;
							else if(this.position == 2)
								this.position = 3;
							else if(this.position == 5)
								this.position = 0;
							break;
						case 2:
							if(this.position == -1)
								this.position = 0;
							else if(this.position == -2)
								this.position = 1;
							else if(this.position == -3)
								this.position = 2;
							break;
						case 3:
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
					switch (direction3) {
						case 0:
							if(this.position == 11)
								this.position = 8;
							else if(this.position == 10)
								this.position = 5;
							else if(this.position == 9)
								this.position = 2;
							break;
						case 1:
							if(this.position == -1)
								this.position = 8;
							else if(this.position == 2)
								this.position = 7;
							else if(this.position == 5)
								this.position = 6;
							break;
						case 2:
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
								this.position = (this.position - 1) % 4;
							}
							break;
					}
					break;
				case 2:
					switch (direction3) {
						case 0:
							// In mode 2 a direction-0 step adds 3 and leaves the grid above 8.
							// Subtracting 9 brings it back, for example 7+3 = 10 and 10-9 = 1.
							this.position -= 9;
							break;
						case 1:
							this.position += 3;
							break;
						case 2:
							this.position += 9;
							break;
						case 3:
							this.position -= 3;
							break;
					}
					break;
				case 3:
					switch (direction3) {
						case 0:
							if(this.position == 11 || this.position == 10)
							{
								this.position = (this.position - 3) % 4;
							}
							else if(this.position == 9)
								this.position = 6;
							break;
						case 1:
							if(this.position == -1 || this.position == 2)
							{
								this.position = (this.position + 1) % 2;
							}
							else if(this.position == 5)
								this.position = 2;
							break;
						case 2:
							if(this.position == -1)
								this.position = 2;
							else if(this.position == -2)
								this.position = 5;
							else if(this.position == -3)
								this.position = 8;
							break;
						case 3:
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
		private void remapCellD()
		{
			switch (mode) {
				case 0:
					switch (direction3) {
						case 0:
							this.position += 9;
							break;
						case 1:
							this.position -= 3;
							break;
						case 2:
							this.position -= 9;
							break;
						case 3:
							this.position += 3;
							break;
					}
					break;
				case 1:
					switch (direction3) {
						case 0:
							if(this.position == -3)
								this.position = 8;
							else if(this.position == -2)
								this.position = 5;
							else if(this.position == -1)
								this.position = 2;
							break;
						case 1:
							if(this.position == 9)
								this.position = 8;
							else if(this.position == 6)
								this.position = 7;
							else if(this.position == 3)
								this.position = 6;
							break;
						case 2:
							if(this.position == 9)
								this.position = 6;
							else if(this.position == 10)
								this.position = 3;
							else if(this.position == 11)
								this.position = 0;
							break;
						case 3:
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
					switch (direction3) {
						case 0:
							if(this.position == -3)
								this.position = 2;
							else if(this.position == -2)
								this.position = 1;
							else if(this.position == -1)
								this.position = 0;
							break;
						case 1:
							if(this.position == 9)
								this.position = 2;
							else if(this.position == 6)
								this.position = 5;
							else if(this.position == 3)
								this.position = 8;
							break;
						case 2:
							if(this.position == 9)
								this.position = 8;
							else if(this.position == 10)
								this.position = 7;
							else if(this.position == 11)
								this.position = 6;
							break;
						case 3:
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
					switch (direction3) {
						case 0:
							if(this.position == -3)
								this.position = 0;
							else if(this.position == -2)
								this.position = 3;
							else if(this.position == -1)
								this.position = 6;
							break;
						case 1:
							if(this.position == 9)
								this.position = 0;
							else if(this.position == 6)
								this.position = 1;
							else if(this.position == 3)
								this.position = 2;
							break;
						case 2:
							if(this.position == 9)
								this.position = 2;
							else if(this.position == 10)
								this.position = 5;
							else if(this.position == 11)
								this.position = 8;
							break;
						case 3:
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
	    public void setDirection(int command)
	    {
	        switch (command)
	        {
	            case 1:
	                command = 3;
	                break;
	            case 2:
	                command = 0;
	                break;
	            case 3:
	                command = 1;
	                break;
	            case 4:
	                command = 2;
	                break;
	        }

	        switch (mode)
	        {
	            case 0:
	                slideLeft(command);
	                break;
	            case 1:
	                slideBackward(command);
	                break;
	            case 2:
	                slideForward(command);
	                break;
	            case 3:
	                turnDirection(command);
	                break;
	        }
	    }

	    /**
	     * Unrotated view. The first press in a new direction only turns the cursor. A second press
	     * in the same direction moves it one cell. prevPosition is saved before the step for the
	     * edge tests.
	     */
	    private void turnDirection(int direction)
	    {
	        if (direction != direction3)
	        {
	            direction3 = direction;
	            textureIndex = direction;
	        }
	        else
	        {
	            switch (direction)
	            {
	                case 0:
	                    prevPosition = position;
	                    position++;
	                    direction3 = 0;
	                    textureIndex = 0;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position += 3;
	                    direction3 = 1;
	                    textureIndex = 1;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position--;
	                    direction3 = 2;
	                    textureIndex = 2;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position -= 3;
	                    direction3 = 3;
	                    textureIndex = 3;
	                    break;
	            }
	        }
	    }

	    /**
	     * View rotated 180 degrees: each direction moves the opposite way on the grid. The cursor
	     * image is offset by two to match.
	     */
	    private void slideBackward(int direction)
	    {
	        if (direction != direction3)
	        {
	            switch (direction)
	            {
	                case 0:
	                    direction3 = 0;
	                    textureIndex = 2;
	                    break;
	                case 1:
	                    direction3 = 1;
	                    textureIndex = 3;
	                    break;
	                case 2:
	                    direction3 = 2;
	                    textureIndex = 0;
	                    break;
	                case 3:
	                    direction3 = 3;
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
	                    direction3 = 0;
	                    textureIndex = 2;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position -= 3;
	                    direction3 = 1;
	                    textureIndex = 3;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position++;
	                    direction3 = 2;
	                    textureIndex = 0;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position += 3;
	                    direction3 = 3;
	                    textureIndex = 1;
	                    break;
	            }
	        }
	    }

	    /**
	     * View rotated 90 degrees. Direction d moves as direction d+1 would unrotated, and the
	     * image index is offset by one.
	     */
	    private void slideForward(int direction)
	    {
	        if (direction != direction3)
	        {
	            switch (direction)
	            {
	                case 0:
	                    direction3 = 0;
	                    textureIndex = 1;
	                    break;
	                case 1:
	                    direction3 = 1;
	                    textureIndex = 2;
	                    break;
	                case 2:
	                    direction3 = 2;
	                    textureIndex = 3;
	                    break;
	                case 3:
	                    direction3 = 3;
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
	                    direction3 = 0;
	                    textureIndex = 1;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position--;
	                    direction3 = 1;
	                    textureIndex = 2;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position -= 3;
	                    direction3 = 2;
	                    textureIndex = 3;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position++;
	                    direction3 = 3;
	                    textureIndex = 0;
	                    break;
	            }
	        }
	    }

	    /**
	     * View rotated 270 degrees. Direction d moves as direction d+3 would unrotated, and the
	     * image index is offset by three.
	     */
	    private void slideLeft(int direction)
	    {
	        if (direction != direction3)
	        {
	            switch (direction)
	            {
	                case 0:
	                    direction3 = 0;
	                    textureIndex = 3;
	                    break;
	                case 1:
	                    direction3 = 1;
	                    textureIndex = 0;
	                    break;
	                case 2:
	                    direction3 = 2;
	                    textureIndex = 1;
	                    break;
	                case 3:
	                    direction3 = 3;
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
	                    direction3 = 0;
	                    textureIndex = 3;
	                    break;
	                case 1:
	                    prevPosition = position;
	                    position++;
	                    direction3 = 1;
	                    textureIndex = 0;
	                    break;
	                case 2:
	                    prevPosition = position;
	                    position += 3;
	                    direction3 = 2;
	                    textureIndex = 1;
	                    break;
	                case 3:
	                    prevPosition = position;
	                    position--;
	                    direction3 = 3;
	                    textureIndex = 2;
	                    break;
	            }
	        }
	    }

	    /**
	     * Checks whether the cursor has left the current face and, if so,
	     * switches to the neighbouring face and remaps the position.
	     */
	    protected boolean isMoving()
	    {
	    	boolean flag = false;
	    	switch (mode)
	    	{
		        case 0:
		            flag = isLimitD();
		            break;
		        case 1:
		        	flag = isLimitB();
		            break;
		        case 2:
		        	flag = isLimitC();
		            break;
		        case 3:
		        	flag = isLimitA();
		        	break;
		        default:
		        	break;
	    	}
	    	
	    	if(flag)
	    	{
	    		// The order matters. The face rotation must set prevMode and mode before
	    		// shiftByMode reads them.
	    		this.rotateByDirection();
	    		this.shiftByMode();
	    		// Prevents the step that crossed the edge from being detected again on the next
	    		// call.
	    		this.prevPosition = this.position;
	    		
	    		for(int i = 0 ; i < this.scene.getOverlayMeshes().length; i ++)
	    		{
	    			this.scene.getOverlayMeshes()[i].setScope(0);
	    		}
	    		return true;
	    	}
	    	return false;
	    }
		/**
		 * Edge tests for the unrotated view. Up and down show as position below 0 or above 8.
		 * Right and left wrap into the neighbouring row, so they are detected from the column of
		 * prevPosition and position. For example, prev 5 becoming 6 is a right exit, and prev 3
		 * becoming 2 is a left exit.
		 */
		private boolean isLimitA()
		{
			boolean flag=false;
			switch (direction3)
			{
				case 0:
					// Java % keeps the sign of the dividend, but prevPosition is always in range
					// here, so (prevPosition+1)%3 == 0 means it was in column 2.
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						flag=true;
					}
					break;
				case 1:
					if (position>8)
					{
						flag=true;
					}
					break;
				case 2:
					// A left step from cell 0 gives -1, and (-1+1)%3 == 0 still flags it.
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						flag=true;
					}
					break;
				case 3:
					if (position<0)
					{
						flag=true;
					}
					break;
			}
			
			return flag;
		}
		/**
		 * With fall-through, direction 3 runs all four tests, direction 1 runs the last three,
		 * direction 0 runs the last two, and direction 2 runs only the final one.
		 */
		private boolean isLimitB()
		{
			boolean flag=false;
			// cases fall through on purpose
			switch (direction3)
			{
				case 3:
					if (position>8)
					{
						flag=true;
					}
				case 1:
					if (position<0)
					{
						flag=true;
					}
				case 0:
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						flag=true;
					}
				case 2:
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						flag=true;
					}
					break;
			}
			
			return flag;
		}
		/**
		 * Edge tests for mode 2. They are the mode 3 tests shifted by one direction, matching
		 * slideForward.
		 */
		private boolean isLimitC()
		{
			boolean flag=false;
			switch (direction3)
			{
				case 0:
					if (position>8)
					{
						flag=true;
					}
					break;
				case 1:
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						flag=true;
					}
					break;
				case 2:
					if (position<0)
					{
						flag=true;
					}
					break;
				case 3:
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						flag=true;
					}
					break;
			}
			
			return flag;
		}
		/**
		 * Edge tests for mode 0, matching the deltas in slideLeft.
		 */
		private boolean isLimitD()
		{
			boolean flag=false;
			switch (direction3)
			{
				case 0:
					if (position<0)
					{
						flag=true;
					}
					break;
				case 1:
					if ((position%3)==0&&((prevPosition+1)%3)==0)
					{
						flag=true;
					}
					break;
				case 2:
					if (position>8)
					{
						flag=true;
					}
					break;
				case 3:
					if ((prevPosition%3)==0&&((position+1)%3)==0)
					{
						flag=true;
					}
					break;
			}
			
			return flag;
		}
	    /**
	     * Chooses the face rotation from the direction in which the cursor left the grid.
	     */
	    private void rotateByDirection()
	    {
		    switch (direction3)
		    {
			    case 0:
			    	this.rotateFaceC();
			    	break;
			    case 1:
				    this.rotateFaceB();
				    break;
			    case 2:
				    this.rotateFaceD();
				    break;
			    case 3:
				    this.rotateFaceA();
					break;
		    }
	    }
		/**
		 * Returns a tile code for the cursor's row or column on the current face, or 0 if the
		 * orientation is not listed. It also updates moveFlag as a side effect. Directions 0 and 2
		 * use computeTileEven, and 1 and 3 use computeTileOdd.
		 */
		public int getDirectionCode()
		{
			int result = 0;
			switch(this.direction3)
			{
				case 0:
				case 2:
					result = this.computeTileEven();
					break;
				case 1:
				case 3:
					result = this.computeTileOdd();
					break;
			}
			return result;
		}
		/**
		 * Depending on the side pair, the code comes from the column (position%3) or the row
		 * (position/3 ranges). The middle row or column always carries bit 64 on top of an edge
		 * value: 65 = 64+1, 72 = 64+8, 80 = 64+16. A position outside 0 to 8 gives 0, or a value
		 * from the range checks.
		 */
		private int computeTileOdd()
		{
			int state = 0;
			switch (faceId) 
			{
			case 1:
				if (sideB == 5 && sideA == 3 || sideB == 6 && sideA == 4)
				{
					if (this.position % 3 == 0) 
					{
						state = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 8;
					}
				}
				else if (sideB == 3 && sideA == 6 || sideB == 4 && sideA == 5)
				{
					if (this.position < 3) 
					{
						state = 32;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 80;
					} 
					else if (this.position > 5) 
					{
						state = 16;
					}
				}
				break;
			case 2:
				if (sideB == 6 && sideA == 3 || sideB == 5 && sideA == 4)
				{
					if (this.position % 3 == 0) 
					{
						state = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 8;
					}
				}
				else if (sideB == 3 && sideA == 5 || sideB == 4 && sideA == 6)
				{
					if (this.position < 3) 
					{
						state = 16;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 80;
					} 
					else if (this.position > 5) 
					{
						state = 32;
					}
				}
				break;
			case 3:
				if (sideB == 6 && sideA == 1 || sideB == 5 && sideA == 2)
				{
					if (this.position % 3 == 0) 
					{
						state = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 8;
					}
				}
				else if (sideB == 1 && sideA == 5 || sideB == 2 && sideA == 6)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				break;
			case 4:
				if (sideB == 5 && sideA == 1 || sideB == 6 && sideA == 2)
				{
					if (this.position % 3 == 0) 
					{
						state = 8;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 4;
					}
				}
				else if (sideB == 1 && sideA == 6 || sideB == 2 && sideA == 5)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				break;
			case 5:
				if (sideB == 1 && sideA == 4 || sideB == 2 && sideA == 3)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				else if (sideB == 4 && sideA == 2 || sideB == 3 && sideA == 1)
				{
					if (this.position % 3 == 0) 
					{
						state = 32;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 80;
					}
					else if (this.position % 3 == 2) 
					{
						state = 16;
					}
				}
				break;
			case 6:
				if (sideB == 1 && sideA == 3 || sideB == 2 && sideA == 4)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				else if (sideB == 3 && sideA == 2 || sideB == 4 && sideA == 1)
				{
					if (this.position % 3 == 0) 
					{
						state = 16;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 80;
					}
					else if (this.position % 3 == 2) 
					{
						state = 32;
					}
				}
				break;
			}
			// Must follow the state computation, because updateSide interprets exactly this value.
			this.updateSide(state);
			
			return state;
		}
		/**
		 * Same codes as computeTileOdd, with the row and column choice swapped for each side pair.
		 */
		private int computeTileEven()
		{
			int state = 0;
			switch (faceId) 
			{
			case 1:
				if (sideB == 5 && sideA == 3 || sideB == 6 && sideA == 4)
				{
					if (this.position < 3) 
					{
						state = 32;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 80;
					} 
					else if (this.position > 5) 
					{
						state = 16;
					}
				}
				else if (sideB == 3 && sideA == 6 || sideB == 4 && sideA == 5)
				{
					if (this.position % 3 == 0) 
					{
						state = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 8;
					}
				}
				break;
			case 2:
				if (sideB == 6 && sideA == 3 || sideB == 5 && sideA == 4)
				{
					if (this.position < 3) 
					{
						state = 16;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 80;
					} 
					else if (this.position > 5) 
					{
						state = 32;
					}
				}
				else if (sideB == 3 && sideA == 5 || sideB == 4 && sideA == 6)
				{
					if (this.position % 3 == 0) 
					{
						state = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 8;
					}
				}
				break;
			case 3:
				if (sideB == 6 && sideA == 1 || sideB == 5 && sideA == 2)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				else if (sideB == 1 && sideA == 5 || sideB == 2 && sideA == 6)
				{
					if (this.position % 3 == 0) 
					{
						state = 4;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 8;
					}
				}
				break;
			case 4:
				if (sideB == 5 && sideA == 1 || sideB == 6 && sideA == 2)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				else if (sideB == 1 && sideA == 6 || sideB == 2 && sideA == 5)
				{
					if (this.position % 3 == 0) 
					{
						state = 8;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 72;
					}
					else if (this.position % 3 == 2) 
					{
						state = 4;
					}
				}
				break;
			case 5:
				if (sideB == 1 && sideA == 4 || sideB == 2 && sideA == 3)
				{
					if (this.position % 3 == 0) 
					{
						state = 32;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 80;
					}
					else if (this.position % 3 == 2) 
					{
						state = 16;
					}
				}
				else if (sideB == 4 && sideA == 2 || sideB == 3 && sideA == 1)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				break;
			case 6:
				if (sideB == 1 && sideA == 3 || sideB == 2 && sideA == 4)
				{
					if (this.position % 3 == 0) 
					{
						state = 16;
					} 
					else if (this.position % 3 == 1) 
					{
						state = 80;
					}
					else if (this.position % 3 == 2) 
					{
						state = 32;
					}
				}
				else if (sideB == 3 && sideA == 2 || sideB == 4 && sideA == 1)
				{
					if (this.position < 3) 
					{
						state = 1;
					}
					else if (this.position > 2 && this.position < 6) 
					{
						state = 65;
					} 
					else if (this.position > 5) 
					{
						state = 2;
					}
				}
				break;
		
			}
			this.updateSide(state);
			
			return state;
		}
	    
	    /**
	     * Dispatches by face: face 1 uses E, 2 uses F, 3 uses A, 4 uses B, 5 uses C, 6 uses D.
	     * Each checker knows only the side pairs that occur with its face.
	     */
	    private void updateSide(int state)
	    {
	    	switch (faceId) {
	        case 1:
	          this.checkMoveE(state);
	          break;
	          
	        case 2:
	          this.checkMoveF(state);
	          break;
	          
	        case 3:
	          this.checkMoveA(state);
	          break;
	          
	        case 4:
	          this.checkMoveB(state);
	          break;
	          
	        case 5:
	          this.checkMoveC(state);
	          break;
	          
	        case 6:
	          this.checkMoveD(state);
	          break;
	        }
	    }
		/**
		 * Sets moveFlag to 1 when the direction group (0 or 1, versus 2 or 3) matches the group
		 * assigned to the state under this orientation, and to 0 otherwise. States not listed,
		 * including 0, leave moveFlag unchanged.
		 */
		private void checkMoveA(int state)
		{
			if (sideB == 6 && sideA == 1)
			{
				switch (state) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 4:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
				
			}
			else if (sideB == 1 && sideA == 5)
			{
				switch (state) 
				{
					case 1:
					case 4:
					case 65:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 5 && sideA == 2)
			{
				switch (state) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 4:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 2 && sideA == 6)
			{
				switch (state) 
				{
					case 1:
					case 4:
					case 65:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
		}
		/**
		 * Same rule as checkMoveA for face 4's side pairs.
		 */
		private void checkMoveB(int state)
		{
			if (sideB == 5 && sideA == 1)
			{
				switch (state) 
				{
					case 1:
					case 4:
					case 65:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 1 && sideA == 6)
			{
				switch (state) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 4:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 6 && sideA == 2)
			{
				switch (state) 
				{
					case 1:
					case 4:
					case 65:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 8:
					case 72:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 2 && sideA == 5)
			{
				switch (state) 
				{
					case 1:
					case 8:
					case 65:
					case 72:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 4:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
		}
		/**
		 * Same rule for face 5, whose codes use 16, 32 and 80 instead of 4, 8 and 72.
		 */
		private void checkMoveC(int state)
		{
			if (sideB == 3 && sideA == 1)
			{
				switch (state) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 32:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 1 && sideA == 4)
			{
				switch (state) 
				{
					case 1:
					case 32:
					case 65:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 4 && sideA == 2)
			{
				switch (state) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 32:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 2 && sideA == 3)
			{
				switch (state) 
				{
					case 1:
					case 32:
					case 65:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
		}
		/**
		 * Same rule for face 6.
		 */
		private void checkMoveD(int state)
		{
			if (sideB == 4 && sideA == 1)
			{
				switch (state) 
				{
					case 1:
					case 32:
					case 65:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 1 && sideA == 3)
			{
				switch (state) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 32:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 3 && sideA == 2)
			{
				switch (state) 
				{
					case 1:
					case 32:
					case 65:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 16:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 2 && sideA == 4)
			{
				switch (state) 
				{
					case 1:
					case 16:
					case 65:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 2:
					case 32:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
		}
		/**
		 * Same rule for face 1, which uses both the 4/8/72 and the 16/32/80 code families.
		 */
		private void checkMoveE(int state)
		{
			if (sideB == 6 && sideA == 4)
			{
				switch (state) 
				{
					case 4:
					case 16:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 4 && sideA == 5)
			{
				switch (state) 
				{
					case 4:
					case 32:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 5 && sideA == 3)
			{
				switch (state) 
				{
					case 4:
					case 16:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 3 && sideA == 6)
			{
				switch (state) 
				{
					case 4:
					case 32:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
		}
		/**
		 * Same rule for face 2.
		 */
		private void checkMoveF(int flag)
		{
			if (sideB == 6 && sideA == 3)
			{
				switch (flag) 
				{
					case 4:
					case 32:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 3 && sideA == 5)
			{
				switch (flag) 
				{
					case 4:
					case 16:
					case 80:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 5 && sideA == 4)
			{
				switch (flag) 
				{
					case 4:
					case 32:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 16:
					case 72:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
			else if (sideB == 4 && sideA == 6)
			{
				switch (flag) 
				{
					case 4:
					case 16:
					case 80:
						if(direction3 == 2||direction3 == 3)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
					case 8:
					case 32:
					case 72:
						if(direction3 == 0||direction3 == 1)
						{
							moveFlag = 1;
						}
						else
						{
							moveFlag = 0;
						}
						break;
				}
			}
		}
		/**
		 * Returns moveFlag, which is 0 or 1 from the last getDirectionCode call.
		 */
		public int getCount()
		{
			return moveFlag;
		}
		public int getDirection()
	    {
			return direction3;
	    }
		/**
		 * After a face change this equals position, because isMoving resets it.
		 */
		public int getPrevPosition()
	    {
			return this.prevPosition;
	    }
}
