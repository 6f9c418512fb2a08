/*
 * Each test boots MicroEmulator without a window, takes the MIDlet it started and walks its
 * screens by calling the same commandAction the phone would call. The display changes on the
 * emulator's event thread, so every check polls through shows, pickerAfter or alerts until the
 * expected screen or alert appears. Stored logins are checked by reading the userDB record store
 * directly. The send test starts the SmsGateway server as the HTTP proxy so the MIDlet's request
 * reaches it. It captures System.out to see which messages the gateway printed.
 */
package BrivoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import smsgateway.SmsGateway;

/**
 * Starts the MIDlet in MicroEmulator without a window and drives it through its own commands.
 */
public class BrivoNixMidletTest {

	private BrivoNixMidlet midlet;

	private Display display;

	@Before
	public void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("microedition.pim.version", "1.0");
		// The PIM stub opens the file this property names each time the contact list is opened, so
		// the picker sees its contacts.
		System.setProperty("pim.contacts", "stubs/contacts.txt");
		// "--rms memory" keeps record stores in memory rather than on disk. The system class
		// loader makes the MIDlet class the same one the cast below names, so the cast does not
		// fail.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				"src/main/jad/MANIFEST.MF", "BrivoNix.BrivoNixMidlet" });
		midlet = (BrivoNixMidlet) MIDletBridge.getCurrentMIDlet();
		display = midlet.getDisplay();
		shows(midlet.getWelcome());
	}

	/** Waits for the display to show the screen, which MicroEmulator sets from its event thread. */
	private void shows(Displayable screen) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, then lets assertSame fail and report
		// what is shown instead.
		for (int i = 0; i < 100 && display.getCurrent() != screen; i++) {
			Thread.sleep(50);
		}
		assertSame(screen, display.getCurrent());
	}

	/** Waits for a contact picker other than the screen shown before. */
	private ContactPicker pickerAfter(Displayable before) throws InterruptedException {
		// The first condition matters because pressing Back on a picker brings up a new picker. If
		// no other picker appears in time, the cast below fails with a ClassCastException.
		for (int i = 0; i < 100 && (display.getCurrent() == before || !(display.getCurrent() instanceof ContactPicker)); i++) {
			Thread.sleep(50);
		}
		return (ContactPicker) display.getCurrent();
	}

	/**
	 * Waits for an Alert with exactly this text, so an earlier alert with other text is not
	 * mistaken for it.
	 */
	private void alerts(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !(display.getCurrent() instanceof Alert
				&& text.equals(((Alert) display.getCurrent()).getString())); i++) {
			Thread.sleep(50);
		}
		assertTrue(display.getCurrent() instanceof Alert);
		assertEquals(text, ((Alert) display.getCurrent()).getString());
	}

	/** Presses the command with that label on the screen, as the phone does. */
	private void press(Displayable screen, String label) throws Exception {
		// Displayable's getCommands is not public, so it is reached by reflection. The Vector it
		// returns holds the commands added to that screen.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(screen);
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			// Labels must match exactly. A ContactPicker handles its own commands, while every
			// other screen's commands go to the midlet.
			if (command.getLabel().equals(label)) {
				(screen instanceof ContactPicker ? (CommandListener) screen : midlet).commandAction(command, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen.getTitle());
	}

	/**
	 * List index i corresponds to userDB record i+1, as the tests read it: index 0 is way2sms in
	 * record 1 and index 1 is 160By2 in record 2.
	 */
	private void chooseGateway(int index) throws Exception {
		press(midlet.getWelcome(), "Login");
		shows(midlet.getList());
		midlet.getList().setSelectedIndex(index, true);
		// Selecting an item in the gateway list sends List.SELECT_COMMAND, so calling it directly
		// imitates that choice.
		midlet.commandAction(List.SELECT_COMMAND, midlet.getList());
	}

	/**
	 * Works only for a gateway with no stored login, because a gateway that already has a login
	 * skips the login form that shows waits for.
	 */
	private void logIn(int index, String userId, String password) throws Exception {
		chooseGateway(index);
		shows(midlet.getLogin());
		midlet.getUserIdField().setString(userId);
		midlet.getPasswordField().setString(password);
		press(midlet.getLogin(), "Login");
		shows(midlet.getSMSComposer());
	}

	private String[] record(int recordId) throws Exception {
		// Each record holds three UTF strings in order: gateway name, user id and password.
		// Passing false makes this throw if the store does not exist.
		byte[] data = RecordStore.openRecordStore("userDB", false).getRecord(recordId);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		return new String[] { in.readUTF(), in.readUTF(), in.readUTF() };
	}

	@Test
	public void startShowsWelcomeAndExitEndsTheMidlet() throws Exception {
		assertEquals("Welcome", midlet.getWelcome().getTitle());
		assertEquals("FREE SMS SENDER", midlet.getTitleItem().getText());
		assertTrue(midlet.getLogoItem().getImage() != null);
		press(midlet.getWelcome(), "Exit");
		// Exit destroys the MIDlet, so the emulator no longer holds a context for it.
		assertNull(MIDletBridge.getMIDletContext(midlet));
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void gatewayOpensLoginUntilALoginIsStoredThenTheComposer() throws Exception {
		chooseGateway(2);
		shows(midlet.getLogin());
		press(midlet.getLogin(), "Back");
		shows(midlet.getList());
		assertEquals(12, midlet.getList().size());
		press(midlet.getList(), "Back");
		shows(midlet.getWelcome());

		logIn(2, "9811111111", "pw");
		press(midlet.getSMSComposer(), "Back");
		shows(midlet.getList());
		// With a login now stored for index 2, selecting that gateway again goes straight to the
		// composer.
		midlet.getList().setSelectedIndex(2, true);
		press(midlet.getList(), "Select");
		shows(midlet.getSMSComposer());
	}

	@Test
	public void loginStoresTheAccountInTheGatewaysRecord() throws Exception {
		chooseGateway(1);
		shows(midlet.getLogin());
		// A nine-digit id is rejected. Record 2 already exists, but its user id stays empty.
		midlet.getUserIdField().setString("981111111");
		midlet.getPasswordField().setString("pw");
		press(midlet.getLogin(), "Login");
		alerts("UserID Invalid");
		assertEquals("", record(2)[0]);

		midlet.getUserIdField().setString("9811111111");
		press(midlet.getLogin(), "Login");
		shows(midlet.getSMSComposer());
		// A ten-digit id is stored along with the gateway name, and the form's field is cleared
		// afterwards.
		assertEquals("160By2 9811111111 pw", String.join(" ", record(2)));
		assertEquals("", midlet.getUserIdField().getString());
	}

	@Test
	public void updateAccountStoresTheNewLogin() throws Exception {
		logIn(0, "9811111111", "old");
		press(midlet.getSMSComposer(), "Update Account");
		shows(midlet.getUpdateForm());
		// Five digits are rejected just as at login.
		midlet.getNewUserIdField().setString("98222");
		press(midlet.getUpdateForm(), "Update");
		alerts("UserID Invalid");
		midlet.getNewUserIdField().setString("9822222222");
		midlet.getNewPasswordField().setString("new");
		press(midlet.getUpdateForm(), "Update");
		alerts("Account Updated Successfully");
		// The update overwrites the fields of record 1 and does not add a new record.
		assertEquals("way2sms 9822222222 new", String.join(" ", record(1)));
	}

	@Test
	public void helpAndAboutUsReturnToTheList() throws Exception {
		press(midlet.getWelcome(), "Login");
		shows(midlet.getList());
		press(midlet.getList(), "Help");
		shows(midlet.getHelp());
		press(midlet.getHelp(), "Back");
		shows(midlet.getList());
		press(midlet.getList(), "AboutUs");
		shows(midlet.getAboutUs());
		assertTrue(midlet.getAboutUs().getString().startsWith("BrivoNix V 1.0.0"));
		press(midlet.getAboutUs(), "Back");
		shows(midlet.getList());
	}

	@Test
	public void resumeKeepsTheScreen() throws Exception {
		press(midlet.getWelcome(), "Login");
		shows(midlet.getList());
		midlet.pauseApp();
		midlet.startApp();
		// Gives the event thread time to change the screen if resuming were to do so.
		Thread.sleep(300);
		assertSame(midlet.getList(), display.getCurrent());
	}

	@Test
	public void contactPickerPutsTheChosenNumberIntoTo() throws Exception {
		logIn(0, "9811111111", "pw");
		// Add Contact is a command on the To field, so the test calls it with that field as its
		// target.
		midlet.commandAction(midlet.getAddContactCommand(), midlet.getToWhom());
		ContactPicker first = pickerAfter(midlet.getSMSComposer());
		// Back on the picker opens a new picker, which the next wait picks up, rather than
		// returning to the composer.
		press(first, "Back");
		ContactPicker picker = pickerAfter(first);
		assertNotSame(first, picker);
		ChoiceGroup contacts = (ChoiceGroup) picker.get(0);
		assertEquals(3, contacts.size());
		assertEquals("Asha Rao", contacts.getString(1));
		assertEquals("Vikram Singh", contacts.getString(2));
		contacts.setSelectedIndex(1, true);
		press(picker, "Submit");
		shows(midlet.getSMSComposer());
		assertEquals("9812345678", midlet.getToWhom().getString());
	}

	@Test(timeout = 20000)
	public void sendGoesThroughTheGateway() throws Exception {
		// Port 0 lets the system pick a free port. Routing HTTP through the proxy setting sends
		// the MIDlet's request to this server, whatever host it names.
		HttpServer gateway = SmsGateway.start(0, "stubs/accounts.txt");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each line the gateway prints visible in printed right away.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			logIn(0, "9811111111", "secret");
			midlet.getToWhom().setString("987654321");
			midlet.getMessageField().setString("Hi");
			press(midlet.getSMSComposer(), "Send");
			alerts("Receiver Number Invalid");

			// The printed line shows 9876543210, so the +91 prefix is dropped. The gateway
			// URL-decodes msg as UTF-8, so %, &, +, é, ₹ and the newline arrive unchanged only if
			// the MIDlet encodes them the same way.
			midlet.getToWhom().setString("+919876543210");
			midlet.getMessageField().setString("Hi there, 5% off & more+ café ₹10\nbye");
			press(midlet.getSMSComposer(), "Send");
			alerts("SMS Sent Successfully");
			// The message field is cleared on the event thread after the alert appears, so the
			// test polls for it.
			for (int i = 0; i < 100 && midlet.getMessageField().getString().length() > 0; i++) {
				Thread.sleep(50);
			}
			assertEquals("", midlet.getMessageField().getString());
			assertTrue(printed.toString("UTF-8").contains(
					"SMS via way2sms from 9811111111 to 9876543210: Hi there, 5% off & more+ café ₹10\nbye"));
			// Exactly one printed SMS shows that the rejected nine-digit attempt never reached the
			// gateway's print.
			assertEquals(1, printed.toString("UTF-8").split("SMS via").length - 1);

			// Rewriting record 1 directly changes the login the next Send uses. The gateway
			// answers -4 for the wrong password.
			midlet.updateRec(1, "way2sms", "9811111111", "wrong");
			midlet.getMessageField().setString("Hi");
			press(midlet.getSMSComposer(), "Send");
			alerts("Password Invalid : Update Account");

			// This passes only if the accounts file holds this id with exactly this password, so
			// &, = and + must survive the MIDlet's encoding.
			midlet.updateRec(1, "way2sms", "9833333333", "a&b=c+d");
			press(midlet.getSMSComposer(), "Send");
			alerts("SMS Sent Successfully");

			// Send returns while the gateway has not answered yet
			try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
				midlet.getMessageField().setString("Hi");
				press(midlet.getSMSComposer(), "Send");
			}
		} finally {
			// Restores the console and stops the server even when an assertion fails.
			System.setOut(out);
			gateway.stop(0);
		}
	}
}
