package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.EmptyStackException;

/**
 * Implements a persistable Stack structure of moves, trimmed to 10 moves.
 *
 */
public class MoveStack
{

	/**
	 * Ring buffer: top is the next write slot; pushes past 10 overwrite the oldest move.
	 */
	private Move[] moves;

	private int size;
	private int top;

	/** Creates a new stack with max size 10. */
	public MoveStack()
	{
		moves = new Move[10];
		size = 0;
		top = 0;
		for (int i = 0; i < moves.length; i++)
			moves[i] = new Move(16, 0);
	}

	/** pushes a #Move on the stack. */
	public void push(final Move m)
	{
		moves[top] = m;
		if (top == 9)
			top = 0;
		else
			top++;
		// size stops at 10, so at most the last 10 moves can be popped.
		if (size < 10)
			size++;
	}

	/** 
	 * @return the top of the stack, or throws an #EmptyStackException. */
	public Move pop()
	{
		if (size == 0)
		{
			throw new EmptyStackException();
		}
		if (top == 0)
			top = 9;
		else
			top--;
		size--;
		// The popped slot is not cleared; the next push overwrites it.
		return moves[top];
	}

	public boolean isEmpty()
	{
		if(size == 0)
			return true;
		else
			return false;
	}
	
	public final synchronized byte[] toBytes()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try
		{
			dos.writeInt(size);
			dos.writeInt(top);
			
			// Every move is assumed to serialise to the length of slot 0; fromBytes() reads each
			// slot with that fixed length.
			dos.writeInt(moves[0].toBytes().length);
			
			for (int i = 0; i < 10; i++)
				dos.write(moves[i].toBytes());
			dos.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final synchronized void fromBytes(final byte[] input)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(input);
		DataInputStream dis = new DataInputStream(bais);

		try
		{
			size = dis.readInt();
			top = dis.readInt();
			int moveLength = dis.readInt();

			byte[] moveArr;
			// Existing Move objects are refilled in place, not replaced.
			for (int i = 0; i < 10; i++)
			{
				moveArr = new byte[moveLength];
				dis.readFully(moveArr);
				moves[i].fromBytes(moveArr);
			}
			dis.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/** Removes any #Move from the stack. 
	 * In order to do this we simply reset #size and #top to zero. */
	public void clear()
	{
		// Slot contents remain and are overwritten by later pushes.
		this.size = 0;
		this.top = 0;
	}
}
