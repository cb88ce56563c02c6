/*
 * Central screen switcher: shows the timed splash, picks the keypad or password login from record
 * 3, shows alerts that return to a caller, checks for updates on a worker thread, and toggles the
 * login mode. The static currentScreen is shared with the other screens, which also assign it
 * before calling Dazio.display.setCurrent.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public final class ScreenController {
    /**
     * Latest screen built here or by the other screens; the worker threads cast it to
     * ProgressScreen to set its stopped flag.
     */
    public static Displayable currentScreen;

    public void beginSplash() {
        Dazio.store.attempts = 1;
            showSplash();
    }

    public void showSplash() {
                // The worker sleeps about four seconds, marks the progress screen stopped and then
                // shows the login screen; an interrupted sleep is ignored.
                Thread t = new Thread() {
                    public void run() {
                    try { Thread.sleep(4000);} catch (Exception ignore) {}
                    ((ProgressScreen)currentScreen).stopped = true;
                    showLoginScreen();
                    }
                };
                t.start();

        currentScreen  = new ProgressScreen("DazioAES", 40);
            Dazio.display.setCurrent(currentScreen);
    }

    public void showLoginScreen() {
        // Record 3 holding exactly "keypad" selects the keypad canvas; any other value, such as
        // "keyboard", gives the password screen.
        if(Dazio.store.readRecord(3).equals("keypad")) {
            Dazio.display.setCurrent(new KeypadCanvas());
        } else {
                    currentScreen = new PasswordScreen();
            Dazio.display.setCurrent(currentScreen);
        }
    }

    public Displayable createMenuScreen() {
        return new EntryListMenu();
    }

    /**
     * Makes the same choice as showLoginScreen, but stores and returns the screen without showing
     * it.
     */
    public Displayable createLoginScreen() {
        if(Dazio.store.readRecord(3).equals("keypad")) {
            currentScreen = new KeypadCanvas();
        } else {
            currentScreen = new PasswordScreen();
        }

        return currentScreen;
    }

    public void showError(Displayable caller) {
        // The image is loaded before showAlert runs, so if loading fails only the stack trace is
        // printed and no alert appears.
        try{
            showAlert(caller,"Error","Error",Image.createImage("/exclamation.png"));
        }catch(Exception e){e.printStackTrace();}
    }

    public void showMessage(Displayable caller, String title, String message) {
        showAlert(caller,title,message,null);
    }

    public void showAlert(Displayable caller, String title, String message, Image i) {
        currentScreen = new AlertScreen(caller,title,message,i);
        Dazio.display.setCurrent(currentScreen);
    }

    public void showAbout(Displayable caller) {
        StringBuffer about = new StringBuffer();
        about.append("DazioAES v. 3.3");
        about.append(" by Alex Sample ");
        about.append("http://www.author.example");
        about.append(" Free for all!");

        try{
            showMessage(caller,"About",about.toString());
        }catch(Exception e){e.printStackTrace();}
    }

    public void checkUpdate(final Displayable caller) {
        // A progress screen is shown at once, and the version fetch runs on a separate thread, so
        // this call returns without waiting for it.
        try{

                currentScreen = new ProgressScreen();
                Dazio.display.setCurrent(currentScreen);
            Thread t = new Thread() {

                public void run() {

                    try {
                        int newVersion = Dazio.store.fetchVersion();
                                ((ProgressScreen)currentScreen).stopped = true;
                        // A fetched number above 33 reports an update, and 33 or lower reports up
                        // to date; either message returns to caller.
                        if( newVersion > 33 ) {
                            showMessage(caller,"Update","New version of DazioAES available, please backup your data and update");
                        } else {
                            showMessage(caller,"Update","Your DazioAES is already up to date");
                        }
                    } catch(Exception e) {
                        ((ProgressScreen)currentScreen).stopped = true;
                        // A failed fetch shows an error whose Done opens a fresh entry list
                        // instead of caller.
                        Dazio.screens.showMessage(Dazio.screens.createMenuScreen(), "Error", "Error getting latest version");
                    }
                }
            };
            t.start();

        } catch(Exception e) {
            Dazio.screens.showMessage(Dazio.screens.createMenuScreen(), "Error", "Error getting latest version");
        }
    }

    public void showHelp(Displayable d) {
        try{
            showMessage(d, "Help",
                "To start please provide password. Default password is '0000'. " +
                "You will be able to modify it as any other password in the application selecting the Dazio list item." +
                "Using the advanced login screen (select 'Change screen' from menu) you can enter any alphanumerical password. " +
                "If you have any question please write to author@mail.example");
        }catch(Exception e){e.printStackTrace();}
    }

    public void toggleInputMode() {
        Displayable current = Dazio.display.getCurrent();
        // Leaving the password screen switches to keypad mode; from any other current screen, such
        // as the keypad canvas, it switches to keyboard mode.
        if(current instanceof PasswordScreen) {
            setInputMode(true);
        } else {
            setInputMode(false);
        }
        // The new mode is written to record 3 first, so showLoginScreen builds the matching
        // screen.
        showLoginScreen();
    }

    /**
     * Record 3 is what both login methods read.
     */
    private void setInputMode(boolean keypadMode) {
        if(keypadMode) {
            Dazio.store.writeRecord(3, "keypad");
        } else {
            Dazio.store.writeRecord(3, "keyboard");
        }
    }

        /**
         * Inner form showing an optional image on its own line above the message; its single Done
         * command returns to the screen given at construction.
         */
        final class AlertScreen extends Form implements CommandListener {

                private Displayable returnScreen;

                public AlertScreen(Displayable returnOnDone, String title, String message, Image i) {
                        super(title);
                        this.returnScreen = returnOnDone;
                        addCommand( new Command("Done", Command.OK, 1) );
                        setCommandListener(this);
                        if(i != null) {
                            this.append(new ImageItem("", i, ImageItem.LAYOUT_NEWLINE_AFTER, ""));
                        }
                        this.append(new StringItem("", message));
                }

                public void commandAction(Command c, Displayable d) {
            Dazio.resetCountdown();
                        Dazio.display.setCurrent(returnScreen);
                }

        }

}
