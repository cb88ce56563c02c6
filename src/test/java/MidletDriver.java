import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

/**
 * Runs the Dazio MIDlet in MicroEmulator's headless mode, each start with a new in-memory RMS, and
 * works its screens as a user would.
 */
public abstract class MidletDriver {

    /** Ends the app started last, so that this start is a first use, and starts a new one. */
    static void start() {
        if (Dazio.midlet != null) {
            Dazio.midlet.notifyDestroyed();
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Dazio"});
    }

    /** Starts the app, logs in with the keypad and stores an e-mail: the entry list. */
    static EntryListMenu openList(String password) throws Exception {
        start();
        keys(password + "#");
        SettingEditor mail = await(SettingEditor.class);
        mail.setString("me@example.org");
        return (EntryListMenu) command("Done");
    }

    static Displayable current() {
        return Dazio.display.getCurrent();
    }

    static <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (type.isInstance(current())) {
                return type.cast(current());
            }
            Thread.sleep(50);
        }
        fail("expected " + type.getName() + ", shown: " + current());
        return null;
    }

    /** Gives the command to the shown screen, and does not wait. */
    static void act(String label) {
        Displayable d = current();
        ((CommandListener) d).commandAction(new Command(label, Command.SCREEN, 1), d);
    }

    /** Gives the command to the shown screen and returns the screen that replaces it. */
    static Displayable command(String label) throws InterruptedException {
        Displayable before = current();
        act(label);
        for (int i = 0; i < 400 && current() == before; i++) {
            Thread.sleep(50);
        }
        if (current() == before) {
            fail(label + " left " + before + " on screen");
        }
        return current();
    }

    /** Presses keypad keys: digits, '*' and '#'. */
    static void keys(String keys) throws InterruptedException {
        KeypadCanvas keypad = await(KeypadCanvas.class);
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            keypad.keyPressed(c == '#' ? Canvas.KEY_POUND : c == '*' ? Canvas.KEY_STAR : c);
        }
    }

    static void pick(String label) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(label)) {
                list.setSelectedIndex(i, true);
            }
        }
    }

    static Displayable select(String label) throws InterruptedException {
        pick(label);
        return command("Select");
    }

    static Displayable fill(String... values) {
        Form form = (Form) current();
        for (int i = 0; i < values.length; i++) {
            ((TextField) form.get(i)).setString(values[i]);
        }
        return form;
    }

    static String text(Displayable d) {
        Form form = (Form) d;
        StringBuffer text = new StringBuffer(form.getTitle());
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                text.append(": ").append(((StringItem) form.get(i)).getText());
            }
        }
        return text.toString();
    }

    static java.util.List<String> titles() {
        List list = (List) current();
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            titles.add(list.getString(i));
        }
        return titles;
    }
}
