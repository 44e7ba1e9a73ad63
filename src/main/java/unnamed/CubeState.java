package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Cube state with a move counter, a lock and listeners notified after every change.
 */
public class CubeState implements Persistable {

    RotatorThread moveThread;
    boolean animating = false;

    private Vector listeners = new Vector();
    private boolean locked = false;
    private int moveCount = 0;
    private boolean replaying = false;
    /**
     * Face bits; index i here matches row i of RING_TABLE.
     */
    public static final int FACE_BITS[] = {1, 2, 4, 8, 16, 32};
    
    /**
     * Each row lists the four faces around face FACE_BITS[i] in turning order, read as a cycle.
     */
    private static int[][] RING_TABLE = { // für nextInRing(int,int) und getRing(int): Zeile i gehört zu FACE_BITS[i]
        {16, 8, 32, 4},
        {16, 4, 32, 8},
        {1, 32, 2, 16},
        {1, 16, 2, 32},
        {1, 4, 2, 8},
        {1, 8, 2, 4},
    };
    /**
     * Row 0 is the permutation of positions and row 1 the matching orientation changes, both
     * passed to applyPermutation.
     */
    private static final int moveTableFront[][] = new int[][]{{25, 26, 41, 37, 21, 22, 42, 38, 24, 9, 33, 5, 17, 18, 40, 36, 20, 10, 34, 6},
														  {1, 2, 0, 0, 2, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0}};
    
    private static final int moveTableBack[][] = new int[][]{{21, 25, 37, 38, 22, 26, 41, 42, 17, 9, 36, 5, 20, 24, 33, 34, 18, 10, 40, 6},
														  {0, 0, 1, 2, 0, 0, 2, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0, 1, 0}};
    
