/*
 * Drives the running MIDlet through MidletDriver to check the entry list. It covers adding,
 * editing, renaming, noting, deleting and duplicating entries, the settings editors, the view
 * switch, Help and About, the login lockout and saving on pause. Each test starts a fresh app with
 * openList or start, gives commands by label, and then checks the shown list, the live store
 * Dazio.store, or a new DataManager unlocked from what was saved. Entries read back as String
 * arrays of title, user, password and note, at indexes 0 to 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The entry list, its menus and the login screens' other commands. */
public class EntryListTest extends MidletDriver {

    /**
     * Fills title, user and password into the new-entry form's first three text fields, then waits
     * until Done replaces the form.
     */
    static void add(String title, String user, String password) throws Exception {
        command("New");
        fill(title, user, password);
        command("Done");
    }

    /**
     * Enters a wrong password ending in '#', waits for the alert and dismisses it, so the keypad
     * is back for the next try.
     */
    static void failLogin(String password) throws Exception {
        keys(password + "#");
        await(ScreenController.AlertScreen.class);
        command("Done");
    }

    /**
     * Reads the entry straight from the store rather than from the screen.
     */
    static String[] entry(String title) {
        return (String[]) Dazio.store.entries.get(title);
    }

    @Test
    public void newEntriesAreListedByTitle() throws Exception {
        openList("0000");
        add("Mail", "me", "m1");
        add("Bank", "me", "b1");
        // The list is ordered by title, not by the order of adding.
        assertEquals(Arrays.asList("Bank", "Mail"), titles());
        assertEquals("b1", entry("Bank")[2]);
        // A new entry titled Dazio is refused with the error alert, and its 9999 never becomes the
        // master password.
        command("New");
        fill("Dazio", "me", "9999");
        assertEquals("Error", command("Done").getTitle());
        assertEquals("0000", Dazio.store.getPassword());
    }

    @Test
    public void selectEditsAndRenamesAndCancelKeepsTheEntry() throws Exception {
        openList("0000");
        add("Bank", "me", "b1");
        // Select opens the edit form filled with the entry's fields, with the user in field 1.
        EntryEditForm form = (EntryEditForm) select("Bank");
        assertEquals("me", ((TextField) form.get(1)).getString());
        fill("Bank2", "you");
        command("Done");
        // Done under a new title replaces the old entry instead of adding a second one.
        assertEquals(Arrays.asList("Bank2"), titles());
        select("Bank2");
        fill("Other", "them");
        // Cancel drops both the new title and the new user.
        command("Cancel");
        assertEquals(Arrays.asList("Bank2"), titles());
        assertEquals("you", entry("Bank2")[1]);
    }

    @Test
    public void anEmptyTitleIsRefusedAndCancelRestoresTheEntry() throws Exception {
        openList("0000");
        add("Mail", "me", "m1");
        select("Mail");
        // An empty title gives the error alert, whose Done returns to the still-open edit form.
        fill("");
        assertEquals("Error", command("Done").getTitle());
        assertTrue(command("Done") instanceof EntryEditForm);
        // Renaming an existing entry to Dazio is refused too, and the master password stays as it
        // was.
        fill("Dazio");
        assertEquals("Error", command("Done").getTitle());
        assertEquals("0000", Dazio.store.getPassword());
        command("Done");
        // Cancel after the refused edits goes back to the list with the entry unchanged.
        assertTrue(command("Cancel") instanceof EntryListMenu);
        assertEquals(Arrays.asList("Mail"), titles());
        assertEquals("Mail", entry("Mail")[0]);
    }

    @Test
    public void theNoteIsKeptWithTheEntry() throws Exception {
        openList("0000");
        add("Bank", "me", "b1");
        select("Bank");
        // Note opens a text box for the fourth field; its Done returns to the edit form, and only
        // the form's Done stores the note.
        TextBox note = (TextBox) command("Note");
        note.setString("pin 4321");
        assertTrue(command("Done") instanceof EntryEditForm);
        command("Done");
        assertEquals("pin 4321", entry("Bank")[3]);
        select("Bank");
        ((TextBox) command("Note")).setString("changed");
        command("Done");
        command("Cancel");
        assertEquals("pin 4321", entry("Bank")[3]);
    }

    @Test
    public void deleteRemovesTheSelectedEntry() throws Exception {
        openList("0000");
        add("Bank", "me", "b1");
        add("Mail", "me", "m1");
        // pick only moves the list's selection, and Delete then acts on it without opening a
        // screen.
        pick("Mail");
        command("Delete");
        assertEquals(Arrays.asList("Bank"), titles());
    }

    @Test
    public void deleteOnTheEmptyListShowsTheErrorAlert() throws Exception {
        openList("0000");
        // Delete on an empty list shows the error alert, and its Done returns to the list.
        assertEquals("Error", command("Delete").getTitle());
        assertTrue(command("Done") instanceof EntryListMenu);
    }

    @Test
    public void deleteAllAsksThenReplacesTheDataSetWithTheDefault() throws Exception {
        openList("0000");
        add("Bank", "me", "b1");
        // Delete All first shows a confirmation screen with an image, and Cancel there keeps the
        // entries.
        assertTrue(((DeleteConfirmScreen) command("Delete All")).get(0) instanceof ImageItem);
        command("Cancel");
        assertEquals(Arrays.asList("Bank"), titles());
        command("Delete All");
        // Confirming empties the shown list, and the saved data set, read without any Exit,
        // already opens with 0000 and holds one entry.
        command("Done");
        assertEquals(0, titles().size());
        DataManager saved = new DataManager();
        assertTrue(saved.unlock("0000"));
        assertEquals(1, saved.entries.size());
    }

