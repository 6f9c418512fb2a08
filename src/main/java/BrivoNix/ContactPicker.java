/*
 * Shows the phone's contacts as an exclusive choice with one entry per phone number, and keeps
 * phoneNumbers in step with it so that a selected index maps straight to its number. The MIDlet
 * creates the picker, calls prepare to fill it from every PIM contact list, and then displays it.
 * Submit passes the chosen number to setPhoneNumber, which fills the To field and returns to the
 * SMS composer. Back and Exit are handled here too, so the picker is its own command listener.
 */
package BrivoNix;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public final class ContactPicker extends Form
    implements CommandListener
{
    private final Command exitCommand;
    private final Command submitCommand;
    private final Command backCommand;


    // phone numbers, one per entry of contactChoice
    private Vector phoneNumbers = new Vector();

    private ChoiceGroup contactChoice;

    private BrivoNixMidlet midlet;

    public ContactPicker(BrivoNixMidlet midlet)
    {
        super("");

        this.midlet = midlet;

        contactChoice = new ChoiceGroup("Contacts",Choice.EXCLUSIVE);
        contactChoice.deleteAll();
        this.append(contactChoice);

        exitCommand = new Command("Exit", Command.SCREEN, 2);
        submitCommand = new Command("Submit", Command.OK, 0);
        backCommand = new Command("Back", Command.BACK, 1);

        this.addCommand(submitCommand);
        this.addCommand(backCommand);
        this.addCommand(exitCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // The three checks are independent ifs, but each command object is distinct, so only one
        // branch runs per event.
        if (command == submitCommand)
        {
            int selectedIndex = contactChoice.getSelectedIndex();
            // The index is -1 when nothing is selected, for example when the list is empty.
            if (selectedIndex >= 0) {
                midlet.setPhoneNumber((String) phoneNumbers.elementAt(selectedIndex));
            }
        }
        if (command == backCommand)
        {
            // Back does not return to the composer: openContactPicker builds a fresh picker and
            // reloads every contact from PIM, replacing this one.
            midlet.openContactPicker();
        }
        if ( command == exitCommand)
        {
            // Exit ends the whole MIDlet at once, without going through destroyApp.
            midlet.notifyDestroyed();
        }
    }

    /**
     * Loads the contacts of every contact list of the phone.
     */
    public final void prepare()
    {
        try
        {
            // A PIMException from any one list ends the loop, so later lists are not loaded, while
            // entries from earlier lists stay shown.
            String[] contactListNames = PIM.getInstance().listPIMLists(PIM.CONTACT_LIST);
            for (int i = 0; i < contactListNames.length; i++)
            {
                loadContacts(contactListNames[i]);
            }
        }
        catch (PIMException e)
        {
            System.out.print("Error in ContactPicker.prepare -> ");
            System.out.println("Exception : " + e.getMessage());
        }
    }

    /**
     * Appends to any entries already present. The list is opened read-only and closed even when
     * reading throws.
     */
    public final void loadContacts(String contactListName) throws PIMException
    {
        ContactList contactList = null;
        try
        {
            contactList = (ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY, contactListName);
            // When either field is unsupported, a placeholder entry and an empty number are added
            // together, so the index alignment between the two collections still holds.
            if (contactList.isSupportedField(Contact.FORMATTED_NAME) && contactList.isSupportedField(Contact.TEL))
            {
                Enumeration content = contactList.items();
                Vector numbers = new Vector();
                while(content.hasMoreElements())
                {
                    Contact contact = (Contact)content.nextElement();

                    int numbersCount = contact.countValues( Contact.TEL );
                    int formattedNameCount = contact.countValues( Contact.FORMATTED_NAME );

                    // Contacts lacking either a formatted name or a phone number are skipped.
                    if (numbersCount > 0 && formattedNameCount > 0)
                    {
                        // Only the first formatted name is used, even if the contact stores
                        // several.
                        String contactName = contact.getString( Contact.FORMATTED_NAME, 0 );

                        for (int i = 0; i < numbersCount; i++)
                        {
                            // Numbers are kept as stored. The composer later keeps only their last
                            // ten characters.
                            String number = contact.getString(Contact.TEL, i);
                            numbers.addElement(number);
                            phoneNumbers.addElement(number);
                        }

                        // numbers holds only this contact's numbers, so its name is shown once per
                        // number. A contact with three numbers appears three times.
                        for (int i = 0; i < numbers.size(); i++ )
                        {
                            contactChoice.append(contactName, null);
                            // Keeps the first entry selected so that Submit has a selection.
                            contactChoice.setSelectedIndex(0, true);
                        }

                        // Clearing makes the next contact's loop start from zero. Without it, a
                        // later contact's name would be appended once for every number of earlier
                        // contacts as well, and phoneNumbers would fall out of step with the
                        // choice.
                        numbers.removeAllElements();
                    }
                }
            }
            else
            {
                contactChoice.append("Contact list required items not supported",null);
                phoneNumbers.addElement("");
            }
        }
        finally
        {
            if (contactList != null)
            {
                contactList.close();
            }
        }
    }

}
