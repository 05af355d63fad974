/*
 * Runs DBStatement against a fresh in-memory HSQLDB database for each test. Setup creates a
 * uniquely named database through an SA connection, adds an admin user with a password, and points
 * a shared DBConnectionSpec at it with a log writer. Teardown shuts the database down through the
 * same SA connection. Each test declares parameter metadata on a statement before it sets values
 * and executes. It then reads rows from the result table or output parameters from the statement,
 * even after close, and checks error numbers and texts through the shared expect helper.
 */
package com.ibm.db.beans;

import static com.ibm.db.beans.DBParameterMetaDataTest.expect;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.db.db.base.DatabaseResultTable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBStatementTest {

    private static final int IN = java.sql.ParameterMetaData.parameterModeIn;
    private static final int OUT = java.sql.ParameterMetaData.parameterModeOut;
    private static final int INOUT = java.sql.ParameterMetaData.parameterModeInOut;
    /**
     * Incremented in each setup, so every test connects to its own database name (stmt1, stmt2,
     * ...) and no tables or procedures carry over between tests.
     */
    private static int databases;

    private String url;
    private Connection admin;
    private DBConnectionSpec spec;
    /**
     * Collects all output of the spec's log writer, which is opened with auto-flush on. The trace
     * test searches this text for logged JDBC calls.
     */
    private final StringWriter log = new StringWriter();

    @Before
    public void createDatabaseWithPasswordUser() throws Exception {
        // The pre-increment makes the first name stmt1, not stmt0.
        url = "jdbc:hsqldb:mem:stmt" + (++databases);
        admin = DriverManager.getConnection(url, "SA", "");
        // The user is created as ADMIN so that statements run through the spec can create tables
        // and procedures. The spec logs in as "ANN" because HSQLDB stores the unquoted name in
        // upper case.
        admin.createStatement().execute("CREATE USER ann PASSWORD 's3cret' ADMIN");
        spec = new DBConnectionSpec();
        spec.setDriverName("org.hsqldb.jdbc.JDBCDriver");
        spec.setUrl(url);
        spec.setUsername("ANN");
        spec.setPassword("s3cret", true);
        spec.setLogWriter(new PrintWriter(log, true));
    }

    @After
    public void shutdown() throws Exception {
        admin.createStatement().execute("SHUTDOWN");
    }

    /**
     * Binds a new statement to the shared spec and command only. Callers still declare parameters,
     * set values and execute.
     */
    private DBStatement statement(String sql) {
        DBStatement stmt = new DBStatement();
        stmt.setConnectionSpec(spec);
        stmt.setCommand(sql);
        return stmt;
    }

    /**
     * Used for DDL that takes no parameters and returns no rows.
     */
    private void run(String sql) throws Exception {
        DBStatement stmt = statement(sql);
        stmt.execute();
        stmt.close();
    }

    /**
     * The declared SQL type of each INSERT parameter, in column order. DATALINK is used for the
     * last column, which stores a URL in a VARCHAR.
     */
    private static final int[] TYPES = {Types.VARCHAR, Types.LONGVARCHAR, Types.SMALLINT, Types.INTEGER,
        Types.BIGINT, Types.REAL, Types.DOUBLE, Types.DECIMAL, Types.DATE, Types.TIME, Types.TIMESTAMP,
        Types.LONGVARBINARY, Types.DATALINK};

    private void insert(DBStatement insert, int i) throws Exception {
        // Values are built from i. Because + binds tighter than <<, the long is 1L << (40 + i), so
        // i = 3 gives 1L << 43. The date, time and timestamp strings stay valid only for
        // single-digit i, and i = 3 gives a .53 timestamp fraction.
        Object[] row = {"v" + i, "long text " + i, Short.valueOf((short) i), Integer.valueOf(i), Long.valueOf(1L << 40 + i),
            Float.valueOf(i + 0.5f), Double.valueOf(i / 4.0), new BigDecimal(i + ".25"), Date.valueOf("2026-12-0" + i),
            Time.valueOf("10:11:0" + i), Timestamp.valueOf("2026-12-10 10:11:12.5" + i), new byte[] {(byte) i, 7, -1},
            new URL("http://example.com/" + i)};
        // Parameters are numbered from 1, so element n - 1 of the row goes to parameter n.
        for (int n = 1; n <= row.length; n++) {
            insert.setParameter(n, row[n - 1]);
        }
        // The same prepared statement is reused for every row and runs with whatever values were
        // last set.
        insert.execute();
    }

    @Test
    public void insertsAndSelectsEachTypeThroughItsField() throws Exception {
        run("CREATE TABLE t (c VARCHAR(20), lc LONGVARCHAR, s SMALLINT, i INTEGER, b BIGINT, r REAL, d DOUBLE,"
            + " m DECIMAL(10,2), dt DATE, tm TIME, ts TIMESTAMP, bin LONGVARBINARY, u VARCHAR(100))");
        DBStatement insert = statement("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        for (int n = 1; n <= TYPES.length; n++) {
            // Metadata must be declared before setParameter. Passing a null class leaves the value
            // class to the field chosen for the SQL type.
            insert.getParameterMetaData().setParameter(n, "p" + n, IN, TYPES[n - 1], null);
        }
        insert(insert, 1);
        insert(insert, 2);
        insert(insert, 3);
        insert.close();

        // Rows are inserted with i = 1, 2, 3, so the filter i >= 2 leaves two rows, and result row
        // 2 is the one inserted with i = 3.
        DBStatement select = statement("SELECT * FROM t WHERE i >= ? ORDER BY i");
        select.getParameterMetaData().setParameter(1, "min", IN, Types.INTEGER, Integer.class);
        select.setParameter(1, Integer.valueOf(2));
        select.execute();
        // The statement is closed before reading, and the test expects the result table to stay
        // available afterwards.
        select.close();
        DatabaseResultTable table = select.getResultTable();
        assertEquals(2, table.getRowCount());
        // Field, row and column positions are counted from 1: field 4 is column i, and field 8 is
        // the DECIMAL(10,2) column with scale 2.
        assertEquals("I", table.getResultShape().fieldAt(4).getName());
        assertEquals(2, table.getResultShape().fieldAt(8).getScale());
        // The REAL column comes back as a Double (3.5) and the URL column as a plain String. The
        // binary column has a null placeholder because arrays need a content comparison, which is
        // done separately below.
        Object[] expected = {"v3", "long text 3", Short.valueOf((short) 3), Integer.valueOf(3), Long.valueOf(1L << 43),
            Double.valueOf(3.5), Double.valueOf(0.75), new BigDecimal("3.25"), Date.valueOf("2026-12-03"),
            Time.valueOf("10:11:03"), Timestamp.valueOf("2026-12-10 10:11:12.53"), null, "http://example.com/3"};
        for (int c = 1; c <= expected.length; c++) {
            if (c != 12) {
                assertEquals("column " + c, expected[c - 1], table.getValueAt(2, c));
            }
        }
        assertArrayEquals(new byte[] {3, 7, -1}, (byte[]) table.getValueAt(2, 12));
        // Row 1 of the result holds the i = 2 insert.
        assertEquals(Integer.valueOf(2), table.getValueAt(1, 4));

        // The self-join pairs 1 with 2 and 2 with 3, while 3 has no partner, giving two rows. Both
        // columns are named I, and name lookup returns the first.
        DBStatement join = statement("SELECT a.i, b.i FROM t a JOIN t b ON b.i = a.i + 1 ORDER BY a.i");
        join.execute();
        join.close();
        table = join.getResultTable();
        assertEquals(2, table.getRowCount());
        assertEquals(1, table.getResultShape().indexOfColumnName("I"));
        assertEquals(Integer.valueOf(1), table.getValueAt(1, 1));
        assertEquals(Integer.valueOf(2), table.getValueAt(1, 2));
    }

    @Test
    public void callReturnsOutAndInOutValuesInTheirFieldClasses() throws Exception {
        // With a = 5 and c = 'ab', the call sets b = 10, c = 'abx' and r = 5 / 4e0 = 1.25. It sets
        // l = 'long abx' because c is already updated when l is set.
        run("CREATE PROCEDURE p(IN a INT, OUT b INT, INOUT c VARCHAR(20), OUT r REAL, OUT l LONGVARCHAR)"
            + " MODIFIES SQL DATA BEGIN ATOMIC SET b = a * 2; SET c = c || 'x'; SET r = a / 4e0;"
            + " SET l = 'long ' || c; END");
        DBStatement call = statement("CALL p(?, ?, ?, ?, ?)");
        DBParameterMetaData md = call.getParameterMetaData();
        md.setParameter(1, "a", IN, Types.INTEGER, null);
        md.setParameter(2, "b", OUT, Types.INTEGER, null);
        md.setParameter(3, "c", INOUT, Types.VARCHAR, null);
        md.setParameter(4, "r", OUT, Types.REAL, null);
        md.setParameter(5, "l", OUT, Types.LONGVARCHAR, null);
        call.setParameter(1, Integer.valueOf(5));
        call.setParameter(3, "ab");
        call.execute();
        call.close();
        assertEquals(Integer.valueOf(10), call.getParameter(2));
        assertEquals("abx", call.getParameter(3));
        // A REAL OUT parameter is expected as a Float, unlike the Double that the REAL select
        // column returned.
        assertEquals(Float.valueOf(1.25f), call.getParameter(4));
        assertEquals("long abx", call.getParameter(5));

        run("CREATE PROCEDURE q(OUT u VARCHAR(20)) BEGIN ATOMIC SET u = 'no url'; END");
        DBStatement link = statement("CALL q(?)");
        // A DATALINK OUT parameter whose returned text is not a URL makes execute fail with error
        // 315.
        link.getParameterMetaData().setParameter(1, "u", OUT, Types.DATALINK, null);
        expect(315, "String \"no url\" returned in column 1 is not a valid url.", link::execute);
        link.close();
        run("CREATE PROCEDURE z(OUT u VARCHAR(20)) BEGIN ATOMIC SET u = NULL; END");
        DBStatement noLink = statement("CALL z(?)");
        // A NULL DATALINK value yields null instead of that error.
        noLink.getParameterMetaData().setParameter(1, "u", OUT, Types.DATALINK, null);
        noLink.execute();
        noLink.close();
        assertNull(noLink.getParameter(1));
    }

    @Test
    public void traceShowsTheFieldsJdbcCallsOnlyWhenOn() throws Exception {
        run("CREATE TABLE n (i INTEGER)");
        DBStatement insert = statement("INSERT INTO n VALUES (?)");
        insert.getParameterMetaData().setParameter(1, "i", IN, Types.INTEGER, null);
        insert.setParameter(1, Integer.valueOf(4));
        insert.execute();
        DBStatement select = statement("SELECT i FROM n");
        select.execute();
        // With trace off, no "Calling" lines reach the log even though both statements ran.
        assertFalse(log.toString(), log.toString().contains("Calling"));

        // Trace is switched on per statement, and each executes again so their JDBC calls are
        // logged with arguments.
        insert.setTrace(true);
        insert.execute();
        select.setTrace(true);
        select.execute();
        assertTrue(log.toString(), log.toString().contains("Calling PreparedStatement.setInt(1, 4)"));
        assertTrue(log.toString(), log.toString().contains("Calling ResultSet.getInt(1)"));
        insert.close();
        select.close();
    }

    @Test
    public void connectsThroughAJndiDataSourceAndCachesIt() throws Exception {
        JDBCDataSource ds = new JDBCDataSource();
        ds.setUrl(url);
        Hashtable env = new Hashtable();
        // The test needs this binding to be visible to the context that the spec later builds from
        // the same factory class name.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
        new InitialContext(env).rebind("testDataSource", ds);
        spec.setDataSourceName("testDataSource");
        spec.setInitialContextFactory("org.osjava.sj.MemoryContextFactory");
        DBStatement stmt = statement("VALUES 42");
        stmt.execute();
        stmt.close();
        assertEquals(Integer.valueOf(42), stmt.getResultTable().getValueAt(1, 1));
        // After the lookup, the spec is expected to keep the same DataSource instance under its
        // DATASOURCE key.
        assertSame(ds, spec.getInternalUseObject(DBConnectionSpec.DATASOURCE));
    }

    @Test
    public void connectingFailsOnAMissingDriverOrContextFactory() throws Exception {
        spec.setDriverName("no.such.Driver");
        // An unloadable driver class fails the connection with error 344.
        expect(344, "Cannot find the class for the specified JDBC driver no.such.Driver.", statement("VALUES 1")::execute);
        // The driver name stays invalid, yet once a data source name is set the expected error is
        // 342 from the context factory, so the data source path takes precedence over the driver.
        spec.setDataSourceName("testDataSource");
        spec.setInitialContextFactory("no.such.ContextFactory");
        expect(342, "Cannot connect to the database. Cannot find the the specified initial context factory class: no.such.ContextFactory",
            statement("VALUES 1")::execute);
    }

    @Test
    public void rejectsUndefinedParametersWrongClassesAndBadSql() throws Exception {
        DBStatement stmt = statement("SELECT * FROM missing WHERE i = ?");
        // Only parameter 1 is declared, so setting parameter 2 fails at once with 305.
        stmt.getParameterMetaData().setParameter(1, "i", IN, Types.INTEGER, null);
        expect(305, "Parameter 2 is not defined.", () -> stmt.setParameter(2, Integer.valueOf(1)));
        // A String is rejected for an INTEGER parameter with 313, before any SQL runs.
        expect(313, "Cannot set value for column/parameter 1 because java.lang.String is the wrong object type.",
            () -> stmt.setParameter(1, "1"));
        try {
            // The missing table is reported only at execution, as a DBException that carries the
            // SQL state and vendor code.
            stmt.execute();
            fail("expected DBException");
        } catch (DBException e) {
            assertEquals("42501", e.getSQLState());
            assertEquals(-5501, e.getErrorCode());
        }
        stmt.close();
    }
}
