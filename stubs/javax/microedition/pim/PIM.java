/*
 * Stand-in for the phone's contact book (JSR-75, javax.microedition.pim), which no package serves.
 * It holds one contact list, "Contacts", read from the plain text file that the system property
 * pim.contacts names: a contact on each line, its formatted name and then its numbers, separated
 * by ';'. An empty name stands for a contact without a formatted name.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class PIM {

	public static final int CONTACT_LIST = 1;

	public static final int READ_ONLY = 1;

	private static final String CONTACTS = "Contacts";

	private static final PIM instance = new PIM();

	public static PIM getInstance() {
		return instance;
	}

	public String[] listPIMLists(int pimListType) {
		return pimListType == CONTACT_LIST ? new String[] { CONTACTS } : new String[0];
	}

	public PIMList openPIMList(int pimListType, int mode, String name) throws PIMException {
		if (pimListType != CONTACT_LIST || !CONTACTS.equals(name)) {
			throw new PIMException("No such list: " + name);
		}
		final Vector contacts = new Vector();
		try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("pim.contacts")))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.trim().length() > 0) {
					contacts.addElement(new Contact(line.split(";")));
				}
			}
		} catch (IOException e) {
			throw new PIMException(e.toString());
		}
		return new ContactList() {
			public Enumeration items() {
				return contacts.elements();
			}

			public boolean isSupportedField(int field) {
				return field == Contact.FORMATTED_NAME || field == Contact.TEL;
			}

			public void close() {
			}
		};
	}
}
