/*
 * Shows a list of four settings that can be changed and routes the chosen one to an editor screen.
 * Every command first restarts the idle countdown. Cancel returns to a newly built entry list.
 * Select stores the new screen in ScreenController.currentScreen before making it current.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ChangeOptionsMenu extends List implements CommandListener {

	public ChangeOptionsMenu() {
		super("Change options", List.IMPLICIT);

		insert(0, "Change password", null);
		insert(1, "Change upload addx", null);
		insert(2, "Change download addx", null);
		insert(3, "Change e-mail", null);

		addCommand(new Command("Select", Command.OK, 1));
		addCommand(new Command("Cancel", Command.CANCEL, 1));

		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		// when there is any command activated, restart the exit countdown
		Dazio.resetCountdown();
		String command = c.getLabel();
		if (command.equals("Cancel"))
			Dazio.display.setCurrent(new EntryListMenu());
		else if (command.equals("Select")) {
			int index = getSelectedIndex();
			// List positions follow the insert order in the constructor: 0 opens the password
			// screen, and positions 1 to 3 open SettingEditor with indices 0 to 2, so position 2
			// maps to SettingEditor(1).
			switch (index) {
			case 0:
				ScreenController.currentScreen = new ChangePasswordScreen();
				break;
			case 1:
				ScreenController.currentScreen = new SettingEditor(0);
				break;
			case 2:
				ScreenController.currentScreen = new SettingEditor(1);
				break;
			case 3:
				ScreenController.currentScreen = new SettingEditor(2);
			}
			Dazio.display.setCurrent(ScreenController.currentScreen);
		}
	} // end m. commandAction

} // end cls. ChangeOptionsMenu.
