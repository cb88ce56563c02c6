/*
 * Text box for editing the stored password, prefilled with its current value from Dazio.store,
 * with its Done and Cancel commands handled by the screen itself.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class ChangePasswordScreen extends TextBox implements CommandListener {

    public ChangePasswordScreen() {
        // The text is limited to 256 characters of any kind.
        super("Change password", Dazio.store.getPassword(), 256, TextField.ANY);
        addCommand(new Command("Done", Command.OK, 0));
        addCommand(new Command("Cancel", Command.CANCEL, 0));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        // Every command restarts Dazio's countdown before it is handled.
        Dazio.resetCountdown();
        final String label = c.getLabel();
        // Done hands the text to changePassword, and only Cancel switches screens here.
        if(label.equals("Done")) {
            Dazio.store.changePassword(getString());
        } else if(label.equals("Cancel")) {
            ScreenController.currentScreen = new EntryListMenu();
            Dazio.display.setCurrent(ScreenController.currentScreen);
        }
    }

}
