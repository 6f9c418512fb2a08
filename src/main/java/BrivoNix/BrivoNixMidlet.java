package BrivoNix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class BrivoNixMidlet extends MIDlet implements CommandListener, ItemCommandListener {

	private boolean paused = false;
	private String provider = ""; // gateway name selected in the list
	private RecordStore rs = null;
	private int recId;

	private ContactPicker cp;
	private Display display = Display.getDisplay(this);
	private Command exitCommand;
	private Command selectCommand, welcomeLoginCommand, backCommand,
			submitCommand, backCommandUpdate, updateCommand, helpCommand,
			aboutUsCommand, loginCommand, backCommandSms, addContactCommand,
			backCommandHelp, sendCommand;
	private Form welcomeForm, loginForm, updateForm;
	private StringItem titleItem;
	private ImageItem logoItem;
	private List gatewayList;
	private TextField userIdField, passwordField, newUserIdField,
			newPasswordField, toField;
	private Alert infoAlert;
	private Form smsComposerForm;
	private TextField messageField;
	private TextBox helpBox, aboutBox;
	private Font titleFont;
	private Image logoImage;

	/**
	 * The BrivoNix constructor.
	 */
	public BrivoNixMidlet() {
		try {
			rs = RecordStore.openRecordStore("userDB", true);
		} catch (Exception e) {
			showError("Exception in openuserdb: " + e.getMessage(), getWelcome());
		}

		
		try {
			if (rs.getNumRecords() == 0) {
				addDefault();
			}
		} catch (Exception e) {
			showError("Exception : " + e.getMessage(), getWelcome());
		}
	}

	/**
	 * Initializes the application. It is called from <code>startApp</code>
	 * when the MIDlet is not resuming from a pause.
	 */
	public void startMIDlet() {
		Displayable d = Display.getDisplay(this).getCurrent();

		if (d == null) { 
			// no previous screen, it is the first time we start
			boolean pim = System.getProperty("microedition.pim.version") != null;

			StringBuffer sb = new StringBuffer(getAppProperty("MIDlet-Name"));
			sb.append("\n").append(getAppProperty("MIDlet-Vendor")).append(
					pim ? "" : "\nPIM API not available");
			Alert a = new Alert(null, sb.toString(), null, AlertType.INFO);
			a.setTimeout(3000);
			if (!pim) {
				switchDisplayable(a, getWelcome());
				return;
			} else {
				display.setCurrent(smsComposerForm);
			}

		} else {
			Display.getDisplay(this).setCurrent(d); 
		}

		switchDisplayable(null, getWelcome()); // helper method that used the
												// Display class to change from
												// one screen to another

	}

	/**
	 * Called when the MIDlet is resumed after a pause; does nothing.
	 */
	public void resumeMIDlet() {

	}

	/**
	 * Switches a current displayable in a display. The <code>display</code>
	 * instance is taken from <code>getDisplay</code> method. This method is
	 * used by all actions in the design for switching displayable.
	 *
	 * @param alert
	 *            the Alert which is temporarily set to the display; if
	 *            <code>null</code>, then no alert is set and the
	 *            <code>nextDisplayable</code> is set immediately
	 * @param nextDisplayable
	 *            the Displayable to be set
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {

		Display display = getDisplay();
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}

	/**
	 * Called by a system to indicated that a command has been invoked on a
	 * particular displayable.
	 *
	 * @param command
	 *            the Command that ws invoked
	 * @param displayable
	 *            the Displayable on which the command was invoked
	 */
	public void commandAction(Command command, Displayable displayable) {

		if (displayable == loginForm) {
			if (command == backCommand) {
				userIdField.setString("");
				passwordField.setString("");

				switchDisplayable(null, getList());
				return;
			} else if (command == loginCommand) {
				String userId = userIdField.getString();
				String password = passwordField.getString();
				if (userId.length() <= 9) {
					showError("UserID Invalid", loginForm);

					return;
				}

				try {
					updateRec(recId, provider, userId, password);
				} catch (Exception e) {
					showError(e.getMessage(), loginForm);
					return;
				}

				userIdField.setString("");
				passwordField.setString("");

				switchDisplayable(null, getSMSComposer());

			}
		} else if (displayable == smsComposerForm) {

			if (command == backCommandSms) {
				messageField.setString("");
				toField.setString("");
				
				switchDisplayable(null, getList());
				return;
			} else if (command == sendCommand) {

				String tophone = toField.getString();
				if (tophone.length() > 9) { // a valid number has at least ten digits; keep the last ten
					tophone = tophone.substring(tophone.length() - 10, tophone
							.length());

				} else {
					showError("Receiver Number Invalid", smsComposerForm);
					return;
				}

				String messageText = messageField.getString();
				

				NameFilter filter = new NameFilter(provider);
				NameComparator comp = new NameComparator();

				String uid = getUserId(filter, comp);
				String pwd = getPassword(filter, comp);

				try {
					messageText = UrlEncoder.encode(messageText);
					uid = UrlEncoder.encode(uid);
					pwd = UrlEncoder.encode(pwd);

				} catch (Exception e) {
					showError("Exception :" + e.getMessage(), smsComposerForm);
				}
				final String url = "http://smsgateway.example/sms/sms.aspx?uid=" + uid + "&pwd="
						+ pwd + "&msg=" + messageText + "&phone=" + tophone
						+ "&provider=" + provider;

				// the gateway is asked in a thread of its own, so that the screen is not held while it answers
				new Thread() {
					public void run() {
						try {
							String status = connection(url);
							System.out.println(status);
							if (status.equals("1")) {
								showAlert("SMS Sent Successfully", smsComposerForm);
								messageField.setString("");
							} else if (status.equals("-1")) {
								showError("Server Error:Invalid Phone Number",
										smsComposerForm);
							} else if (status.equals("-2")) {
								showError("Invalid UserID : Update Account",
										smsComposerForm);
							} else if (status.equals("-3")) {
								showError("Invalid Message Text", smsComposerForm);
							} else if (status.equals("-4")) {
								showError("Password Invalid : Update Account",
										smsComposerForm);
							} else if (status.equals("-5")) {
								showError("IP Blocked", smsComposerForm);
							} else {
								showError(status, smsComposerForm);
							}

						} catch (Exception e) {
							showError(e.getMessage(), smsComposerForm);
						}
					}
				}.start();

				return;
			} else if (command == updateCommand) {
				messageField.setString("");
				toField.setString("");

				switchDisplayable(null, getUpdateForm());
				return;

			}
		} else if (displayable == updateForm) {
			if (command == backCommandUpdate) {
				newUserIdField.setString("");
				newPasswordField.setString("");

				switchDisplayable(null, getSMSComposer());
			} else if (command == submitCommand) {
				String newUserId = newUserIdField.getString();
				String newPassword = newPasswordField.getString();

				if (newUserId.length() <= 9) {
					showError("UserID Invalid", updateForm);
					return;
				}

				try {
					updateRec(recId, provider, newUserId, newPassword);
				} catch (Exception e) {
					showError(e.getMessage(), updateForm);
					return;
				}
				newUserIdField.setString("");
				newPasswordField.setString("");

				switchDisplayable(getAlert(), getSMSComposer());
			}
		} else if (displayable == welcomeForm) {
			if (command == exitCommand) {

				exitMIDlet();
				return;
			} else if (command == welcomeLoginCommand) {
				switchDisplayable(null, getList());

			}
		} else if (displayable == aboutBox) {
			if (command == backCommand) {
				switchDisplayable(null, getList());

			}
		} else if (displayable == helpBox) {
			if (command == backCommandHelp) {
				switchDisplayable(null, getList());

			}
		} else if (displayable == gatewayList) {
			if (command == List.SELECT_COMMAND) {
				listAction();
				provider = gatewayList.getString(gatewayList.getSelectedIndex());
				recId = gatewayList.getSelectedIndex();

				System.out.println("prviderIndex" + "=" + recId);
				recId++;

				NameFilter filter = new NameFilter(provider);
				NameComparator comp = new NameComparator();
				
				String status = search(filter, comp);

				if (!"yes".equals(status)) {
					switchDisplayable(null, getLogin());

				} else {
					switchDisplayable(null, getSMSComposer());

				}

			} else if (command == aboutUsCommand) {
				switchDisplayable(null, getAboutUs());

			} else if (command == backCommand) {
				switchDisplayable(null, getWelcome());

			} else if (command == helpCommand) {
				switchDisplayable(null, getHelp());

			} else if (command == selectCommand) {
				provider = gatewayList.getString(gatewayList.getSelectedIndex());
				recId = gatewayList.getSelectedIndex();
				// record ids start at 1
				recId++;

				NameFilter filter = new NameFilter(provider);
				NameComparator comp = new NameComparator();
				
				String status = search(filter, comp);

				if ("yes".equals(status)) {
					switchDisplayable(null, getSMSComposer());

				} else {
					switchDisplayable(null, getLogin());

				}

			}
		}

	}

	public Command getExitCommand() {
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.EXIT, 0);
		}
		return exitCommand;
	}

	/**
	 * Returns an initiliazed instance of welcomeForm component.
	 *
	 * @return the initialized component instance
	 */
	public Form getWelcome() {
		if (welcomeForm == null) {
			welcomeForm = new Form("Welcome", new Item[] { getTitleItem(),
					getLogoItem() });
			welcomeForm.addCommand(getExitCommand());
			welcomeForm.addCommand(getWelcomeLoginCommand());
			welcomeForm.setCommandListener(this);

		}
		return welcomeForm;
	}

	/**
	 * Returns an initiliazed instance of titleItem component.
	 *
	 * @return the initialized component instance
	 */
	public StringItem getTitleItem() {
		if (titleItem == null) {
			titleItem = new StringItem("", "FREE SMS SENDER",
					Item.BUTTON);
			titleItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
			titleItem.setFont(getTitleFont());
			titleItem.setPreferredSize(-1, -1);


		}
		return titleItem;
	}

	/**
	 * Returns an initiliazed instance of welcomeLoginCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getWelcomeLoginCommand() {
		if (welcomeLoginCommand == null) {
			welcomeLoginCommand = new Command("Login", Command.OK, 0);
		}
		return welcomeLoginCommand;
	}

	/**
	 * Returns an initiliazed instance of backCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getBackCommand() {
		if (backCommand == null) {
			backCommand = new Command("Back", Command.BACK, 0);
		}
		return backCommand;
	}

	/**
	 * Returns an initiliazed instance of gatewayList component.
	 *
	 * @return the initialized component instance
	 */
	public List getList() {
		if (gatewayList == null) {
			gatewayList = new List("Choose Gateway ", List.IMPLICIT);
			gatewayList.append("way2sms", null);
			gatewayList.append("160By2", null);
			gatewayList.append("Site2SMS", null);
			gatewayList.append("FullOnSMS", null);
			gatewayList.append("IndyaRocks", null);
			gatewayList.append("SMSAbc", null);
			gatewayList.append("SmsFI", null);
			gatewayList.append("ultoo", null);
			gatewayList.append("SmsSpark", null);
			gatewayList.append("Fast2SMS", null);
			gatewayList.append("YouMint", null);
			gatewayList.append("FreeSMS8", null);
			gatewayList.addCommand(getBackCommand());
			gatewayList.addCommand(getSelectCommand());
			gatewayList.addCommand(getHelpCommand());
			gatewayList.addCommand(getAboutUsCommand());
			gatewayList.setCommandListener(this);
			gatewayList.setSelectedFlags(new boolean[] { false, false, false,
					false, false, false, false, false, false, false, false,
					false });
		}
		return gatewayList;
	}

	/**
	 * Performs an action assigned to the selected list element in the
	 * gatewayList component.
	 */
	public void listAction() {
		String string = getList().getString(getList().getSelectedIndex());
		if (string != null) {
			if (string.equals("way2sms")) {
				
			} else if (string.equals("160By2")) {
				
			} else if (string.equals("Site2SMS")) {
				
			} else if (string.equals("FullOnSMS")) {
				
			} else if (string.equals("IndyaRocks")) {
				
			} else if (string.equals("SMSAbc")) {
				
			} else if (string.equals("SmsFI")) {
				
			} else if (string.equals("ultoo")) {
				
			} else if (string.equals("SmsSpark")) {
				
			} else if (string.equals("Fast2SMS")) {
				
			} else if (string.equals("YouMint")) {
				
			} else if (string.equals("FreeSMS8")) {
				
			}
		}
	}

	/**
	 * Returns an initiliazed instance of loginForm component.
	 *
	 * @return the initialized component instance
	 */
	public Form getLogin() {
		if (loginForm == null) {
			loginForm = new Form("Login", new Item[] { getUserIdField(),
					getPasswordField() });
			loginForm.addCommand(getBackCommand());
			loginForm.addCommand(getLoginCommand());
			loginForm.setCommandListener(this);

		}
		return loginForm;
	}

	/**
	 * Returns an initiliazed instance of userIdField component.
	 *
	 * @return the initialized component instance
	 */
	public TextField getUserIdField() {
		if (userIdField == null) {
			userIdField = new TextField("UserID", "", 10, TextField.DECIMAL);
			userIdField.setLayout(Item.LAYOUT_DEFAULT);
			userIdField.setInitialInputMode("UCB_BASIC_LATIN");
		}
		return userIdField;
	}

	/**
	 * Returns an initiliazed instance of passwordField component.
	 *
	 * @return the initialized component instance
	 */
	public TextField getPasswordField() {
		if (passwordField == null) {
			passwordField = new TextField("Password", "", 32, TextField.PASSWORD);
		}
		return passwordField;
	}

	/**
	 * Returns an initiliazed instance of backCommandSms component.
	 *
	 * @return the initialized component instance
	 */
	public Command getBackCommandSms() {
		if (backCommandSms == null) {
			backCommandSms = new Command("Back", Command.BACK, 0);
		}
		return backCommandSms;
	}

	/**
	 * Returns an initiliazed instance of smsComposerForm component.
	 *
	 * @return the initialized component instance
	 */
	public Form getSMSComposer() {
		if (smsComposerForm == null) {
			smsComposerForm = new Form("SMS Composer", new Item[] {
					getToWhom(), getMessageField() });
			smsComposerForm.addCommand(getBackCommandSms());
			smsComposerForm.addCommand(getSendCommand());
			smsComposerForm.addCommand(getUpdateCommand());
			smsComposerForm.setCommandListener(this);

		}
		return smsComposerForm;
	}

	/**
	 * Returns an initiliazed instance of toField component.
	 *
	 * @return the initialized component instance
	 */
	public TextField getToWhom() {
		if (toField == null) {
			toField = new TextField("To", "", 15, TextField.PHONENUMBER);
			toField.addCommand(getAddContactCommand());
			toField.setItemCommandListener(this);
		}
		return toField;
	}

	/**
	 * Returns an initiliazed instance of messageField component.
	 *
	 * @return the initialized component instance
	 */
	public TextField getMessageField() {
		if (messageField == null) {
			messageField = new TextField("Text", "", 400, TextField.URL);
			messageField.setPreferredSize(-1, -1);
			messageField.setLayout(Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_VEXPAND);
			messageField.setInitialInputMode("UCB_BASIC_LATIN");
		}
		return messageField;
	}

	public void commandAction(Command command, Item item) {
		if ((item == toField) && (command == addContactCommand)) {
			openContactPicker();

		}

	}

	/**
	 * Returns an initiliazed instance of addContactCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getAddContactCommand() {
		if (addContactCommand == null) {
			addContactCommand = new Command("Add Contact", Command.OK, 0);
		}
		return addContactCommand;
	}

	/**
	 * Returns an initiliazed instance of sendCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getSendCommand() {
		if (sendCommand == null) {
			sendCommand = new Command("Send", Command.OK, 0);
		}
		return sendCommand;
	}

	/**
	 * Returns an initiliazed instance of logoItem component.
	 *
	 * @return the initialized component instance
	 */
	public ImageItem getLogoItem() {
		if (logoItem == null) {
			logoItem = new ImageItem("", getLogoImage(),
					Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER
							| Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND,
					"<Missing Image>", Item.PLAIN);
		}
		return logoItem;
	}

	/**
	 * Returns an initiliazed instance of titleFont component.
	 *
	 * @return the initialized component instance
	 */
	public Font getTitleFont() {
		if (titleFont == null) {
			titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_LARGE);
		}
		return titleFont;
	}

	/**
	 * Returns an initiliazed instance of selectCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getSelectCommand() {
		if (selectCommand == null) {
			selectCommand = new Command("Select", Command.ITEM, 0);
		}
		return selectCommand;
	}

	/**
	 * Returns an initiliazed instance of infoAlert component.
	 *
	 * @return the initialized component instance
	 */
	public Alert getAlert() {
		if (infoAlert == null) {
			infoAlert = new Alert("alert",
					"Account Updated Successfully", null, AlertType.CONFIRMATION
					);
			infoAlert.setTimeout(5000);
		}
		return infoAlert;
	}

	/**
	 * Returns an initiliazed instance of updateCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getUpdateCommand() {
		if (updateCommand == null) {
			updateCommand = new Command("Update Account", Command.OK, 0);
		}
		return updateCommand;
	}

	/**
	 * Returns an initiliazed instance of submitCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getSubmitCommand() {
		if (submitCommand == null) {
			submitCommand = new Command("Update", Command.OK, 0);
		}
		return submitCommand;
	}

	/**
	 * Returns an initiliazed instance of updateForm component.
	 *
	 * @return the initialized component instance
	 */
	public Form getUpdateForm() {
		if (updateForm == null) {
			updateForm = new Form("Update Account", new Item[] {
					getNewUserIdField(), getNewPasswordField() });
			updateForm.addCommand(getSubmitCommand());
			updateForm.addCommand(getBackCommandUpdate());
			updateForm.setCommandListener(this);

		}
		return updateForm;
	}

	/**
	 * Returns an initiliazed instance of newUserIdField component.
	 *
	 * @return the initialized component instance
	 */
	public TextField getNewUserIdField() {
		if (newUserIdField == null) {


			newUserIdField = new TextField("New UserID", null, 10,
					TextField.DECIMAL);
			
		}
		return newUserIdField;
	}

	/**
	 * Returns an initiliazed instance of backCommandUpdate component.
	 *
	 * @return the initialized component instance
	 */
	public Command getBackCommandUpdate() {
		if (backCommandUpdate == null) {
			backCommandUpdate = new Command("Back", Command.BACK, 0);
		}
		return backCommandUpdate;
	}

	/**
	 * Returns an initiliazed instance of newPasswordField component.
	 *
	 * @return the initialized component instance
	 */
	public TextField getNewPasswordField() {
		if (newPasswordField == null) {
			
			newPasswordField = new TextField("Password", null, 32,
					TextField.PASSWORD);
			
		}
		return newPasswordField;
	}

	/**
	 * Returns an initiliazed instance of loginCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getLoginCommand() {
		if (loginCommand == null) {
			loginCommand = new Command("Login", Command.OK, 0);
		}
		return loginCommand;
	}

	/**
	 * Returns an initiliazed instance of helpCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getHelpCommand() {
		if (helpCommand == null) {
			helpCommand = new Command("Help", Command.HELP, 0);
		}
		return helpCommand;
	}

	/**
	 * Returns an initiliazed instance of aboutUsCommand component.
	 *
	 * @return the initialized component instance
	 */
	public Command getAboutUsCommand() {
		if (aboutUsCommand == null) {
			aboutUsCommand = new Command("AboutUs", Command.SCREEN, 0);
		}
		return aboutUsCommand;
	}

	/**
	 * Returns an initiliazed instance of backCommandHelp component.
	 *
	 * @return the initialized component instance
	 */
	public Command getBackCommandHelp() {
		if (backCommandHelp == null) {
			backCommandHelp = new Command("Back", Command.BACK, 0);
		}
		return backCommandHelp;
	}

	/**
	 * Returns an initiliazed instance of aboutBox component.
	 *
	 * @return the initialized component instance
	 */
	public TextBox getAboutUs() {
		if (aboutBox == null) {


			aboutBox = new TextBox("About Us",
			"BrivoNix V 1.0.0\nSample Group\nDeveloped By - Jane Doe\nSupport Email - support@sender.example",
			101, TextField.ANY);
			aboutBox.addCommand(getBackCommand());
			aboutBox.setCommandListener(this);
			aboutBox.setConstraints(TextField.UNEDITABLE);

		}
		return aboutBox;
	}

	/**
	 * Returns an initiliazed instance of helpBox component.
	 *
	 * @return the initialized component instance
	 */
	public TextBox getHelp() {
		if (helpBox == null) {


			helpBox = new TextBox(
					"Help",
					"BrivoNix is an application which is able\n to connect to 12 SMS gateways  and send \nSMS through these gateways by using the \ncorresponding gateway's username and\n password.\n\nYour provided username and password is stored\n locally and and is used when\n you send an SMS through the same gateway\n again.\n\nFor more information visit :\n http://www.sender.example/brivonix/\nFree-SMS-Sender-j2me.html",
					398, TextField.ANY);

			helpBox.addCommand(getBackCommandHelp());
			helpBox.setCommandListener(this);
			helpBox.setConstraints(TextField.UNEDITABLE);

		}
		return helpBox;
	}

	/**
	 * Returns an initiliazed instance of logoImage component.
	 *
	 * @return the initialized component instance
	 */
	public Image getLogoImage() {
		if (logoImage == null) {
			try {
				logoImage = Image.createImage("/BrivoNix/images/sms.png");
			} catch (IOException ex) {

				showError(ex.getMessage(), welcomeForm);
			}
		}
		return logoImage;
	}

	/**
	 * Returns a display instance.
	 *
	 * @return the display instance.
	 */
	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	/**
	 * Exits MIDlet.
	 */
	public void exitMIDlet() {
		destroyApp(false);
	}

	/**
	 * Called when MIDlet is started. Checks whether the MIDlet have been
	 * already started and initialize/starts or resumes the MIDlet.
	 */
	public void startApp() {
		if (paused) {
			resumeMIDlet();
		} else {
			startMIDlet();
		}
		paused = false;
	}

	/**
	 * Called when MIDlet is paused.
	 */
	public void pauseApp() {
		paused = true;
	}

	/**
	 * Called to signal the MIDlet to terminate.
	 *
	 * @param unconditional
	 *            if true, then the MIDlet has to be unconditionally terminated
	 *            and all resources has to be released.
	 */
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	final void openContactPicker() {
		this.cp = new ContactPicker(this);
		this.cp.prepare();
		this.display.setCurrent(this.cp);
	}

	final void setPhoneNumber(String n) {
		this.toField.setString(n);
		returnToSmsComposer();
	}

	final void returnToSmsComposer() {
		this.display.setCurrent(this.smsComposerForm);

	}

	final void showAlert(String msg, Displayable nextDisplayable) {
		// Display an information alert, then return to nextDisplayable when the alert times out.
		Alert alert = new Alert("");
		alert.setTitle("Information");
		alert.setString(msg);
		alert.setType(AlertType.CONFIRMATION);
		// set the alert timeout in 3 seconds
		alert.setTimeout(3000);
		display.setCurrent(alert, nextDisplayable);

	}

	final void showError(String msg, Displayable nextDisplayable) {
		// Display an error alert, then return to nextDisplayable when the alert times out.
		Alert alert = new Alert("");
		alert.setTitle("Error");
		alert.setString(msg);
		alert.setType(AlertType.ERROR);
		// set the alert timeout in 3 seconds
		alert.setTimeout(3000);
		display.setCurrent(alert, nextDisplayable);

	}

	public void addDefault() {
		for (int i = 0; i < 14; i++) {
			addRecord("", "", "");
		}

	}

	private String getUserId(NameFilter filter, NameComparator comp) {
		String userId = "";
		try {
			RecordEnumeration en = rs.enumerateRecords(filter, comp, false);

			while (en.hasNextElement()) {
				byte[] recData = en.nextRecord();
				ByteArrayInputStream rdata = new ByteArrayInputStream(recData);
				DataInputStream istream = new DataInputStream(rdata);
				istream.readUTF();
				userId = istream.readUTF();
				istream.readUTF();

			}
		} catch (Exception e) {
			showError("Exception :" + e.getMessage(), welcomeForm);
		}
		return userId;
	}

	private String getPassword(NameFilter filter, NameComparator comp) {

		String password = "";
		try {
			RecordEnumeration en = rs.enumerateRecords(filter, comp, false);

			while (en.hasNextElement()) {
				byte[] recData = en.nextRecord();
				ByteArrayInputStream rdata = new ByteArrayInputStream(recData);
				DataInputStream istream = new DataInputStream(rdata);
				istream.readUTF();
				istream.readUTF();
				password = istream.readUTF();

			}
		} catch (Exception e) {
			showError("Exception :" + e.getMessage(), welcomeForm);
		}
		return password;
	}

	public String search(NameFilter filter, NameComparator comp) {
		String status = "";
		try {
			RecordEnumeration en = rs.enumerateRecords(filter, comp, false);

			while (en.hasNextElement()) {
				byte[] recData = en.nextRecord();
				ByteArrayInputStream rdata = new ByteArrayInputStream(recData);
				DataInputStream istream = new DataInputStream(rdata);

				String prov = istream.readUTF();
				istream.readUTF();
				istream.readUTF();

				if (prov.equals(provider)) {
					status = "yes";
				}

				else
					status = "no";

			}

		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());

		}
		return status;

	}

	public void addRecord(String prov, String userId, String password) {
		try {

			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream ostream = new DataOutputStream(bas);
			ostream.writeUTF(prov);
			ostream.writeUTF(userId);
			ostream.writeUTF(password);

			byte[] recData = bas.toByteArray();
			rs.addRecord(recData, 0, recData.length);
			ostream.close();
			bas.close();
		} catch (Exception e) {
			showError("Exception : " + e.getMessage(), welcomeForm);
		}

	}

	public void updateRec(int recId, String prov, String userId, String password) throws Exception {

		try {

			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream ostream = new DataOutputStream(bas);

			ostream.writeUTF(prov);
			ostream.writeUTF(userId);
			ostream.writeUTF(password);

			byte[] recData = bas.toByteArray();
			rs.setRecord(recId, recData, 0, recData.length);
			ostream.close();
			bas.close();
		} catch (Exception e) {
			throw new Exception("Exception : " + e.getMessage());
		}
	}

	public String connection(String url) {
		StreamConnection c = null;
		String response = "";
		InputStream s = null;
		StringBuffer sb = new StringBuffer();
		try {

			c = (StreamConnection) Connector.open(url);
			s = c.openInputStream();
			int chr;
			while ((chr = s.read()) != -1) {
				sb.append((char) chr);
			}
			response = sb.toString();
		}

		catch (Exception e) {
			showError("Exception :" + e.getMessage(), welcomeForm);
			response = e.getMessage();
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (Exception ex) {
					// the response has already been read or has failed
				}
			}
			if (c != null) {
				try {
					c.close();
				} catch (Exception ex) {
					// the response has already been read or has failed
				}

			}
		}
		return response;
	}

}
