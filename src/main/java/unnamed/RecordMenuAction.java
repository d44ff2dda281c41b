/*
 * Keeps score records in one saved string, one score|name line each, which loadRecords parses into
 * ScoreEntry objects. The static block loads it when the class is first used. addMenuEntries adds
 * entries whose action type picks perform's branch: 1 appends the player's score once it exceeds
 * 2000000000 and the name is not yet listed, -1 deletes every record, and any other type shows the
 * list.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class RecordMenuAction implements Action {
	public static String savedRecord;
	private final byte actionType;
	private static ScoreEntry[] records;

	static {
		savedRecord = GameUtils.loadString(Labels.recordLabels[0]);
		records = null;
		loadRecords();
	}

	private RecordMenuAction(byte actionType) {
		this.actionType = actionType;
	}

	public static void loadRecords() {
		if (savedRecord != null && savedRecord.length() > 0) {
			// A line such as 2100000000|abc gives score 2100000000 and name abc; a score that is
			// not a number makes parseInt throw.
			String[] lines = StringUtil.split(savedRecord, "\n");
			records = new ScoreEntry[lines.length];

			for (int i = 0; i < lines.length; ++i) {
				records[i] = new ScoreEntry(Integer.parseInt(StringUtil.split(lines[i], "|")[0]), StringUtil.split(lines[i], "|")[1]);
			}
		}

	}

	public final void perform() {
		if (this.actionType == 1) {
			// Only a player whose first counter exceeds 2000000000 qualifies, and a name already
			// in the list is not added twice.
			if (GameMidlet.player != null && GameMidlet.player.counters[0] > 2000000000) {
				if (records != null && records.length > 0) {
					if (!isRecordSaved()) {
						String record = "";

						for (int i = 0; i < records.length; ++i) {
							// The string is rebuilt from the parsed records plus the new line,
							// then saved and reparsed so that records and savedRecord match.
							record = record + records[i].score + "|" + records[i].name + "\n";
						}

						record = record + GameMidlet.player.counters[0] + "|" + GameMidlet.player.label;
						GameUtils.saveString(Labels.recordLabels[0], record);
						savedRecord = record;
						loadRecords();
						GameCanvas.showMessage(Labels.recordLabels[1]);
					}
				} else {
					// With no records yet the player's line becomes the whole saved string, with a
					// different message.
					String record = GameMidlet.player.counters[0] + "|" + GameMidlet.player.label;
					GameUtils.saveString(Labels.recordLabels[0], record);
					savedRecord = record;
					loadRecords();
					GameCanvas.showMessage(Labels.recordLabels[2]);
					return;
				}
			}
		} else if (this.actionType == -1) {
			// Memory and storage are cleared together, so a later addMenuEntries shows no list
			// entry.
			records = null;
			savedRecord = null;
			Catalog.removeRecord(Labels.recordLabels[0]);
			GameCanvas.showMessage(Labels.recordLabels[4]);
		} else {
			showRecordList();
		}

	}

	private static boolean isRecordSaved() {
		if (records != null && records.length > 0) {
			for (int i = 0; i < records.length; ++i) {
				if (records[i].name.equals(GameMidlet.player.label)) {
					return true;
				}
			}
		}

		return false;
	}

	private static void showRecordList() {
		if (records != null && records.length != 0) {
			Vector items = new Vector();

			for (int i = 0; i < records.length; ++i) {
				// The current player's own entry sets RotationTask.targetId to its score.
				if (records[i].name.equals(Settings.getInstance().playerName)) {
					RotationTask.targetId = records[i].score;
				}

				// Dots in names are shown as spaces, and picking a row sends that record's score.
				items.addElement(new MenuItem(records[i].name.replace('.', ' '), new SendCommandAction(records[i].score)));
			}

			// Last row: an entry whose action deletes every record.
			items.addElement(new MenuItem(Labels.recordLabels[3], new RecordMenuAction((byte) -1)));
			ScrollPicker.getInstance().showList(items, 2);
		}
	}

	public static void addMenuEntries(Vector menu) {
		if (records != null && records.length > 0) {
			// Both entries are inserted at index 0, so when both apply the save entry ends up
			// above the list entry.
			menu.insertElementAt(new MenuItem(Labels.recordLabels[5], new RecordMenuAction((byte) 0)), 0);
		}

		if (GameMidlet.player != null && GameMidlet.player.counters[0] > 2000000000 && !isRecordSaved()) {
			menu.insertElementAt(new MenuItem(Labels.recordLabels[6], new RecordMenuAction((byte) 1)), 0);
		}

	}
}
