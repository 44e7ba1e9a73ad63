package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.EmptyStackException;

/** A Rubik's Cube model that handles undo and redo
 */
public class UndoableCube extends CubeState {

  /** Moves that can be undone
   */  
  private MoveStack undoStack = new MoveStack();
  /** Moves that can be redone
   */  
  private MoveStack redoStack = new MoveStack();
  
  /** Number of moves undone since the last reset
   */  
  private int undoCount = 0;

  /**
   * Creates an empty cube
   */
  public UndoableCube() {
  }

 /**
  * Copies the given cube and resets the undo sequence
  * @param cube The cube to be copied
  */
  public UndoableCube(CubeState cube) {
    // The source cube's state is copied in first; the move and undo counts are then cleared so
    // history from the copy does not carry over.
    cube.copyTo(this);
    reset();
    resetUndoCount();
  }

/** 
 * Applies a move, recording it for undo unless it is being replayed
 * @param move The move to be applied to undoable cube
 */
  public final synchronized void applyMove(Move move) {
	  // clear the redo stack unless replaying
	  if (!isReplaying())
		  redoStack.clear();
	  // replayed moves are not pushed
	  if (isReplaying()) {
		  super.applyMove(move);
	  } else {
		  undoStack.push(move);
		  super.applyMove(move);
	  }

	  // The replaying flag covers only one applyMove, so undo and redo must set it right before
	  // each move.
	  setReplaying(false);
	}
  
 /**
  * Whether there is a move to undo
  * @return true if the undo stack is not empty
  */  
  public final boolean canUndo() {
    return !undoStack.isEmpty();
  }

  /**
   * To signal whether the moves can be applied as redo operations
   * @return if cube can redo, then the can redo flag is true
   */
  public final boolean canRedo() {
    return !redoStack.isEmpty();
  }

  /**
   * Undoes the last move and pushes its reverse onto the redo stack
   */
  public void undo() {
    if (canUndo()) {
      setReplaying(true);
      undoCount++;
      resetTo(getMoveCount() - 1);
      Move move = undoStack.pop();
      move = move.reverse();
      redoStack.push(move);
      // move is expected to end in applyMove with replaying set, so neither stack is touched twice
      // and the redo stack is kept.
      move(move);
    } else {
      throw new EmptyStackException();
    }

  }

  /**
   * Redoes the last undone move and pushes its reverse onto the undo stack
   */  
  public void redo() {
    if (canRedo()) {
      resetTo(getMoveCount() + 1);
      // Redo, unlike undo, leaves undoCount unchanged.
      setReplaying(true);
      Move move = redoStack.pop();
      move = move.reverse();
      undoStack.push(move);
      move(move);
    } else {
      throw new EmptyStackException();
    }
  }
  
	/**
	 * Gets the number of undone moves
	 * @return The number of moves undone since the last reset
	 */
	public final int getUndoCount() {
		return undoCount;
	}
	/**
	 * Resets the number of undone moves to zero
	 *
	 */
	public void resetUndoCount() {
		undoCount = 0;
	}

/**
 * Writes the replay flag, undo count, both stacks and the cube state as bytes
 * @return The written bytes
 */
  public synchronized byte[] toBytes() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
	    byte[] undoStackBytes = undoStack.toBytes();
	    int arraySize = undoStackBytes.length;
	    dos.writeBoolean(isReplaying());
	    dos.writeInt(undoCount);
	    // Only the undo stack length is written; the redo stack bytes follow with no length of
	    // their own.
	    dos.writeInt(arraySize);
	    dos.write(undoStackBytes);
	    dos.write(redoStack.toBytes());
	    byte[] thisBytes = super.toBytes();
		dos
		 .writeInt(thisBytes.length);
		dos.write(thisBytes);
	    dos.close();
    } catch (IOException ex) {
    	// On a write failure the bytes written so far are still returned.
    	ex.printStackTrace();
    }
    return bos.toByteArray();
  }

/**
 * Reads the replay flag, undo count, both stacks and the cube state from bytes
 * @param bytes The bytes to read
 */
  public synchronized void fromBytes(byte[] bytes) {
    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
    DataInputStream dis = new DataInputStream(bis);
    try {
	    setReplaying(dis.readBoolean());
	    undoCount = dis.readInt();
	    int arraySize = dis.readInt();
	    byte[] undoStackBytes = new byte[arraySize];
	    // The redo buffer reuses the undo stack length, so reading matches toBytes only when both
	    // stacks encode to the same length; otherwise the cube state read afterwards is
	    // misaligned.
	    byte[] redoStackBytes = new byte[arraySize];
	    dis.readFully(undoStackBytes);
	    dis.readFully(redoStackBytes);
	    undoStack.fromBytes(undoStackBytes);
	    redoStack.fromBytes(redoStackBytes);
	    byte[] stateBytes = new byte[dis.readInt()];
	    dis.readFully(stateBytes);
	    super.fromBytes(stateBytes);
	    dis.close();
    } catch (IOException ex) {
    	ex.printStackTrace();
    }
  }

  /**
   * Lock or unlock the cube for editing
   * @param locked A flag for locking the cube
   */
  public synchronized void setLocked(boolean locked) {
	  super.setLocked(locked);
  }
  
  /**
   * Starts a thread that solves the cube, unless a move thread is already running
   */
  public void startSolving() {
	  // At most one solve or scramble thread runs at a time; a later request while one is alive is
	  // ignored.
	  if (moveThread != null)
		  if (moveThread.isAlive())
			  return;
	  moveThread = new SolverThread(this, this, SolverThread.SOLVE);
	  moveThread.start();
  }
  /**
   * Starts a thread that scrambles the cube, unless a move thread is already running
   */
  public void startScrambling() {
	  if (moveThread != null)
		  if (moveThread.isAlive())
			  return;
	  moveThread = new SolverThread(this, this, SolverThread.SCRAMBLE);
	  moveThread.start();
  }
  
  
}
