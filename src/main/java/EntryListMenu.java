/*
 * Lists the store's entry keys in ascending string order and dispatches the menu commands: edit,
 * new, delete, sync, settings, about, update, duplicate and exit. Each command restarts the idle
 * countdown. Commands that open a screen store it in ScreenController.currentScreen and make it
 * current at the end. Delete, About, Exit and Update return early and leave the display to the
 * store or the screen controller.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class EntryListMenu extends List implements CommandListener {

	public EntryListMenu() {
		super("Element list", List.IMPLICIT);

		addCommand(new Command("Select", Command.OK, 1));
		addCommand(new Command("New", Command.SCREEN, 2));
		addCommand(new Command("Delete", Command.SCREEN, 2));
		addCommand(new Command("Delete All", Command.SCREEN, 2));
		addCommand(new Command("Synchronize...", Command.SCREEN, 2));
		addCommand(new Command("Change...", Command.SCREEN, 2));
		addCommand(new Command("About", Command.SCREEN, 2));
		addCommand(new Command("Update", Command.SCREEN, 2));
		addCommand(new Command("Dupe entry", Command.SCREEN, 2));
		addCommand(new Command("Exit", Command.EXIT, 2));

		setCommandListener(this);

		// Starting from the empty string, each nextKey call yields the smallest key greater than
		// the previous one, so keys are appended in sorted order. An empty key is never listed,
		// and each pass scans every key.
		String k = "";

		while (true) {

			if ((k = nextKey(k)) == null)
				break;

			if (k.equals("Dazio"))
				continue;

			this.append(k, null);

		}

	}

	/**
	 * Finds the smallest key strictly greater than key, using nextKey == key (a reference
	 * comparison) to mean nothing has been found yet. Example: with keys b, a, c and key a, b is
	 * taken first, c is not smaller than b, so b is returned; with key c, no key qualifies and
	 * null is returned.
	 */
	public final String nextKey(String key) {

		String nextKey = key;

		Enumeration e = Dazio.store.entries.keys();
		while (e.hasMoreElements()) {

			String candKey = (String) e.nextElement();

			if ((candKey.compareTo(key) > 0)
					&& ((nextKey == key) || (candKey.compareTo(nextKey) < 0)))
				nextKey = candKey;
		}

		// those were all entries, no more key was found
		if (nextKey.equals(key))
			nextKey = null;

		return nextKey;
	}

	/**
	 * Returns null when no item is selected (index -1).
	 */
	public final String getSelectedElement() {
		return this.getSelectedIndex() < 0 ? null : this.getString(this.getSelectedIndex());
	} // end m. getSelectedElement

	public final void commandAction(Command c, Displayable s) {
		// when there is any command activated, restart the exit countdown
		Dazio.resetCountdown();
		String command = c.getLabel();
		if (command.equals("Change...")) {
			ScreenController.currentScreen = new ChangeOptionsMenu();
		} else if (command.equals("Select")) {
			ScreenController.currentScreen = new EntryEditForm(
					Dazio.store.getEntry(getSelectedElement()));
		} else if (command.equals("New")) {
			ScreenController.currentScreen = new EntryEditForm(
					Dazio.store.getEntry(null));
		} else if (command.equals("Delete")) {
			Dazio.store.deleteEntry(getSelectedElement());
			return;
		} else if (command.equals("Synchronize...")) {
			ScreenController.currentScreen = new SyncOptionsMenu();
		} else if (command.equals("Delete All")) {
			ScreenController.currentScreen = new DeleteConfirmScreen();
		} else if (command.equals("About")) {
			Dazio.screens.showAbout(Dazio.display.getCurrent());
			return;
		} else if (command.equals("Exit")) {
			Dazio.store.saveData();
			Dazio.store.exit();
			return;
		} else if (command.equals("Update")) {
			Dazio.screens.checkUpdate(Dazio.display.getCurrent());
			return;
		} else if (command.equals("Dupe entry")) {
			Dazio.store.dupeEntry(Dazio.store
					.getEntry(getSelectedElement()));
			// A fresh list is built from the store's current keys after duplicating.
			ScreenController.currentScreen = new EntryListMenu();
		} else
			ScreenController.currentScreen = this;

		Dazio.display.setCurrent(ScreenController.currentScreen);

	} // end m. commandAction

} // end cls. EntryListMenu.
