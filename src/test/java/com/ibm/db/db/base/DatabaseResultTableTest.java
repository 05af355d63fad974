/*
 * Checks DatabaseResultTable directly on in-memory HSQLDB connections. It verifies that a second
 * execute replaces the rows instead of adding to them, and that field classes read values from the
 * table's current result set row.
 */
package com.ibm.db.db.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class DatabaseResultTableTest {

    @Test
    public void executingAgainReplacesTheRows() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:again", "SA", "")) {
            DatabaseResultTable table = new DatabaseResultTable(connection.prepareStatement("VALUES 1"), null, false);
            // An empty compound type and no parameter values are used, and the two executions
            // still leave one row.
            table.execute(new DatabaseCompoundType(), new Object[0]);
            table.execute(new DatabaseCompoundType(), new Object[0]);
            assertEquals(1, table.getRowCount());
        }
    }

    @Test
    public void fieldsReadANullLinkAndAWholeStreamFromTheResultSet() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:fields", "SA", "")) {
            // No statement is given. The test assigns the result set field directly and advances
            // it to the first row so the fields can read from it.
            DatabaseResultTable table = new DatabaseResultTable(null, null, false);
            table.resultSet = connection.createStatement().executeQuery("VALUES (CAST(NULL AS VARCHAR(10)), CAST('long text' AS CLOB))");
            table.resultSet.next();
            // A NULL column read through the data-link field yields null instead of a URL error.
            assertNull(new DatabaseDataLinkField().getObjectFromResultSet(table, 1));
            // The CLOB is read in full and returned as one String.
            assertEquals("long text", new DatabaseLongStringField().getObjectFromResultSet(table, 2));
        }
    }
}
