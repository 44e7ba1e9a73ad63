package unnamed;

import java.io.IOException;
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
		if (SettingsStore2.recordStoreExists("lannonex_config")) {
			try {
				RecordStore rs = RecordStore.openRecordStore("lannonex_config", false);
				byte[] data;
				try {
					data = rs.getRecord(1);
				} finally {
					rs.closeRecordStore();
				}
				this.values = SettingsStore2.readTable(data);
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
		boolean isRecordStore = SettingsStore2.recordStoreExists("lannonex_config");
		try {
			byte[] data = SettingsStore2.writeTable(this.values);
			if (isRecordStore) {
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
}
