/*
 * Offers Upload and Download, each run on a background thread behind a ProgressScreen. Each thread
 * sets the progress screen's stopped flag when it finishes or fails, then shows the outcome. A
 * successful download leads to the login screen; the other outcomes lead back to the menu screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class SyncOptionsMenu extends List implements CommandListener {

	public SyncOptionsMenu() {
		super("Sync options", List.IMPLICIT);

		insert(0, "Upload", null);
		insert(1, "Download", null);

		addCommand(new Command("Select", Command.OK, 1));
		addCommand(new Command("Cancel", Command.CANCEL, 1));

		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		String command = c.getLabel();
		// Cancel builds a new entry list rather than returning to an earlier screen object.
		if (command.equals("Cancel"))
			Dazio.display.setCurrent(new EntryListMenu());
		else if (command.equals("Select")) {
			int index = getSelectedIndex();
			// An index other than 0 or 1, such as -1 when nothing is selected, does nothing.
			switch (index) {
			case 0:
				// This catch covers only building the progress screen and starting the thread;
				// failures during the upload itself are handled inside run.
				try {
					ScreenController.currentScreen = new ProgressScreen();
					Dazio.display.setCurrent(ScreenController.currentScreen);
					Thread t = new Thread() {
						public final void run() {
							try {
								// The returned message is shown in the results alert; the cast
								// relies on currentScreen still holding the ProgressScreen set
								// above.
								String resultMsg = Dazio.store.upload();
								((ProgressScreen) ScreenController.currentScreen).stopped = true;
								Dazio.screens
										.showAlert(
												Dazio.screens
														.createMenuScreen(),
												"Results", resultMsg, Image
														.createImage("/ok.png"));
							} catch (Exception e) {
								((ProgressScreen) ScreenController.currentScreen).stopped = true;
								Dazio.screens.showMessage(Dazio.screens
										.createMenuScreen(), "Upload",
										"Upload failed");
							}
						}
					};
					t.start();
				} catch (Exception e) {
					Dazio.screens.showMessage(Dazio.screens.createMenuScreen(),
							"Upload", "Upload failed");
				}
				break;
			case 1:
				ScreenController.currentScreen = new ProgressScreen();
				Dazio.display.setCurrent(ScreenController.currentScreen);
				Thread t2 = new Thread() {
					public final void run() {
						try {
							// On success the message reports that the data were replaced, and the
							// user is sent to the login screen rather than the menu.
							Dazio.store.download();
							((ProgressScreen) ScreenController.currentScreen).stopped = true;
							Dazio.screens.showMessage(Dazio.screens
									.createLoginScreen(), "New data",
									"Data have been replaced");
						} catch (Exception e) {
							((ProgressScreen) ScreenController.currentScreen).stopped = true;
							Dazio.screens.showMessage(Dazio.screens
									.createMenuScreen(), "Download",
									"Download failed");
						}
					}
				};
				t2.start();
			}
		}
	} // end m. commandAction

} // end cls. SyncOptionsMenu.
