/*
 * Selects the records whose leading readUTF string exactly equals a fixed name, using the same
 * record layout that NameComparator reads.
 */
package BrivoNix;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

final class NameFilter implements RecordFilter
{
    private String name;

    public NameFilter(String name)
    {
        this.name = name;
    }

    public final boolean matches(byte[] rec)
    {
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(rec);
            DataInputStream dis = new DataInputStream(bais);
            String candidate = dis.readUTF();

            dis.close();
            bais.close();

            // The match is exact and case-sensitive, so "Bob" does not match "bob".
            return(name.compareTo(candidate) == 0);
        }
        catch (Exception e)
        {
            System.out.print("Error in NameFilter.matches -> ");
            System.out.println("Exception : " + e.getMessage());
            // A record that can't be read does not match. A null name makes compareTo throw a
            // NullPointerException, which is caught here, so nothing matches.
            return false;
        }
    }
}