    private static final int moveTableLeft[][] = new int[][]{{22, 25, 41, 21, 38, 26, 42, 37, 17, 9, 33, 20, 6, 24, 40, 5, 18, 10, 34, 36, },
														  {2, 0, 0, 1, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    
    private static final int moveTableRight[][] = new int[][]{{21, 41, 42, 37, 22, 25, 26, 38, 17, 40, 33, 5, 20, 9, 10, 36, 18, 24, 34, 6},
														  {0, 1, 2, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    
    private static final int moveTableUp[][] = new int[][]{{37, 21, 25, 41, 22, 26, 42, 38, 5, 17, 9, 33, 20, 24, 40, 36, 18, 10, 34, 6},
														  {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    
    private static final int moveTableDown[][] = new int[][]{{21, 25, 41, 37, 26, 42, 38, 22, 17, 9, 33, 5, 20, 24, 40, 36, 10, 34, 6, 18},
														  {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    
    private static final int moveTableO[][] = new int[][]{{21, 25, 41, 37, 22, 26, 42, 38, 17, 9, 33, 5, 20, 24, 40, 36, 18, 10, 34, 6},
														  {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    
    private static final int moveTableP[][] = new int[][]{{21, 25, 41, 37, 22, 26, 42, 38, 17, 9, 33, 5, 20, 24, 40, 36, 18, 10, 34, 6},
														  {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    
    private static final int moveTableQ[][] = new int[][]{{21, 25, 41, 37, 22, 26, 42, 38, 17, 9, 33, 5, 20, 24, 40, 36, 18, 10, 34, 6},
														  {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    
    private CubeData cube = new CubeData();
    private Move lastMove;

    public CubeState() {
    	
    }
    
    public CubeState(CubeData c) {
    	cube = c.copy();
    }
    
    /**
     * fügt einen Listener hinzu
     *
     * @param listener Neuer Listener
     */
    public void addListener(MoveListener listener) {
        listeners.addElement(listener);
    }

    /**
     * entfernt einen Listener
     *
     * @param listener zu entfernender Listener
     */
    public void removeListener(MoveListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * informiert alle Listener über eine Änderung
     * muss beim Aufruf synchronized sein
     */
    private void notifyListeners() {
        for (Enumeration all = listeners.elements(); all.hasMoreElements();) {
            MoveListener next = (MoveListener) all.nextElement();
            next.refresh();
        }
    }

    /**
     * liest den Cube
     *
     * @return Cube-Daten
     */
    public final synchronized CubeData getCube() {
        // Returns a copy, so changing the result never alters this state.
        return cube.copy();
    }

    /**
     * kopiert den Cube in c
     *
     * @param c Cube-Daten, die überschrieben werden
     */
    public final synchronized void copyCubeTo(CubeData c) {
        cube.copyTo(c);
    }

    /**
     * rotiert eine Ebene
     *
     * @param move Der durchzuführende Zug
     * @throws LockedException Falls der Cube gerade gelockt ist
     */
    public synchronized void move(Move move) {
        if (locked) {
            throw new LockedException();
        } else {
            applyMove(move);
        }
    }

    synchronized void applyMove(Move move) {
        int level = move.getLevel();
        int amount = 1;
        // The inverse turn is done as three forward turns.
        if (move.getDirection() == 1) {
            amount = 3;
        }
        for (int i = 0; i < amount; i++) {
            switch (level) {
                case 1:
                    cube.applyPermutation(moveTableUp[0], moveTableUp[1]);
                    break;
                case 2:
                    cube.applyPermutation(moveTableDown[0], moveTableDown[1]);
                    break;
                case 4:
                    cube.applyPermutation(moveTableLeft[0], moveTableLeft[1]);
                    break;
                case 8:
                    cube.applyPermutation(moveTableRight[0], moveTableRight[1]);
                    break;
                case 16:
                    cube.applyPermutation(moveTableFront[0], moveTableFront[1]);
                    break;
                case 32:
                	cube.applyPermutation(moveTableBack[0], moveTableBack[1]);
                    break;
                case 65:
                    cube.applyPermutation(moveTableUp[0], moveTableUp[1]);
                    cube.applyPermutation(moveTableUp[0], moveTableUp[1]);
                    cube.applyPermutation(moveTableUp[0], moveTableUp[1]);
                    cube.applyPermutation(moveTableDown[0], moveTableDown[1]);
                    break;
                case 72:
                    cube.applyPermutation(moveTableLeft[0], moveTableLeft[1]);
                    cube.applyPermutation(moveTableRight[0], moveTableRight[1]);
                    cube.applyPermutation(moveTableRight[0], moveTableRight[1]);
                    cube.applyPermutation(moveTableRight[0], moveTableRight[1]);
                    break;
                case 80:
                    cube.applyPermutation(moveTableFront[0], moveTableFront[1]);
                    cube.applyPermutation(moveTableFront[0], moveTableFront[1]);
                    cube.applyPermutation(moveTableFront[0], moveTableFront[1]);
                    cube.applyPermutation(moveTableBack[0], moveTableBack[1]);
                    break;
                default:
                    throw new RuntimeException("Should never happen");
            }
        }
        
        lastMove = move;
        // Replayed moves update the cube but not the move counter.
        if (!replaying) {
            moveCount++;
        }
        // Listeners are called while this lock is held, so a listener waiting on this object from
        // another thread would deadlock.
        notifyListeners();
    }

    public final Move getLastMove() {
        return lastMove;
    }

    public final int getMoveCount() {
        return moveCount;
    }

    public final boolean isReplaying() {
        return replaying;
    }

    public void setReplaying(boolean replaying) {
        this.replaying = replaying;
    }

    /**
     * setzt den Lock, wartet dabei, solange der Cube bereits gelockt ist
     * @param locked Boolean-Wert, der den Zustand des Locks bestimmt
     */
    public synchronized void setLocked(boolean locked) { // NO_UCD       
        if (locked) {
            // Waits until another holder releases the lock; an interrupt is printed and waiting
            // continues.
            while (this.locked) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            this.locked = true;
        } else {
            this.locked = false;
            notifyAll();
        }
        // Both locking and unlocking clear the last move and notify listeners, so refresh is
        // called twice for each resetTo.
        lastMove = null;
        notifyListeners();
    }

    public final boolean isLocked() {
        return locked;
    }

    /**
     * Prüft, ob der Cube gelöst ist
     * @return True: Wenn Cube gelöst, sonst False
     */
    public synchronized boolean isSolved() {
        // Solved only when every position holds its own piece with orientation 0.
        for (int i = 0; i < CubeData.POSITIONS.length; i++) {
            if (cube.getOrientation(CubeData.POSITIONS[i]) != 0) {
                return false;
            }
            if (cube.getPiece(CubeData.POSITIONS[i]) != CubeData.POSITIONS[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * lädt den Cube aus einem byte-Array
     * @param b byte[]
     */
    public synchronized void fromBytes(byte[] b) {
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        try {
            int size = dis.readInt();
            moveCount = dis.readInt();
            byte[] temp = new byte[size];
            dis.readFully(temp);
            cube.fromBytes(temp);
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * erstellt ein byte-Array aus dem Cube
     * @return byte[]
     */
    public synchronized byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] cubeBytes = cube.toBytes();
        try {
            // Format: cube byte length, move count, then the cube bytes; fromBytes reads them in
            // this order.
            dos.writeInt(cubeBytes.length);
            dos.writeInt(moveCount);
            dos.write(cubeBytes);
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * erstellt eine Kopie des Cubes
     * @param c Cube, in den der aktuelle Cube kopiert wird
     */
    public final synchronized void copyTo(CubeState c) {
        // The target gets its own cube copy but shares the last Move object.
        c.cube = cube.copy();
        c.lastMove = lastMove;
        c.moveCount = moveCount;
    }

    /**
     * liefert das nächste state im Ring
     * @param state ensprechener Int-Ring
     * @param s Level des States
     * @return Int-Wert (einer aus FACE_BITS)
     */
    public static int nextInRing(int state, int s) { // NO_UCD
        for (int i = 0; i < RING_TABLE.length; i++) {
            if (FACE_BITS[i] == state) {
                for (int j = 0; j < RING_TABLE[i].length; j++) {
                    if (RING_TABLE[i][j] == s) {
                        // Wraps around with modulo 4, so the entry after the last is the first,
                        // e.g. for state 1 the face after 4 is 16.
                        return RING_TABLE[i][(j + 1) % 4];
                    } // end if
                } // end for
            } // end if
        } // end for
        // Thrown when state is not a face bit or s is not in its ring.
        throw new IllegalArgumentException();
    }
    
    /**
     * liefert das Gegenteil eines States 1<->2, 4<->8, 16<->32
     * @param state Level des States
     * @return Int-Wert (einer aus FACE_BITS)
     */
    public static int opposite(int state) {
        switch (state) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 4:
                return 8;
            case 8:
                return 4;
            case 16:
                return 32;
            case 32:
                return 16;
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * liefert den Ring zu einem State
     * @param state Ring
     * @return Int-Werte (aus FACE_BITS)
     */
    public static int[] getRing(int state) {
        for (int i = 0; i < RING_TABLE.length; i++) {
            if (FACE_BITS[i] == state) {
                return RING_TABLE[i];
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Resettet das Spiel
     */
    public void reset() {
        resetTo(0);
    }

    /**
     * lockt den Cube, setzt den Zugzähler und benachrichtigt die Listener
     * @param moveCount neuer Zugzähler
     */
    protected void resetTo(int moveCount) { // NO_UCD
        setLocked(true);
        // The counter is set while locked so no move can run between locking and unlocking.
        this.moveCount = moveCount;
        setLocked(false);
    }

    /**
     * wird ausgeführt, wenn ein Move ausgeführt werden soll
     * Überprüft, ob schon ein Move am laufen ist.
     * 
     * @param move Ausgewählter Move
     */
    public void startMove(Move move) {
        // Starts a new animation only when none is running; a move requested during an animation
        // is dropped.
        if(moveThread==null||!moveThread.isAlive()) {
            moveThread = new RotatorThread(this, this, RotatorThread.MOVE, move);
            moveThread.start();
        }
    }
}
