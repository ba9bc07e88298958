/*
 * Hashes a class's declared fields with SHA-1, so a change to any field's name or type changes the
 * result. Each field adds "type+name|" to the hashed text, for example "int+count|".
 */
package com.zaldalor.shipping.general.tools.reflection;

import com.zaldalor.shipping.general.tools.security.Sha1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TypeSchemaHashCalculator {

    public static <TObject> String calculate(final Class<TObject> cls) {
        final ArrayList<Field> fields = new ArrayList<>(Arrays.asList(cls.getDeclaredFields()));

        // Sorting by name makes the hash independent of the order in which getDeclaredFields
        // returns the fields.
        Collections.sort(fields, (a, b) -> a.getName().compareTo(b.getName()));

        final StringBuilder schema = new StringBuilder();

        for(final Field field : fields) {
            schema.append(field.getType().getName()).append("+").append(field.getName()).append("|");
        }

        return Sha1.calculate(schema.toString());
    }

}
