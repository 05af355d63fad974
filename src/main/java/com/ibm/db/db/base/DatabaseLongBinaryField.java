package com.ibm.db.db.base;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A DatabaseTypeField object that represents a field with SQLType
 * <b>LONGVARBINARY</b>.  LONGVARBINARY is a long binary value of arbitrary
 * length.<p>
 *
 * The <b>LONGVARBINARY</b> SQL type value is represented in Java by an array
 * of <i>byte</i> called a byte array and represented by the Java class
 * <code>byte[]</code>.  The contents of the byte array is the value of the
 * field represented by the DatabaseLongBinaryField object.<p>
 * 
 * @see     DatabaseTypeField
 */

public class DatabaseLongBinaryField extends DatabaseTypeField {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes those
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6869270901583452725L;
    
    private static final String copyright =
    "(c) Copyright IBM Corporation 2001";

    // cachedClass stores a copy of the Class object that represents the
    // Java class of DatabaseLongBinaryField fields, a byte array (SQL type
    // LONGVARBINARY).

    static Class cachedClass = null;

    /**
    * Constructs an unnamed DatabaseLongBinaryField object.
    */

    public DatabaseLongBinaryField() {

    }

    /**
    * Constructs a named DatabaseLongBinaryField object.  The name of this
    * field corresponds to the field name in the database.
    *
    * @param   name field name
    */

    public DatabaseLongBinaryField(String name) {
        super(name);
    }

    /**
    * Compares the two objects for equality, returning <i>true</i> if the
    * objects are equal, and <i>false</i> if not.
    * <p>
    * <code>compare</code> performs a deep equality check on the two
    * objects.  The two objects are of the class associated with the
    * DatabaseLongBinaryField object, which is a byte array represented by
    * the Java class <code>byte[]</code>.<p>
    *
    * @param   objectA First object to compare.<br>
    * @param   objectB Second object to compare.<br>
    * @param   log Log writer (not used).<br>
    * @param   trace Logging flag (not used).<br>
    */

    public boolean compare(Object objectA, Object objectB, PrintWriter log,
    boolean trace) {
        // The same reference counts as equal, including both null; after the next two checks
        // neither array is null.
        if(objectA == objectB) return true;
        if(objectA == null && objectB != null) return false;
        if(objectA != null && objectB == null) return false;
        boolean returnValue = true;
        // Non-null arguments must be byte arrays; any other type throws ClassCastException here
        // rather than returning false.
        byte[] byteArrayA = (byte[])objectA;
        byte[] byteArrayB = (byte[])objectB;
        int length = byteArrayA.length;
        // Arrays of different lengths are unequal without scanning. For example, {1,2} and {1,2,0}
        // differ, while {1,2} and a separate {1,2} are equal.
        if(length != byteArrayB.length) return false;
        for(int i = 0; i < length; i++) {
            if(byteArrayA[i] != byteArrayB[i]) return false;
        }
        return returnValue;
    }

    // getFieldClass
    //    No need to synchronize - race condition harmless

    /**
    * Returns the Java class associated with the field represented by this
    * DatabaseLongBinaryField object.<p>
    *
    * The field class for a DatabaseLongBinaryField object is the Java byte
    * array class <code>byte[]</code>.<p>
    */

