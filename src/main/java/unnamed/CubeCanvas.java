/*
 * Draws a 3×3×3 cube puzzle with the M3G scene graph and animates its turns. initScene builds nine
 * textured quads per face plus a nine-quad cursor overlay. It gathers the 54 face quads into 26
 * piece groups under one cube group and fills slice arrays naming the nine groups of each face.
 * updateFromCube reads the last recorded move and calls rotateLayer, which rotates one slice a few
 * degrees per frame with a refresh after each step. Then permuteGroups reassigns the slot fields
 * and buildSliceGroups rebuilds the arrays, a pair that must follow every layer turn. The turn
 * methods share the frameCount and frameAngle fields and are synchronized on the instance, while
 * paint renders the world through the Graphics3D singleton.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.m3g.World;

/**
 * The scene fields are declared at the end of the class; the static block fills stripIndices and
 * texCoords before any instance is built.
 */
public class CubeCanvas extends AbstractGameScreen {
    private Command mainMenuCommand;
    /**
     * Six Image2D slots indexed by the position of a color bit (bit 1 is slot 0, up to bit 32 in
     * slot 5). loadImage fills them lazily, so each color image is loaded once and shared by every
     * sticker texture of that color.
     */
    private Image2D[] imageCache;
    public static Object lock = new Object();
    /**
     * Parent of the nine cursor meshes. It hangs directly under the world, not under cubeGroup, so
     * whole-cube turns in rotateCube do not move it.
     */
    private Group overlayGroup;
    /**
     * The defaults 16, 4 and 1 match the values setCursorFace picks for face number 3, and the
     * front arguments passed to initFaceMeshes.
     */
    private int cursorFace = 16;
    private Mesh[] overlayMeshes;
    private int cursorColFace = 4;
    /**
     * Overlay index, 0 to 8, that setCursorTexture treats as currently shown; that mesh is hidden
     * when a different index is selected.
     */
    private int cursorCell = 0;
    /**
     * Only keeps the last mode created in initScene's loop; each overlay mesh received its own
     * instance.
     */
    private CompositingMode compositingMode;
    private int cursorRowFace = 1;
    private Image logoImage;
    /**
     * Frame count and per-frame angle for the current turn, re-read from the settings at the start
     * of each rotateCube or rotateLayer call. Their product is 90 in every branch of
     * getAnimationTiming.
     */
    private int frameCount;
    private int frameAngle;
    /**
     * The same object as the canvas handed to the superclass, kept under the ParentCanvas type so
     * refresh can call it.
     */
    private ParentCanvas gameCanvas;
    private Command[] commands;

