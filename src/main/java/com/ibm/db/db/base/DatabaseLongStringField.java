package com.ibm.db.db.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringBufferInputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A DatabaseTypeField object that represents a field with SQLType
 * <b>LONGVARCHAR</b>.  LONGVARCHAR is a long character array value of
 * arbitrary length.<p>
 *
 * In the Java programming language, a LONGVARCHAR value is represented by
 * String.<p>
 * 
 * @see     DatabaseTypeField
 */

public class DatabaseLongStringField extends DatabaseTypeField {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it breaks reading
     * those streams.
     */
    private static final long serialVersionUID = -2981599865660580151L;
    
    private static final String copyright =
    "(c) Copyright IBM Corporation 2001";

    // cachedClass stores a copy of the Class object that represents the
    // Java class of DatabaseLongStringField fields, a String (SQL type
    // LONGVARCHAR).

    static Class cachedClass = null;

    /**
    * Constructs an unnamed DatabaseLongStringField object.
    */

    public DatabaseLongStringField() {

    }

    /**
    * Constructs a named DatabaseLongStringField object.  The name of this
    * field corresponds to the field name in the database.
    *
    * @param   name field name
    */

    public DatabaseLongStringField(String name) {
        super(name);
    }

    // getFieldClass
    //    No need to synchronize - race condition harmless

    /**
    * Returns the Java class associated with the field represented by this
    * DatabaseLongStringField object.<p>
    *
    * The field class for a DatabaseLongStringField object is
    * <code>java.lang.String</code>, since String is the Java class
    * representing a character array of arbitrary length.<p>
    */

    public Class getFieldClass() {
        // The shared static is read once into a local, so the null test and the return see one
        // value.
        Class cl = cachedClass;
        if(cl == null) {
            try {
                // A lookup failure is rethrown as an Error, so callers need not handle a checked
                // exception.
                cl = Class.forName("java.lang.String");
            } catch(ClassNotFoundException exception) {
                throw new NoClassDefFoundError(exception.getMessage());
            }
            cachedClass = cl;
        }
        return cl;
    }

    /**
    * Returns the object represented by the current row and specified column
    * of the result set of the DatabaseResultTableParent object passed to the
    * method as an argument.<p>
    *
    * <code>getObjectFromResultSet</code> calls the ResultSet
    * <code>getAsciiStream</code> method to retrieve a
    * <code>java.io.InputStream</code> to the character stream of the field,
    * and reads the input stream to its end into a String.
    * Returns <i>null</i> if there is no stream or reading fails.<p>
    *
    * @param   table DatabaseResultTable parent object.<br>
    * @param   index Index of requested column.<br>
    */

    public Object getObjectFromResultSet(DatabaseResultTableParent table,
    int index) throws SQLException {
    
        boolean trace = table.getTrace();
        ResultSet resultSet = table.getResultSet();
        PrintWriter log = null;
        
        // Use ResultSet to get field represented by this DatabaseLongString
        // field from current row of result set.
        
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tCalling ResultSet.getAsciiStream(" + index + ")");
        }
        
        // JDBC returns a null stream for SQL NULL, so a NULL column comes back as a null String.
        InputStream inputStream = resultSet.getAsciiStream(index);
        