    public Class getFieldClass() {
        // The shared static is read once into a local, so the null test and the return see one
        // value.
        Class cl = cachedClass;
        if (cl == null) {
            try {
                // "[B" is the JVM binary name of byte[]. A lookup failure is rethrown as an Error,
                // so callers need not handle a checked exception.
                cl = Class.forName("[B");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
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
    * <code>getBinaryStream</code> method to retrieve a
    * <code>java.io.InputStream</code> to the binary value of the field, and
    * reads the input stream to its end into memory.  Returns
    * <i>null</i> if there is no stream or reading fails.<p>
    *
    * @param   table DatabaseResultTable parent object.<br>
    * @param   index Index of requested column.<br>
    */

    public Object getObjectFromResultSet(DatabaseResultTableParent table,
    int index) throws SQLException {
    
        boolean trace = table.getTrace();
        ResultSet resultSet = table.getResultSet();
        PrintWriter log = null;
        
        // Use ResultSet to get field represented by this DatabaseLongBinary
        // field from current row of result set.
        
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tCalling ResultSet.getBinaryStream(" + index + ")");
        }
        
        // JDBC returns a null stream for SQL NULL, so a NULL column comes back as a null field
        // value.
        InputStream inputStream = resultSet.getBinaryStream(index);
        
        if(trace) {
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tResultSet.getBinaryStream() returned " +
            inputStream);
        }
        
        // Read java.io.InputStream into byte array.  If there is no input
        // stream, return null.
        
        if(inputStream == null) return null;
        byte[] byteArray = null;
        // log is set only when trace is on, so testing log here is the same as testing trace.
        if(log != null) {
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tReading java.io.InputStream.");
        }
        // The stream is drained at once because JDBC requires a column stream to be read before
        // another column of the row is fetched. The whole value is held in memory.
        try {
            byteArray = inputStream.readAllBytes();
        } catch(IOException exception) {
            if(log != null) {
                log.println(this + ".getObjectFromResultSet()");
                log.println("\tUnexpected exception.");
                exception.printStackTrace(log);
            }
            // An I/O failure also yields null, the same result as SQL NULL.
            return null;
        }
        if(log != null) {
            log.println(this + ".getObjectFromResultSet()");
            // Concatenating the array prints its identity, not its contents; the length is logged
            // on the next line.
            log.println("\tjava.io.InputStream read into " + byteArray);
            if(byteArray != null) {
                log.println("\t" + byteArray + " is a byte array of length "
                + byteArray.length);
            }
        }
        return byteArray;
    }

    /**
    * Returns the value of the specified output parameter of the statement of
    * the DatabaseResultTable object passed to the method as an argument.<p>
    *
    * <code>getObjectFromStatement</code> calls the CallableStatement
    * <code>getBytes</code> method to retrieve a byte array representing the
    * value of the field.<p>
    *
    * @param   table DatabaseResultTable parent object.<br>
    * @param   index Index of requested column.<br>
    */

    public Object getObjectFromStatement(DatabaseResultTableParent table,
    int index) throws SQLException {
    
        boolean trace = table.getTrace();
        // The parent must be a DatabaseResultTable whose statement is a CallableStatement, or
        // ClassCastException is thrown. index names an output parameter registered with the code
        // from getRegisterType.
        DatabaseResultTable resultTable = (DatabaseResultTable)table;
        CallableStatement statement =
        (CallableStatement)resultTable.getStatement();
        PrintWriter log = null;
        
        // Call getBytes on statement.
        
        byte[] byteArray;
        
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromStatement()");
            log.println("\tCalling CallableStatement.getBytes(" + index + ")");
        }
        
        // getBytes returns null for a NULL output parameter.
        byteArray = statement.getBytes(index);

        if(trace) {
            log.println(this + ".getObjectFromStatement()");
            log.println("\tCallableStatement.getBytes() returned " +
            byteArray);
            if(byteArray != null) {
                log.println("\t" + byteArray +
                " is a byte array of length " + byteArray.length);
            }
        }
        return byteArray;
    }

    /**
    * Returns an <i>int</i> equal to the JDBC type code of the field
    * represented by this DatabaseLongBinaryField object.  This JDBC type
    * code can be used as an argument to a <code>registerOutParameter</code>
    * method call.<p>
    * 
    * For a DatabaseLongBinaryField object,
    * <code>getRegisterType</code> returns <i>-4</i>, which is the JDBC code
    * for SQLType LONGVARBINARY.<p>
    */

    public int getRegisterType() {
        return Types.LONGVARBINARY;
    }

    /**
    * Sets the value of the parameter at the given index of the statement of
    * the DatabaseResultTable to the object passed to the method as an
    * argument.<p>
    * 
    * If the SQL type of this field is LONGVARBINARY or DISTINCT, the object
    * is interpreted as a <code>byte[]</code>, wrapped with a Java
    * InputStream and set with the PreparedStatement
    * <code>setBinaryStream</code> method.  Otherwise the PreparedStatement
    * <code>setObject</code> method is called with the SQL type.<p>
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

        // DISTINCT values are bound the same way as LONGVARBINARY, as their byte[] base value.
        if(sqlType == Types.LONGVARBINARY || sqlType == Types.DISTINCT) {
            // object must be a non-null byte[]. Another type throws ClassCastException, and null
            // throws NullPointerException in the stream constructor.
            ByteArrayInputStream inputStream =
            new ByteArrayInputStream((byte[])object);
            if(trace) {
                log = table.getLogWriter();
                log.println(this + ".setFieldObject()");
                log.println("\tCalling PreparedStatement.setBinaryStream(" +
                index + ", " + inputStream + ", " + inputStream.available() +
                ")");
            }
            // Nothing has been read from the new stream, so available() is the full array length.
            // A 10-byte array binds as setBinaryStream(index, stream, 10).
            statement.setBinaryStream(index, inputStream,
            inputStream.available());
        }
        else {
            if(trace) {
                log = table.getLogWriter();
                log.println(this + ".setFieldObject()");
                log.println("\tCalling PreparedStatement.setObject(" +
                index + ", " + object + ", " + sqlType + ")");
            }
            // For any other SQL type the driver converts the object to sqlType.
            statement.setObject(index, object, sqlType);
        }
    }
}
