package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Ein Singleton zum Speichern des laufenden Spiels im RecordStore lannonex_savegame.
 */
public final class SaveGameStore {
	private static final String STORE = "lannonex_savegame";

	private static SaveGameStore instance;

	private SaveGameStore() {
	}

	public synchronized static SaveGameStore getInstance() {
		if (instance == null)
			instance = new SaveGameStore();
		return instance;
	}

	/**
	 * Stores the game of the current screen, which is being left, as record slot + 1.
	 * @param slot the save slot, 0 for the game that Continue restores
	 */
	public void save(int slot) {
		// The current screen must implement Persistable, or this cast throws ClassCastException.
		byte[] data = ((Persistable) ScreenManager.getScreen()).toBytes();
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// Record ids start at 1, so slot n is record n + 1; empty records are added until it
			// exists. For example, slot 2 on an empty store adds records 1 to 3 and then sets
			// record 3.
			while (rs.getNumRecords() <= slot) {
				rs.addRecord(null, 0, 0);
			}
			rs.setRecord(slot + 1, data, 0, data.length);
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the game saved in slot 0; with nothing saved no bytes, which leave the new game
	 *         that reads them as it is
	 */
	public byte[] loadCurrent() {
		byte[] data = null;
		if (SettingsStore.recordStoreExists(STORE)) {
			try {
				RecordStore rs = RecordStore.openRecordStore(STORE, false);
				data = rs.getRecord(1);
				rs.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		// Never null, so callers can read the length directly.
		return data != null ? data : new byte[0];
	}
}
