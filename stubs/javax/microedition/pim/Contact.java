/* Stand-in for JSR-75's Contact: one line of the contacts file, see PIM. */
package javax.microedition.pim;

import java.util.Vector;

public class Contact {

	public static final int FORMATTED_NAME = 1;

	public static final int TEL = 2;

	private final Vector names = new Vector();

	private final Vector numbers = new Vector();

	Contact(String[] fields) {
		for (int i = 0; i < fields.length; i++) {
			String value = fields[i].trim();
			if (value.length() > 0) {
				(i == 0 ? names : numbers).addElement(value);
			}
		}
	}

	private Vector values(int field) {
		// A field other than FORMATTED_NAME or TEL gives an empty vector, so countValues answers
		// 0. In JSR-75, where Contact is an interface, an unsupported field throws
		// UnsupportedFieldException instead.
		return field == FORMATTED_NAME ? names : field == TEL ? numbers : new Vector();
	}

	public int countValues(int field) {
		return values(field).size();
	}

	public String getString(int field, int index) {
		return (String) values(field).elementAt(index);
	}
}