    @Test
    public void dupeAddsACopyAndKeepsTheOriginal() throws Exception {
        openList("0000");
        add("Mail", "me", "m1");
        pick("Mail");
        command("Dupe entry");
        // The copy takes the title with an x appended and the same password, and the original
        // stays.
        assertEquals(Arrays.asList("Mail", "Mailx"), titles());
        assertEquals("Mail", entry("Mail")[0]);
        assertEquals("m1", entry("Mailx")[2]);
    }

    @Test
    public void changePasswordEncryptsTheDataSetWithTheNewOne() throws Exception {
        openList("0000");
        add("Bank", "me", "b1");
        add("Mail", "me", "m1");
        select("Bank");
        command("Cancel");
        // The Dazio entry is not listed but lives in the store; its user is set here to check that
        // it survives the password change.
        entry("Dazio")[1] = "me";
        command("Change...");
        // Change password opens a text box; after Exit the saved set opens only with the new
        // password and holds the two entries plus Dazio.
        TextBox password = (TextBox) select("Change password");
        password.setString("1234");
        command("Done");
        assertEquals(Arrays.asList("Bank", "Mail"), titles());
        act("Exit");
        DataManager saved = new DataManager();
        assertFalse(saved.unlock("0000"));
        assertTrue(saved.unlock("1234"));
        assertEquals(3, saved.entries.size());
        assertEquals("me", ((String[]) saved.entries.get("Dazio"))[1]);
    }

    @Test
    public void settingEditorsStoreOnDoneAndKeepOnCancel() throws Exception {
        openList("0000");
        // Options in the Change... menu, in the order of the store records 0, 1 and 2 that hold
        // them.
        String[] options = {"Change upload addx", "Change download addx", "Change e-mail"};
        for (int i = 0; i < 3; i++) {
            command("Change...");
            ((TextBox) select(options[i])).setString("http://127.0.0.1/" + i);
            assertTrue(command("Done") instanceof EntryListMenu);
            // Done writes the value into the store record at once, before any exit.
            assertEquals("http://127.0.0.1/" + i, Dazio.store.readRecord(i));
        }
        command("Change...");
        ((TextBox) select(options[0])).setString("http://other/");
        // Cancel returns to the list and leaves the record as it was.
        assertTrue(command("Cancel") instanceof EntryListMenu);
        assertEquals("http://127.0.0.1/0", Dazio.store.readRecord(0));
    }

    @Test
    public void theEmailEditorComesFirstWhileTheEmailIsTheDefault() throws Exception {
        // On a first start the e-mail record still holds its default, so login leads to the e-mail
        // editor instead of the list.
        start();
        keys("0000#");
        SettingEditor mail = await(SettingEditor.class);
        assertEquals(AppStrings.defaultValues[2], mail.getString());
        mail.setString("me@example.org");
        assertTrue(command("Done") instanceof EntryListMenu);
        assertEquals("me@example.org", Dazio.store.readRecord(2));
    }

    @Test
    public void changeViewSwitchesTheLoginScreenAndKeepsTheChoice() throws Exception {
        start();
        await(KeypadCanvas.class);
        // Each Change View swaps keypad and text login and writes the choice into record 3.
        assertTrue(command("Change View") instanceof PasswordScreen);
        assertEquals("keyboard", Dazio.store.readRecord(3));
        assertTrue(command("Change View") instanceof KeypadCanvas);
        assertEquals("keypad", Dazio.store.readRecord(3));
    }

    @Test
    public void helpAndAboutShowTheirAlertThenReturn() throws Exception {
        start();
        await(KeypadCanvas.class);
        // Help sits on the keypad screen and About on the list, and each alert's Done returns to
        // where it came from.
        assertEquals("Help", command("Help").getTitle());
        assertTrue(command("Done") instanceof KeypadCanvas);
        openList("0000");
        assertEquals("About", command("About").getTitle());
        assertTrue(command("Done") instanceof EntryListMenu);
    }

    @Test
    public void onlyThreeFailedTriesLockOut() throws Exception {
        // Two failures followed by the right password still log in.
        start();
        failLogin("1111");
        failLogin("2222");
        keys("0000#");
        await(SettingEditor.class);

        // On a new start, a third failure in a row writes a time near now into record 4 and stops
        // the MIDlet, and the saved set no longer opens with 0000.
        start();
        failLogin("1111");
        failLogin("2222");
        keys("3333#");
        assertTrue(Long.parseLong(Dazio.store.readRecord(4)) > System.currentTimeMillis() - 10000);
        assertNull(MIDletBridge.getMIDletContext(Dazio.midlet));
        assertFalse(new DataManager().unlock("0000"));
    }

    @Test
    public void pauseAppSavesTheDataSetLikeExit() throws Exception {
        // pauseApp saves the entries under the master password just as Exit does.
        openList("0000");
        add("Bank", "me", "b1");
        Dazio.midlet.pauseApp();
        DataManager saved = new DataManager();
        assertTrue(saved.unlock("0000"));
        assertEquals("b1", ((String[]) saved.entries.get("Bank"))[2]);
    }
}
