/*
 * Covers the first screens of a fresh start: the progress splash, login by keypad and by text box,
 * the wrong-password alert, and Exit saving the entries. The store's input field shows what the
 * keypad has gathered so far.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

/** Start, the two logins, a wrong password, and Exit saving the data set. */
public class StartLoginTest extends MidletDriver {

    @Test
    public void startShowsTheSplashThenTheKeypad() throws Exception {
        start();
        ProgressScreen splash = await(ProgressScreen.class);
        assertEquals("Please wait...", splash.getTitle());
        assertTrue(splash.get(0) instanceof Gauge);
        await(KeypadCanvas.class);
    }

    @Test
    public void keypadLoginWithTheDefaultPassword() throws Exception {
        start();
        // Clear drops the 7, and '*' removes the last digit, so "00009*" leaves 0000.
        keys("7");
        act("Clear");
        keys("00009*");
        assertEquals("0000", Dazio.store.input);
        // With the e-mail still at its default, Enter leads to the e-mail editor.
        assertTrue(command("Enter") instanceof SettingEditor);
    }

    @Test
    public void textLoginWithTheDefaultPassword() throws Exception {
        start();
        // Record 3 set to keyboard brings up the text-box login instead of the keypad.
        Dazio.store.writeRecord(3, "keyboard");
        PasswordScreen login = await(PasswordScreen.class);
        login.setString("12");
        act("Clear");
        assertEquals("", login.getString());
        login.setString("0000");
        assertTrue(command("Enter") instanceof SettingEditor);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndClearsTheInput() throws Exception {
        start();
        keys("1234#");
        ScreenController.AlertScreen alert = await(ScreenController.AlertScreen.class);
        assertEquals("Error", alert.getTitle());
        assertTrue(alert.get(0) instanceof ImageItem);
        // A wrong try empties the gathered input, and Done returns to the keypad.
        assertEquals("", Dazio.store.input);
        assertTrue(command("Done") instanceof KeypadCanvas);
    }

    @Test
    public void exitSavesTheEntriesUnderTheMasterPassword() throws Exception {
        openList("0000");
        command("New");
        fill("Bank", "me", "secret");
        command("Done");
        act("Exit");
        // A new DataManager reads what Exit saved and opens it with the master password 0000.
        DataManager saved = new DataManager();
        assertTrue(saved.unlock("0000"));
        assertEquals("secret", ((String[]) saved.entries.get("Bank"))[2]);
    }
}
