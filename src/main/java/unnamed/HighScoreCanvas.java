/*
 * Shows a high-score screen and keeps three lists of five entries, one per level, in a record
 * store. The constructor loads or seeds the lists before building the screen and its menu
 * listener. `setScores` copies new entries in and writes all fifteen back. Records 1-5 hold level
 * 1, 6-10 level 2, and 11-15 level 3.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScoreCanvas extends BaseCanvas {

	// Slots that a failed load leaves unread stay free ("empty").
	private String[] scoresLevel1 = { "empty", "empty", "empty", "empty", "empty" };
	private String[] scoresLevel2 = { "empty", "empty", "empty", "empty", "empty" };
	private String[] scoresLevel3 = { "empty", "empty", "empty", "empty", "empty" };

	public HighScoreCanvas(String newScore) {
		loadScores();
		this.canvas = new HighScoreScreen(this, newScore);
		this.handler = new MenuListener(this.getGameCanvas());
		this.setCommandListener(handler);
	}

	/**
	 * liest die Highscores aus dem RecordStore lannonex_highscore
	 */
	private void loadScores() {
		// A missing store is created by the open call and seeded with fifteen default entries. An
		// existing store is read record by record.
		boolean exists = SettingsStore.recordStoreExists("lannonex_highscore");
		RecordStore scoreStore = null;
		try {
			scoreStore = RecordStore.openRecordStore("lannonex_highscore", !exists);
			String entry = "";
			for (int level = 1; level < 4; level++) {
				// Record ids run from (level-1)*5+1 to level*5, and `slot` maps them to 0-4. For
				// example, level 2 reads ids 6-10 into slots 0-4.
				for (int i = (level - 1) * 5 + 1; i < (level * 5) + 1; i++) {
					int slot = i - (level - 1) * 5 - 1;
					if(exists){
						entry = new String(scoreStore.getRecord(i));
					}
					switch (level) {
						case 1:
							if(exists){
								scoresLevel1[slot] = entry;	
							}else{
								// A default entry is a fixed name followed by 984 plus the record
								// id, so record 1 gets 985.
								scoresLevel1[slot] = "Dr. Cube  " + (984 + i);
								// A new store gives out ids from 1 upward, so adding in this order
								// matches the ids read on later loads.
								scoreStore.addRecord(scoresLevel1[slot].getBytes(), 0, scoresLevel1[slot].length());
							}
							break;
						case 2:
							if(exists){
								scoresLevel2[slot] = entry;
							}else{
								scoresLevel2[slot] = "Dr. EiDruC  " + (984 + i);
								scoreStore.addRecord(scoresLevel2[slot].getBytes(), 0, scoresLevel2[slot].length());
							}
							break;
						case 3:
							if(exists){
								scoresLevel3[slot] = entry;
							}else{
								scoresLevel3[slot] = "Dr. Fenwick  " + (984 + i);
								scoreStore.addRecord(scoresLevel3[slot].getBytes(), 0, scoresLevel3[slot].length());
							}
							break;
					}
				}
			}
		}catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			close(scoreStore);
		}
	}

	/**
	 * speichert die Highscores in den RecordStore lannonex_highscore
	 */
	private void saveScores() {
		// Existence is checked before opening: an existing store is updated in place by id, and a
		// new one is filled by adding in id order.
		boolean exists = SettingsStore.recordStoreExists("lannonex_highscore");
		RecordStore scoreStore = null;
		try {
			scoreStore = RecordStore.openRecordStore("lannonex_highscore", !exists);
			byte[] entryBytes = null;
			for (int level = 1; level < 4; level++) {
				for (int i = (level - 1) * 5 + 1; i < (level * 5) + 1; i++) {
					int slot = i - (level - 1) * 5 - 1;
					switch (level) {
						case 1:
							entryBytes = scoresLevel1[slot].getBytes();
							break;
						case 2:
							entryBytes = scoresLevel2[slot].getBytes();
							break;
						case 3:
							entryBytes = scoresLevel3[slot].getBytes();
							break;
					}
					if (exists) {
						scoreStore.setRecord(i, entryBytes, 0, entryBytes.length);
					} else {
						scoreStore.addRecord(entryBytes, 0, entryBytes.length);
					}
				}
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			close(scoreStore);
		}
	}

	/**
	 * Closes the store, if it was opened, also after a failed read or write.
	 */
	private static void close(RecordStore scoreStore) {
		try {
			if (scoreStore != null)
				scoreStore.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * liefert die Highscores für das übergebne Level als Array
	 * @param level Nummer des Levels
	 * @return String[] - im String "Name Score"
	 */
	public String[] getScores(int level) {
		// Returns the live array, so a caller's edits change the kept scores, but they are only
		// saved through `setScores`. An unknown level falls back to level 1.
		switch (level) {
			case 1: return scoresLevel1;
			case 2: return scoresLevel2;
			case 3: return scoresLevel3;
			default:
				System.err.println("Invalid difficulty level!");                  
				return scoresLevel1;
		}
	}

	/**
	 * setzt die Highscores
	 * @param scores String[] - im String "Name Score"
	 * @param level Nummer des Levels
	 */
	public void setScores(String[] scores, int level) {
		// Copies `scores.length` entries, so more than five throws and fewer leaves the rest
		// unchanged. An unknown level changes nothing, but all scores are still saved.
		switch (level) {
			case 1: System.arraycopy(scores, 0, scoresLevel1, 0, scores.length); break;
			case 2: System.arraycopy(scores, 0, scoresLevel2, 0, scores.length); break;
			case 3: System.arraycopy(scores, 0, scoresLevel3, 0, scores.length); break;
			default: System.err.println("Invalid difficulty level!"); break;
		}
			saveScores();
	}
}
