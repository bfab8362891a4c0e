import javax.microedition.rms.RecordStore;

/**
 * The saved record: the six name and score slots, the extra data and the version digit, kept as
 * one string in the layout that GameCanvas.parseSaveData() reads.
 */
public final class Settings {
	private static final String STORE_NAME = "Thunderbird"; // Name of the record store
	private static final String DELIMITERS = "@/*~^()!#%&$"; // Two per slot: after the name, after the score
	private Thunderbird game; // Main class of the game
	int launchCount; // Counted up by GameCanvas on each launch

	public Settings(Thunderbird thunderbird) {
		game = thunderbird;
	}

	/*
	 * Reads the saved record back into the menu canvas, if there is one
	 */
	final void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			try {
				if (store.getNumRecords() > 0) {
					game.gameCanvas.parseSaveData(new String(store.getRecord(1), "UTF-8"));
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Writes the names, scores, extra data and version digit to the record store
	 */
	final void save() {
		GameCanvas menu = game.gameCanvas;
		StringBuffer record = new StringBuffer();
		for (int i = 0; i < menu.savedScores.length; i++) {
			record.append(menu.savedNames[i]).append(DELIMITERS.charAt(2 * i))
					.append(menu.savedScores[i]).append(DELIMITERS.charAt(2 * i + 1));
		}
		record.append(game.extraData).append(menu.saveVersion);
		try {
			byte[] data = record.toString().getBytes("UTF-8");
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			try {
				if (store.getNumRecords() > 0) {
					store.setRecord(1, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
