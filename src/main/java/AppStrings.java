/**
 * Holds constant tables: entry field names, record store names with the default value at the same
 * index, and labels for the first four settings.
 */
public final class AppStrings {
	
	/**
	 * Five names, so each stored entry is a String array of this length.
	 */
	public static final String[] fieldNames = {"Title", "User", "Password", "Data", "DataEx"};

	// RMS Record store names
	public static final String[] storeNames = {"UPLOAD_STORE", "DONWLOAD_STORE", "RECIPIENT_STORE", "STARTUPPREF", "Retrytime"};

	// Default values for RMS
	public static final String[] defaultValues = {"http://www.app-server.example/dazio/upload.asp", "http://www.app-server.example/dazio/download.asp",
			"mlist@app-server.example", "keypad", String.valueOf(Long.MIN_VALUE)};

	// Settings labels
	public static final String[] labels = {"Upload URI", "Download URI", "e-mail", "Change View"};
}