        if(trace) {
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tResultSet.getAsciiStream() returned " +
            inputStream);
        }
        
        // Read java.io.InputStream into String.  If there is no input
        // stream, return null.
        
        String string = null;
        // This test comes before any reading, so string is never null when the log below calls
        // length().
        if(inputStream == null) return null;
        if(log != null) {
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tReading java.io.InputStream.");
        }
        try {
            // The stream is drained at once because JDBC requires a column stream to be read
            // before another column is fetched. The whole value is held in memory.
            byte[] byteArray = inputStream.readAllBytes();
            // The bytes are decoded with the platform default charset.
            string = new String(byteArray);
        } catch(IOException exception) {
            if(log != null) {
                log.println(this + ".getObjectFromResultSet()");
                log.println("\tUnexpected exception.");
                exception.printStackTrace(log);
            }
            // An I/O failure also yields null, the same result as SQL NULL.
            return null;
        }
        // The log shows at most the first 20 characters. A 50-character value logs length 50 and
        // characters 0 to 19; an empty value logs an empty prefix.
        if(log != null) {
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tjava.io.InputStream read into String of " +
            "length " + string.length() + " beginning with " +
            string.substring(0, Math.min(20, string.length())));
        }
        return string;
    }

    /**
    * Returns the value of the specified output parameter of the statement of
    * the DatabaseResultTable object passed to the method as an argument.<p>
    *
    * <code>getObjectFromStatement</code> calls the CallableStatement
    * <code>getString</code> method to retrieve the String representing the
    * value of the field.<p>
    *
    * @param   table DatabaseResultTable parent object.<br>
    * @param   index Index of requested column.<br>
    */

    public Object getObjectFromStatement(DatabaseResultTableParent table,
    int index) throws SQLException {
    
        boolean trace = table.getTrace();
        // The parent must be a DatabaseResultTable whose statement is a CallableStatement, or
        // ClassCastException is thrown. index names a registered output parameter.
        DatabaseResultTable resultTable = (DatabaseResultTable)table;
        CallableStatement statement =
        (CallableStatement)resultTable.getStatement();
        PrintWriter log = null;
        
        // Call getString on statement.
        
        String string;
        
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromStatement()");
            log.println("\tCalling CallableStatement.getString(" + index +
            ")");
        }
        
        string = statement.getString(index);

        if(trace) {
            log.println(this + ".getObjectFromStatement()");
            // getString returns null for SQL NULL, and calling length() on it would throw inside
            // the trace.
            if(string != null) {
                log.println("\tCallableStatement.getString() returned  String " +
                "of length " + string.length() + " beginning with " +
                string.substring(0, Math.min(20, string.length())));
            } else {
                log.println("\tCallableStatement.getString() returned null");
            }
        }
        return string;
    }

    /**
    * Returns an <i>int</i> equal to the JDBC type code of the field
    * represented by this DatabaseLongStringField object.  This JDBC type
    * code can be used as an argument to a <code>registerOutParameter</code>
    * method call.<p>
    * 
    * For a DatabaseLongStringField object, <code>getRegisterType</code>
    * returns <i>-1</i>, which is the JDBC code
    * for SQLType LONGVARCHAR.<p>
    */

    public int getRegisterType() {
        return Types.LONGVARCHAR;
    }

    /**
    * Sets the value of the parameter at the given index of the statement of
    * the DatabaseResultTable to the object passed to the method as an
    * argument.<p>
    * 
    * If the SQL type of this field is LONGVARCHAR or DISTINCT, the object is
    * interpreted as a String, wrapped with a Java InputStream and set with
    * the PreparedStatement <code>setAsciiStream</code> method.  Otherwise
    * the PreparedStatement <code>setObject</code> method is called with the
    * SQL type.<p>
    *
    * @param   object Object to be set.<br>
    * @param   table DatabaseResultTable object containing statement to use.<br>
    * @param   index Parameter index.<br>
    */

    public void setFieldObject(Object object, DatabaseResultTable table,
    int index) throws SQLException {
        boolean trace = table.getTrace();
        PreparedStatement statement = table.getStatement();
        int sqlType = getSQLType();
        PrintWriter log = null;

        // DISTINCT values are bound the same way as LONGVARCHAR, as their String base value.
        if(sqlType == Types.LONGVARCHAR || sqlType == Types.DISTINCT) {
            // object must be a non-null String. Another type throws ClassCastException, and null
            // throws NullPointerException in the stream constructor.
            StringBufferInputStream inputStream =
            new StringBufferInputStream((String)object);
            if(trace) {
                log = table.getLogWriter();
                log.println(this + ".setFieldObject()");
                log.println("\tCalling PreparedStatement.setAsciiStream(" +
                index + ", " + inputStream + ", " + inputStream.available() +
                    ")");
            }
            // Nothing has been read yet, so available() is the character count. The stream yields
            // one byte per character, so "abc" binds with length 3.
            statement.setAsciiStream(index, inputStream,
            inputStream.available());
        } else {

            if(trace) {
                log = table.getLogWriter();
                log.println(this + ".setFieldObject()");
                log.println("\tCalling PreparedStatement.setObject(" + index +
                ", " + object + ", " + sqlType + ")");
            }
            // For any other SQL type the driver converts the object to sqlType.
            statement.setObject(index, object, sqlType);
        }
    }
}
