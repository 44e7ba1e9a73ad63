package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Stores string tables as byte arrays for RecordStore records.
 */
public final class SettingsStore2 {

	/**
	 * Reads a hashtable from a byte array.
	 * 
	 * @param data
	 *            the serialized table
	 * @return a hashtable
	 * @throws IOException
	 */
	public static Hashtable readTable(byte[] data) throws IOException {
		// simulate an input stream
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		// use the input stream to construct a DataInputStream
		DataInputStream dis = new DataInputStream(bis);

		// do the reading
		int elems = dis.readInt();
		Hashtable table = new Hashtable();
		// Layout: an int count followed by key/value UTF string pairs. Values come back as Strings
		// whatever type was written, and a repeated key keeps its last value.
		while (elems-- > 0) {
			table.put(dis.readUTF(), dis.readUTF());
		}

		dis.close();

		return table;
	}

	/**
	 * Writes a hash table into a byte array.
	 * 
	 * @param table
	 *            the table to write
	 * @return the serialized table
	 * @throws IOException
	 */
	public static byte[] writeTable(Hashtable table) throws IOException {
		// collect the output in memory
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// use a DataOutputStream to write to the ByteArrayOutputStream
		DataOutputStream dos = new DataOutputStream(bos);

		dos.writeInt(table.size());
		Enumeration e = table.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			dos.writeUTF(key != null ? key.toString() : "");
			// A null key is written as an empty key and an empty value; for any other key, a null
			// value makes toString throw.
			dos.writeUTF(key != null ? table.get(key).toString() : "");
		}

		dos.close();

		return bos.toByteArray();
	}

	public static boolean recordStoreExists(String db) {
		String[] x = RecordStore.listRecordStores();
		if (x != null) {
			// check all available RecordStores
			for (int i = 0; i < x.length; i++) {
				// Store names are compared exactly and case-sensitively.
				if (x[i].equals(db)) {
					// db exists, no need to continue
					return true;
				}
			}

			// db isn't here...
			return false;
		} else {
			return false;
		}
	}

}
