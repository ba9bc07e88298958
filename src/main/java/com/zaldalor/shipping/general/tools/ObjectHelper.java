/*
 * Deep-copies a Serializable object graph by writing it to an in-memory byte array with Java
 * serialization and reading it back.
 */
package com.zaldalor.shipping.general.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectHelper {
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (Exception e) {
            // Any failure, such as a non-serializable field, is rethrown unchecked along with the
            // object's string form.
            throw new IllegalStateException("Cannot copy " + object, e);
        }
    }
}
