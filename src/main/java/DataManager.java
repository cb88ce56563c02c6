import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class DataManager {

	public Hashtable entries;

	private String[] currentEntry;

	private String currentKey;

	private String[] recordCache = new String[AppStrings.storeNames.length];

	public String input = "";

	// It stores a String into a RMS record; note that it deletes the record
	// store if it already exists.

	public final void writeRecord(final int recordNumber, final String data) {
		RecordStore recordStore;
		try {
			try {
				// Clears the old record
				RecordStore.deleteRecordStore(AppStrings.storeNames[recordNumber]);
			} catch (Exception e) {
			}
			recordStore = RecordStore.openRecordStore(AppStrings.storeNames[recordNumber], true);

			final byte[] datab = data.getBytes();
			recordStore.addRecord(datab, 0, datab.length);

			recordStore.closeRecordStore();

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	// Access a record from RMS

	public final String readRecord(final int recordNumber) {
		try {
			RecordStore recordStore;

			recordStore = RecordStore.openRecordStore(AppStrings.storeNames[recordNumber], false);
			final RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);

			while (recordEnumeration.hasNextElement()) {
				recordCache[recordNumber] = new String(recordEnumeration.nextRecord());
			}

			recordStore.closeRecordStore();

		} catch (final Exception e) {
		}

		if (recordCache[recordNumber] == null) {
			recordCache[recordNumber] = AppStrings.defaultValues[recordNumber];
		}

		return recordCache[recordNumber];
	}

	public int attempts = 1;

	// Executes loading of encrypted data set only if the password decrypt
	// it; returns true only if the password is correct

	public final boolean unlock(final String password) {

		// No password is accepted within ten seconds of a lockout
		if (isLockedOut()) {
			return false;
		}

		boolean correct = false;
		try {

			if (!verifyPassword(password)) {
				return false;
			}

			// The password is correct
			correct = true;
			return true;
		} catch (final Exception e) {
			return false;
		} finally {
			// Only failed tries count toward the lockout
			if (!correct && attempts > 2) {

				writeRecord(4, Long.toString(System.currentTimeMillis()));

				Dazio.midlet.destroyApp(true);

			} else if (!correct) {
				attempts++;
			}
		}
	}

	// Returns true if the last lockout happened less than ten seconds ago

	private final boolean isLockedOut() {

		try {
			if (Long.parseLong(readRecord(4)) > System.currentTimeMillis() - 10000) {
				return true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Returns true if the password decrypt the data set and false either if
	// the password isn't correct or if there's a IO error

	private final boolean verifyPassword(final String password) throws Exception {
		try {
			final RecordStore recordStore = RecordStore.openRecordStore("Dazio", false);
			recordStore.closeRecordStore();
		} catch (final Exception e) {
			reset();
			return password.equals("0000");
		}

		try {
			final String data = readStoredData();
			return loadEntries(CryptoUtil.decrypt(CryptoUtil.hashKey(password), HexCodec.decode(data)), password);
		} catch (final Exception e) {
			return false;
		}
	}

	// Resets to default values

	public final void reset() {
		entries = new Hashtable();
		currentEntry = new String[AppStrings.fieldNames.length];
		final String[] dazioEntry = new String[AppStrings.fieldNames.length];
		dazioEntry[0] = "Dazio";
		dazioEntry[1] = "";
		dazioEntry[2] = "0000";
		entries.put(dazioEntry[0], dazioEntry);
	}

	// Deletes the stored data set and stores the default one

	public final void wipe() throws Exception {
		try {
			RecordStore.deleteRecordStore("Dazio");
		} catch (final Exception e) {
		}
		reset();
		saveData();
	}

	// Parses the decrypted data set into the "entries" hashtable; returns
	// true only if the master password matches

	private final boolean loadEntries(final String data, final String password) {
		try {
			if ((data != null) && (data.indexOf(password) != -1)) {

				reset();

				final int CHARSEPARATORLENGTH = "::-::".length();
				final int FIELDSPERENTRY = AppStrings.fieldNames.length;

				for (int i = -CHARSEPARATORLENGTH; i < (data.length() - CHARSEPARATORLENGTH);) {

					for (int j = 0; j < FIELDSPERENTRY; j++) {

						final int nextSeparator = data.indexOf("::-::", i + CHARSEPARATORLENGTH);

						if (nextSeparator > i) {
							currentEntry[j] = data.substring(i + CHARSEPARATORLENGTH, nextSeparator);
						} else {
							currentEntry[j] = "";
						}

						i = nextSeparator;
					}
					entries.put(currentEntry[0], currentEntry);
					currentEntry = new String[FIELDSPERENTRY];
				}

				final String[] dazioEntry = (String[]) entries.get("Dazio");

				if (!dazioEntry[2].equals(password)) {

					throw new Exception("Quit");
				} else {
					return true;
				}
			} else {

				throw new Exception("Quit");
			}
		} catch (final Exception e) {
			entries = null;
			System.gc();
			return false;
		}
	}

	// Low level RMS method to retrieve data

	private final String readStoredData() throws Exception {
		final RecordStore recordStore = RecordStore.openRecordStore("Dazio", true);
		final RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);
		final String data = new String(recordEnumeration.nextRecord());
		recordStore.closeRecordStore();
		return data;
	}

	// Converts the entries hashtable into a serialized String

	private final String serialize() {
		final StringBuffer data = new StringBuffer();

		final String[] dazioEntry = (String[]) entries.get("Dazio");

		for (int i = 0; i < dazioEntry.length; i++) {
			if (dazioEntry[i] == null) {
				dazioEntry[i] = "";
			}
			data.append(dazioEntry[i] + "::-::");
		}

		final Enumeration e = entries.keys();
		while (e.hasMoreElements()) {
			final String key = (String) e.nextElement();
			if (!key.equals("Dazio")) {
				final String[] entry = (String[]) entries.get(key);
				for (int i = 0; i < AppStrings.fieldNames.length; i++) {
					data.append(entry[i] + "::-::");
				}
			}
		}
		return data.toString();
	}

	// Encrypts the serialized entries with the master password and
	// hex-encodes the result

	private final String buildEncryptedPayload() {
		final String plainText = serialize();

		final String[] dazioEntry = (String[]) entries.get("Dazio");
		final byte[] encryptedText = CryptoUtil.encrypt(CryptoUtil.hashKey(dazioEntry[2]), plainText);
		return new String(HexCodec.encode(encryptedText));
	}

	// Executes a User-interface request to open a note with its fields

	public final String[] getEntry(final String keyFromUI) {

		String[] result;

		this.currentKey = keyFromUI;

		if (keyFromUI == null) {

			result = new String[]{"", "", "", "", ""};
		} else {
			result = (String[]) entries.get(keyFromUI);
		}

		return result;
	}

	// Executes an User-interface request to store a new or edited note

	public final void saveEntry(final String[] savedEntry) {
		if ((currentKey == null) || (savedEntry == null) || (savedEntry[0] == null) || (savedEntry[0].length() == 0)) {
			if ((currentKey == null) && (savedEntry != null) && !"Dazio".equals(savedEntry[0])) {
				entries.put(savedEntry[0], savedEntry);
				Dazio.display.setCurrent(new EntryListMenu());
			} else {
				Dazio.screens.showError(Dazio.display.getCurrent());
			}
		} else
		// The master "Dazio" entry may be edited but not renamed, and no other entry takes its title
		if ((!currentKey.equals("Dazio") && !savedEntry[0].equals("Dazio")) || (currentKey.equals("Dazio") && savedEntry[0].equals("Dazio"))) {
			entries.remove(currentKey);
			entries.put(savedEntry[0], savedEntry);

			Dazio.display.setCurrent(new EntryListMenu());
		} else {
			Dazio.screens.showError(Dazio.display.getCurrent());
		}
	}

	// Stores the note as a new one, with an 'x' appended to its title

	public final void dupeEntry(final String[] savedEntry) {
		currentKey = null;
		final String[] copy = new String[savedEntry.length];
		System.arraycopy(savedEntry, 0, copy, 0, copy.length);
		copy[0] += 'x';

		saveEntry(copy);
	}

	// Executes an User-interface request to delete a note

	public final void deleteEntry(final String deletedKey) {
		if ((deletedKey == null) || (deletedKey.equals("Dazio"))) {
			Dazio.screens.showError(Dazio.display.getCurrent());
		} else {
			entries.remove(deletedKey);
			Dazio.display.setCurrent(new EntryListMenu());
		}
	}

	public final void saveData() {
		try {
			if (entries != null) {

				writeStorage(buildEncryptedPayload());

			}
		} catch (final Exception e) {
			e.printStackTrace();
			Dazio.display.setCurrent(new EntryListMenu());
		}
	}

	public final int fetchVersion() throws Exception {
		final String versionURI = "http://www.app-server.example/DazioAES/version";

		final String versionstring = HttpClient.get(versionURI);

		System.out.println("Result: " + versionstring);

		return Integer.parseInt(versionstring);
	}

	public final String upload() throws Exception {
		if (entries != null) {

			final String dataToSend = buildEncryptedPayload();

			writeStorage(dataToSend);

			final String uploadUri = readRecord(0);

			final String recipient = readRecord(2);

			final String postBody = "recipient=" + recipient + "&data=" + dataToSend;

			String dataToDisplay = HttpClient.post(uploadUri, postBody);
			dataToDisplay = dataToDisplay.trim();

			if (!dataToDisplay.startsWith("Dazio")) {
				throw new Exception();
			}
			return dataToDisplay;
		}

		throw new Exception();
	}

	public final void download() throws Exception {

		final String downloadURI = readRecord(1);

		final String postBody = "recipient=" + readRecord(2);

		final String storageData = HttpClient.post(downloadURI, postBody);

		if (storageData.startsWith("Dazio")) {
			writeStorage(storageData.substring("Dazio".length()));
			entries = null;
		} else {
			throw new Exception();
		}
	}

	private final void writeStorage(final String dataToStore) throws Exception {
		try {
			RecordStore.deleteRecordStore("Dazio");
		} catch (final Exception e) {
		}
		final RecordStore recordStore = RecordStore.openRecordStore("Dazio", true);
		final byte[] storeBytes = dataToStore.getBytes();
		recordStore.addRecord(storeBytes, 0, storeBytes.length);
		recordStore.closeRecordStore();
	}

	// Retrieves the master password from the "Dazio" entry

	public final String getPassword() {
		final String[] dazioEntry = (String[]) entries.get("Dazio");
		return dazioEntry[2];
	}

	public final void changePassword(final String password) {
		final String[] dazioEntry = new String[AppStrings.fieldNames.length];
		System.arraycopy(entries.get("Dazio"), 0, dazioEntry, 0, dazioEntry.length);
		dazioEntry[0] = "Dazio";
		dazioEntry[2] = password;

		currentKey = dazioEntry[0];
		saveEntry(dazioEntry);
	}

	public final void exit() {
		Dazio.midlet.destroyApp(true);
	}
}
