/*
 * Plans and plays move sequences that solve a cube in stages, and keeps that plan in step with the
 * moves made on the game. planMoves reads a CubeData snapshot and picks the face that is furthest
 * along. It then walks stages 0 to 6, mostly through plan* helpers that build Vectors of Move
 * objects, some of them by simulating moves on a copied CubeState; the append* helpers add fixed
 * sequences to a Vector they are given. refresh replans when the game reports a last move,
 * advancing moveIndex through moves or recording deviations on undoStack, while advance and
 * nextStep play moves on a worker thread with the game locked. planMoves overwrites the stage and
 * remainingWork fields, so any caller that compares progress must save them first; toBytes and
 * fromBytes save and restore the plan state in one fixed field order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class MoveSolver implements MoveListener, Persistable, Runnable, Solver 
{
  /**
   * Cleared by shutdown to stop solveLoop and the continuous loop in playMoves between moves;
   * volatile so that a write from another thread is seen by those worker loops.
   */
  private volatile boolean running = false;
  /**
   * Gates refresh: while false, refresh returns at once. The constructor sets it only after the
   * first plan exists, and setActive turns it on and off.
   */
  private boolean ready   = false;
  
  /**
   * Index into moves of the next planned move the game is expected to make; refresh advances it
   * when the last move matches that entry and resets it to 0 whenever a new plan is adopted.
   */
  private int           moveIndex;
  /**
   * Moves made on the game that did not match the plan, newest on top; refresh pops an entry when
   * the next move reverses it, and playMoves undoes all of them before playing the plan.
   */
  private Stack         undoStack;
  /**
   * planMoves sets this to 1 through 6 as it passes each later stage but never back to 0; only the
   * constructor and refresh reset it to 0, and refresh otherwise keeps the larger of the old and
   * replanned values.
   */
  private int           stage;
  /**
   * The current plan as Move objects. fromBytes empties and refills this same Vector, while
   * refresh and setActive replace it with a newly planned one.
   */
  public  Vector        moves;
  /**
   * Only compared for order, never used as a move count: a smaller value after replanning means
   * planMoves found more pieces or stages already done.
   */
  private int           remainingWork;
  /**
   * Chooses what run does: true from advance for the repeated loop, false from nextStep for a
   * single batch; also saved by toBytes.
   */
  private boolean       continuous;
  private CubeState     game    = null;
  /**
   * Cube snapshot taken by refresh each time it replans.
   */
  private CubeData      board   = null;

 
  
  /**
   * Plans from the game's current cube before ready is set, then zeroes stage and moveIndex
   * because planMoves may have changed stage, and registers as a listener; the closing refresh
   * returns early while the game has no last move.
   */
  public MoveSolver(final CubeState state)
  {
    game       = state;
    undoStack    = new Stack();
    moves      = this.planMoves(game.getCube());
    stage      = 0;
    moveIndex  = 0;
    ready      = true;
    
    game.addListener(this);
    this.refresh();
  }
  
  /**
   * Replans after each move the user makes and keeps moves in step: matching the next planned move
   * advances moveIndex, and other moves are pushed onto undoStack so they can be undone.
   */
  public final void refresh()
  {
	  // While inactive, no work is done, so moves made in that time are neither matched against
	  // the plan nor recorded as deviations.
	  if(!this.ready) return;
	  
	  // A null last move leaves every field unchanged, since there is nothing to compare with the
	  // plan.
	  if(game.getLastMove() == null)
		  return;
	  
	  board = game.getCube();    
	  // planMoves below overwrites stage and remainingWork, so their values are saved first for
	  // the comparisons that follow.
	  final int oldStage = stage;
	  final int oldRemainingWork = remainingWork;
	  // The fresh plan is computed on every call even when the old plan is kept, because the stage
	  // and progress it reports decide which branch is taken.
	  final Vector nextMoves = this.planMoves(board);
	  // An empty plan means planMoves found no stage with work left; moves and undoStack are kept,
	  // and stage and remainingWork keep the values planMoves just wrote.
	  if(nextMoves.size() == 0)
	  {
	      moveIndex = 0;
	      return;
	  }
	  // Stage never drops here: a replan that returns from an earlier stage still keeps the old
	  // stage number.
	  if(stage < oldStage) stage = oldStage;
	  
	  // Less remaining work means the replan found the cube further along, so the fresh plan
	  // replaces the old one and any deviations are dropped; so it does when the old plan is empty.
	  if(remainingWork < oldRemainingWork || moves.size() == 0)
	  {
	    moveIndex = 0;
	    moves = nextMoves;
	    undoStack = new Stack();
	    return;
	  }
	  else
		  remainingWork = oldRemainingWork;
 
		  
	    // Reached only when the replan shows no progress; remainingWork has just been put back to
	    // its old value, and the fresh plan is used only when the old one runs out or deviations
	    // are dropped.
	    if(undoStack.isEmpty())
	    {
	        // With no deviations, the last move either is the next planned move or becomes the
	        // first deviation. Example: moves holds three moves and moveIndex is 2; a matching
	        // move makes moveIndex 3, which equals the size, so moveIndex returns to 0 and
	        // nextMoves becomes the plan.
	        if(game.getLastMove().isSameAs((Move)moves.elementAt(moveIndex)))
	        {
	            moveIndex++;
	  
	            if(moves.size() <= moveIndex)
	            {
	                moveIndex = 0;
	                moves = nextMoves;
	            }
	        }
	        else
	            undoStack.push(game.getLastMove());
	    }
	    else
	    {
	    	// More than 15 deviations, or stage 0, drops all of them and restarts from the fresh
	    	// plan with moveIndex and stage at 0 instead of tracking undo moves.
	    	if(undoStack.size() > 15 || stage == 0)
	    	{
	    		undoStack = new Stack();
	    		moves = nextMoves;
	    		moveIndex = stage = 0;
	    	}
	    	else
	    	{
	    	    // A move that reverses the top deviation cancels it; any other move goes on top,
	    	    // so the stack always lists the moves to undo, last one first.
	    	    if(game.getLastMove().reverse().isSameAs((Move)undoStack.lastElement()))
	    	    	undoStack.pop();
	    	    else
	    	        undoStack.push(game.getLastMove());
	    	}
	    }
	  
  }
  

  /**
   * Locks the game before the worker thread starts, so the lock is held from this call until
   * solveLoop ends and unlocks it; running must be true here, or solveLoop would exit on its first
   * check.
   */
  public void advance()
  {
		game.setLocked(true);
		continuous = true;
		running = true;
		new Thread(this).start();
  }

  /**
   * Entry point of the worker thread started by advance or nextStep; continuous is set just before
   * the start, and in single-step mode this method unlocks the game itself after one batch.
   */
  public final void run()
  {
  	if(continuous) solveLoop();
  	else { playMoves(); game.setLocked(false); }
  }
  
  /**
   * Repeats playMoves until the game reports solved or shutdown clears running, and unlocks the
   * game only once the loop ends.
   */
  private void solveLoop()
  {
  	while(!game.isSolved() && running) playMoves();
  	game.setLocked(false);
  }
  
  /**
   * Same locking as advance but running is left as it is, because the single-step path in
   * playMoves never reads it.
   */
  public void nextStep() {
	  game.setLocked(true);
	  continuous = false;
	  new Thread(this).start();
  }
  
  /**
   * Undoes the deviations first so the planned moves apply to the cube they were planned for.
   */
  private void playMoves()
  {
    // A solved game gets no moves. Otherwise the loop below applies the reverse of the top
    // deviation but never pops it; it ends only once undoStack is empty, and refresh is what pops
    // an entry when the last move reverses it.
    if(game.isSolved()) return;
    
    while(!undoStack.isEmpty()) game.applyMove(((Move)undoStack.lastElement()).reverse());
    
    // Single-step mode plans afresh from the cube as it is now and applies that whole batch once,
    // ignoring moves and moveIndex. Continuous mode, after this branch, applies moves[moveIndex]
    // repeatedly and relies on moveIndex changing outside this method, as refresh does when a move
    // matches the plan.
    if(!continuous)
    {
    	Vector next = this.planMoves(game.getCube());
    	for(int i = 0; i < next.size(); i++) game.applyMove((Move)next.elementAt(i));
    	return;
    }
    
		while(moves.size() > moveIndex && running && !game.isSolved()) game.applyMove((Move)moves.elementAt(moveIndex));
  }

  

  /**
   * Plans the next batch of moves for the layer-by-layer strategy, trying stages in order and
   * returning the first non-empty batch; also rewrites the remainingWork and stage fields as a side
   * effect, which refresh compares against the values it saved before the call.
   */
  public Vector planMoves(final CubeData start)
  {
		
  	// remainingWork restarts at 300 on every call and is lowered for each failed or passed stage,
  	// so less remaining work after replanning means the cube is further along than before.
  	remainingWork = 300;
    // result stays empty until a stage finds work; each stage returns as soon as it has a
    // non-empty result, so later stages run only when every earlier one is done.
    Vector result = new Vector();
    CubeData current = start;
    
    // best_center holds the chosen face bit and best_center_val its score: one point per placed
    // and oriented edge, plus one per such corner once all four edges count.
    int best_center = 0;
    int best_center_val = 0;
    // Edge positions of the chosen face, copied from the winning face's faceEdges so the cross
    // stage can plan for each one.
    int[] bestCenterEdges = new int[4];
    
    // pick the face with the most pieces already in place
    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      int correct = 0;
      
      int index = 0;
      
      // Collects the EDGE_POSITIONS entries that contain this face bit; the four slots expect
      // exactly four matches, a fifth would throw ArrayIndexOutOfBoundsException and fewer would
      // leave zeros.
      int[] faceEdges = new int[4];
      for(int j = 0; j < CubeData.EDGE_POSITIONS.length; j++)
      {
        if((CubeState.FACE_BITS[i] & CubeData.EDGE_POSITIONS[j]) != 0)
        {
          faceEdges[index] = CubeData.EDGE_POSITIONS[j];
          index++;
        }
      }
      
      // An edge scores only when the piece for that position is there and its orientation is 0; a
      // placed but flipped edge does not count.
      for(int k = 0; k < faceEdges.length; k++)
        if(faceEdges[k] == current.positionOf(faceEdges[k]) && current.orientationOf(faceEdges[k]) == 0) correct++;
      
      // Corners on this face are only counted once all four edges are placed, so a score above 4
      // always means a complete edge set.
      if(correct == 4)
      {
          index = 0;
          final int[] faceCorners = new int[4];
          for(int k = 0; k < CubeData.CORNER_POSITIONS.length; k++)
          {
              if((CubeData.CORNER_POSITIONS[k]&CubeState.FACE_BITS[i]) != 0)
              {
                  faceCorners[index] = CubeData.CORNER_POSITIONS[k];
                  index++;
              }
          }
          for(int k = 0; k < faceCorners.length; k++)
            if(faceCorners[k] == current.positionOf(faceCorners[k]) && current.orientationOf(faceCorners[k]) == 0) correct++;
      }
      
      // While the best score is 0, every face replaces it, so if no face scores, the last face in
      // FACE_BITS wins; after that only a strictly higher score replaces it, so ties keep the
      // earlier face. Example with scores 0, 3, 3, 8: the second face takes over at 3, the third
      // does not, and the fourth wins with 8.
      if(best_center_val == 0 || correct > best_center_val)
      {
        best_center = CubeState.FACE_BITS[i];
        best_center_val = correct;
        System.arraycopy(faceEdges, 0, bestCenterEdges, 0, faceEdges.length);
      }
    }
    
    // Among the four edges of the chosen face, the shortest non-empty plan wins; each empty plan
    // (already placed) lowers remainingWork by 7.
    for(int i = 0; i < bestCenterEdges.length; i++)
    {
    	// Example: if three edges are already placed and one needs a five-move plan, remainingWork
    	// becomes 300 - 21 = 279 and that plan is returned.
    	final Vector crossEdgePlan = planCrossEdge(best_center, bestCenterEdges[i]);
    	if(crossEdgePlan.size() == 0)
    		remainingWork -= 7;
    	else
        if(crossEdgePlan.size() < result.size() || result.size() == 0) result = crossEdgePlan;
    }
    
    if(result.size() != 0) return result;
    

    // Corner positions of the chosen face, filled in CORNER_POSITIONS order the same way as its
    // edges.
    int[] centerCorners = { 0, 0, 0, 0 };
    int index = 0;
    final int center = best_center;
    
    for(int i = 0; i < CubeData.CORNER_POSITIONS.length; i++)
    {
      if((CubeData.CORNER_POSITIONS[i]&center) != 0)
      {
        centerCorners[index] = CubeData.CORNER_POSITIONS[i];
        index++;
      }
    }
    
    // Stages are marked as they are entered, so with four placed edges remainingWork is 300 - 28 -
    // 1 = 271 when the corners are planned.
    stage = 1;
    remainingWork--;

    // Same shortest-plan choice as for the edges: each placed corner costs 7 more, so with all
    // four corners placed remainingWork reaches 271 - 28 = 243 before stage 2.
    for(int i = 0; i < centerCorners.length; i++)
    {
    	final Vector slotted = planFirstLayerCorner(center, centerCorners[i]);
    	if(slotted.size() == 0)
    		remainingWork -= 7;   	
    	// The empty statement after the if makes the else branch run only for a non-empty plan;
    	// the remainingWork penalty above is applied separately.
    	if(slotted.size() == 0);
    	else
        if(slotted.size() < result.size() || result.size() == 0) result = slotted;
    }
    
    if(result.size() != 0) return result;
    

    int middleEdges[] = { 0, 0, 0, 0 };
    index = 0;
    for(int i = 0; i < CubeData.EDGE_POSITIONS.length; i++)
    {
      // Keeps only edges touching neither the chosen face nor its opposite, so middleEdges holds
      // the middle-layer positions, four entries at most.
      if(!((CubeData.EDGE_POSITIONS[i] & center) != 0 || (CubeData.EDGE_POSITIONS[i] & CubeState.opposite(center)) != 0))
      {
        middleEdges[index] = CubeData.EDGE_POSITIONS[i];
        index++;
      }
    }
    
    // Entering stage 2 costs one more point, 243 - 1 = 242 when every earlier piece was done.
    remainingWork -= 1;
    stage = 2;

    for(int i = 0; i < middleEdges.length; i++)
    {
    	// Placed middle edges cost 10 each rather than 7. A chosen plan is rebuilt by a second
    	// planEdge call with the same arguments instead of keeping edged.
    	final Vector edged = planEdge(center, middleEdges[i]);
    	if(edged.size() == 0)
    		remainingWork -= 10;
    	else
        if(edged.size() < result.size() || result.size() == 0) result = planEdge(center, middleEdges[i]);
    }
    
    if(result.size() > 0) return result;
    

    index = 0;
    
    // Edge positions on the face opposite the chosen one, used by stages 3 and 4.
    int oppEdges[] = { 0, 0, 0, 0 };

    for(int i = 0; i < CubeData.EDGE_POSITIONS.length; i++)
    {
      if((CubeData.EDGE_POSITIONS[i] & CubeState.opposite(center)) != 0)
      {
        oppEdges[index] = CubeData.EDGE_POSITIONS[i];
        index++;
      }
    }
    
    remainingWork -= 1;
    stage = 3;

    for(int i = 0; i < oppEdges.length; i++)
    {
      final int opp = CubeState.opposite(center);
      // expect is the edge on the opposite face one step around from oppEdges[i]; the three
      // checks below pick a quarter turn either way or a half turn of the opposite face.
      final int expect = opp | sideAfterTurn(opp, oppEdges[i] - opp);
      // actual is the side face where the piece for oppEdges[i] now sits; the subtraction strips
      // the opposite-face bit only when the piece sits on that face.
      final int actual = current.positionOf(oppEdges[i]) - opp;
      
      if(current.positionOf(expect) - opp == sideAfterTurn(opp, actual) && actual == sideAfterTurn(opp, oppEdges[i] - opp))
      {
        // Each branch returns at once, so the first edge that fits a case fixes the turn; the
        // first two cases differ only in whose cycle, opp's or center's, gives the one-step place.
        result.addElement(new Move(opp, 1));
        return result;
      }
      if(current.positionOf(expect) - opp == sideAfterTurn(opp, actual) && actual == sideAfterTurn(center, oppEdges[i] - opp))
      {
        result.addElement(new Move(opp, 0));
        return result;
      }
      if(current.positionOf(expect) - opp == sideAfterTurn(opp, actual) && actual == CubeState.opposite(oppEdges[i] - opp))
      {
        final Move move = new Move(opp, 0);
        result.addElement(move);
        result.addElement(move);
        return result;
      }
    }

    // flag stops the scan at the first edge whose piece is home, and result is then empty, so this
    // part adds nothing.
    boolean flag = true;
    
    for(int i = 0; i < oppEdges.length && flag; i++)
    {
      // Stops as soon as one opposite-face edge holds its own piece and discards any turn
      // already chosen, so this stage yields nothing once an edge is in place.
      if(current.positionOf(oppEdges[i]) == oppEdges[i])
      {
        result = new Vector();
        flag = false;
      }
      else if(result.size() == 0)
      {
        final int opp =  CubeState.opposite(center);
        // Only oppEdges[0] is examined, whichever loop pass reaches this branch first; result is
        // then non-empty and later passes skip it.
        final int diff = current.positionOf(oppEdges[0]) - opp;
        if(oppEdges[0] - opp == CubeState.opposite(diff))
        {
          final Move move = new Move(opp, 0);
          result.addElement(move);
          result.addElement(move);
        }
        else if(sideAfterTurn(center, oppEdges[0] - opp) == diff) result.addElement(new Move(opp, 0));
        else result.addElement(new Move(opp, 1));
      }
    }
    
    if(result.size() != 0) return result;
    

    // Each home edge is tried in turn as an anchor, and the swap is planned for the edge one step
    // from it in center's cycle; an empty plan costs 7 and moves on to the next anchor.
    for(int i = 0; i < oppEdges.length; i++)
    {
      final int opp = CubeState.opposite(center);
      // Only edges whose positionOf value equals their own position are used as the anchor for the
      // layer sequence.
      if(current.positionOf(oppEdges[i]) == oppEdges[i])
      {
        result = planLastLayerEdgeSwap(center, opp | sideAfterTurn(center, oppEdges[i] - opp));
        if(result.size() == 0)
        remainingWork -= 7;
        if(result.size() == 0);
        else return result;
      }
    }
    
    // Stage 4 keeps the shortest non-empty flip plan, again rebuilt by a second call; the 7-point
    // cost below is taken once for the whole stage, not per edge.
    remainingWork -= 1;
    stage = 4;

    for(int i = 0; i < oppEdges.length; i++)
    {
        final Vector finished = planLastLayerEdgeFlips(center, oppEdges[i]);
        if(finished.size() != 0)
            if(finished.size() < result.size() || result.size() == 0) result = planLastLayerEdgeFlips(center, oppEdges[i]);
    }
    
    if(result.size() == 0)
        remainingWork -= 7;
    if(result.size() == 0);
    else return result;
    

    index = 0;
    // Corner positions of the opposite face, used by stages 5 and 6.
    int oppCorners[] = { 0, 0, 0, 0 };
    for(int i = 0; i < CubeData.CORNER_POSITIONS.length; i++)
    {
      if((CubeData.CORNER_POSITIONS[i] & CubeState.opposite(center)) != 0)
      {
        oppCorners[index] = CubeData.CORNER_POSITIONS[i];
        index++;
      }
    }
    
    remainingWork -= 1;
    stage = 5;

    for(int i = 0; i < oppCorners.length; i++)
    {
      // When a corner is home, the corner diagonal from it, sharing no side bit, is checked first,
      // and if that corner is not home its planCorner result is returned at once without comparing
      // lengths. Corner i never passes that test because it shares its own bits.
      if(oppCorners[i] == current.positionOf(oppCorners[i]))
      {
        for(int j = 0; j < oppCorners.length; j++)
        {
          if(((oppCorners[j] - CubeState.opposite(center)) & (oppCorners[i] - CubeState.opposite(center))) == 0)
          {
            if(oppCorners[j] != current.positionOf(oppCorners[j])) return planCorner(center, oppCorners[j]);
          }
        }
      }
      // Otherwise the shortest non-empty planCorner result among the four corners is kept.
      final Vector cornered = planCorner(center, oppCorners[i]);
      if(cornered.size() != 0)
          if(cornered.size() < result.size() || result.size() == 0) result = planCorner(center, oppCorners[i]);
    }
    if(result.size() == 0)
        remainingWork -= 7;
    if(result.size() == 0);
    else return result;
    

    // Stage 6 is only reached with result empty, so the first corner with a non-empty twist plan
    // is returned at once; corners with nothing to do cost 7 each before it.
    remainingWork -= 1;
    stage = 6;

    for(int i = 0; i < oppCorners.length; i++)
    {
    	final Vector tailed = planCornerTwists(center, oppCorners[i]);
    	if(tailed.size() == 0)
    		remainingWork -= 7;
    	if(tailed.size() != 0)
            if(tailed.size() < result.size() || result.size() == 0) return tailed;
    }
    
    // An empty result here means no stage found work; refresh then only resets moveIndex and keeps
    // the old plan.
    return result;
  }
  
  /**
   * Builds moves that bring the edge piece belonging at target into place around center and then
   * orient it; test tracks the cube after each queued move so the final orientation fix can be
   * chosen from the simulated state.
   */
  private Vector planCrossEdge(final int center, final int target)
  {
    final Vector result = new Vector();
    
    final CubeData current = this.game.getCube();
    // piecePosition is where the piece for target now sits, as a set of face bits; every branch
    // below is chosen by which of those bits it holds.
    final int piecePosition = current.positionOf(target);
    // test is a copy of the game, so queued moves are tracked without changing the real cube; the
    // final step reads the piece's orientation from it.
    final CubeState test = new CubeState();
    
    this.game.copyTo(test);
    
    final int opp = CubeState.opposite(center);
    // Subtracting center strips the center bit from the edge position, leaving its side face.
    final int rotation = target - center;
    // rotated is the face after rotation in center's cycle. Example from the sideAfterTurn table:
    // center 1 and target 1|8 give rotation 8 and rotated 16.
    final int rotated = sideAfterTurn(center, rotation);
    
    // move starts as an opposite-face turn in direction 1; some branches replace it with another
    // Move before the final step reuses the name.
    Move move = new Move(opp, 1);
    final Move oppTurn = new Move(opp, 0);
    
    // Piece on the opposite face: the number of opposite-face turns depends on which side bit it
    // holds, two for the face opposite rotation, one in direction 0 for rotated, one in direction
    // 1 for the remaining side; the rotation case is handled on its own.
    if((opp & piecePosition) != 0)
    {
      if((piecePosition & CubeState.opposite(rotation)) != 0)
      {
        result.addElement(move); result.addElement(move);
        test.move(move); test.move(move);
      }
      else if((piecePosition & rotated) != 0)
      {
        result.addElement(oppTurn);
        test.move(oppTurn);
      }
      else if((piecePosition&rotation) != 0)
      {
        // Piece already on rotation's face: the moves are returned directly instead of through the
        // shared final step, since test was not updated in this case; orientation 0 takes two
        // turns of rotation, any other takes four moves.
        if(current.orientationOf(target) == 0)
        {
            move = new Move(rotation, 0);
            result.addElement(move);
            result.addElement(move);
            return result;
        }
        else
        {
            final Move rotationTurn = new Move(rotation, 0);
            final Move centerTurn = new Move(center, 0);
            final Move rotatedInverse = new Move(rotated, 1);
            final Move centerInverse= new Move(center, 1);
            
            result.addElement(rotationTurn);
            result.addElement(centerTurn);
            result.addElement(rotatedInverse);
            result.addElement(centerInverse);
            
            return result;
        }
      }
      else
      {
        result.addElement(move);
        test.move(move);
      }
    }
    else if((piecePosition&center) != 0)
    {
      // Piece on the center face in the wrong place: two turns of its side face take it off that
      // face, then opposite-face turns carry it along, with test tracking each move.
      if((piecePosition&rotated) != 0)
      {
        final Move rotatedTurn = new Move(rotated, 0);
        result.addElement(rotatedTurn);
        result.addElement(rotatedTurn);
        result.addElement(oppTurn);
        
        test.move(rotatedTurn);
        test.move(rotatedTurn);
        test.move(oppTurn);
      }
      else if((piecePosition&CubeState.opposite(rotation)) != 0)
      {
        final Move oppositeRotationTurn = new Move(CubeState.opposite(rotation), 0);
        result.addElement(oppositeRotationTurn);
        result.addElement(oppositeRotationTurn);
        result.addElement(move);
        result.addElement(move);
        
        test.move(oppositeRotationTurn);
        test.move(oppositeRotationTurn);
        test.move(move);
        test.move(move);
      }
      else
      {
        // A home piece with orientation 0 gets an empty plan, which planMoves counts as a done
        // edge costing 7; a flipped one gets four moves in place.
        if(target == piecePosition)
        {
            if(current.orientationOf(target) == 0) return result;
            else
            {
                final Move rotationInverse = new Move(rotation, 1);
                final Move centerTurn = new Move(center, 0);
                final Move rotatedInverse = new Move(rotated, 1);
                final Move centerInverse= new Move(center, 1);
                
                result.addElement(rotationInverse);
                result.addElement(centerTurn);
                result.addElement(rotatedInverse);
                result.addElement(centerInverse);
                
                return result;
            }
        }
        else
        {
            // The only center-face place left holds the face after opposite(rotation) in center's
            // cycle, and that face is turned twice here.
            final Move oppositeRotatedInverse = new Move(sideAfterTurn(center, CubeState.opposite(rotation)), 1);
            result.addElement(oppositeRotatedInverse);
            result.addElement(oppositeRotatedInverse);
            result.addElement(move);
            
            test.move(oppositeRotatedInverse);
            test.move(oppositeRotatedInverse);
            test.move(move);
        }
      }
    }
    else if((rotation | rotated) == piecePosition)
    {
      final BitIndex bits = new BitIndex(this.game.getCube());
      // Middle-layer piece between rotation and rotated: if the BitIndex lookup equals
      // insertPlace, one turn of rotation is the whole plan; otherwise a turn the other way is
      // tracked and the final step follows.
      final int insertPlace = sideAfterTurn(center, rotation) | BitIndex.bitOf(rotation);
      
      if(bits.placeOf(center | BitIndex.bitOf(rotation)) == insertPlace)
      {
        result.addElement(new Move(rotation, 0));
        return result;
      }
      else
      {
        move = new Move(rotation, 1);
        result.addElement(move);
        test.move(move);
      }
    }
    else if((rotated | CubeState.opposite(rotation)) == piecePosition)
    {
        // Piece between rotated and the face opposite rotation: rotated is turned one way and back
        // around one opposite-face turn.
        final Move rotatedInverse = new Move(rotated, 1);
        final Move rotatedTurn = new Move(rotated, 0);
        
        result.addElement(rotatedInverse);
        result.addElement(oppTurn);
        result.addElement(rotatedTurn);
        
        test.move(rotatedInverse);
        test.move(oppTurn);
        test.move(rotatedTurn);
    }
    else if((rotation | sideAfterTurn(center, CubeState.opposite(rotation))) == piecePosition)
    {
      final BitIndex bits = new BitIndex(this.game.getCube());
      // Mirror of the earlier middle-layer case, comparing against the place reached through the
      // opposite face's cycle, with both turn directions swapped.
      final int insertPlace = sideAfterTurn(CubeState.opposite(center), rotation) | BitIndex.bitOf(rotation);

      if(bits.placeOf(center | BitIndex.bitOf(rotation)) == insertPlace)
      {
        result.addElement(new Move(rotation, 1));
        return result;
      }
      else
      {
        move = new Move(rotation, 0);
        result.addElement(move);
        test.move(move);
      }
    }
    else
    {
      // Last middle-layer case: subtracting the bit opposite rotation from piecePosition leaves
      // the other side face, which is turned out and back around one opposite-face turn.
      final int unrotated = piecePosition - CubeState.opposite(rotation);
      final Move unrotatedTurn = new Move(unrotated, 0);
      final Move unrotatedInverse= new Move(unrotated, 1);
      
      result.addElement(unrotatedTurn);
      result.addElement(move);
      result.addElement(unrotatedInverse);
      
      test.move(unrotatedTurn);
      test.move(move);
      test.move(unrotatedInverse);
    }
    
    // Final step chosen from the simulated cube: orientation 0 takes two turns of rotation,
    // anything else the same four-move sequence as the in-place flip.
    if(test.getCube().orientationOf(target) == 0)
    {
        move = new Move(rotation, 0);
        result.addElement(move);
        result.addElement(move);
    }
    else
    {
        final Move rotationTurn = new Move(rotation, 0);
        final Move centerTurn = new Move(center, 0);
        final Move rotatedInverse = new Move(rotated, 1);
        final Move centerInverse= new Move(center, 1);
        
        result.addElement(rotationTurn);
        result.addElement(centerTurn);
        result.addElement(rotatedInverse);
        result.addElement(centerInverse);
    }
    
    return result;
  }
  
  /**
   * Builds moves that place the corner piece belonging at target next to center; like
   * planCrossEdge, it simulates on a copy and appends a final orientation-dependent sequence.
   */
  private Vector planFirstLayerCorner(final int center, final int target)
  {
    final Vector result = new Vector();
    
    final CubeData current = this.game.getCube();
    final CubeState test = new CubeState();
    
    this.game.copyTo(test);
    
    final int opp = CubeState.opposite(center);
    // slotted keeps the face bits the piece's current place shares with its home. Example: home
    // 1|4|16 and current place 2|4|16 give slotted 4|16.
    final int slotted = current.positionOf(target) & target;
    final Move oppTurn = new Move(opp, 0);
    final Move oppInverse = new Move(opp, 1);

    // Piece on the opposite face: no shared bits takes one direction-0 turn, a place with the
    // home's side bits one direction-1 turn, the case with the empty block none, and any other
    // place two turns.
    if((opp & current.positionOf(target)) != 0)
    {
      if(slotted == 0)
      {
        result.addElement(oppTurn);
        test.move(oppTurn);
      }
      else if((current.positionOf(target) - opp) == (target - center))
      {
        result.addElement(oppInverse);
        test.move(oppInverse);
      }
      else if((slotted | sideAfterTurn(center, slotted)) == (current.positionOf(target) - opp)) {}
      else
      {
        result.addElement(oppTurn);
        result.addElement(oppTurn);
        
        test.move(oppTurn);
        test.move(oppTurn);
      }
    }
    else if(target == current.positionOf(target))
    {
      // A home corner with orientation 0 returns an empty plan, which planMoves counts as placed;
      // otherwise three moves lift it onto the opposite face, and the firstSide and secondSide
      // order from sideAfterTurn decides which face is turned.
      if(current.orientationOf(target) == 0) return result;
      else
      {
          int firstSide = 0;
          int secondSide = 0;
          final int rotation = target - center;
          
          // Splits the two face bits of a position into firstSide and secondSide in FACE_BITS
          // order; the later sideAfterTurn test reorders them so the cycle direction is known.
          for(int i = 0; i < CubeState.FACE_BITS.length; i++)
          {
              if((CubeState.FACE_BITS[i] & rotation) != 0)
              {
                  if(firstSide == 0) firstSide = CubeState.FACE_BITS[i];
                  
                  else secondSide = CubeState.FACE_BITS[i];
              }
          }
          if(sideAfterTurn(center, firstSide) == secondSide)
          {
              final Move firstSideInverse = new Move(firstSide, 1);
              final Move firstSideTurn = new Move(firstSide, 0);
              result.addElement(firstSideInverse);
              result.addElement(oppInverse);
              result.addElement(firstSideTurn);
              
              test.move(firstSideInverse);
              test.move(oppInverse);
              test.move(firstSideTurn);
          }
          else
          {
              final Move secondSideInverse = new Move(secondSide, 1);
              final Move secondSideTurn = new Move(secondSide, 0);
              result.addElement(secondSideInverse);
              result.addElement(oppInverse);
              result.addElement(secondSideTurn);
              
              test.move(secondSideInverse);
              test.move(oppInverse);
              test.move(secondSideTurn);
          }
      }
    }
    else if(slotted == center)
    {
      int firstSide = 0;
      int secondSide = 0;
      // Piece on the center face in a corner sharing no side with home: rotation here comes from
      // its current place, not its home, and three moves take it onto the opposite face.
      final int rotation = current.positionOf(target) - center;
      
      for(int i = 0; i < CubeState.FACE_BITS.length; i++)
      {
        if((CubeState.FACE_BITS[i] & rotation) != 0)
        {
          if(firstSide == 0) firstSide = CubeState.FACE_BITS[i];
          
          else secondSide = CubeState.FACE_BITS[i];
        }
      }
      if(sideAfterTurn(center, firstSide) == secondSide)
      {
        final Move secondSideInverse = new Move(secondSide, 1);
        final Move secondSideTurn = new Move(secondSide, 0);

        result.addElement(secondSideTurn);
        result.addElement(oppTurn);
        result.addElement(secondSideInverse);
        
        test.move(secondSideTurn);
        test.move(oppTurn);
        test.move(secondSideInverse);
      }
      else
      {
          final Move firstSideInverse = new Move(firstSide, 1);
          final Move firstSideTurn = new Move(firstSide, 0);

          result.addElement(firstSideTurn);
          result.addElement(oppTurn);
          result.addElement(firstSideInverse);
          
          test.move(firstSideTurn);
          test.move(oppTurn);
          test.move(firstSideInverse);
      }
    }
    else if(((slotted - center) | sideAfterTurn(center, (slotted - center))) != (target - center))
    {
    	// Piece on the center face sharing one side with home: slotted - center is that side.
    	// Example: home 1|4|16 at 1|4|32 gives sharedSide 4, and since 4 with its successor 32 is
    	// not 4|16, this three-move branch is taken.
    	final int sharedSide = slotted - center;
    	final Move sharedSideInverse = new Move(sharedSide, 1);
        final Move sharedSideTurn = new Move(sharedSide, 0);
        result.addElement(sharedSideInverse);
        result.addElement(oppTurn);
        result.addElement(sharedSideTurn);
        
        test.move(sharedSideInverse);
        test.move(oppTurn);
        test.move(sharedSideTurn);
    }
    else
    {
	    // Otherwise the shared face is turned out and back with two opposite-face turns between,
	    // the shared face's directions swapped from the branch above.
	    final int sharedSide = slotted - center;
        final Move sharedSideTurn = new Move(sharedSide, 0);
        final Move sharedSideInverse = new Move(sharedSide, 1);
        
        result.addElement(sharedSideTurn);
        
        result.addElement(oppTurn);
        result.addElement(oppTurn);

        result.addElement(sharedSideInverse);

        test.move(sharedSideTurn);

        test.move(oppTurn);
        test.move(oppTurn);

        test.move(sharedSideInverse);
    }
    
    // Final insert chosen from the simulated orientation: 0 takes eight moves, 1 three, 2 five;
    // any other value adds nothing.
    switch(test.getCube().orientationOf(target))
    {
    	case 0:
    		// rot is the side bit the simulated place shares with home, and target - center - rot
    		// is the other one. Example: home 1|4|16 with rot 4 gives face 16.
    		final int rot = target & test.getCube().positionOf(target);
    		final Move move3 = new Move(target - center - rot, 1);
    		final Move move4 = new Move(target - center - rot, 0);
    		
    		result.addElement(move3);
    		result.addElement(oppTurn);
    		result.addElement(oppTurn);
    		result.addElement(move4);
    		result.addElement(oppInverse);
    		result.addElement(move3);
    		result.addElement(oppTurn);
    		result.addElement(move4);
    		
    		break;
    	case 1:
    		final int rotation = target & test.getCube().positionOf(target);
    		final Move move5 = new Move(target - center - rotation, 1);
    		final Move move6 = new Move(target - center - rotation, 0);
    		
    		result.addElement(move5);
    		result.addElement(oppTurn);
    		result.addElement(move6);
    		
    		break;
    	case 2:
    		// Case 2 turns the shared face itself instead of the other side face.
    		final int slot = target & test.getCube().positionOf(target);
    		final Move move7 = new Move(slot, 0);
    		final Move move8 = new Move(slot, 1);
    		
    		result.addElement(oppTurn);
    		result.addElement(oppTurn);
    		result.addElement(move7);
    		result.addElement(oppInverse);
    		result.addElement(move8);
    		
    		break;
    		
		default:
			break;
	}
    
    return result;
  }
  
  /**
   * Plans moves for the middle-layer position target; nextSide and side are its two faces, ordered
   * so nextSide follows side in the cycle around center.
   */
  private Vector planEdge(final int center, final int target)
  {
    Vector result = new Vector();

    final CubeData current = this.game.getCube();
    final CubeState test = new CubeState();

    this.game.copyTo(test);
    
    Move move = null;
    Move move2 = null;
    Move move3 = null;
    Move move4 = null;
    Move move5 = null;
    Move move6 = null;
    
    final int opp = CubeState.opposite(center);
    final int piecePosition = current.positionOf(target);
    int firstSide = 0;
    int secondSide = 0;
    
    // Splits target's two face bits in FACE_BITS order; target needs exactly two bits from
    // FACE_BITS, or secondSide stays 0 or is overwritten by a third.
    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
        if((CubeState.FACE_BITS[i] & target) != 0)
        {
        	if(firstSide == 0) firstSide = CubeState.FACE_BITS[i];
            
            else secondSide = CubeState.FACE_BITS[i];
        }
    }
    
    int nextSide = 0;
    int side = 0;
    
    // Orders the pair so nextSide equals sideAfterTurn(center, side). Example: center 1 and target
    // 4|32 give side 4 and nextSide 32 whichever bit came first.
    if(sideAfterTurn(center, firstSide) == secondSide)
    {
        nextSide = secondSide;
        side = firstSide;
    }
    else
    {
        nextSide = firstSide;
        side = secondSide;
    }
    
    // Piece on the opposite face: if it shares nextSide or side and the BitIndex check matches, an
    // eight-move insert is returned at once; otherwise one or two opposite-face turns are tracked
    // on test before the shared insert step.
    if((piecePosition & opp) != 0)
    {
      if((nextSide & piecePosition) != 0)
      {
        final BitIndex stickers = new BitIndex(test.getCube());
        final int insertPlace = nextSide | opp | BitIndex.bitOf(nextSide);
        
        if(stickers.stickerAt(insertPlace) == (target | BitIndex.bitOf(nextSide)))
        {
        	move = new Move(opp, 1);
            move2 = new Move(side, 1);
            move3 = new Move(opp, 0);
            move4 = new Move(side, 0);
            move5 = new Move(nextSide, 0);
            move6 = new Move(nextSide, 1);
            
            result.addElement(move);
            result.addElement(move2);
            result.addElement(move3);
            result.addElement(move4);
            result.addElement(move3);
            result.addElement(move5);
            result.addElement(move);
            result.addElement(move6);
            return result;
        }
        else
        {
        	move = new Move(opp, 0);
            result.addElement(move);
            test.move(move);
        }
      }
      else if((side & piecePosition) != 0)
      {
          final BitIndex stickers = new BitIndex(test.getCube());
          final int insertPlace = side | opp | BitIndex.bitOf(side);
          
          if(stickers.placeOf(target | BitIndex.bitOf(side)) == insertPlace)
          {
            move = new Move(opp, 0);
            move2 = new Move(nextSide, 0);
            move3 = new Move(opp, 1);
            move4 = new Move(nextSide, 1);
            move5 = new Move(side, 1);
            move6 = new Move(side, 0);
            
            result.addElement(move);
            result.addElement(move2);
            result.addElement(move3);
            result.addElement(move4);
            result.addElement(move3);
            result.addElement(move5);
            result.addElement(move);
            result.addElement(move6);
            
            return result;
          }
          else
          {
        	  move = new Move(opp, 1);
              result.addElement(move);
              test.move(move);
          }
      }
      else if((piecePosition & CubeState.opposite(nextSide)) != 0)
      {
        // Piece on the face opposite nextSide: one direction-1 turn, and a second only if the
        // BitIndex check still fails after the first.
        move = new Move(opp, 1);
        
        result.addElement(move);
        test.move(move);
        
        final BitIndex stickers = new BitIndex(test.getCube());
        if(stickers.placeOf(target | BitIndex.bitOf(side)) != (side | opp | BitIndex.bitOf(side)))
        {
          result.addElement(move);
          test.move(move);
        }
      }
      else
      {
          move = new Move(opp, 0);
          result.addElement(move);
          test.move(move);
          
          final BitIndex stickers = new BitIndex(test.getCube());
          if(stickers.placeOf(target | BitIndex.bitOf(nextSide)) != (nextSide | opp | BitIndex.bitOf(nextSide)))
          {
            result.addElement(move);
            test.move(move);
          }
      }
    }
    else if(target == piecePosition)
    {
      // A home piece with orientation 0 gets an empty plan, counted by planMoves as done; a
      // flipped one takes nine moves before the insert step.
      if(current.orientationOf(target) == 0) return result;
      else
      {
          move = new Move(side, 1);
          move2 = new Move(opp, 0);
          move3 = new Move(side, 0);
          move4 = new Move(nextSide, 0);
          move5 = new Move(opp, 1);
          move6 = new Move(nextSide, 1);
          
          result.addElement(move);
          result.addElement(move2);
          result.addElement(move3);
          result.addElement(move2);
          result.addElement(move4);
          result.addElement(move5);
          result.addElement(move6);
          result.addElement(move2);
          result.addElement(move2);
          
          test.move(move);
          test.move(move2);
          test.move(move3);
          test.move(move2);
          test.move(move4);
          test.move(move5);
          test.move(move6);
          test.move(move2);
          test.move(move2);
      }
    }
    else if((nextSide & piecePosition) != 0)
    {
        // Piece in the other middle-layer place touching nextSide: eight moves lift it onto the
        // opposite face, plus one more turn if the check afterwards fails.
        move = new Move(CubeState.opposite(side), 0);
        move2 = new Move(opp, 1);
        move3 = new Move(CubeState.opposite(side), 1);
        move4 = new Move(nextSide, 1);
        move5 = new Move(opp, 0);
        move6 = new Move(nextSide, 0);
        
        result.addElement(move);
        result.addElement(move2);
        result.addElement(move3);
        result.addElement(move2);
        result.addElement(move4);
        result.addElement(move5);
        result.addElement(move6);
        result.addElement(move2);
        
        test.move(move);
        test.move(move2);
        test.move(move3);
        test.move(move2);
        test.move(move4);
        test.move(move5);
        test.move(move6);
        test.move(move2);
        
        final BitIndex stickers = new BitIndex(test.getCube());
        if(stickers.placeOf(target | BitIndex.bitOf(side)) != (side | opp | BitIndex.bitOf(side)))
        {
          result.addElement(move2);
          test.move(move2);
        }
    }
    else if((piecePosition & target) == 0)
    {
        // Piece in the middle-layer place sharing no bit with target: seven moves lift it out,
        // plus one optional opposite-face turn.
        move = new Move(CubeState.opposite(nextSide), 0);
        move2 = new Move(opp, 1);
        move3 = new Move(CubeState.opposite(nextSide), 1);
        move4 = new Move(CubeState.opposite(side), 1);
        move5 = new Move(opp, 0);
        move6 = new Move(CubeState.opposite(side), 0);
        
        result.addElement(move);
        result.addElement(move2);
        result.addElement(move3);
        result.addElement(move2);
        result.addElement(move4);
        result.addElement(move5);
        result.addElement(move6);
        
        test.move(move);
        test.move(move2);
        test.move(move3);
        test.move(move2);
        test.move(move4);
        test.move(move5);
        test.move(move6);
        
        final BitIndex stickers = new BitIndex(test.getCube());
        if(stickers.placeOf(target | BitIndex.bitOf(side)) != (side | opp | BitIndex.bitOf(side)))
        {
          result.addElement(move2);
          test.move(move2);
        }
    }
    else
    {
        // Remaining middle-layer place, which touches side: seven moves, plus one optional
        // direction-0 turn.
        move = new Move(side, 0);
        move2 = new Move(opp, 1);
        move3 = new Move(side, 1);
        move4 = new Move(CubeState.opposite(nextSide), 1);
        move5 = new Move(opp, 0);
        move6 = new Move(CubeState.opposite(nextSide), 0);
        
        result.addElement(move);
        result.addElement(move2);
        result.addElement(move3);
        result.addElement(move2);
        result.addElement(move4);
        result.addElement(move5);
        result.addElement(move6);
        
        test.move(move);
        test.move(move2);
        test.move(move3);
        test.move(move2);
        test.move(move4);
        test.move(move5);
        test.move(move6);
        
        final BitIndex stickers = new BitIndex(test.getCube());
        if(stickers.placeOf(target | BitIndex.bitOf(nextSide)) != (nextSide | opp | BitIndex.bitOf(nextSide)))
        {
          result.addElement(move5);
          test.move(move5);
        }
    }

    // Chooses between the two mirror-image insert sequences by which side face the simulated piece
    // now shares with nextSide.
    if((test.getCube().positionOf(target) & nextSide) != 0)
    {
        move = new Move(opp, 1);
        move2 = new Move(side, 1);
        move3 = new Move(opp, 0);
        move4 = new Move(side, 0);
        move5 = new Move(nextSide, 0);
        move6 = new Move(nextSide, 1);
        
        result.addElement(move);
        result.addElement(move2);
        result.addElement(move3);
        result.addElement(move4);
        result.addElement(move3);
        result.addElement(move5);
        result.addElement(move);
        result.addElement(move6);
    }
    else
    {
        move = new Move(opp, 0);
        move2 = new Move(nextSide, 0);
        move3 = new Move(opp, 1);
        move4 = new Move(nextSide, 1);
        move5 = new Move(side, 1);
        move6 = new Move(side, 0);
        
        result.addElement(move);
        result.addElement(move2);
        result.addElement(move3);
        result.addElement(move4);
        result.addElement(move3);
        result.addElement(move5);
        result.addElement(move);
        result.addElement(move6);
    }
    return result;
  }
  
  /**
   * Picks which edge pairs of the opposite face need the seven-move swap sequence; returns an
   * empty list when the piece at target matches none of the three cases.
   */
  private Vector planLastLayerEdgeSwap(final int center, final int target)
  {
    final Vector result = new Vector();

    final CubeData current = this.game.getCube();
    final int piecePosition =  current.positionOf(target);
    final int opp = CubeState.opposite(center);
    // rot is target's side face, target being on the opposite face; unrotated, rotated and
    // mirrored are the other three opposite-face edges: one step in opp's cycle, one step in
    // center's cycle, and across.
    final int rot = target - opp;
    
    final int unrotated = opp | sideAfterTurn(opp, rot);
    final int rotated = opp | sideAfterTurn(center, rot);
    final int mirrored = opp | CubeState.opposite(rot);
    
    // A piece that belongs at the far edge needs two sequences; their order depends on whether
    // the unrotated edge already holds its own piece.
    if(piecePosition == mirrored)
    if(unrotated == current.positionOf(unrotated)) return appendAdjacentEdgeSwap(center, rotated, appendAdjacentEdgeSwap(center, mirrored, result));
    else return appendAdjacentEdgeSwap(center, target, appendAdjacentEdgeSwap(center, unrotated, result));
    
    else if(piecePosition == unrotated) return appendAdjacentEdgeSwap(center, target, result);
    
    else if(piecePosition == rotated) return appendAdjacentEdgeSwap(center, rotated, result);

    else return result;
  }
  
  /**
   * Appends seven moves to builder and returns that same Vector, so calls can nest; in a nested
   * call the inner call's moves come first, as in the mirrored case above.
   */
  private Vector appendAdjacentEdgeSwap(final int center, final int target, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    final int rot = target - opp;
    // target must be on the opposite face so that target - opp leaves its side face rot; rotated
    // then follows rot in center's cycle.
    final int rotated = sideAfterTurn(center, rot);
    
    final Move oppTurn = new Move(opp, 0);
    
    final Move rotTurn = new Move(rot, 0);
    final Move rotatedTurn = new Move(rotated, 0);
    final Move rotatedInverse = new Move(rotated, 1);
    final Move oppInverse = new Move(opp, 1);
    final Move rotInverse = new Move(rot, 1);
    
    builder.addElement(oppTurn);
        builder.addElement(rotTurn);
    builder.addElement(rotatedTurn);
    builder.addElement(oppTurn);
    builder.addElement(rotatedInverse);
    builder.addElement(oppInverse);
    builder.addElement(rotInverse);

    return builder;
  }
  
  /**
   * Fixes edges on the opposite face whose orientation is 1, turning that face between each fix
   * so each flipped edge is brought to the working position in turn.
   */
  private Vector planLastLayerEdgeFlips(final int center, final int target)
  {
    Vector result = new Vector();

    final CubeData current = this.game.getCube();
    final int opp = CubeState.opposite(center);
    final int rot = target - opp;

    final int unrotated = opp | sideAfterTurn(opp, rot);
    final int rotated = opp | sideAfterTurn(center, rot);
    final int mirrored = opp | CubeState.opposite(rot);
    
    // Orientations are all read once from the real cube; the opposite-face turns between flips
    // decide which edge stands at target's place when each flip is appended.
    final int targetFlip = current.orientationOf(target);
    final int rotatedFlip = current.orientationOf(rotated);
    final int unrotatedFlip = current.orientationOf(unrotated);
    final int mirroredFlip = current.orientationOf(mirrored);
    
    // Every flip is appended for the same side face rot. Example: with only target and mirrored
    // flipped, this adds 12 moves, then two direction-0 turns and 12 more, 26 in all.
    if(targetFlip == 1) result = appendEdgeFlip(center, rot, result);
    
    if(unrotatedFlip == 1)
    {
        // Starting from unrotated, direction-1 turns visit unrotated, mirrored and rotated in that
        // order, stopping at the first unflipped one, except that rotated is reached with two
        // turns when mirrored is unflipped.
        final Move move = new Move(opp, 1);
        
        result.addElement(move);
        result = appendEdgeFlip(center, rot, result);
        
        if(mirroredFlip == 1)
        {
            result.addElement(move);
            result = appendEdgeFlip(center, rot, result);
      
            if(rotatedFlip == 1)
            {
                result.addElement(move);
                result = appendEdgeFlip(center, rot, result);
            }
        }
        else
        if(rotatedFlip == 1)
        {
            result.addElement(move);
        result.addElement(move);
            result = appendEdgeFlip(center, rot, result);
        }
    }
    else
    {
        // Without unrotated, direction-0 turns reach rotated first and then mirrored; mirrored
        // alone needs two turns.
        if(rotatedFlip == 1)
        {
            final Move move = new Move(opp, 0);
            result.addElement(move);
            result = appendEdgeFlip(center, rot, result);
        
            if(mirroredFlip == 1)
            {
                result.addElement(move);
                result = appendEdgeFlip(center, rot, result);
            }
        }
        else if(mirroredFlip == 1)
        {
            final Move move = new Move(opp, 0);
            result.addElement(move);
            result.addElement(move);
            result = appendEdgeFlip(center, rot, result);
        }
    }    
    return result;
  }
  
  /**
   * Appends twelve moves in four groups, each one side-face turn, a direction-0 opposite-face turn
   * and a direction-1 center turn; the side faces are rotation, its successor in opp's cycle, its
   * opposite, and its successor in center's cycle. Returns builder itself.
   */
  private Vector appendEdgeFlip(final int center, final int rotation, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    final int rotated = sideAfterTurn(opp, rotation);
    final int center_rot = sideAfterTurn(center, rotation);
    final int rot_mirr = CubeState.opposite(rotation);
    
    final Move rotationTurn = new Move(rotation, 0);
    final Move oppTurn = new Move(opp, 0);
    final Move centerInverse = new Move(center, 1);
    final Move rotatedTurn = new Move(rotated, 0);
    final Move rotMirrTurn = new Move(rot_mirr, 0);
    final Move centerRotTurn = new Move(center_rot, 0);
    
    builder.addElement(rotationTurn);
        builder.addElement(oppTurn);
        builder.addElement(centerInverse);
        builder.addElement(rotatedTurn);
        builder.addElement(oppTurn);
        builder.addElement(centerInverse);
        builder.addElement(rotMirrTurn);
        builder.addElement(oppTurn);
        builder.addElement(centerInverse);
        builder.addElement(centerRotTurn);
        builder.addElement(oppTurn);
        builder.addElement(centerInverse);

    return builder;
  }
  
  /**
   * Twists are always appended for target's position, and opposite-face turns between them decide
   * which corner stands there; a corner with orientation 1 gets two eight-move twists, any other
   * nonzero value one.
   */
  private Vector planCornerTwists(final int center, final int target)
  {
    final Vector result = new Vector();

    final CubeData current = this.game.getCube();
    final int opp = CubeState.opposite(center);
    int firstSide = 0;
    int secondSide = 0;
    int nextSide = 0;
    int side = 0;    
    final int rotation = target - opp;

    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      if((CubeState.FACE_BITS[i] & rotation) != 0)
      {
        if(firstSide == 0) firstSide = CubeState.FACE_BITS[i];
        
        else secondSide = CubeState.FACE_BITS[i];
      }
    }        
    if(sideAfterTurn(opp, firstSide) == secondSide)
    {
        nextSide = secondSide;
        side = firstSide;
    }
    else
    {
        nextSide = firstSide;
        side = secondSide;
    }    
    // The other three opposite-face corners named from side and nextSide: one sharing nextSide,
    // one sharing side, and the diagonal one sharing neither.
    final int nextSideCorner = nextSide | opp | CubeState.opposite(side);
    final int sideCorner = side | opp | CubeState.opposite(nextSide);
    final int diagonalCorner = opp | CubeState.opposite(nextSide) | CubeState.opposite(side);
    
    final int nextSideCornerTwist = current.orientationOf(nextSideCorner);
    final int sideCornerTwist = current.orientationOf(sideCorner);
    final int diagonalCornerTwist = current.orientationOf(diagonalCorner);
    
    // target's orientation comes from the same snapshot as the others, before any appended twist;
    // orientation 1 appends 16 moves, orientation 2 appends 8.
    if(current.orientationOf(target) > 0)
    {
      appendCornerTwist(center, target, result);
      if(current.orientationOf(target) == 1) appendCornerTwist(center, target, result);
    }
    
    // Direction-1 turns visit nextSideCorner, the diagonal and sideCorner in that order, stopping
    // at the first untwisted one, except that sideCorner is reached with two turns when the
    // diagonal needs nothing.
    if(nextSideCornerTwist != 0)
    {
        final Move oppInverse = new Move(opp, 1);
        result.addElement(oppInverse);
        
        appendCornerTwist(center, target, result);
        if(nextSideCornerTwist == 1) appendCornerTwist(center, target, result);
        
        if(diagonalCornerTwist != 0)
        {
            result.addElement(oppInverse); 
            appendCornerTwist(center, target, result);
            if(diagonalCornerTwist == 1) appendCornerTwist(center, target, result);
        
            if(sideCornerTwist != 0)
            {
                result.addElement(oppInverse);
                appendCornerTwist(center, target, result);
                if(sideCornerTwist == 1) appendCornerTwist(center, target, result);
            }
        }
        else
        if(sideCornerTwist != 0)
        {
            result.addElement(oppInverse);
            result.addElement(oppInverse);
            appendCornerTwist(center, target, result);
            if(sideCornerTwist == 1) appendCornerTwist(center, target, result);
        }
    }
    else
    {
        // Without nextSideCorner, direction-0 turns visit sideCorner and then the diagonal; the
        // diagonal alone takes two turns.
        if(sideCornerTwist != 0)
        {
            final Move oppTurn = new Move(opp, 0);
            result.addElement(oppTurn);
            
            appendCornerTwist(center, target, result);
            if(sideCornerTwist == 1) appendCornerTwist(center, target, result);
            
            if(diagonalCornerTwist != 0)
            {
                result.addElement(oppTurn); 
                appendCornerTwist(center, target, result);
                if(diagonalCornerTwist == 1) appendCornerTwist(center, target, result);
            }
        }
        else
        if(diagonalCornerTwist != 0)
        {
            final Move oppTurn = new Move(opp, 0);
            result.addElement(oppTurn);
            result.addElement(oppTurn);
            
            appendCornerTwist(center, target, result);
            if(diagonalCornerTwist == 1) appendCornerTwist(center, target, result);
        }
    }
    return result;
  }
  
  /**
   * Appends eight moves, the four-move pattern side direction 0, nextSide direction 1, side
   * direction 1, nextSide direction 0, twice, and returns builder; center is used only to find the
   * opposite face.
   */
  private Vector appendCornerTwist(final int center, final int target, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    
    int firstSide = 0;
    int secondSide = 0;
    int nextSide = 0;
    int side = 0;

    // target must be an opposite-face corner, so target - opp leaves exactly its two side bits.
    final int rotation = target - opp;

    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      if((CubeState.FACE_BITS[i] & rotation) != 0)
      {
        if(firstSide == 0) firstSide = CubeState.FACE_BITS[i];
        
        else secondSide = CubeState.FACE_BITS[i];
      }
    }    
    if(sideAfterTurn(opp, firstSide) == secondSide)
    {
        nextSide = secondSide;
        side = firstSide;
    }
    else
    {
        nextSide = firstSide;
        side = secondSide;
    }    
    
    final Move sideTurn = new Move(side, 0);
    final Move nextSideInverse = new Move(nextSide, 1);
    final Move sideInverse = new Move(side, 1);
    final Move nextSideTurn = new Move(nextSide, 0);

    builder.addElement(sideTurn);
    builder.addElement(nextSideInverse);
    builder.addElement(sideInverse);
    builder.addElement(nextSideTurn);

    builder.addElement(sideTurn);
    builder.addElement(nextSideInverse);
    builder.addElement(sideInverse);
    builder.addElement(nextSideTurn);
    
    return builder;  
  }
  
  /**
   * Cycles pieces on the opposite face: twice for one misplaced case, once for the other, and
   * using nextSide when the piece is directly across; otherwise nothing.
   */
  private Vector planCorner(final int center, final int target)
  {
    final Vector result = new Vector();
    
    final int opp = CubeState.opposite(center);
    // piecePosition is read from the real cube; the three cases give 16, 8 and 8 moves, and any
    // other place, including home, gives an empty plan.
    final int piecePosition = this.game.getCube().positionOf(target);
    int firstSide = 0;
    int secondSide = 0;
    int nextSide = 0;
    int side = 0;

    final int rotation = target - opp;
    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      if((CubeState.FACE_BITS[i] & rotation) != 0)
      {
        if(firstSide == 0) firstSide = CubeState.FACE_BITS[i];
        
        else secondSide = CubeState.FACE_BITS[i];
      }
    }    
    if(sideAfterTurn(opp, firstSide) == secondSide)
    {
        nextSide = secondSide;
        side = firstSide;
    }
    else
    {
        nextSide = firstSide;
        side = secondSide;
    }
    if(piecePosition == (opp | nextSide | CubeState.opposite(side)))
    return appendCornerCycle(center, side, appendCornerCycle(center, side, result));
    
    else if(piecePosition == (opp | side | CubeState.opposite(nextSide)))
    return appendCornerCycle(center, side, result);
    
    else if(((piecePosition - opp) & (target - opp)) == 0)
    return appendCornerCycle(center, nextSide, result);

    return result;
  }
  
  /**
   * Eight moves that alternate side, its opposite face and the opposite face of center.
   */
  private Vector appendCornerCycle(final int center, final int side, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    // farSide is the face opposite side; side and farSide are each turned once in each direction,
    // with an opposite-face turn after every one of them.
    final int farSide = CubeState.opposite(side);
    
    final Move sideInverse =  new Move(side, 1);
    final Move oppTurn = new Move(opp, 0);
    final Move farSideTurn = new Move(farSide, 0);
    final Move oppInverse = new Move(opp, 1);
    final Move sideTurn = new Move(side, 0);
    final Move farSideInverse = new Move(farSide, 1);

    builder.addElement(sideInverse);
        builder.addElement(oppTurn);
    builder.addElement(farSideTurn);
        builder.addElement(oppInverse);
    builder.addElement(sideTurn);
        builder.addElement(oppTurn);
    builder.addElement(farSideInverse);
        builder.addElement(oppInverse);

    return builder;
  }
  
  /**
   * Each entry is a length-prefixed Move; entries are pushed onto the current undoStack, so it
   * must be empty or fresh to avoid mixing old moves in.
   */
  private Stack readStack(final byte[] stream)
  {
      final ByteArrayInputStream bais = new ByteArrayInputStream(stream);
      final DataInputStream dis = new DataInputStream(bais);
      
      try
      {
          // Reads until the buffer is exhausted; each entry is a four-byte big-endian length
          // followed by that many bytes of one Move, as serializeStack writes them.
          while(dis.available() > 0)
          {
              // A truncated entry makes readFully throw EOFException, which is printed; moves
              // pushed before it stay on undoStack.
              final byte[] bytes = new byte[dis.readInt()];
              
              dis.readFully(bytes);
              final Move m = new Move(32, 0);
              
              m.fromBytes(bytes);
              // Pushing in read order rebuilds the same top, since serializeStack writes the
              // elements from bottom to top.
              undoStack.push(m);
          }
          dis.close();
      }
      catch(final IOException e)
      {
          e.printStackTrace();
      }
      return undoStack;
  }
  
  /**
   * Field order must match toBytes: continuous flag, stage, remainingWork, moveIndex, undoStack
   * length and bytes, then length-prefixed moves to the end of the data.
   */
  public void fromBytes(final byte[] stream)
  {
      // Empties the existing moves Vector rather than replacing it, so the entries read below land
      // in the same object.
      moves.removeAllElements();
      
      final ByteArrayInputStream bais = new ByteArrayInputStream(stream);
      final DataInputStream dis = new DataInputStream(bais);
      
      try
      {
          // If the data ends early, the fields read so far keep their new values and the rest keep
          // their old ones, since the IOException is only printed.
          continuous =    dis.readBoolean();
          stage      =    dis.readInt();
          remainingWork     =    dis.readInt();
          moveIndex  =    dis.readInt();
          
          final int pendingLength   = dis.readInt();
          
          // The saved deviations replace the current ones; a length of 0 leaves none.
          undoStack = new Stack();
          if(pendingLength != 0)
          {
              final byte[] pendingBytes = new byte[pendingLength];
              dis.readFully(pendingBytes);
              undoStack = readStack(pendingBytes); 
          }
          // Every byte after the undo block belongs to moves, so nothing else may follow them.
          while(dis.available() > 0)
          {
              final byte[] bytes = new byte[dis.readInt()];
              dis.readFully(bytes);
              
              final Move m = new Move(32, 0);
              m.fromBytes(bytes);
              moves.addElement(m);
          }
      }
      catch(final IOException e)
      {
          e.printStackTrace();
      }
      
  }
  
  /**
   * Writes each undo entry bottom to top as a length and its bytes; an empty stack gives an empty
   * array.
   */
  private byte[] serializeStack()
  {
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      final DataOutputStream dos = new DataOutputStream(baos);
      
      final Enumeration enu = undoStack.elements();
      
      try
      {
          while(enu.hasMoreElements())
          {
              final byte[] moveBytes = ((Move)enu.nextElement()).toBytes();
              
              dos.writeInt(moveBytes.length);
              dos.write(moveBytes);
          }
          dos.close();
      }
      catch(final IOException e)
      {
          e.printStackTrace();
      }    
      return baos.toByteArray();
  }
  
  /**
   * A zero-length undoStack is written as the length 0 alone, which fromBytes reads back as no
   * entries.
   */
  public byte[] toBytes()
  {
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      final DataOutputStream dos = new DataOutputStream(baos);
      
      try
      {
          // The undo block is built first so its byte length can be written ahead of it, letting
          // fromBytes read it as one slice.
          final byte[] pendingBytes = this.serializeStack();
          final int pendingLength    = pendingBytes.length;
          
          dos.writeBoolean(continuous);
          dos.writeInt(stage);
          dos.writeInt(remainingWork);
          
          dos.writeInt(moveIndex);
        
          if(pendingLength == 0) dos.writeInt(pendingLength);
          else
          {
              dos.writeInt(pendingLength);
              dos.write(pendingBytes);
          }
          
          // moves come last with no count, so fromBytes reads them until the data ends.
          final Enumeration enu = moves.elements();
        
          while(enu.hasMoreElements())
          {
              final byte[] moveBytes = ((Move)enu.nextElement()).toBytes();
              
              dos.writeInt(moveBytes.length);
              dos.write(moveBytes);
          }
          dos.close();
      }
      catch(final IOException e)
      {
          e.printStackTrace();
      }
      return baos.toByteArray();
  }

  // Next face after index in the cycle of faces around center; 0 if index is not next to center.
  public int sideAfterTurn(final int center, final int index)
  {
    // Only 1, 2, 4, 8, 16 and 32 have tables; any other center, or an index missing from the
    // table, returns 0. The tables for 1 and 2, 4 and 8, 16 and 32 run the same four faces in
    // reverse order: sideAfterTurn(1, 4) is 32 while sideAfterTurn(2, 4) is 16.
    switch(center)
    {
      // An inner switch with no matching case reaches the break and then the return 0 below;
      // nothing falls through into the next center's table.
      case 1:
        switch(index)
        {
          case 4:  return 32;
          case 32: return 8;
          case 8:  return 16;
          case 16: return 4;
        }
      break;
      
      case 2:
        switch(index)
        {
          case 4:  return 16;
          case 32: return 4;
          case 8:  return 32;
          case 16: return 8;
        }
      break;

      case 4:
        switch(index)
        {
          case 2:  return 32;
          case 32: return 1;
          case 1:  return 16;
          case 16: return 2;
        }
      break;

      case 8:
        switch(index)
        {
          case 2:  return 16;
          case 16: return 1;
          case 1:  return 32;
          case 32: return 2;
        }
      break;

      case 16:
        switch(index)
        {
          case 2:  return 4;
          case 4:  return 1;
          case 1:  return 8;
          case 8:  return 2;
        }
      break;

      case 32:
        switch(index)
        {
          case 2:  return 8;
          case 8:  return 1;
          case 1:  return 4;
          case 4:  return 2;
        }
      break;
    }
    return 0;
  }

  /**
   * Only clears running; a continuous run stops between moves, and solveLoop then unlocks the
   * game. A single step started by nextStep never checks running.
   */
  public void shutdown()
  {
  	this.running = false;
  }

/**
 * Activating replans from the current cube before refresh is enabled, which also overwrites stage
 * and remainingWork but keeps moveIndex and undoStack; deactivating only clears ready and keeps
 * the plan.
 */
public void setActive(boolean active) {
	if(active) moves = this.planMoves(game.getCube());
	ready = active;
	
}
}