    /**
     * canvas must be a ParentCanvas, or the cast throws ClassCastException. initScene runs last
     * because it needs imageCache, which loadImage fills for every sticker texture, and the screen
     * size used by the camera.
     */
    public CubeCanvas(CubeState state, WrapperScreen listener, GameCanvas canvas) {
        super(state, canvas);
        gameCanvas = (ParentCanvas) canvas;
        imageCache = new Image2D[6];
        try {
            logoImage = Image.createImage("/resources/images/Unilogograuklein.png");
            // Scales the logo to a fifth of the screen width and a ninth of its height; a 240×320
            // screen gives 48×35. A failed load is only printed and leaves logoImage null.
            logoImage = ImageTools.scaleImage(logoImage, getWidth() / 5, (getHeight() / 9));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mainMenuCommand = new Command(Translations.getInstance().translate("MainMenu"), Command.OK, 1);
        commands = new Command[1];
        commands[0] = mainMenuCommand;
        setCommandListener(listener);
        initScene();
    }

    public void onHide() {
        removeCommand(mainMenuCommand);
    }

    /**
     * Gathers the 54 sticker meshes into 26 piece groups: eight corners with three meshes, twelve
     * edges with two and six centers with one (8×3 + 12×2 + 6 = 54). Each mesh index of each face
     * is used exactly once, as M3G lets a node have only one parent. The indices are grid cells of
     * the face vertex tables, so front cell 0, left cell 2 and top cell 6 all touch the point (-3,
     * 3, 3).
     */
    private void buildPieceGroups() {
        frontLeftTopCorner = new Group();
        frontLeftTopCorner.addChild(frontMeshes[0]);
        frontLeftTopCorner.addChild(leftMeshes[2]);
        frontLeftTopCorner.addChild(topMeshes[6]);

        frontRightTopCorner = new Group();
        frontRightTopCorner.addChild(frontMeshes[2]);
        frontRightTopCorner.addChild(topMeshes[8]);
        frontRightTopCorner.addChild(rightMeshes[0]);

        frontLeftBottomCorner = new Group();
        frontLeftBottomCorner.addChild(frontMeshes[6]);
        frontLeftBottomCorner.addChild(leftMeshes[8]);
        frontLeftBottomCorner.addChild(bottomMeshes[0]);

        frontRightBottomCorner = new Group();
        frontRightBottomCorner.addChild(frontMeshes[8]);
        frontRightBottomCorner.addChild(rightMeshes[6]);
        frontRightBottomCorner.addChild(bottomMeshes[2]);

        // Back cells count from a viewer behind the cube, so back cell 2 lies at x = -3 and joins
        // the left top corner.
        backLeftTopCorner = new Group();
        backLeftTopCorner.addChild(leftMeshes[0]);
        backLeftTopCorner.addChild(topMeshes[0]);
        backLeftTopCorner.addChild(backMeshes[2]);

        backRightTopCorner = new Group();
        backRightTopCorner.addChild(topMeshes[2]);
        backRightTopCorner.addChild(rightMeshes[2]);
        backRightTopCorner.addChild(backMeshes[0]);

        backLeftBottomCorner = new Group();
        backLeftBottomCorner.addChild(leftMeshes[6]);
        backLeftBottomCorner.addChild(bottomMeshes[6]);
        backLeftBottomCorner.addChild(backMeshes[8]);

        backRightBottomCorner = new Group();
        backRightBottomCorner.addChild(rightMeshes[8]);
        backRightBottomCorner.addChild(bottomMeshes[8]);
        backRightBottomCorner.addChild(backMeshes[6]);

        // Edge groups pair a side-middle cell of one face with the matching cell of its neighbour,
        // e.g. front cell 1 (top middle) with top cell 7 (front middle, z 1 to 3).
        frontTopEdge = new Group();
        frontTopEdge.addChild(frontMeshes[1]);
        frontTopEdge.addChild(topMeshes[7]);

        backTopEdge = new Group();
        backTopEdge.addChild(topMeshes[1]);
        backTopEdge.addChild(backMeshes[1]);

        frontBottomEdge = new Group();
        frontBottomEdge.addChild(frontMeshes[7]);
        frontBottomEdge.addChild(bottomMeshes[1]);

        backBottomEdge = new Group();
        backBottomEdge.addChild(bottomMeshes[7]);
        backBottomEdge.addChild(backMeshes[7]);

        frontLeftEdge = new Group();
        frontLeftEdge.addChild(frontMeshes[3]);
        frontLeftEdge.addChild(leftMeshes[5]);

        backLeftEdge = new Group();
        backLeftEdge.addChild(leftMeshes[3]);
        backLeftEdge.addChild(backMeshes[5]);

        frontRightEdge = new Group();
        frontRightEdge.addChild(frontMeshes[5]);
        frontRightEdge.addChild(rightMeshes[3]);

        backRightEdge = new Group();
        backRightEdge.addChild(rightMeshes[5]);
        backRightEdge.addChild(backMeshes[3]);

        leftTopEdge = new Group();
        leftTopEdge.addChild(leftMeshes[1]);
        leftTopEdge.addChild(topMeshes[3]);

        rightTopEdge = new Group();
        rightTopEdge.addChild(topMeshes[5]);
        rightTopEdge.addChild(rightMeshes[1]);

        leftBottomEdge = new Group();
        leftBottomEdge.addChild(leftMeshes[7]);
        leftBottomEdge.addChild(bottomMeshes[3]);

        rightBottomEdge = new Group();
        rightBottomEdge.addChild(rightMeshes[7]);
        rightBottomEdge.addChild(bottomMeshes[5]);

        // Centers are groups too, so every slot field and slice entry holds a Group.
        frontCenter = new Group();
        frontCenter.addChild(frontMeshes[4]);

        backCenter = new Group();
        backCenter.addChild(backMeshes[4]);

        topCenter = new Group();
        topCenter.addChild(topMeshes[4]);

        bottomCenter = new Group();
        bottomCenter.addChild(bottomMeshes[4]);

        leftCenter = new Group();
        leftCenter.addChild(leftMeshes[4]);

        rightCenter = new Group();
        rightCenter.addChild(rightMeshes[4]);
    }

    /**
     * Builds one sticker texture from the shared color image loadImage returns. If that image is
     * null, the Texture2D constructor throws NullPointerException; createTextureSafe is the
     * variant that catches it.
     */
    protected Texture2D createTexture(int homeCode) {
        Texture2D texture = new Texture2D(loadImage(homeCode));
        texture.setBlending(Texture2D.FUNC_DECAL);
        return texture;
    }

    /**
     * Loads one quad: pos holds 12 bytes, four xyz vertices of byte size 1, and tex holds 8 bytes,
     * four st pairs. Scale 1 and a null bias keep the byte values unchanged.
     */
    private void setupVertexBuffer(VertexBuffer vb, byte[] pos, Appearance ap, byte[] tex) {
        VertexArray posArray = new VertexArray(pos.length / 3, 3, 1);
        posArray.set(0, pos.length / 3, pos);
        vb.setPositions(posArray, 1.0f, null);

        VertexArray texArray = new VertexArray(tex.length / 2, 2, 1);
        texArray.set(0, tex.length / 2, tex);
        vb.setTexCoords(0, texArray, 1.0f, null);
        // The same coordinates go to unit 1, so a cursor texture set there later lines up with the
        // sticker image on unit 0.
        vb.setTexCoords(1, texArray, 1.0f, null);
    }

    /**
     * Builds the nine sticker meshes of one face, sharing stripArray and polygonMode. stickerCodes
     * must have at least 9 entries. textureOffset is not read here.
     */
    private void initFaceMeshes(VertexBuffer[] vbs, byte[][] vertexArrays,
                                Appearance[] aps, int textureOffset, int face, int colFace, int rowFace, Mesh[] target) {
        // The same three values per face reappear in setCursorFace, so the two places must stay
        // in step.
        int[] stickerCodes = BitIndex.cellsOf(face, colFace, rowFace);
        // Each of the nine stickers gets its own VertexBuffer and Appearance, so textures, layer
        // and compositing can later change per mesh, while the index strip and polygon mode are
        // shared.
        for (int i = 0; i < 9; i++) {
            vbs[i] = new VertexBuffer();
            aps[i] = new Appearance();
            aps[i].setLayer(0);
            setupVertexBuffer(vbs[i], vertexArrays[i], aps[i], texCoords);
            // The face triple gives the code of cell i, the sticker index maps it to a home code,
            // and loadImage turns that into one of six color images.
            aps[i].setTexture(0, createTexture(getStickerIndex().stickerAt(stickerCodes[i])));
            // Unit 1 stays empty here; only the overlay meshes get a second texture, through
            // setCursorTexture.
            aps[i].setTexture(1, null);
            aps[i].setPolygonMode(polygonMode);
            target[i] = new Mesh(vbs[i], stripArray, aps[i]);
        }
    }

    /**
     * Uses a 30° vertical field and the screen aspect, which paint overwrites each frame with 27°
     * and the clip aspect. The camera sits at (10, 10, 20), about 24.5 units from the origin,
     * inside the 1 to 100 clipping range. It becomes the active camera, which render needs.
     */
    private void setupCamera() {
        camera = new Camera();
        float aspect = (float) getWidth() / getHeight();
        camera.setPerspective(30.0f, aspect, 1.0f, 100.0f);
        camera.setTranslation(10.0f, 10.0f, 20.0f);
        camera.setOrientation(-35.0f, 1.0f, -1.0f, 0.0f);
        world.addChild(camera);
        world.setActiveCamera(camera);
    }

    /**
     * Order matters: stripArray and polygonMode must exist before initFaceMeshes shares them, and
     * all six mesh arrays must exist before buildPieceGroups reads them. The groups must exist
     * before attachGroupsToCube and buildSliceGroups reference them.
     */
    protected void initScene() {
        graphics3D = Graphics3D.getInstance();
        // Indices 0, 1, 2, 3 as one strip make two triangles, which together cover each 2×2
        // sticker quad.
        stripArray = new TriangleStripArray(stripIndices, new int[]{stripIndices.length});
        polygonMode = new PolygonMode();
        // Stickers stay visible from both sides while layers are turned.
        polygonMode.setCulling(PolygonMode.CULL_NONE);
        world = new World();
        cubeGroup = new Group();
        setupCamera();
        VertexBuffer[] frontVBs = new VertexBuffer[9];
        Appearance[] frontAps = new Appearance[9];
        frontMeshes = new Mesh[9];
        initFaceMeshes(frontVBs, frontFaceVertices, frontAps, 0, 16, 4, 1, frontMeshes);
        VertexBuffer[] backVBs = new VertexBuffer[9];
        Appearance[] backAps = new Appearance[9];
        backMeshes = new Mesh[9];
        initFaceMeshes(backVBs, backFaceVertices, backAps, 1, 32, 8, 1, backMeshes);
        VertexBuffer[] leftVBs = new VertexBuffer[9];
        Appearance[] leftAps = new Appearance[9];
        leftMeshes = new Mesh[9];
        initFaceMeshes(leftVBs, leftFaceVertices, leftAps, 2, 4, 32, 1, leftMeshes);
        VertexBuffer[] rightVBs = new VertexBuffer[9];
        Appearance[] rightAps = new Appearance[9];
        rightMeshes = new Mesh[9];
        initFaceMeshes(rightVBs, rightFaceVertices, rightAps, 3, 8, 16, 1, rightMeshes);
        VertexBuffer[] topVBs = new VertexBuffer[9];
        Appearance[] topAps = new Appearance[9];
        topMeshes = new Mesh[9];
        initFaceMeshes(topVBs, topFaceVertices, topAps, 4, 1, 4, 32, topMeshes);
        VertexBuffer[] bottomVBs = new VertexBuffer[9];
        Appearance[] bottomAps = new Appearance[9];
        bottomMeshes = new Mesh[9];
        initFaceMeshes(bottomVBs, bottomFaceVertices, bottomAps, 5, 2, 4, 16, bottomMeshes);
        VertexBuffer[] overlayVBs = new VertexBuffer[9];
        overlayMeshes = new Mesh[9];
        Appearance[] overlayAps = new Appearance[9];
        // The overlay reuses the front vertex table and the front triple, so its nine meshes start
        // over the front stickers with their colors.
        initFaceMeshes(overlayVBs, frontFaceVertices, overlayAps, 6, 16, 4, 1, overlayMeshes);
        buildPieceGroups();
        attachGroupsToCube();
        buildSliceGroups();
        world.addChild(cubeGroup);
        overlayGroup = new Group();
        for (int i = 0; i < overlayMeshes.length; i++) {
            // The overlay blends with the sticker beneath it.
            compositingMode = new CompositingMode();
            compositingMode.setBlending(CompositingMode.ALPHA);
            // Layer 1 is drawn after the layer-0 stickers, so alpha blending mixes the overlay
            // over the sticker already drawn.
            overlayMeshes[i].getAppearance(0).setLayer(1);
            overlayMeshes[i].getAppearance(0).setCompositingMode(compositingMode);
            overlayGroup.addChild(overlayMeshes[i]);
            // Scope 0 shares no bit with the camera scope, so the overlay mesh is hidden until
            // setCursorTexture sets its scope to -1.
            overlayMeshes[i].setScope(0);
            // Shifting 0.05 toward +z lifts each overlay quad off the front face at z = 3, so its
            // depth differs from the sticker beneath.
            overlayMeshes[i].translate(0.0f, 0.0f, 0.05f);
        }
        world.addChild(overlayGroup);
        Background background = new Background();
        background.setColor(0xe0e0e0);
        world.setBackground(background);
    }

    /**
     * Resets the projection from the current clip each frame; a 240×300 clip gives aspect 0.8.
     * bindTarget and releaseTarget stay paired around clear and render, because the Graphics3D
     * instance holds one target at a time.
     */
    public void paint(Graphics g) {
        float aspect = (float) g.getClipWidth() / g.getClipHeight();
        camera.setPerspective(27.0f, aspect, 1.0f, 100.0f);
        graphics3D.bindTarget(g);
        graphics3D.clear(null);
        graphics3D.render(world);
        graphics3D.releaseTarget();
    }

    /**
     * Shows the overlay on cell, textured with the base color chosen by faceNumber's slice
     * parameters plus the given texture on unit 1. If another index was selected before, its
     * overlay is cleared and hidden first. cell must be 0–8, because it indexes both
     * overlayMeshes and the expanded layer ids.
     */
    protected void setCursorTexture(Texture2D texture, int cell, int faceNumber) {
        // Must run first, because the cellsOf calls below read the cursor fields it sets. A
        // faceNumber outside 1–6 leaves the previous values in place.
        setCursorFace(faceNumber);
        // Same index as before: only its textures are set again and it is shown; no other overlay
        // is touched.
        if (cell == cursorCell) {
            int[] stickerCodes = BitIndex.cellsOf(cursorFace, cursorColFace, cursorRowFace);
            // faceNumber only picks which face's sticker image is used; the overlay geometry
            // remains the front grid built in initScene.
            overlayMeshes[cell].getAppearance(0).setTexture(0, createTextureSafe(getStickerIndex().stickerAt(stickerCodes[cell])));
            overlayMeshes[cell].getAppearance(0).setTexture(1, null);
            overlayMeshes[cell].getAppearance(0).setTexture(1, texture);
            overlayMeshes[cell].setScope(-1);
        }
        // New index: the previous overlay loses its cursor texture and is hidden first. For
        // example, with cursorCell 0, cell 4 and faceNumber 3, overlay 0 is hidden and overlay 4
        // gets the image for stickerCodes[4] of the front triple, plus the cursor texture.
        // Afterwards cursorCell becomes 4.
        if (cursorCell != cell) {
            overlayMeshes[cursorCell].getAppearance(0).setTexture(1, null);
            overlayMeshes[cursorCell].setScope(0);
            int[] stickerCodes = BitIndex.cellsOf(cursorFace, cursorColFace, cursorRowFace);
            overlayMeshes[cell].getAppearance(0).setTexture(0, createTextureSafe(getStickerIndex().stickerAt(stickerCodes[cell])));
            overlayMeshes[cell].getAppearance(0).setTexture(1, null);
            overlayMeshes[cell].getAppearance(0).setTexture(1, texture);
            overlayMeshes[cell].setScope(-1);
        }
        // The stored index tells the next call which overlay to hide.
        cursorCell = cell;
    }

    /**
     * Like createTexture, but any exception, including the one raised when loadImage returns null,
     * is printed and null is returned. setTexture(0, null) then leaves unit 0 without a texture.
     */
    private Texture2D createTextureSafe(int homeCode) {
        Texture2D texture = null;
        try {
            texture = new Texture2D(loadImage(homeCode));
            texture.setBlending(Texture2D.FUNC_DECAL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return texture;
    }

    /**
     * Each case copies the triple initScene passes to initFaceMeshes: 1 the top's, 2 the bottom's,
     * 3 the front's, 4 the back's, 5 the left's and 6 the right's.
     */
    protected void setCursorFace(int faceNumber) {
        switch (faceNumber) {
            case 1:
                cursorFace = 1;
                cursorColFace = 4;
                cursorRowFace = 32;
                break;
            case 2:
                cursorFace = 2;
                cursorColFace = 4;
                cursorRowFace = 16;
                break;
            case 3:
                cursorFace = 16;
                cursorColFace = 4;
                cursorRowFace = 1;
                break;
            case 4:
                cursorFace = 32;
                cursorColFace = 8;
                cursorRowFace = 1;
                break;
            case 5:
                cursorFace = 4;
                cursorColFace = 32;
                cursorRowFace = 1;
                break;
            case 6:
                cursorFace = 8;
                cursorColFace = 16;
                cursorRowFace = 1;
                break;
        }
    }

    /**
     * Changes only the index that setCursorTexture will clear next. The overlay state itself is
     * left as it is.
     */
    public void setCursorCell(int cell) {
        cursorCell = cell;
    }

    /**
     * Returns the live group, so nodes added to it become part of the rendered world.
     */
    public Group getOverlayGroup() {
        return overlayGroup;
    }

    /**
     * Returns the field itself, so callers can change the same meshes setCursorTexture manages.
     */
    public Mesh[] getOverlayMeshes() {
        return overlayMeshes;
    }

    /**
     * BitIndex.faceOf gives a bit 1, 2, 4, 8, 16 or 32, which selects slot 0 to 5 of both the
     * chosen path array and imageCache. For example, bit 8 with setting colorTwo loads
     * pastelPurple.png into slot 3. Any other bit, or an IOException from Loader, returns null.
     */
    private Image2D loadImage(int homeCode) {
        Image2D img = null;
        int color = BitIndex.faceOf(homeCode);
        String[] colorPaths = basicColorPaths;
        try {
            // colorOne, or any value not listed, keeps the basic paths. The setting only matters
            // while a slot is empty; a filled slot is returned as it is.
            if (SettingsStore.getInstance().get("all.color").equals("colorOne")) {
                colorPaths = basicColorPaths;
            } else if (SettingsStore.getInstance().get("all.color").equals("colorTwo")) {
                colorPaths = pastelColorPaths;
            } else if (SettingsStore.getInstance().get("all.color").equals("colorThree")) {
                colorPaths = textureNamePaths;
            }
            switch (color) {
                case 1:
                    if (imageCache[0] == null) {
                        // Loader.load returns the root objects of the file, and the first one is
                        // taken as the image.
                        imageCache[0] = (Image2D) Loader.load(colorPaths[0])[0];
                        img = imageCache[0];
                    } else {
                        img = imageCache[0];
                    }
                    break;
                case 2:
                    if (imageCache[1] == null) {
                        imageCache[1] = (Image2D) Loader.load(colorPaths[1])[0];
                        img = imageCache[1];
                    } else {
                        img = imageCache[1];
                    }
                    break;
                case 4:
                    if (imageCache[2] == null) {
                        imageCache[2] = (Image2D) Loader.load(colorPaths[2])[0];
                        img = imageCache[2];
                    } else {
                        img = imageCache[2];
                    }
                    break;
                case 8:
                    if (imageCache[3] == null) {
                        imageCache[3] = (Image2D) Loader.load(colorPaths[3])[0];
                        img = imageCache[3];
                    } else {
                        img = imageCache[3];
                    }
                    break;
                case 16:
                    if (imageCache[4] == null) {
                        imageCache[4] = (Image2D) Loader.load(colorPaths[4])[0];
                        img = imageCache[4];
                    } else {
                        img = imageCache[4];
                    }
                    break;
                case 32:
                    if (imageCache[5] == null) {
                        imageCache[5] = (Image2D) Loader.load(colorPaths[5])[0];
                        img = imageCache[5];
                    } else {
                        img = imageCache[5];
                    }
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return img;
    }

    /**
     * Does nothing while no move is recorded (also after a lock or unlock). Otherwise it applies
     * the last recorded move after super.updateFromCube, then adjusts the view.
     */
    public synchronized void updateFromCube() {
        if (getCubeState().getLastMove() == null)
            return;
        super.updateFromCube();
        rotateLayer(getCubeState().getLastMove().getLevel(), getCubeState().getLastMove().getDirection());
        // Compares the current screen's class name with a fixed string; a match adds a random
        // whole-cube turn. Math.abs(...) % 4 + 1 yields 1 to 4, even for Integer.MIN_VALUE, whose
        // remainder is 0. rotateCube has no case for 4, so that draw only spends frames on
        // refresh.
        if (ScreenManager.getInstance().getScreen().getClass().getName()
                .equals("lannonex.activities.Screensaver")) {
            rotateCube(Math.abs(new Random(System.currentTimeMillis()).nextInt()) % 4 + 1);
        }
        // On a solved cube, the three rotateCube(4) calls turn nothing and only refresh. The four
        // quarter turns about x then make one full 360° spin, leaving the cube as it was.
        if (getCubeState().isSolved()) {
            for (int i = 0; i < 3; i++) {
                rotateCube(4);
            }
            for (int i = 0; i < 4; i++) {
                rotateCube(1);
            }
        }
    }

    /**
     * Every piece group hangs under cubeGroup, so one preRotate on cubeGroup turns the whole cube,
     * while layer turns rotate pieces about cubeGroup's own axes.
     */
    private void attachGroupsToCube() {
        cubeGroup.addChild(frontLeftTopCorner);
        cubeGroup.addChild(frontRightTopCorner);
        cubeGroup.addChild(frontLeftBottomCorner);
        cubeGroup.addChild(frontRightBottomCorner);
        cubeGroup.addChild(backLeftTopCorner);
        cubeGroup.addChild(backRightTopCorner);
        cubeGroup.addChild(backLeftBottomCorner);
        cubeGroup.addChild(backRightBottomCorner);
        cubeGroup.addChild(frontTopEdge);
        cubeGroup.addChild(backTopEdge);
        cubeGroup.addChild(frontBottomEdge);
        cubeGroup.addChild(backBottomEdge);
        cubeGroup.addChild(frontLeftEdge);
        cubeGroup.addChild(backLeftEdge);
        cubeGroup.addChild(frontRightEdge);
        cubeGroup.addChild(backRightEdge);
        cubeGroup.addChild(leftTopEdge);
        cubeGroup.addChild(rightTopEdge);
        cubeGroup.addChild(leftBottomEdge);
        cubeGroup.addChild(rightBottomEdge);
        cubeGroup.addChild(frontCenter);
        cubeGroup.addChild(backCenter);
        cubeGroup.addChild(topCenter);
        cubeGroup.addChild(bottomCenter);
        cubeGroup.addChild(leftCenter);
        cubeGroup.addChild(rightCenter);
    }

    /**
     * The arrays hold Group references, not slots. After permuteGroups moves pieces, they must be
     * rebuilt, or the next turn would rotate the pieces that used to sit in that slice.
     * rotateLayer applies one rotation to all nine entries, so membership counts, not index order.
     */
    private synchronized void buildSliceGroups() {
        leftFaceGroups = new Group[9];
        leftFaceGroups[0] = frontLeftTopCorner;
        leftFaceGroups[1] = frontLeftEdge;
        leftFaceGroups[2] = frontLeftBottomCorner;
        leftFaceGroups[3] = leftTopEdge;
        leftFaceGroups[4] = leftCenter;
        leftFaceGroups[5] = leftBottomEdge;
        leftFaceGroups[6] = backLeftTopCorner;
        leftFaceGroups[7] = backLeftEdge;
        leftFaceGroups[8] = backLeftBottomCorner;
        rightFaceGroups = new Group[9];
        rightFaceGroups[0] = frontRightTopCorner;
        rightFaceGroups[1] = frontRightEdge;
        rightFaceGroups[2] = frontRightBottomCorner;
        rightFaceGroups[3] = rightTopEdge;
        rightFaceGroups[4] = rightCenter;
        rightFaceGroups[5] = rightBottomEdge;
        rightFaceGroups[6] = backRightTopCorner;
        rightFaceGroups[7] = backRightEdge;
        rightFaceGroups[8] = backRightBottomCorner;
        topFaceGroups = new Group[9];
        topFaceGroups[0] = backLeftTopCorner;
        topFaceGroups[1] = backTopEdge;
        topFaceGroups[2] = backRightTopCorner;
        topFaceGroups[3] = leftTopEdge;
        topFaceGroups[4] = topCenter;
        topFaceGroups[5] = rightTopEdge;
        topFaceGroups[6] = frontLeftTopCorner;
        topFaceGroups[7] = frontTopEdge;
        topFaceGroups[8] = frontRightTopCorner;
        bottomFaceGroups = new Group[9];
        bottomFaceGroups[0] = backLeftBottomCorner;
        bottomFaceGroups[1] = backBottomEdge;
        bottomFaceGroups[2] = backRightBottomCorner;
        bottomFaceGroups[3] = leftBottomEdge;
        bottomFaceGroups[4] = bottomCenter;
        bottomFaceGroups[5] = rightBottomEdge;
        bottomFaceGroups[6] = frontLeftBottomCorner;
        bottomFaceGroups[7] = frontBottomEdge;
        bottomFaceGroups[8] = frontRightBottomCorner;
        frontFaceGroups = new Group[9];
        frontFaceGroups[0] = frontLeftTopCorner;
        frontFaceGroups[1] = frontTopEdge;
        frontFaceGroups[2] = frontRightTopCorner;
        frontFaceGroups[3] = frontLeftEdge;
        frontFaceGroups[4] = frontCenter;
        frontFaceGroups[5] = frontRightEdge;
        frontFaceGroups[6] = frontLeftBottomCorner;
        frontFaceGroups[7] = frontBottomEdge;
        frontFaceGroups[8] = frontRightBottomCorner;
        backFaceGroups = new Group[9];
        backFaceGroups[0] = backLeftTopCorner;
        backFaceGroups[1] = backTopEdge;
        backFaceGroups[2] = backRightTopCorner;
        backFaceGroups[3] = backLeftEdge;
        backFaceGroups[4] = backCenter;
        backFaceGroups[5] = backRightEdge;
        backFaceGroups[6] = backLeftBottomCorner;
        backFaceGroups[7] = backBottomEdge;
        backFaceGroups[8] = backRightBottomCorner;
        // Each middle slice holds four edges and four centers, eight entries, with no corners.
        topBottomMiddleGroups = new Group[8];
        topBottomMiddleGroups[0] = leftTopEdge;
        topBottomMiddleGroups[1] = topCenter;
        topBottomMiddleGroups[2] = rightTopEdge;
        topBottomMiddleGroups[3] = rightCenter;
        topBottomMiddleGroups[4] = rightBottomEdge;
        topBottomMiddleGroups[5] = bottomCenter;
        topBottomMiddleGroups[6] = leftBottomEdge;
        topBottomMiddleGroups[7] = leftCenter;
        frontBackMiddleGroups = new Group[8];
        frontBackMiddleGroups[0] = frontTopEdge;
        frontBackMiddleGroups[1] = topCenter;
        frontBackMiddleGroups[2] = backTopEdge;
        frontBackMiddleGroups[3] = backCenter;
        frontBackMiddleGroups[4] = backBottomEdge;
        frontBackMiddleGroups[5] = bottomCenter;
        frontBackMiddleGroups[6] = frontBottomEdge;
        frontBackMiddleGroups[7] = frontCenter;
        leftRightMiddleGroups = new Group[8];
        leftRightMiddleGroups[0] = frontLeftEdge;
        leftRightMiddleGroups[1] = frontCenter;
        leftRightMiddleGroups[2] = frontRightEdge;
        leftRightMiddleGroups[3] = rightCenter;
        leftRightMiddleGroups[4] = backRightEdge;
        leftRightMiddleGroups[5] = backCenter;
        leftRightMiddleGroups[6] = backLeftEdge;
        leftRightMiddleGroups[7] = leftCenter;
    }

    /**
     * After a layer turn, moves the piece groups to the slots they now occupy.
     */
    protected synchronized void permuteGroups(int faceBit, int direction) {
        // Each case cycles four corner slots and four edge slots of the turned face; the center
        // stays put. Direction 0 and any other value run the cycle in opposite orders, matching
        // the opposite turns rotateLayer animates. For front (16) with direction 0, the group at
        // bottom-left moves to top-left, bottom-right to bottom-left, top-right to bottom-right
        // and top-left to top-right. Codes other than the six face bits change nothing.
        switch (faceBit) {
            case 1: {
                if (direction == 0) {
                    // One temporary per cycle holds the first slot's group before that slot is
                    // overwritten.
                    Group corner = backLeftTopCorner;
                    backLeftTopCorner = frontLeftTopCorner;
                    frontLeftTopCorner = frontRightTopCorner;
                    frontRightTopCorner = backRightTopCorner;
                    backRightTopCorner = corner;
                    Group edge = backTopEdge;
                    backTopEdge = leftTopEdge;
                    leftTopEdge = frontTopEdge;
                    frontTopEdge = rightTopEdge;
                    rightTopEdge = edge;
                    break;
                }
                Group corner = backLeftTopCorner;
                backLeftTopCorner = backRightTopCorner;
                backRightTopCorner = frontRightTopCorner;
                frontRightTopCorner = frontLeftTopCorner;
                frontLeftTopCorner = corner;
                Group edge = backTopEdge;
                backTopEdge = rightTopEdge;
                rightTopEdge = frontTopEdge;
                frontTopEdge = leftTopEdge;
                leftTopEdge = edge;
                break;
            }
            case 2: {
                if (direction == 0) {
                    Group corner = frontLeftBottomCorner;
                    frontLeftBottomCorner = backLeftBottomCorner;
                    backLeftBottomCorner = backRightBottomCorner;
                    backRightBottomCorner = frontRightBottomCorner;
                    frontRightBottomCorner = corner;
                    Group edge = frontBottomEdge;
                    frontBottomEdge = leftBottomEdge;
                    leftBottomEdge = backBottomEdge;
                    backBottomEdge = rightBottomEdge;
                    rightBottomEdge = edge;
                    break;
                }
                Group corner = frontLeftBottomCorner;
                frontLeftBottomCorner = frontRightBottomCorner;
                frontRightBottomCorner = backRightBottomCorner;
                backRightBottomCorner = backLeftBottomCorner;
                backLeftBottomCorner = corner;
                Group edge = frontBottomEdge;
                frontBottomEdge = rightBottomEdge;
                rightBottomEdge = backBottomEdge;
                backBottomEdge = leftBottomEdge;
                leftBottomEdge = edge;
                break;
            }
            case 4: {
                if (direction == 0) {
                    Group corner = backLeftTopCorner;
                    backLeftTopCorner = backLeftBottomCorner;
                    backLeftBottomCorner = frontLeftBottomCorner;
                    frontLeftBottomCorner = frontLeftTopCorner;
                    frontLeftTopCorner = corner;
                    Group edge = leftTopEdge;
                    leftTopEdge = backLeftEdge;
                    backLeftEdge = leftBottomEdge;
                    leftBottomEdge = frontLeftEdge;
                    frontLeftEdge = edge;
                    break;
                }
                Group corner = backLeftTopCorner;
                backLeftTopCorner = frontLeftTopCorner;
                frontLeftTopCorner = frontLeftBottomCorner;
                frontLeftBottomCorner = backLeftBottomCorner;
                backLeftBottomCorner = corner;
                Group edge = leftTopEdge;
                leftTopEdge = frontLeftEdge;
                frontLeftEdge = leftBottomEdge;
                leftBottomEdge = backLeftEdge;
                backLeftEdge = edge;
                break;
            }
            case 8: {
                if (direction == 0) {
                    Group corner = frontRightTopCorner;
                    frontRightTopCorner = frontRightBottomCorner;
                    frontRightBottomCorner = backRightBottomCorner;
                    backRightBottomCorner = backRightTopCorner;
                    backRightTopCorner = corner;
                    Group edge = rightTopEdge;
                    rightTopEdge = frontRightEdge;
                    frontRightEdge = rightBottomEdge;
                    rightBottomEdge = backRightEdge;
                    backRightEdge = edge;
                    break;
                }
                Group corner = frontRightTopCorner;
                frontRightTopCorner = backRightTopCorner;
                backRightTopCorner = backRightBottomCorner;
                backRightBottomCorner = frontRightBottomCorner;
                frontRightBottomCorner = corner;
                Group edge = rightTopEdge;
                rightTopEdge = backRightEdge;
                backRightEdge = rightBottomEdge;
                rightBottomEdge = frontRightEdge;
                frontRightEdge = edge;
                break;
            }
            case 16: {
                if (direction == 0) {
                    Group corner = frontLeftTopCorner;
                    frontLeftTopCorner = frontLeftBottomCorner;
                    frontLeftBottomCorner = frontRightBottomCorner;
                    frontRightBottomCorner = frontRightTopCorner;
                    frontRightTopCorner = corner;
                    Group edge = frontTopEdge;
                    frontTopEdge = frontLeftEdge;
                    frontLeftEdge = frontBottomEdge;
                    frontBottomEdge = frontRightEdge;
                    frontRightEdge = edge;
                    break;
                }
                Group corner = frontLeftTopCorner;
                frontLeftTopCorner = frontRightTopCorner;
                frontRightTopCorner = frontRightBottomCorner;
                frontRightBottomCorner = frontLeftBottomCorner;
                frontLeftBottomCorner = corner;
                Group edge = frontTopEdge;
                frontTopEdge = frontRightEdge;
                frontRightEdge = frontBottomEdge;
                frontBottomEdge = frontLeftEdge;
                frontLeftEdge = edge;
                break;
            }
            case 32: {
                if (direction == 0) {
                    Group corner = backRightTopCorner;
                    backRightTopCorner = backRightBottomCorner;
                    backRightBottomCorner = backLeftBottomCorner;
                    backLeftBottomCorner = backLeftTopCorner;
                    backLeftTopCorner = corner;
                    Group edge = backTopEdge;
                    backTopEdge = backRightEdge;
                    backRightEdge = backBottomEdge;
                    backBottomEdge = backLeftEdge;
                    backLeftEdge = edge;
                    break;
                }
                Group corner = backRightTopCorner;
                backRightTopCorner = backLeftTopCorner;
                backLeftTopCorner = backLeftBottomCorner;
                backLeftBottomCorner = backRightBottomCorner;
                backRightBottomCorner = corner;
                Group edge = backTopEdge;
                backTopEdge = backLeftEdge;
                backLeftEdge = backBottomEdge;
                backBottomEdge = backRightEdge;
                backRightEdge = edge;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Matching ignores case: highFPS gives 2 frames of 45°, standardFPS 5 of 18°, and lowFPS or
     * any other value 9 of 10°. Every product is 90, so each turn that matches a case is a quarter
     * turn.
     */
    private int[] getAnimationTiming() {
        int frames = 9;
        int angle = 10;
        int[] result = new int[2];
        if (SettingsStore.getInstance().get("all.animation")
                .equalsIgnoreCase("highFPS")) {
            frames = 2;
            angle = 45;
        } else if (SettingsStore.getInstance().get("all.animation")
                .equalsIgnoreCase("standardFPS")) {
            frames = 5;
            angle = 18;
        } else if (SettingsStore.getInstance().get("all.animation")
                .equalsIgnoreCase("lowFPS")) {
            frames = 9;
            angle = 10;
        }
        result[0] = frames;
        result[1] = angle;
        return result;
    }

    /**
     * Directions 0 and 2 turn about y in opposite senses, and 1 and 3 about x; any other value
     * turns nothing but still refreshes frameCount times. preRotate multiplies the new rotation in
     * front of the current one, so each step is about the world axes whatever earlier turns did.
     */
    public synchronized void rotateCube(int direction) {
        frameCount = getAnimationTiming()[0];
        frameAngle = getAnimationTiming()[1];
        int i = 0;
        while (i < frameCount) {
            switch (direction) {
                case 0:
                    cubeGroup.preRotate(-frameAngle, 0, 1, 0);
                    break;
                case 1:
                    cubeGroup.preRotate(-frameAngle, 1, 0, 0);
                    break;
                case 2:
                    cubeGroup.preRotate(frameAngle, 0, 1, 0);
                    break;
                case 3:
                    cubeGroup.preRotate(frameAngle, 1, 0, 0);
                    break;
            }
            // Refreshing inside the loop draws every step. Because the method is synchronized,
            // another synchronized turn waits until this whole animation ends.
            refresh();
            i++;
        }
    }

    /**
     * Face bits 1, 2, 4, 8, 16 and 32 select the top, bottom, left, right, front and back slice
     * arrays. Direction 0 gives a negative angle before the per-face sign and any other value a
     * positive one. By the right-hand rule, direction 0 turns each face clockwise seen from
     * outside it. For example, front rotates by -frameAngle about +z, and back by +frameAngle
     * about +z, seen from -z.
     */
    public synchronized void rotateLayer(int faceBit, int direction) {
        // Middle slices are turned as the two outer layers in opposite directions
        if (faceBit == 80) {
            // The two outer turns run one after the other, each with its own animation,
            // permutation and rebuild. Front with 1 and back with 0 both rotate by +frameAngle
            // about z, so the outer layers move together around the unmoved middle.
            if (direction == 0) {
                rotateLayer(16, 1);
                rotateLayer(32, 0);
            } else {
                rotateLayer(16, 0);
                rotateLayer(32, 1);
            }
            return;
        }
        if (faceBit == 72) {
            if (direction == 0) {
                rotateLayer(8, 1);
                rotateLayer(4, 0);
            } else {
                rotateLayer(8, 0);
                rotateLayer(4, 1);
            }
            return;
        }
        if (faceBit == 65) {
            if (direction == 0) {
                rotateLayer(1, 1);
                rotateLayer(2, 0);
            } else {
                rotateLayer(1, 0);
                rotateLayer(2, 1);
            }
            return;
        }
        // An unknown code matches no case below, so the loop only refreshes and permuteGroups
        // leaves every slot unchanged.
        frameCount = getAnimationTiming()[0];
        frameAngle = getAnimationTiming()[1];
        int i = 0;
        while (i < frameCount) {
            int rotationValue = direction == 0 ? -frameAngle : frameAngle;
            // All nine groups of the slice get the same per-frame rotation. They are cubeGroup's
            // children, so preRotate works about cubeGroup's axes and the layer stays aligned
            // after whole-cube turns.
            for (int j = 0; j < 9; j++) {
                switch (faceBit) {
                    case 1:
                        topFaceGroups[j].preRotate(rotationValue, 0, 1, 0);
                        break;
                    case 2:
                        bottomFaceGroups[j].preRotate(-rotationValue, 0, 1, 0);
                        break;
                    case 4:
                        leftFaceGroups[j].preRotate(-rotationValue, 1, 0, 0);
                        break;
                    case 8:
                        rightFaceGroups[j].preRotate(rotationValue, 1, 0, 0);
                        break;
                    case 16:
                        frontFaceGroups[j].preRotate(rotationValue, 0, 0, 1);
                        break;
                    case 32:
                        backFaceGroups[j].preRotate(-rotationValue, 0, 0, 1);
                        break;
                }
            }
            refresh();
            i++;
        }
        // Slots are renamed and the arrays rebuilt only after the animation, so every frame
        // rotates the same nine groups.
        permuteGroups(faceBit, direction);
        buildSliceGroups();
    }

    /**
     * Hands redrawing to the parent canvas; the turn loops call this once per frame.
     */
    public void refresh() {
        gameCanvas.refresh();
    }

    static {
        // Fills the shared strip indices {0, 1, 2, 3} and texture coordinates {0,1, 1,1, 0,0,
        // 1,0}. The pairs go to each quad's vertices in table order: bottom-left, bottom-right,
        // top-left, top-right for the front. So t = 0 lands on the top edge. texCoords is final
        // and is assigned exactly once here.
        int[] indices = new int[4];
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 3;
        stripIndices = indices;
        byte[] coords = new byte[8];
        coords[1] = 1;
        coords[2] = 1;
        coords[3] = 1;
        coords[6] = 1;
        texCoords = coords;
    }

    private static int[] stripIndices;
    private static final byte[] texCoords;
    private PolygonMode polygonMode;
    private TriangleStripArray stripArray;
    private World world;
    private Camera camera;
    private Graphics3D graphics3D;
    /**
     * Nine meshes per face, indexed row by row from the top-left as the face is seen from outside;
     * buildPieceGroups reads them by these indices.
     */
    private Mesh[] frontMeshes;
    private Mesh[] backMeshes;
    private Mesh[] leftMeshes;
    private Mesh[] rightMeshes;
    private Mesh[] topMeshes;
    private Mesh[] bottomMeshes;
    /**
     * Each row is one sticker quad: four xyz vertices as bytes. The cube spans -3 to 3 on every
     * axis and each sticker is 2×2; row 4 is the center square x -1 to 1, y -1 to 1 at z = 3.
     */
    private static final byte[][] frontFaceVertices = {
            {-3, 1, 3, -1, 1, 3, -3, 3, 3, -1, 3, 3},
            {-1, 1, 3, 1, 1, 3, -1, 3, 3, 1, 3, 3},
            {1, 1, 3, 3, 1, 3, 1, 3, 3, 3, 3, 3},
            {-3, -1, 3, -1, -1, 3, -3, 1, 3, -1, 1, 3},
            {-1, -1, 3, 1, -1, 3, -1, 1, 3, 1, 1, 3},
            {1, -1, 3, 3, -1, 3, 1, 1, 3, 3, 1, 3},
            {-3, -3, 3, -1, -3, 3, -3, -1, 3, -1, -1, 3},
            {-1, -3, 3, 1, -3, 3, -1, -1, 3, 1, -1, 3},
            {1, -3, 3, 3, -3, 3, 1, -1, 3, 3, -1, 3}
    };
    /**
     * Back rows run with x falling, so cell 0 at x = 3 is the top-left when seen from behind.
     */
    private static final byte[][] backFaceVertices = {
            {3, 1, -3, 1, 1, -3, 3, 3, -3, 1, 3, -3},
            {1, 1, -3, -1, 1, -3, 1, 3, -3, -1, 3, -3},
            {-1, 1, -3, -3, 1, -3, -1, 3, -3, -3, 3, -3},
            {3, -1, -3, 1, -1, -3, 3, 1, -3, 1, 1, -3},
            {1, -1, -3, -1, -1, -3, 1, 1, -3, -1, 1, -3},
            {-1, -1, -3, -3, -1, -3, -1, 1, -3, -3, 1, -3},
            {3, -3, -3, 1, -3, -3, 3, -1, -3, 1, -1, -3},
            {1, -3, -3, -1, -3, -3, 1, -1, -3, -1, -1, -3},
            {-1, -3, -3, -3, -3, -3, -1, -1, -3, -3, -1, -3}
    };
    private static final byte[][] leftFaceVertices = {
            {-3, 1, -3, -3, 1, -1, -3, 3, -3, -3, 3, -1},
            {-3, 1, -1, -3, 1, 1, -3, 3, -1, -3, 3, 1},
            {-3, 1, 1, -3, 1, 3, -3, 3, 1, -3, 3, 3},
            {-3, -1, -3, -3, -1, -1, -3, 1, -3, -3, 1, -1},
            {-3, -1, -1, -3, -1, 1, -3, 1, -1, -3, 1, 1},
            {-3, -1, 1, -3, -1, 3, -3, 1, 1, -3, 1, 3},
            {-3, -3, -3, -3, -3, -1, -3, -1, -3, -3, -1, -1},
            {-3, -3, -1, -3, -3, 1, -3, -1, -1, -3, -1, 1},
            {-3, -3, 1, -3, -3, 3, -3, -1, 1, -3, -1, 3}
    };
    private static final byte[][] rightFaceVertices = {
            {3, 1, 1, 3, 1, 3, 3, 3, 1, 3, 3, 3},
            {3, 1, -1, 3, 1, 1, 3, 3, -1, 3, 3, 1},
            {3, 1, -3, 3, 1, -1, 3, 3, -3, 3, 3, -1},
            {3, -1, 1, 3, -1, 3, 3, 1, 1, 3, 1, 3},
            {3, -1, -1, 3, -1, 1, 3, 1, -1, 3, 1, 1},
            {3, -1, -3, 3, -1, -1, 3, 1, -3, 3, 1, -1},
            {3, -3, 1, 3, -3, 3, 3, -1, 1, 3, -1, 3},
            {3, -3, -1, 3, -3, 1, 3, -1, -1, 3, -1, 1},
            {3, -3, -3, 3, -3, -1, 3, -1, -3, 3, -1, -1}
    };
    private static final byte[][] topFaceVertices = {
            {-3, 3, -1, -1, 3, -1, -3, 3, -3, -1, 3, -3},
            {-1, 3, -1, 1, 3, -1, -1, 3, -3, 1, 3, -3},
            {1, 3, -1, 3, 3, -1, 1, 3, -3, 3, 3, -3},
            {-3, 3, 1, -1, 3, 1, -3, 3, -1, -1, 3, -1},
            {-1, 3, 1, 1, 3, 1, -1, 3, -1, 1, 3, -1},
            {1, 3, 1, 3, 3, 1, 1, 3, -1, 3, 3, -1},
            {-3, 3, 3, -1, 3, 3, -3, 3, 1, -1, 3, 1},
            {-1, 3, 3, 1, 3, 3, -1, 3, 1, 1, 3, 1},
            {1, 3, 3, 3, 3, 3, 1, 3, 1, 3, 3, 1}
    };
    private static final byte[][] bottomFaceVertices = {
            {-3, -3, 1, -1, -3, 1, -3, -3, 3, -1, -3, 3},
            {-1, -3, 1, 1, -3, 1, -1, -3, 3, 1, -3, 3},
            {1, -3, 1, 3, -3, 1, 1, -3, 3, 3, -3, 3},
            {-3, -3, -1, -1, -3, -1, -3, -3, 1, -1, -3, 1},
            {-1, -3, -1, 1, -3, -1, -1, -3, 1, 1, -3, 1},
            {1, -3, -1, 3, -3, -1, 1, -3, 1, 3, -3, 1},
            {-3, -3, -3, -1, -3, -3, -3, -3, -1, -1, -3, -1},
            {-1, -3, -3, 1, -3, -3, -1, -3, -1, 1, -3, -1},
            {1, -3, -3, 3, -3, -3, 1, -3, -1, 3, -3, -1}
    };
    /**
     * Root of all 26 piece groups; rotateCube turns only this node.
     */
    private Group cubeGroup;
    /**
     * Slot fields are named by position, not by piece. permuteGroups reassigns them after every
     * layer turn, so each holds whichever group currently sits at that place.
     */
    private Group frontLeftTopCorner;
    private Group frontRightTopCorner;
    private Group frontLeftBottomCorner;
    private Group frontRightBottomCorner;
    private Group backLeftTopCorner;
    private Group backRightTopCorner;
    private Group backLeftBottomCorner;
    private Group backRightBottomCorner;
    private Group frontTopEdge;
    private Group backTopEdge;
    private Group frontBottomEdge;
    private Group backBottomEdge;
    private Group frontLeftEdge;
    private Group backLeftEdge;
    private Group frontRightEdge;
    private Group backRightEdge;
    private Group leftTopEdge;
    private Group rightTopEdge;
    private Group leftBottomEdge;
    private Group rightBottomEdge;
    private Group frontCenter;
    private Group backCenter;
    private Group topCenter;
    private Group bottomCenter;
    private Group leftCenter;
    private Group rightCenter;
    /**
     * Built by buildSliceGroups from the slot fields; rotateLayer reads the six face arrays.
     */
    private Group[] leftFaceGroups;
    private Group[] rightFaceGroups;
    private Group[] topFaceGroups;
    private Group[] bottomFaceGroups;
    private Group[] frontFaceGroups;
    private Group[] backFaceGroups;
    private Group[] topBottomMiddleGroups;
    private Group[] frontBackMiddleGroups;
    private Group[] leftRightMiddleGroups;
    /**
     * Six image paths per color scheme, indexed by the imageCache slot that loadImage derives from
     * the face bit.
     */
    private String[] basicColorPaths = {"/resources/images/3dview/red.png",
            "/resources/images/3dview/green.png",
            "/resources/images/3dview/yellow.png",
            "/resources/images/3dview/blue.png",
            "/resources/images/3dview/orange.png",
            "/resources/images/3dview/white.png"};
    private String[] pastelColorPaths = {"/resources/images/3dview/pastelBlue.png",
            "/resources/images/3dview/pastelGreen.png",
            "/resources/images/3dview/pastelOrange.png",
            "/resources/images/3dview/pastelPurple.png",
            "/resources/images/3dview/pastelRed.png",
            "/resources/images/3dview/pastelYellow.png"};
    private String[] textureNamePaths = {"/resources/images/3dview/eis.png",
            "/resources/images/3dview/kaffee.png",
            "/resources/images/3dview/texturePaper.png",
            "/resources/images/3dview/textureGreen.png",
            "/resources/images/3dview/textureWater.png",
            "/resources/images/3dview/textureWood.png"};
}
