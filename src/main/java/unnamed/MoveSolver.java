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
  private volatile boolean running = false;
  private boolean ready   = false;
  
  private int           moveIndex;
  private Stack         pending;
  private int           stage;
  public  Vector        moves;
  private int           budget;
  private boolean       continuous;
  private CubeState     game    = null;
  private CubeData      board   = null;

 
  
  public MoveSolver(final CubeState state)
  {
    game       = state;
    pending    = new Stack();
    moves      = this.planMoves(game.getCube());
    stage      = 0;
    moveIndex  = 0;
    ready      = true;
    
    game.addListener(this);
    this.refresh();
  }
  
  /**
   * Replans after each move the user makes and keeps moves in step: matching the next planned move
   * advances moveIndex, and other moves are pushed onto pending so they can be undone.
   */
  public final void refresh()
  {
	  if(!this.ready) return;
	  
	  if(game.getLastMove() == null)
		  return;
	  
	  board = game.getCube();    
	  final int oSt = stage;
	  final int oBud = budget;
	  final Vector nextMoves = this.planMoves(board);
	  if(nextMoves.size() == 0)
	  {
	      moveIndex = 0;
	      return;
	  }
	  // stage never moves back because of a replan here.
	  if(stage < oSt) stage = oSt;
	  
	  // A lower budget means the replan found the cube further along, so the fresh plan replaces
	  // the old one and any deviations are dropped; so does an empty plan (the cube was solved).
	  if(budget < oBud || moves.size() == 0)
	  {
	    moveIndex = 0;
	    moves = nextMoves;
	    pending = new Stack();
	    return;
	  }
	  else
		  budget = oBud;
 
		  
	    if(pending.isEmpty())
	    {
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
	            pending.push(game.getLastMove());
	    }
	    else
	    {
	    	// More than 15 deviations, or deviating during the first stage, abandons undoing and
	    	// starts over from the fresh plan.
	    	if(pending.size() > 15 || stage == 0)
	    	{
	    		pending = new Stack();
	    		moves = nextMoves;
	    		moveIndex = stage = 0;
	    		int limit = 300;
	    	}
	    	else
	    	{
	    	    // A move that reverses the last deviation cancels it instead of growing the stack.
	    	    if(game.getLastMove().reverse().isSameAs((Move)pending.lastElement()))
	    	    	pending.pop();
	    	    else
	    	        pending.push(game.getLastMove());
	    	}
	    }
	  
  }
  

  /**
   * Starts a background thread that keeps stepping until solved or shutdown; the game stays locked
   * until the loop ends.
   */
  public void advance()
  {
		game.setLocked(true);
		continuous = true;
		running = true;
		new Thread(this).start();
  }

  public final void run()
  {
  	if(continuous) solveLoop();
  	else { stepOnce(); game.setLocked(false); }
  }
  
  private void solveLoop()
  {
  	while(!game.isSolved() && running) stepOnce();
  	game.setLocked(false);
  }
  
  /**
   * Starts a background thread that performs one step and then unlocks the game.
   */
  public void reset() {
	  game.setLocked(true);
	  continuous = false;
	  new Thread(this).start();
  }
  
  /**
   * Undoes pending deviations first so the planned moves apply to the cube they were planned for.
   */
  private void stepOnce()
  {
    if(game.isSolved()) return;
    
    while(!pending.isEmpty()) game.applyMove(((Move)pending.lastElement()).reverse());
    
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
   * returning the first non-empty batch; also rewrites the budget and stage fields as a side
   * effect, which refresh compares against the values it saved before the call.
   */
  public Vector planMoves(final CubeData start)
  {
		
  	// Budget restarts at 300 on every call and is lowered for each failed or passed stage, so a
  	// lower budget after replanning means the cube is further along than before.
  	budget = 300;
    Vector result = new Vector();
    CubeData current = start;
    
    int best_center = 0;
    int best_center_val = 0;
    int[] best_center_cor = new int[4];
    
    // pick the face with the most pieces already in place
    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      int correct = 0;
      
      int index = 0;
      
      int[] corners = new int[4];
      for(int j = 0; j < CubeData.EDGE_POSITIONS.length; j++)
      {
        if((CubeState.FACE_BITS[i] & CubeData.EDGE_POSITIONS[j]) != 0)
        {
          corners[index] = CubeData.EDGE_POSITIONS[j];
          index++;
        }
      }
      
      for(int k = 0; k < corners.length; k++)
        if(corners[k] == current.positionOf(corners[k]) && current.orientationOf(corners[k]) == 0) correct++;
      
      // Edges on this face are only counted once all four corners are placed, so a score above 4
      // always means a complete corner set.
      if(correct == 4)
      {
          index = 0;
          final int[] edges = new int[4];
          for(int k = 0; k < CubeData.CORNER_POSITIONS.length; k++)
          {
              if((CubeData.CORNER_POSITIONS[k]&CubeState.FACE_BITS[i]) != 0)
              {
                  edges[index] = CubeData.CORNER_POSITIONS[k];
                  index++;
              }
          }
          for(int k = 0; k < edges.length; k++)
            if(edges[k] == current.positionOf(edges[k]) && current.orientationOf(edges[k]) == 0) correct++;
      }
      
      // Ties keep the earlier face, and the first face is taken even when nothing is correct, so
      // best_center is never 0 after the loop.
      if(best_center_val == 0 || correct > best_center_val)
      {
        best_center = CubeState.FACE_BITS[i];
        best_center_val = correct;
        System.arraycopy(corners, 0, best_center_cor, 0, corners.length);
      }
    }
    
    // Among the four corners of the chosen face, the shortest non-empty plan wins; each empty plan
    // (already placed) lowers the budget by 7.
    for(int i = 0; i < best_center_cor.length; i++)
    {
    	final Vector best_pair = planPair(best_center, best_center_cor[i]);
    	if(best_pair.size() == 0)
    		budget -= 7;
    	else
        if(best_pair.size() < result.size() || result.size() == 0) result = best_pair;
    }
    
    // A non-empty batch ends planning here, so later stages only run once every earlier stage
    // reports nothing to do.
    if(result.size() != 0) return result;
    

    int[] edges = { 0, 0, 0, 0 };
    int index = 0;
    final int center = best_center;
    
    for(int i = 0; i < CubeData.CORNER_POSITIONS.length; i++)
    {
      if((CubeData.CORNER_POSITIONS[i]&center) != 0)
      {
        edges[index] = CubeData.CORNER_POSITIONS[i];
        index++;
      }
    }
    
    stage = 1;
    budget--;

    for(int i = 0; i < edges.length; i++)
    {
    	final Vector slotted = planSlot(center, edges[i]);
    	if(slotted.size() == 0)
    		budget -= 7;   	
    	// The empty statement after the if makes the else branch run only for a non-empty plan;
    	// the budget penalty above is applied separately.
    	if(slotted.size() == 0);
    	else
        if(slotted.size() < result.size() || result.size() == 0) result = slotted;
    }
    
    if(result.size() != 0) return result;
    

    int outer[] = { 0, 0, 0, 0 };
    index = 0;
    for(int i = 0; i < CubeData.EDGE_POSITIONS.length; i++)
    {
      // Keeps only corners touching neither the chosen face nor its opposite, so outer holds the
      // middle-layer positions, four entries at most.
      if(!((CubeData.EDGE_POSITIONS[i] & center) != 0 || (CubeData.EDGE_POSITIONS[i] & CubeState.opposite(center)) != 0))
      {
        outer[index] = CubeData.EDGE_POSITIONS[i];
        index++;
      }
    }
    
    budget -= 1;
    stage = 2;

    for(int i = 0; i < outer.length; i++)
    {
    	final Vector edged = planEdge(center, outer[i]);
    	if(edged.size() == 0)
    		budget -= 10;
    	else
        if(edged.size() < result.size() || result.size() == 0) result = planEdge(center, outer[i]);
    }
    
    if(result.size() > 0) return result;
    

    index = 0;
    
    int inner_mirr[] = { 0, 0, 0, 0 };

    for(int i = 0; i < CubeData.EDGE_POSITIONS.length; i++)
    {
      if((CubeData.EDGE_POSITIONS[i] & CubeState.opposite(center)) != 0)
      {
        inner_mirr[index] = CubeData.EDGE_POSITIONS[i];
        index++;
      }
    }
    
    budget -= 1;
    stage = 3;

    for(int i = 0; i < inner_mirr.length; i++)
    {
      final int opp = CubeState.opposite(center);
      // expect is the corner on the opposite face one step around from inner_mirr[i]; the three
      // checks below pick a quarter turn either way or a half turn of the opposite face.
      final int expect = opp | rotateIndex(opp, inner_mirr[i] - opp);
      final int actual = current.positionOf(inner_mirr[i]) - opp;
      
      if(current.positionOf(expect) - opp == rotateIndex(opp, actual) && actual == rotateIndex(opp, inner_mirr[i] - opp))
      {
        result.addElement(new Move(opp, 1));
        return result;
      }
      if(current.positionOf(expect) - opp == rotateIndex(opp, actual) && actual == rotateIndex(center, inner_mirr[i] - opp))
      {
        result.addElement(new Move(opp, 0));
        return result;
      }
      if(current.positionOf(expect) - opp == rotateIndex(opp, actual) && actual == CubeState.opposite(inner_mirr[i] - opp))
      {
        final Move move = new Move(opp, 0);
        result.addElement(move);
        result.addElement(move);
        return result;
      }
    }

    boolean flag = true;
    
    for(int i = 0; i < inner_mirr.length && flag; i++)
    {
      // Stops as soon as one opposite-face corner holds its own piece and discards any turn
      // already chosen, so this stage yields nothing once a corner is in place.
      if(current.positionOf(inner_mirr[i]) == inner_mirr[i])
      {
        result = new Vector();
        flag = false;
      }
      else if(result.size() == 0)
      {
        final int opp =  CubeState.opposite(center);
        // Only inner_mirr[0] is examined, whichever loop pass reaches this branch first; result is
        // then non-empty and later passes skip it.
        final int diff = current.positionOf(inner_mirr[0]) - opp;
        if(inner_mirr[0] - opp == CubeState.opposite(diff))
        {
          final Move move = new Move(opp, 0);
          result.addElement(move);
          result.addElement(move);
        }
        else if(rotateIndex(center, inner_mirr[0] - opp) == diff) result.addElement(new Move(opp, 0));
        else result.addElement(new Move(opp, 1));
      }
    }
    
    if(result.size() != 0) return result;
    

    for(int i = 0; i < inner_mirr.length; i++)
    {
      final int opp = CubeState.opposite(center);
      // Only corners whose positionOf value equals their own position are used as the anchor for the
      // layer sequence.
      if(current.positionOf(inner_mirr[i]) == inner_mirr[i])
      {
        result = planLayer(center, opp | rotateIndex(center, inner_mirr[i] - opp));
        if(result.size() == 0)
        budget -= 7;
        if(result.size() == 0);
        else return result;
      }
    }
    
    budget -= 1;
    stage = 4;

    for(int i = 0; i < inner_mirr.length; i++)
    {
        final Vector finished = planFinish(center, inner_mirr[i]);
        if(finished.size() != 0)
            if(finished.size() < result.size() || result.size() == 0) result = planFinish(center, inner_mirr[i]);
    }
    
    if(result.size() == 0)
        budget -= 7;
    if(result.size() == 0);
    else return result;
    

    index = 0;
    int outer_mirr[] = { 0, 0, 0, 0 };
    for(int i = 0; i < CubeData.CORNER_POSITIONS.length; i++)
    {
      if((CubeData.CORNER_POSITIONS[i] & CubeState.opposite(center)) != 0)
      {
        outer_mirr[index] = CubeData.CORNER_POSITIONS[i];
        index++;
      }
    }
    
    budget -= 1;
    stage = 5;

    for(int i = 0; i < outer_mirr.length; i++)
    {
      if(outer_mirr[i] == current.positionOf(outer_mirr[i]))
      {
        // correct is set but never read in this loop.
        int correct = 0;
        for(int j = 0; j < outer_mirr.length; j++)
        {
          // Two positions on the opposite face whose remaining face bits share nothing are
          // directly across from each other; if the one across from a placed piece is wrong, its
          // plan is returned at once.
          if(((outer_mirr[j] - CubeState.opposite(center)) & (outer_mirr[i] - CubeState.opposite(center))) == 0)
          {
            if(outer_mirr[j] != current.positionOf(outer_mirr[j])) return planCorner(center, outer_mirr[j]);
          }
        }
      }
      final Vector cornered = planCorner(center, outer_mirr[i]);
      if(cornered.size() != 0)
          if(cornered.size() < result.size() || result.size() == 0) result = planCorner(center, outer_mirr[i]);
    }
    if(result.size() == 0)
        budget -= 7;
    if(result.size() == 0);
    else return result;
    

    budget -= 1;
    stage = 6;

    for(int i = 0; i < outer_mirr.length; i++)
    {
    	final Vector tailed = planTail(center, outer_mirr[i]);
    	if(tailed.size() == 0)
    		budget -= 7;
    	if(tailed.size() != 0)
            if(tailed.size() < result.size() || result.size() == 0) return tailed;
    }
    
    return result;
  }
  
  /**
   * Builds moves that bring the corner piece belonging at target into place around center and then
   * orient it; test tracks the cube after each queued move so the final orientation fix can be
   * chosen from the simulated state.
   */
  private Vector planPair(final int center, final int target)
  {
    final Vector result = new Vector();
    
    final CubeData current = this.game.getCube();
    final int expect = current.positionOf(target);
    final CubeState test = new CubeState();
    
    this.game.copyTo(test);
    
    final int opp = CubeState.opposite(center);
    // Subtracting center strips the center bit from the corner position, leaving the two side
    // faces OR'ed together.
    final int rotation = target - center;
    final int rotated = rotateIndex(center, rotation);
    
    Move move = new Move(opp, 1);
    final Move move2 = new Move(opp, 0);
    
    // Piece currently sits on the opposite face: first turn that face to line it up under target,
    // then fall through to the insertion sequence.
    if((opp & expect) != 0)
    {
      if((expect & CubeState.opposite(rotation)) != 0)
      {
        result.addElement(move); result.addElement(move);
        test.move(move); test.move(move);
      }
      else if((expect & rotated) != 0)
      {
        result.addElement(move2);
        test.move(move2);
      }
      else if((expect&rotation) != 0)
      {
        if(current.orientationOf(target) == 0)
        {
            move = new Move(rotation, 0);
            result.addElement(move);
            result.addElement(move);
            return result;
        }
        else
        {
            final Move move3 = new Move(rotation, 0);
            final Move move4 = new Move(center, 0);
            final Move move5 = new Move(rotated, 1);
            final Move move6= new Move(center, 1);
            
            result.addElement(move3);
            result.addElement(move4);
            result.addElement(move5);
            result.addElement(move6);
            
            return result;
        }
      }
      else
      {
        result.addElement(move);
        test.move(move);
      }
    }
    else if((expect&center) != 0)
    {
      if((expect&rotated) != 0)
      {
        final Move move3 = new Move(rotated, 0);
        result.addElement(move3);
        result.addElement(move3);
        result.addElement(move2);
        
        test.move(move3);
        test.move(move3);
        test.move(move2);
      }
      else if((expect&CubeState.opposite(rotation)) != 0)
      {
        final Move move3 = new Move(CubeState.opposite(rotation), 0);
        result.addElement(move3);
        result.addElement(move3);
        result.addElement(move);
        result.addElement(move);
        
        test.move(move3);
        test.move(move3);
        test.move(move);
        test.move(move);
      }
      else
      {
        // Piece is already at target; an oriented piece needs no moves and returns the empty list,
        // otherwise a four-move twist is returned.
        if(target == expect)
        {
            if(current.orientationOf(target) == 0) return result;
            else
            {
                final Move move3 = new Move(rotation, 1);
                final Move move4 = new Move(center, 0);
                final Move move5 = new Move(rotated, 1);
                final Move move6= new Move(center, 1);
                
                result.addElement(move3);
                result.addElement(move4);
                result.addElement(move5);
                result.addElement(move6);
                
                return result;
            }
        }
        else
        {
            final Move move3 = new Move(rotateIndex(center, CubeState.opposite(rotation)), 1);
            result.addElement(move3);
            result.addElement(move3);
            result.addElement(move);
            
            test.move(move3);
            test.move(move3);
            test.move(move);
        }
      }
    }
    else if((rotation | rotated) == expect)
    {
      final BitIndex bits = new BitIndex(this.game.getCube());
      final int mirr = rotateIndex(center, rotation) | BitIndex.bitOf(rotation);
      
      if(bits.placeOf(center | BitIndex.bitOf(rotation)) == mirr)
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
    else if((rotated | CubeState.opposite(rotation)) == expect)
    {
        final Move move3 = new Move(rotated, 1);
        final Move move4 = new Move(rotated, 0);
        
        result.addElement(move3);
        result.addElement(move2);
        result.addElement(move4);
        
        test.move(move3);
        test.move(move2);
        test.move(move4);
    }
    else if((rotation | rotateIndex(center, CubeState.opposite(rotation))) == expect)
    {
      final BitIndex bits = new BitIndex(this.game.getCube());
      final int mirr = rotateIndex(CubeState.opposite(center), rotation) | BitIndex.bitOf(rotation);

      if(bits.placeOf(center | BitIndex.bitOf(rotation)) == mirr)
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
      final int unrotated = expect - CubeState.opposite(rotation);
      final Move move3 = new Move(unrotated, 0);
      final Move move4= new Move(unrotated, 1);
      
      result.addElement(move3);
      result.addElement(move);
      result.addElement(move4);
      
      test.move(move3);
      test.move(move);
      test.move(move4);
    }
    
    // Every path that did not return early ends with either a half turn of the rotation face or a
    // four-move twist, depending on the simulated orientation.
    if(test.getCube().orientationOf(target) == 0)
    {
        move = new Move(rotation, 0);
        result.addElement(move);
        result.addElement(move);
    }
    else
    {
        final Move move3 = new Move(rotation, 0);
        final Move move4 = new Move(center, 0);
        final Move move5 = new Move(rotated, 1);
        final Move move6= new Move(center, 1);
        
        result.addElement(move3);
        result.addElement(move4);
        result.addElement(move5);
        result.addElement(move6);
    }
    
    return result;
  }
  
  /**
   * Builds moves that place the edge piece belonging at target next to center; like planPair, it
   * simulates on a copy and appends a final orientation-dependent sequence.
   */
  private Vector planSlot(final int center, final int target)
  {
    final Vector result = new Vector();
    
    final CubeData current = this.game.getCube();
    final CubeState test = new CubeState();
    
    this.game.copyTo(test);
    
    final int opp = CubeState.opposite(center);
    // Non-zero when the piece shares a face with its target position; 0 means it is on the far
    // side of the opposite face.
    final int slotted = current.positionOf(target) & target;
    final Move move = new Move(opp, 0);
    final Move move2 = new Move(opp, 1);

    if((opp & current.positionOf(target)) != 0)
    {
      if(slotted == 0)
      {
        result.addElement(move);
        test.move(move);
      }
      else if((current.positionOf(target) - opp) == (target - center))
      {
        result.addElement(move2);
        test.move(move2);
      }
      else if((slotted | rotateIndex(center, slotted)) == (current.positionOf(target) - opp)) {}
      else
      {
        result.addElement(move);
        result.addElement(move);
        
        test.move(move);
        test.move(move);
      }
    }
    else if(target == current.positionOf(target))
    {
      if(current.orientationOf(target) == 0) return result;
      else
      {
          int dest = 0;
          int dupe = 0;
          final int rotation = target - center;
          
          // Splits the two face bits of a position into dest and dupe in FACE_BITS order; the
          // later rotateIndex test reorders them so the cycle direction is known.
          for(int i = 0; i < CubeState.FACE_BITS.length; i++)
          {
              if((CubeState.FACE_BITS[i] & rotation) != 0)
              {
                  if(dest == 0) dest = CubeState.FACE_BITS[i];
                  
                  else dupe = CubeState.FACE_BITS[i];
              }
          }
          if(rotateIndex(center, dest) == dupe)
          {
              final Move move3 = new Move(dest, 1);
              final Move move4 = new Move(dest, 0);
              result.addElement(move3);
              result.addElement(move2);
              result.addElement(move4);
              
              test.move(move3);
              test.move(move2);
              test.move(move4);
          }
          else
          {
              final Move move3 = new Move(dupe, 1);
              final Move move4 = new Move(dupe, 0);
              result.addElement(move3);
              result.addElement(move2);
              result.addElement(move4);
              
              test.move(move3);
              test.move(move2);
              test.move(move4);
          }
      }
    }
    else if(slotted == center)
    {
      int dest = 0;
      int dupe = 0;
      final int rotation = current.positionOf(target) - center;
      
      for(int i = 0; i < CubeState.FACE_BITS.length; i++)
      {
        if((CubeState.FACE_BITS[i] & rotation) != 0)
        {
          if(dest == 0) dest = CubeState.FACE_BITS[i];
          
          else dupe = CubeState.FACE_BITS[i];
        }
      }
      if(rotateIndex(center, dest) == dupe)
      {
        final Move move3 = new Move(dupe, 1);
        final Move move4 = new Move(dupe, 0);

        result.addElement(move4);
        result.addElement(move);
        result.addElement(move3);
        
        test.move(move4);
        test.move(move);
        test.move(move3);
      }
      else
      {
          final Move move3 = new Move(dest, 1);
          final Move move4 = new Move(dest, 0);

          result.addElement(move4);
          result.addElement(move);
          result.addElement(move3);
          
          test.move(move4);
          test.move(move);
          test.move(move3);
      }
    }
    else if(((slotted - center) | rotateIndex(center, (slotted - center))) != (target - center))
    {
    	final int invertRot = slotted - center;
    	final Move L2 = new Move(invertRot, 1);
        final Move R2 = new Move(invertRot, 0);
        result.addElement(L2);
        result.addElement(move);
        result.addElement(R2);
        
        test.move(L2);
        test.move(move);
        test.move(R2);
    }
    else
    {
	    final int direction = slotted - center;
        final Move CR = new Move(direction, 0);
        final Move CL = new Move(direction, 1);
        
        result.addElement(CR);
        
        result.addElement(move);
        result.addElement(move);

        result.addElement(CL);

        test.move(CR);

        test.move(move);
        test.move(move);

        test.move(CL);
    }
    
    // Orientation 0, 1 and 2 each get a fixed insertion sequence; any other value adds nothing.
    switch(test.getCube().orientationOf(target))
    {
    	case 0:
    		final int rot = target & test.getCube().positionOf(target);
    		final Move move3 = new Move(target - center - rot, 1);
    		final Move move4 = new Move(target - center - rot, 0);
    		
    		result.addElement(move3);
    		result.addElement(move);
    		result.addElement(move);
    		result.addElement(move4);
    		result.addElement(move2);
    		result.addElement(move3);
    		result.addElement(move);
    		result.addElement(move4);
    		
    		break;
    	case 1:
    		final int rotation = target & test.getCube().positionOf(target);
    		final Move move5 = new Move(target - center - rotation, 1);
    		final Move move6 = new Move(target - center - rotation, 0);
    		
    		result.addElement(move5);
    		result.addElement(move);
    		result.addElement(move6);
    		
    		break;
    	case 2:
    		final int slot = target & test.getCube().positionOf(target);
    		final Move move7 = new Move(slot, 0);
    		final Move move8 = new Move(slot, 1);
    		
    		result.addElement(move);
    		result.addElement(move);
    		result.addElement(move7);
    		result.addElement(move2);
    		result.addElement(move8);
    		
    		break;
    		
		default:
			break;
	}
    
    return result;
  }
  
  /**
   * Plans moves for the middle-layer position target; over and stash are its two faces, ordered so
   * over follows stash in the cycle around center.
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
    final int expect = current.positionOf(target);
    int dest = 0;
    int dupe = 0;
    
    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
        if((CubeState.FACE_BITS[i] & target) != 0)
        {
        	if(dest == 0) dest = CubeState.FACE_BITS[i];
            
            else dupe = CubeState.FACE_BITS[i];
        }
    }
    
    int over = 0;
    int stash = 0;
    
    if(rotateIndex(center, dest) == dupe)
    {
        over = dupe;
        stash = dest;
    }
    else
    {
        over = dest;
        stash = dupe;
    }
    
    // Piece is on the opposite face; it is either inserted directly with an eight-move sequence or
    // the opposite face is turned to line it up first.
    if((expect & opp) != 0)
    {
      if((over & expect) != 0)
      {
        final BitIndex mirr2 = new BitIndex(test.getCube());
        final int mirr = over | opp | BitIndex.bitOf(over);
        
        if(mirr2.stickerAt(mirr) == (target | BitIndex.bitOf(over)))
        {
        	move = new Move(opp, 1);
            move2 = new Move(stash, 1);
            move3 = new Move(opp, 0);
            move4 = new Move(stash, 0);
            move5 = new Move(over, 0);
            move6 = new Move(over, 1);
            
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
      else if((stash & expect) != 0)
      {
          final BitIndex mirr2 = new BitIndex(test.getCube());
          final int mirr = stash | opp | BitIndex.bitOf(stash);
          
          if(mirr2.placeOf(target | BitIndex.bitOf(stash)) == mirr)
          {
            move = new Move(opp, 0);
            move2 = new Move(over, 0);
            move3 = new Move(opp, 1);
            move4 = new Move(over, 1);
            move5 = new Move(stash, 1);
            move6 = new Move(stash, 0);
            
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
      else if((expect & CubeState.opposite(over)) != 0)
      {
        move = new Move(opp, 1);
        
        result.addElement(move);
        test.move(move);
        
        final BitIndex mirr2 = new BitIndex(test.getCube());
        if(mirr2.placeOf(target | BitIndex.bitOf(stash)) != (stash | opp | BitIndex.bitOf(stash)))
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
          
          final BitIndex mirr2 = new BitIndex(test.getCube());
          if(mirr2.placeOf(target | BitIndex.bitOf(over)) != (over | opp | BitIndex.bitOf(over)))
          {
            result.addElement(move);
            test.move(move);
          }
      }
    }
    else if(target == expect)
    {
      if(current.orientationOf(target) == 0) return result;
      else
      {
          move = new Move(stash, 1);
          move2 = new Move(opp, 0);
          move3 = new Move(stash, 0);
          move4 = new Move(over, 0);
          move5 = new Move(opp, 1);
          move6 = new Move(over, 1);
          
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
    else if((over & expect) != 0)
    {
        move = new Move(CubeState.opposite(stash), 0);
        move2 = new Move(opp, 1);
        move3 = new Move(CubeState.opposite(stash), 1);
        move4 = new Move(over, 1);
        move5 = new Move(opp, 0);
        move6 = new Move(over, 0);
        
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
        
        final BitIndex mirr2 = new BitIndex(test.getCube());
        if(mirr2.placeOf(target | BitIndex.bitOf(stash)) != (stash | opp | BitIndex.bitOf(stash)))
        {
          result.addElement(move2);
          test.move(move2);
        }
    }
    else if((expect & target) == 0)
    {
        move = new Move(CubeState.opposite(over), 0);
        move2 = new Move(opp, 1);
        move3 = new Move(CubeState.opposite(over), 1);
        move4 = new Move(CubeState.opposite(stash), 1);
        move5 = new Move(opp, 0);
        move6 = new Move(CubeState.opposite(stash), 0);
        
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
        
        final BitIndex mirr2 = new BitIndex(test.getCube());
        if(mirr2.placeOf(target | BitIndex.bitOf(stash)) != (stash | opp | BitIndex.bitOf(stash)))
        {
          result.addElement(move2);
          test.move(move2);
        }
    }
    else
    {
        move = new Move(stash, 0);
        move2 = new Move(opp, 1);
        move3 = new Move(stash, 1);
        move4 = new Move(CubeState.opposite(over), 1);
        move5 = new Move(opp, 0);
        move6 = new Move(CubeState.opposite(over), 0);
        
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
        
        final BitIndex mirr2 = new BitIndex(test.getCube());
        if(mirr2.placeOf(target | BitIndex.bitOf(over)) != (over | opp | BitIndex.bitOf(over)))
        {
          result.addElement(move5);
          test.move(move5);
        }
    }

    // Chooses between the two mirror-image insert sequences by which side face the simulated piece
    // now shares with over.
    if((test.getCube().positionOf(target) & over) != 0)
    {
        move = new Move(opp, 1);
        move2 = new Move(stash, 1);
        move3 = new Move(opp, 0);
        move4 = new Move(stash, 0);
        move5 = new Move(over, 0);
        move6 = new Move(over, 1);
        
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
        move2 = new Move(over, 0);
        move3 = new Move(opp, 1);
        move4 = new Move(over, 1);
        move5 = new Move(stash, 1);
        move6 = new Move(stash, 0);
        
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
   * Picks which corner pairs of the opposite face need the seven-move layer sequence; returns an
   * empty list when the piece at target matches none of the three cases.
   */
  private Vector planLayer(final int center, final int target)
  {
    final Vector result = new Vector();

    final CubeData current = this.game.getCube();
    final int expect =  current.positionOf(target);
    final int opp = CubeState.opposite(center);
    final int rot = target - opp;
    
    final int unrotated = opp | rotateIndex(opp, rot);
    final int rotated = opp | rotateIndex(center, rot);
    final int mirrored = opp | CubeState.opposite(rot);
    
    // A piece that belongs at the far corner needs two sequences; their order depends on whether
    // the unrotated corner already holds its own piece.
    if(expect == mirrored)
    if(unrotated == current.positionOf(unrotated)) return appendLayer(center, rotated, appendLayer(center, mirrored, result));
    else return appendLayer(center, target, appendLayer(center, unrotated, result));
    
    else if(expect == unrotated) return appendLayer(center, target, result);
    
    else if(expect == rotated) return appendLayer(center, rotated, result);

    else return result;
  }
  
  private Vector appendLayer(final int center, final int target, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    final int rot = target - opp;
    final int rotated = rotateIndex(center, rot);
    
    final Move move = new Move(opp, 0);
    
    final Move move2 = new Move(rot, 0);
    final Move move3 = new Move(rotated, 0);
    final Move move4 = new Move(rotated, 1);
    final Move move5 = new Move(opp, 1);
    final Move move6 = new Move(rot, 1);
    
    builder.addElement(move);
        builder.addElement(move2);
    builder.addElement(move3);
    builder.addElement(move);
    builder.addElement(move4);
    builder.addElement(move5);
    builder.addElement(move6);

    return builder;
  }
  
  /**
   * Fixes corners on the opposite face whose orientation is 1, turning that face between each fix
   * so each flipped corner is brought to the working position in turn.
   */
  private Vector planFinish(final int center, final int target)
  {
    Vector result = new Vector();

    final CubeData current = this.game.getCube();
    final int opp = CubeState.opposite(center);
    final int rot = target - opp;

    final int unrotated = opp | rotateIndex(opp, rot);
    final int rotated = opp | rotateIndex(center, rot);
    final int mirrored = opp | CubeState.opposite(rot);
    
    final int flip1 = current.orientationOf(target);
    final int flip2 = current.orientationOf(rotated);
    final int flip3 = current.orientationOf(unrotated);
    final int flip4 = current.orientationOf(mirrored);
    
    if(flip1 == 1) result = appendPair(center, rot, result);
    
    if(flip3 == 1)
    {
        final Move move = new Move(opp, 1);
        
        result.addElement(move);
        result = appendPair(center, rot, result);
        
        if(flip4 == 1)
        {
            result.addElement(move);
            result = appendPair(center, rot, result);
      
            if(flip2 == 1)
            {
                result.addElement(move);
                result = appendPair(center, rot, result);
            }
        }
        else
        if(flip2 == 1)
        {
            result.addElement(move);
        result.addElement(move);
            result = appendPair(center, rot, result);
        }
    }
    else
    {
        if(flip2 == 1)
        {
            final Move move = new Move(opp, 0);
            result.addElement(move);
            result = appendPair(center, rot, result);
        
            if(flip4 == 1)
            {
                result.addElement(move);
                result = appendPair(center, rot, result);
            }
        }
        else if(flip4 == 1)
        {
            final Move move = new Move(opp, 0);
            result.addElement(move);
            result.addElement(move);
            result = appendPair(center, rot, result);
        }
    }    
    return result;
  }
  
  /**
   * Twelve-move sequence made of four groups, each ending with the opposite face turned and center
   * turned back.
   */
  private Vector appendPair(final int center, final int rotation, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    final int rotated = rotateIndex(opp, rotation);
    final int center_rot = rotateIndex(center, rotation);
    final int rot_mirr = CubeState.opposite(rotation);
    
    final Move move = new Move(rotation, 0);
    final Move move2 = new Move(opp, 0);
    final Move move3 = new Move(center, 1);
    final Move move4 = new Move(rotated, 0);
    final Move move5 = new Move(rot_mirr, 0);
    final Move move6 = new Move(center_rot, 0);
    
    builder.addElement(move);
        builder.addElement(move2);
        builder.addElement(move3);
        builder.addElement(move4);
        builder.addElement(move2);
        builder.addElement(move3);
        builder.addElement(move5);
        builder.addElement(move2);
        builder.addElement(move3);
        builder.addElement(move6);
        builder.addElement(move2);
        builder.addElement(move3);

    return builder;
  }
  
  /**
   * Twists opposite-face pieces into orientation; orientation 1 needs the eight-move sequence
   * twice and 2 once, with turns of the opposite face between pieces.
   */
  private Vector planTail(final int center, final int target)
  {
    final Vector result = new Vector();

    final CubeData current = this.game.getCube();
    final int opp = CubeState.opposite(center);
    int dest = 0;
    int dupe = 0;
    int over = 0;
    int stash = 0;    
    final int rotation = target - opp;

    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      if((CubeState.FACE_BITS[i] & rotation) != 0)
      {
        if(dest == 0) dest = CubeState.FACE_BITS[i];
        
        else dupe = CubeState.FACE_BITS[i];
      }
    }        
    if(rotateIndex(opp, dest) == dupe)
    {
        over = dupe;
        stash = dest;
    }
    else
    {
        over = dest;
        stash = dupe;
    }    
    // The three other pieces on the opposite face, built from target's faces by swapping one or
    // both for their opposites.
    final int corner = over | opp | CubeState.opposite(stash);
    final int corner2 = stash | opp | CubeState.opposite(over);
    final int corner3 = opp | CubeState.opposite(over) | CubeState.opposite(stash);
    
    final int flip1 = current.orientationOf(corner);
    final int flip2 = current.orientationOf(corner2);
    final int flip3 = current.orientationOf(corner3);
    
    if(current.orientationOf(target) > 0)
    {
      appendCorner(center, target, result);
      if(current.orientationOf(target) == 1) appendCorner(center, target, result);
    }
    
    if(flip1 != 0)
    {
        final Move M = new Move(opp, 1);
        result.addElement(M);
        
        appendCorner(center, target, result);
        if(flip1 == 1) appendCorner(center, target, result);
        
        if(flip3 != 0)
        {
            result.addElement(M); 
            appendCorner(center, target, result);
            if(flip3 == 1) appendCorner(center, target, result);
        
            if(flip2 != 0)
            {
                result.addElement(M);
                appendCorner(center, target, result);
                if(flip2 == 1) appendCorner(center, target, result);
            }
        }
        else
        if(flip2 != 0)
        {
            result.addElement(M);
            result.addElement(M);
            appendCorner(center, target, result);
            if(flip2 == 1) appendCorner(center, target, result);
        }
    }
    else
    {
        if(flip2 != 0)
        {
            final Move M2 = new Move(opp, 0);
            result.addElement(M2);
            
            appendCorner(center, target, result);
            if(flip2 == 1) appendCorner(center, target, result);
            
            if(flip3 != 0)
            {
                result.addElement(M2); 
                appendCorner(center, target, result);
                if(flip3 == 1) appendCorner(center, target, result);
            }
        }
        else
        if(flip3 != 0)
        {
            final Move M2 = new Move(opp, 0);
            result.addElement(M2);
            result.addElement(M2);
            
            appendCorner(center, target, result);
            if(flip3 == 1) appendCorner(center, target, result);
        }
    }
    return result;
  }
  
  /**
   * Eight-move sequence built from the two side faces of target, the same four-move group twice.
   */
  private Vector appendCorner(final int center, final int target, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    
    int dest = 0;
    int dupe = 0;
    int over = 0;
    int stash = 0;

    final int rotation = target - opp;

    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      if((CubeState.FACE_BITS[i] & rotation) != 0)
      {
        if(dest == 0) dest = CubeState.FACE_BITS[i];
        
        else dupe = CubeState.FACE_BITS[i];
      }
    }    
    if(rotateIndex(opp, dest) == dupe)
    {
        over = dupe;
        stash = dest;
    }
    else
    {
        over = dest;
        stash = dupe;
    }    
    
    final Move move = new Move(stash, 0);
    final Move move2 = new Move(over, 1);
    final Move move3 = new Move(stash, 1);
    final Move move4 = new Move(over, 0);

    builder.addElement(move);
    builder.addElement(move2);
    builder.addElement(move3);
    builder.addElement(move4);

    builder.addElement(move);
    builder.addElement(move2);
    builder.addElement(move3);
    builder.addElement(move4);
    
    return builder;  
  }
  
  /**
   * Cycles pieces on the opposite face: twice for one misplaced case, once for the other, and
   * using over when the piece is directly across; otherwise nothing.
   */
  private Vector planCorner(final int center, final int target)
  {
    final Vector result = new Vector();
    
    final int opp = CubeState.opposite(center);
    final int piece = this.game.getCube().positionOf(target);
    int dest = 0;
    int dupe = 0;
    int over = 0;
    int stash = 0;

    final int rotation = target - opp;
    for(int i = 0; i < CubeState.FACE_BITS.length; i++)
    {
      if((CubeState.FACE_BITS[i] & rotation) != 0)
      {
        if(dest == 0) dest = CubeState.FACE_BITS[i];
        
        else dupe = CubeState.FACE_BITS[i];
      }
    }    
    if(rotateIndex(opp, dest) == dupe)
    {
        over = dupe;
        stash = dest;
    }
    else
    {
        over = dest;
        stash = dupe;
    }
    if(piece == (opp | over | CubeState.opposite(stash)))
    return appendEdgeSwap(center, stash, appendEdgeSwap(center, stash, result));
    
    else if(piece == (opp | stash | CubeState.opposite(over)))
    return appendEdgeSwap(center, stash, result);
    
    else if(((piece - opp) & (target - opp)) == 0)
    return appendEdgeSwap(center, over, result);

    return result;
  }
  
  /**
   * Eight moves that alternate stash, its opposite face and the opposite face of center.
   */
  private Vector appendEdgeSwap(final int center, final int stash, final Vector builder)
  {
    final int opp = CubeState.opposite(center);
    final int opp2 = CubeState.opposite(stash);
    
    final Move move =  new Move(stash, 1);
    final Move move2 = new Move(opp, 0);
    final Move move3 = new Move(opp2, 0);
    final Move move4 = new Move(opp, 1);
    final Move move5 = new Move(stash, 0);
    final Move move6 = new Move(opp2, 1);

    builder.addElement(move);
        builder.addElement(move2);
    builder.addElement(move3);
        builder.addElement(move4);
    builder.addElement(move5);
        builder.addElement(move2);
    builder.addElement(move6);
        builder.addElement(move4);

    return builder;
  }
  
  /**
   * Each entry is a length-prefixed Move; entries are pushed onto the current pending stack, so it
   * must be empty or fresh to avoid mixing old moves in.
   */
  private Stack readStack(final byte[] stream)
  {
      final ByteArrayInputStream bais = new ByteArrayInputStream(stream);
      final DataInputStream dis = new DataInputStream(bais);
      
      try
      {
          while(dis.available() > 0)
          {
              final byte[] bytes = new byte[dis.readInt()];
              
              dis.readFully(bytes);
              // The arguments are placeholders overwritten by fromBytes on the next line.
              final Move m = new Move(32, 0);
              
              m.fromBytes(bytes);
              pending.push(m);
          }
          dis.close();
      }
      catch(final IOException i)
      {
          i.printStackTrace();
      }
      return pending;
  }
  
  /**
   * Field order must match toBytes: continuous flag, stage, budget, moveIndex, pending length and
   * bytes, then length-prefixed moves to the end of the data.
   */
  public void fromBytes(final byte[] stream)
  {
      moves.removeAllElements();
      
      final ByteArrayInputStream bais = new ByteArrayInputStream(stream);
      final DataInputStream dis = new DataInputStream(bais);
      
      try
      {
          continuous =    dis.readBoolean();
          stage      =    dis.readInt();
          budget     =    dis.readInt();
          moveIndex  =    dis.readInt();
          
          final int sLength   = dis.readInt();
          
          // The saved deviations replace the current ones; a length of 0 leaves none.
          pending = new Stack();
          if(sLength != 0)
          {
              final byte[] stream2 = new byte[sLength];
              dis.readFully(stream2);
              pending = readStack(stream2); 
          }
          while(dis.available() > 0)
          {
              final byte[] bytes = new byte[dis.readInt()];
              dis.readFully(bytes);
              
              final Move m = new Move(32, 0);
              m.fromBytes(bytes);
              moves.addElement(m);
          }
      }
      catch(final IOException i)
      {
          i.printStackTrace();
      }
      
  }
  
  private byte[] serializeStack()
  {
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      final DataOutputStream dos = new DataOutputStream(baos);
      
      final Enumeration enu = pending.elements();
      
      try
      {
          while(enu.hasMoreElements())
          {
              final byte[] stream = ((Move)enu.nextElement()).toBytes();
              
              dos.writeInt(stream.length);
              dos.write(stream);
          }
          dos.close();
      }
      catch(final IOException i)
      {
          i.printStackTrace();
      }    
      return baos.toByteArray();
  }
  
  /**
   * A zero-length pending stack is written as the length 0 alone, which fromBytes reads back as no
   * entries.
   */
  public byte[] toBytes()
  {
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      final DataOutputStream dos = new DataOutputStream(baos);
      
      try
      {
          final byte[] stream = this.serializeStack();
          final int sLength    = stream.length;
          
          dos.writeBoolean(continuous);
          dos.writeInt(stage);
          dos.writeInt(budget);
          
          dos.writeInt(moveIndex);
        
          if(sLength == 0) dos.writeInt(sLength);
          else
          {
              dos.writeInt(sLength);
              dos.write(stream);
          }
          
          final Enumeration enu = moves.elements();
        
          while(enu.hasMoreElements())
          {
              final byte[] stream2 = ((Move)enu.nextElement()).toBytes();
              
              dos.writeInt(stream2.length);
              dos.write(stream2);
          }
          dos.close();
      }
      catch(final IOException i)
      {
          i.printStackTrace();
      }
      return baos.toByteArray();
  }

  // Next face after index in the cycle of faces around center; 0 if index is not next to center.
  public int rotateIndex(final int center, final int index)
  {
    switch(center)
    {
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
    // Returned when center is not one of the six single-bit faces or index is not adjacent to it;
    // callers test against 0 or OR it into a position, so 0 must never be a face value.
    return 0;
  }

  public void shutdown()
  {
  	this.running = false;
  }

/**
 * Turning on replans immediately from the current cube; turning off makes refresh ignore moves.
 */
public void setBusy(boolean busy) {
	if(busy) moves = this.planMoves(game.getCube());
	ready = busy;
	
}
}
