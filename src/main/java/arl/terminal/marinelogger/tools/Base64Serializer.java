/*
 * Converts any Serializable object to a Base64 string with standard Java serialization and back
 * again, so an object can be kept or passed around as text; fromString only reads back what
 * toString wrote.
 */
package arl.terminal.marinelogger.tools;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Base64Serializer {
    /**
     * Decodes the Base64 text with the DEFAULT flags (the same flags toString uses) and reads
     * exactly one object from the bytes; the caller must cast the result, and a class missing from
     * the classpath raises ClassNotFoundException.
     */
    public static Object fromString( String s ) throws IOException,
            ClassNotFoundException {
        byte [] data = Base64.decode( s, Base64.DEFAULT );
        ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(  data ) );
        Object o  = ois.readObject();
        ois.close();
        return o;
    }

    /** Write the object to a Base64 string. */
    public static String toString(Serializable o) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( baos );
        oos.writeObject( o );
        // Closing flushes the stream's buffered data into baos, so toByteArray below sees the
        // whole serialized object.
        oos.close();
        return Base64.encodeToString(baos.toByteArray(),
                Base64.DEFAULT);
    }

}
