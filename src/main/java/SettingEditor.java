/*
 * Text box for editing the Dazio.store record at index. It is titled with the matching AppStrings
 * label and prefilled with the record's value. Done writes the text back, and either command then
 * returns to a new entry list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class SettingEditor extends TextBox implements CommandListener {

    public int index;

    public SettingEditor(int index) {
        // The text is limited to 256 characters of any kind.
        super(AppStrings.labels[index], Dazio.store.readRecord(index), 256, TextField.ANY);
        this.index = index;
        addCommand(new Command("Done", Command.OK, 0));
        addCommand(new Command("Cancel", Command.CANCEL, 0));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        Dazio.resetCountdown();
        final String label = c.getLabel();
        if(label.equals("Done")) {
            Dazio.store.writeRecord(index, getString());
        }
        ScreenController.currentScreen = new EntryListMenu();
        Dazio.display.setCurrent(ScreenController.currentScreen);
    }

}
