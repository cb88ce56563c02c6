import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * This class controls the writing, changing and showing of the data items of
 * an entry. Extends Form.
 */

public final class EntryEditForm extends Form implements CommandListener {

	private String[] values,  originalValues;

	private TextField[] fields;

	public EntryEditForm(String[] fieldValues) {
		super(fieldValues == null ? "" : fieldValues[0]);

		if (fieldValues != null) {
			values = fieldValues;
			originalValues = new String[fieldValues.length];
			System.arraycopy(fieldValues, 0, originalValues, 0, fieldValues.length);
		} else {
			values = new String[] {"", "", "", "", ""};
			originalValues = null;
		}

		fields = new TextField[3];
		String value;
		for (int i = 0; i < fields.length; i++) {
			value = (values[i] == null ? "" : values[i]);
			fields[i] = new TextField(AppStrings.fieldNames[i], value, 256,
					TextField.ANY);
			append(fields[i]);
		}

		// define the commands and assign a command listener to the form		
		addCommand(new Command("Done", Command.SCREEN, 1));
		addCommand(new Command("Note", Command.SCREEN, 1));
		addCommand(new Command("Cancel", Command.SCREEN, 1));
		setCommandListener(this);
	} // end (title field value) cstr.

	/**
	 * Gets the current content of the first data field. This is used to set the
	 * elenment title. (Element titles must be the first field of the element's
	 * data fields).
	 *
	 * @return   the first field's value.
	 */
	public final String getNameValue() {
		return fields[0].getString();
	} // end m. getNameValue

	/**
	 * Returns the first field's value as this form's title.
	 *
	 * @return   the title itself.
	 */
	public final String getTitle() {
		return getNameValue();
	} // end m. getTitle 	

	/**
	 * Fills out and returns the String[] containing all the data values of this
	 * form. This method is used when the user presses the "Done" button.
	 *
	 * @return   the values in a String[] array.
	 */
	public final String[] collectValues() {
		for (int i = 0; i < fields.length; i++)
			values[i] = fields[i].getString();
		return values;
	} // end m. collectValues

	public final void commandAction(Command c, Displayable d) {
		// when there is any command activated, restart the exit countdown 
		Dazio.resetCountdown();
		String command = c.getLabel();
		if (command.equals("Cancel")) {
			if (originalValues != null)
				Dazio.store.saveEntry(originalValues);
		} else if (command.equals("Done")) {
			Dazio.store.saveEntry(collectValues());
		} else if (command.equals("Note")) {
			ScreenController.currentScreen = new NoteEditor();
			Dazio.display.setCurrent(ScreenController.currentScreen);
		}
	} // end m. commandAction

	final class NoteEditor extends TextBox implements CommandListener {

		public NoteEditor() {
			super("Note for: " + fields[0].getString(), values[4], 1024,
					TextField.ANY);
			setString(values[3]);
			addCommand(new Command("Done", Command.OK, 0));
			addCommand(new Command("Cancel", Command.CANCEL, 0));
			setCommandListener(this);
		} // end cstr.

		public final void commandAction(Command c, Displayable s) {
			String command = c.getLabel();
			if (command.equals("Done")) {
				values[3] = this.getString();	
				values[4] = "";
			}
			Dazio.display.setCurrent(EntryEditForm.this);
		} // end m. commandAction

	} // end cls. NoteEditor 

} // end cls. EntryEditForm
