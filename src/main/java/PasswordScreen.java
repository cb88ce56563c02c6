/*
 * Masked login prompt of up to 64 characters. Enter tries Dazio.store.unlock with the typed text.
 * On success it opens the entry list, or a SettingEditor for record 2 while that record still
 * holds its default value. A failed unlock clears the field and shows an error alert.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class PasswordScreen extends TextBox implements CommandListener {

    public PasswordScreen() {
        super("Password", "", 64, TextField.PASSWORD);
        addCommand(new Command("Enter", Command.OK, 1));
        addCommand(new Command("Clear", Command.SCREEN, 2));
        // commandAction tells commands apart by their labels, so this label must stay the same
        // AppStrings entry that is matched there.
        addCommand(new Command(AppStrings.labels[3], Command.SCREEN, 2));
        addCommand(new Command("Help", Command.SCREEN, 2));
        addCommand(new Command("Exit", Command.EXIT, 2));
        setCommandListener(this);
        setString("");
    }

    // Clears the input and shows the error screen
    public void resetPrompt() {
        setString("");
        // Passing this screen as the caller makes the alert's Done come back to the prompt.
        Dazio.screens.showError(this);
    }

    public void commandAction(Command c, Displayable d) {
        Dazio.resetCountdown();

        final String label = c.getLabel();
        if(label.equals("Enter")) {
            Dazio.store.input = getString();
            if(Dazio.store.unlock(Dazio.store.input)) {
                if(!Dazio.store.readRecord(2).equals(AppStrings.defaultValues[2])) {
                    ScreenController.currentScreen = new EntryListMenu();
                } else {
                    ScreenController.currentScreen = new SettingEditor(2);
                }
                Dazio.display.setCurrent(ScreenController.currentScreen);
            } else {
                resetPrompt();
            }
        } else if(label.equals("Clear")) {
            setString("");
        } else if(label.equals("Help")) {
            // Help returns to whichever screen is showing when it is chosen.
            Dazio.screens.showHelp(Dazio.display.getCurrent());
        } else if(label.equals(AppStrings.labels[3])) {
            // From this screen toggleInputMode switches storage to "keypad" and rebuilds the login
            // screen.
            Dazio.screens.toggleInputMode();
        } else if(label.equals("Exit")) {
            Dazio.midlet.destroyApp(true);
        }
    }

}
