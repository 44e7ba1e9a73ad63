package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Ein Singleton zum Speichern von Daten.
 */
public final class SettingsStore {
	private Hashtable values;
	
	private static SettingsStore instance;
	
	/**
	 * If the record store exists, record 1 is read as the whole table; without a store, or on a
	 * read error, the table starts with the defaults.
	 */
	private SettingsStore() {		
		if (recordStoreExists("lannonex_config")) {
			try {
				RecordStore rs = RecordStore.openRecordStore("lannonex_config", false);
				byte[] data;
				try {
					data = rs.getRecord(1);
				} finally {
					rs.closeRecordStore();
				}
				this.values = readTable(data);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		if (this.values == null)
		{
			this.values = new Hashtable();
			setDefaults(values);
		}
	}
	
	/**
	 * Reassigning the parameter when it is null changes only the local copy, so the caller's table
	 * is not filled.
	 */
	private void setDefaults(Hashtable values) {
		if (values==null) {
			values = new Hashtable();
		}
		values.put("all.view", "2d");
		values.put("all.solver", "petrus");					 
		values.put("all.level", "standard");
		values.put("all.color", "colorOne");
		values.put("all.cursor", "cursorOne");
		values.put("all.animation", "standardFPS");
		values.put("all.state", "notSolved");
	}
	
	public synchronized static SettingsStore getInstance() {
		if(instance == null)
			instance = new SettingsStore();
		return instance;
	}
	
	/**
	 * A missing key or a missing table yields the key itself, so callers always receive a string
	 * that is not null.
	 */
	public static String get(String key) {
		try {
			return getInstance().values.get(key).toString();
		} catch(NullPointerException e) {
			return key;
		}
	}
	
	/**
	 * Every set rewrites the whole store at once.
	 */
	public static void set(String key, String value) {
		getInstance().values.put(key, value);
		getInstance().save();
	}
	
	/**
	 * The store is deleted and created again so that the table always lands in record 1, the only
	 * record the constructor reads. The table is written out before the old store is deleted.
	 */
	private void save() {
		boolean storeExists = recordStoreExists("lannonex_config");
		try {
			byte[] data = writeTable(this.values);
			if (storeExists) {
				RecordStore.deleteRecordStore("lannonex_config");
			}
			RecordStore rs = RecordStore.openRecordStore("lannonex_config", true);
			try {
				rs.addRecord(data, 0, data.length);
			} finally {
				rs.closeRecordStore();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace(); 
		}
	}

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
		String[] storeNames = RecordStore.listRecordStores();
		if (storeNames != null) {
			// check all available RecordStores
			for (int i = 0; i < storeNames.length; i++) {
				// Store names are compared exactly and case-sensitively.
				if (storeNames[i].equals(db)) {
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
