/*
 * Tests how DBParameterMetaData defines parameters by position, how changing a parameter's type or
 * class swaps its field, and which DBException codes and message starts invalid definitions and
 * lookups give. Each test uses the metadata of a new DBStatement.
 */
package com.ibm.db.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.db.db.base.DatabaseDoubleField;
import com.ibm.db.db.base.DatabaseObjectField;

import java.math.BigDecimal;
import java.sql.ParameterMetaData;
import java.sql.Types;

import org.junit.Test;

public class DBParameterMetaDataTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with no parameters.
     */
    private final DBParameterMetaData md = new DBStatement().getParameterMetaData();

    @Test
    public void definesParametersByClassAndByType() throws Exception {
        md.setParameter(1, "amount", ParameterMetaData.parameterModeInOut, Types.DECIMAL, BigDecimal.class);
        // A null class lets the SQL type pick it: VARCHAR gives String.
        md.setParameter(2, "title", ParameterMetaData.parameterModeIn, Types.VARCHAR, null);
        md.setParameterScale(1, 2);
        assertEquals(2, md.getParameterCount());
        assertSame(BigDecimal.class, md.getParameterClass(1));
        assertSame(String.class, md.getParameterClass(2));
        assertEquals("amount", md.getParameterName(1));
        assertEquals(ParameterMetaData.parameterModeInOut, md.getParameterMode(1));
        assertEquals(Types.DECIMAL, md.getParameterType(1));
        assertEquals(2, md.getParameterScale(1));
        assertEquals(2, md.getParameterNumber("title"));
    }

    @Test
    public void typeMorphsAnUntypedParameterUnlessItsClassIsExplicit() throws Exception {
        md.setParameterName(1, "a");
        // A parameter with only a name gets the field class for the new type, here
        // DatabaseDoubleField, and keeps its name.
        md.setParameterType(1, Types.DOUBLE);
        assertEquals(DatabaseDoubleField.class, md.getParameterField(1).getClass());
        assertEquals("a", md.getParameterName(1));

        md.setParameterName(2, "b");
        // After an explicit class, a type change keeps the DatabaseObjectField and only records
        // the type.
        md.setParameterClass(2, Object.class);
        md.setParameterType(2, Types.DOUBLE);
        assertEquals(DatabaseObjectField.class, md.getParameterField(2).getClass());
        assertEquals(Types.DOUBLE, md.getParameterType(2));
    }

    @Test
    public void classKeepsNameModeAndType() throws Exception {
        md.setParameter(1, "n", ParameterMetaData.parameterModeOut, Types.CHAR, null);
        // Setting a class swaps in the field for that class, while the name, the mode and the type
        // CHAR stay.
        md.setParameterClass(1, Double.class);
        assertEquals(DatabaseDoubleField.class, md.getParameterField(1).getClass());
        assertEquals("n", md.getParameterName(1));
        assertEquals(ParameterMetaData.parameterModeOut, md.getParameterMode(1));
        assertEquals(Types.CHAR, md.getParameterType(1));
    }

    @Test
    public void rejectsBadDefinitionsAndLookups() throws Exception {
        // The codes are 323 for position 0, 303 for redefining a position, 311 for a name used at
        // another position, and 305 for an undefined number or name.
        expect(323, "Parameter number 0 is not valid", () -> md.setParameter(0, "x", ParameterMetaData.parameterModeIn, Types.INTEGER, null));
        md.setParameter(1, "x", ParameterMetaData.parameterModeIn, Types.INTEGER, null);
        expect(303, "Parameter 1 is already defined.", () -> md.setParameter(1, "y", ParameterMetaData.parameterModeIn, Types.INTEGER, null));
        expect(311, "Parameter name x is already used", () -> md.setParameter(2, "x", ParameterMetaData.parameterModeIn, Types.INTEGER, null));
        md.setParameter(2, "y", ParameterMetaData.parameterModeIn, Types.INTEGER, null);
        expect(311, "Parameter name x is already used", () -> md.setParameterName(2, "x"));
        // The name check applies even to position 3, which is not defined.
        expect(311, "Parameter name y is already used", () -> md.setParameterName(3, "y"));
        expect(305, "Parameter 3 is not defined.", () -> md.getParameterType(3));
        expect(305, "Parameter z is not defined.", () -> md.getParameterNumber("z"));
    }

    /**
     * Lets the lambdas throw checked exceptions, which Runnable would not allow.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Fails when the call returns normally or throws a DBException with another code or message
     * start; other exceptions propagate and fail the test too.
     */
    static void expect(int code, String text, Call call) throws Exception {
        try {
            call.run();
            fail("expected DBException " + code);
        } catch (DBException e) {
            assertEquals(code, e.getErrorCode());
            // Only the start is compared, so the message may carry further text.
            if (!e.getMessage().startsWith(text)) {
                fail("message '" + e.getMessage() + "' does not start with '" + text + "'");
            }
        }
    }
}
