/*
 * Orders record-store records by the string that each one starts with, so that records can be
 * enumerated sorted by name. Each byte array is read as a length-prefixed string with
 * DataInputStream.readUTF, and the two strings are then compared with String.compareTo.
 */
package BrivoNix;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

final class NameComparator implements RecordComparator
{
    public final int compare(byte[] rec1, byte[] rec2)
    {
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(rec1);
            DataInputStream dis = new DataInputStream(bais);
            String string1 = dis.readUTF();
            dis.close();
            bais.close();

            bais = new ByteArrayInputStream(rec2);
            dis = new DataInputStream(bais);
            String string2 = dis.readUTF();
            dis.close();
            bais.close();

            // String.compareTo compares char values, so the comparison is case-sensitive and
            // uppercase sorts first: "Zoe" precedes "adam".
            if (string1.compareTo(string2) < 0)
            {
                return RecordComparator.PRECEDES;
            }
            else if (string1.compareTo(string2) <= 0)
            {
                // This branch is reached only when compareTo returns 0, that is, when the two
                // strings are equal.
                return RecordComparator.EQUIVALENT;
            }
            else
            {
                return RecordComparator.FOLLOWS;
            }
        }
        catch (Exception e)
        {
            System.out.print("Error in NameComparator.compare -> ");
            System.out.println("Exception : " + e.getMessage());
            // If either record can't be read, for example because it is shorter than its length
            // prefix says, the pair counts as equal and the sort goes on.
            return RecordComparator.EQUIVALENT;
        }
    }
}
