/*
 * Checks the equality rules of field compare methods, passing a null third argument and false. It
 * covers long binary fields, which compare by contents, and string fields, which compare as
 * numbers only when their SQL type is a floating type.
 */
package com.ibm.db.db.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Types;

import org.junit.Test;

public class FieldCompareTest {

    @Test
    public void longBinaryComparesContents() {
        DatabaseLongBinaryField field = new DatabaseLongBinaryField();
        assertTrue(field.compare(new byte[] {1, 2, 3}, new byte[] {1, 2, 3}, null, false));
        assertFalse(field.compare(new byte[] {1, 2, 3}, new byte[] {1, 2, 4}, null, false));
        // Arrays of different length are unequal even when the shorter one is a prefix of the
        // longer one.
        assertFalse(field.compare(new byte[] {1, 2}, new byte[] {1, 2, 3}, null, false));
    }

    @Test
    public void stringComparesAsNumbersOnlyForFloatingTypes() {
        DatabaseStringField string = (DatabaseStringField) DatabaseTypeField.makeTypeField(Types.VARCHAR);
        // As VARCHAR, "1.0" and "1" are compared as text and differ.
        assertFalse(string.compare("1.0", "1", null, false));
        string.setSQLType(Types.DOUBLE);
        // Once the SQL type is DOUBLE, both strings are read as the number 1 and compare equal.
        assertTrue(string.compare("1.0", "1", null, false));
        // A non-numeric string makes compare return false instead of throwing.
        assertFalse(string.compare("1.0", "", null, false));
    }
}
