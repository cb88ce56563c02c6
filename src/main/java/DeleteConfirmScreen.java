/*
 * Confirmation form for wiping all stored data: Done calls Dazio.store.wipe, and either command
 * then goes back to a new entry list.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public final class DeleteConfirmScreen extends Form implements CommandListener {

    public DeleteConfirmScreen() {
        super("Delete All");
        addCommand( new Command("Cancel", Command.CANCEL, 1) );
        addCommand( new Command("Done", Command.OK, 1) );
        setCommandListener(this);
        // If the warning image fails to load, the stack trace is printed and the form is shown
        // without it.
        try {
                Image i = Image.createImage("/exclamation.png");
                append(i);
        } catch(IOException e) {e.printStackTrace();}
    }

    public void commandAction(Command c, Displayable d) {
        Dazio.resetCountdown();

        final String label = c.getLabel();

        if(label.equals("Done")) {

            // Any failure from wipe is swallowed, so the user still returns to the list.
            try {
                Dazio.store.wipe();
            } catch(Exception e) {
            }

        }

        ScreenController.currentScreen = new EntryListMenu();
        Dazio.display.setCurrent(ScreenController.currentScreen);
    }

}
