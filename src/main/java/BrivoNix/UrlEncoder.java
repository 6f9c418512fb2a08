/*
 * Form-style URL-encodes a string. ASCII letters, digits and . - * _ are kept as they are, a space
 * becomes +, and every other character is written as %xx escapes of its encoded bytes. The bytes
 * come from DataOutputStream.writeUTF, which uses modified UTF-8: each character takes at most
 * three bytes, and NUL is written as the pair C0 80.
 */
package BrivoNix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class UrlEncoder
{
    public static String encode(String input) throws IOException
    {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        DataOutputStream outStream = new DataOutputStream(byteOutStream);
        StringBuffer encodeBuf = new StringBuffer();

        // writeUTF throws a UTFDataFormatException when the encoded form is longer than 65535
        // bytes, so very long input fails here.
        outStream.writeUTF(input);

        ByteArrayInputStream byteInStream = new ByteArrayInputStream(byteOutStream.toByteArray());
        int c = 0;

        // skip the two-byte length prefix written by writeUTF
        c = byteInStream.read();  //high byte
        c = byteInStream.read();  //low byte
        // This is the first content byte. The loop ends when read returns -1 at the end of the
        // buffer.
        c = byteInStream.read();
        while (c >= 0)
        {
            if (((c >= 'a') && (c <= 'z'))
                    || ((c >= 'A') && (c <= 'Z'))
                    || ((c >= '0') && (c <= '9'))
                    || (c == '.') || (c == '-')
                    || (c == '*') || (c == '_') )
            {
                encodeBuf.append((char)c);
            }
            else if (c == ' ')
            {
                encodeBuf.append('+');
            }
            else if (c < 0x80)
            {
                appendEscape(c, encodeBuf);
            }
            else if (c < 0xe0)
            {
                // A lead byte from C0 to DF starts a two-byte sequence: 'é' (U+00E9) becomes C3 A9
                // and is written as "%c3%a9".
                appendEscape(c, encodeBuf);
                appendEscape(byteInStream.read(), encodeBuf);
            }
            else if (c < 0xf0)
            {
                // A lead byte from E0 to EF starts a three-byte sequence: '€' (U+20AC) becomes E2
                // 82 AC and is written as "%e2%82%ac".
                appendEscape(c, encodeBuf);
                appendEscape(byteInStream.read(), encodeBuf);
                appendEscape(byteInStream.read(), encodeBuf);
            }
            c = byteInStream.read();
        }

        return encodeBuf.toString();
    }

    private static void appendEscape(int c, StringBuffer encodeBuf)
    {
        encodeBuf.append('%');

        // Values below 16 are padded to two digits, so 0x0A becomes "%0a". Integer.toHexString
        // gives lowercase digits.
        if (c < 0x10)
        {
            encodeBuf.append('0');
        }
        encodeBuf.append(Integer.toHexString(c));
    }
}
