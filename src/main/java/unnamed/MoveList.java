/*
 * Holds performed moves in a Vector with a separate count that addMove raises by one and
 * adjustCount shifts by any offset, so the count can differ from size(). The serialized form is
 * the count, then each move as its length followed by its bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps track of performed moves
 */
public class MoveList extends Vector implements Persistable
{
	private int moveCount = 0;

	/** Adds a move to the Vector
	 * @param m the move */
	public synchronized void addMove(final Move m)
	{
		super.addElement(m);
		moveCount++;
	}

	/** @return the moveCount */
	public int getMoveCount()
	{
		return moveCount;
	}

	/** adjusts the move count by offset
	 * @param offset */
	public void adjustCount(final int offset)
	{
		// Offset may be negative; no bounds are checked.
		this.moveCount += offset;
	}

	/**
	 * @see unnamed.Persistable#fromBytes(byte[]) */
	public void fromBytes(final byte[] array)
	{
		removeAllElements();
		ByteArrayInputStream bais = new ByteArrayInputStream(array);
		DataInputStream dis = new DataInputStream(bais);
		try
		{
			// Saved before the loop because each addMove raises moveCount.
			int preservedMoveCount = dis.readInt();
			Move m = null;
			// available() on a byte-array stream is the number of unread bytes, so the loop runs
			// until the input is used up.
			while (dis.available() > 0)
			{
				int moveLength = dis.readInt();
				byte[] moveArray = new byte[moveLength];
				dis.read(moveArray, 0, moveLength);
				// A fresh Move is filled by fromBytes, then appended.
				m = new Move(32, 0);
				m.fromBytes(moveArray);
				addMove(m);
			}
			// Example: a stored count of 7 with 5 moves gives 5 after the loop, then 7 here.
			this.moveCount = preservedMoveCount;
			dis.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @see unnamed.Persistable#toBytes() */
	public byte[] toBytes()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeInt(moveCount);

			Enumeration e = elements();
			while (e.hasMoreElements())
			{
				Move m = (Move) e.nextElement();
				byte[] moveArray = m.toBytes();
				dos.writeInt(moveArray.length);

				// write move
				dos.write(moveArray);
			}
			dos.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
}
