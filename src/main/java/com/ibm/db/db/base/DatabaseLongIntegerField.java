package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A DatabaseTypeField object that represents a field with SQLType
 * <b>BIGINT</b>.  BIGINT is a 64-bit binary integer value.<p>
 *
 * In the Java programming language, a BIGINT is a 64-bit value represented
 * by the Java class Long.<p>
 * 
 * @see     DatabaseTypeField
 */

public class DatabaseLongIntegerField extends DatabaseTypeField {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it breaks reading
     * those streams.
     */
    private static final long serialVersionUID = 9085029918824254729L;
    
    private static final String copyright =
    "(c) Copyright IBM Corporation 2001";

    // cachedClass stores a copy of the Class object that represents the
    // Java class of DatabaseLongIntegerField fields, a Long instance (SQL
    // type BIGINT).

    static Class cachedClass = null;

    /**
    * Constructs an unnamed DatabaseLongIntegerField object.
    */

    public DatabaseLongIntegerField() {

    }

    /**
    * Constructs a named DatabaseLongIntegerField object.  The name of this
    * field corresponds to the field name in the database.
    *
    * @param   name field name
    */

    public DatabaseLongIntegerField(String name) {
        super(name);
   }

    // getFieldClass
    //    No need to synchronize - race condition harmless

    /**
    * Returns the Java class associated with the field represented by this
    * DatabaseLongIntegerField object.<p>
    *
    * The field class for a DatabaseLongIntegerField object is
    * <code>java.lang.Long</code>, since Long is the Java class representing
    * a 64-bit binary integer value.<p>
    */

    public Class getFieldClass() {
        // The shared static is read once into a local, so the null test and the return see one
        // value.
        Class cl = cachedClass;
        if(cl == null) {
            try {
                // A lookup failure is rethrown as an Error, so callers need not handle a checked
                // exception.
                cl = Class.forName("java.lang.Long");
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
    * <code>getLong</code> method to retrieve the value of the field as a
    * Java long, and creates and returns a Long object copy of the value.<p>
    *
    * @param   table DatabaseResultTable parent object.<br>
    * @param   index Index of requested column.<br>
    */

    public Object getObjectFromResultSet(DatabaseResultTableParent table,
    int index) throws SQLException {
    
        boolean trace = table.getTrace();
        ResultSet resultSet = table.getResultSet();
        PrintWriter log = null;
        // The value read below comes from getLong, which returns 0 for SQL NULL. A NULL column
        // therefore yields Long 0, and this method never returns null.
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tCalling ResultSet.getLong(" + index + ")");
        }

        // Use ResultSet to get field represented by this DatabaseLongInteger
        // field from current row of result set.
        
        Long longValue = new Long(resultSet.getLong(index));
        
        if(trace) {
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tResultSet.getLong() returned " + longValue);
        }
        return longValue;
    }
    
    /**
    * Returns the value of the specified output parameter of the statement of
    * the DatabaseResultTable object passed to the method as an argument.<p>
    *
    * <code>getObjectFromStatement</code> calls the CallableStatement
    * <code>getLong</code> method to retrieve the Java long value of the field,
    * which is wrapped with a Java Long object.<p>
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
        
        // Call getLong on statement and create copy of value wrapped with
        // Long object.
        
        Long longValue;
        
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromStatement()");
            log.println("\tCalling CallableStatement.getLong(" + index + ")");
        }
        
        // CallableStatement.getLong also returns 0 for a NULL output parameter, so NULL and 0 both
        // yield Long 0.
        longValue = new Long(statement.getLong(index));

        if(trace) {
            log.println(this + ".getObjectFromStatement()");
            log.println("\tCallableStatement.getLong() returned " + longValue);
        }
        return longValue;
    }


    /**
    * Returns an <i>int</i> equal to the JDBC type code of the field
    * represented by this DatabaseLongIntegerField object.  This JDBC type
    * code can be used as an argument to a <code>registerOutParameter</code>
    * method call.<p>
    * 
    * For a DatabaseLongIntegerField object,
    * <code>getRegisterType</code> returns <i>-5</i>, which is the JDBC code
    * for SQLType BIGINT.<p>
    */

    public int getRegisterType() {
        return Types.BIGINT;
    }

    /**
    * Sets the value of the parameter at the given index of the statement of
    * the DatabaseResultTable to the object passed to the method as an
    * argument.<p>
    * 
    * If the SQL type of this field is BIGINT or DISTINCT, the object is
    * interpreted as a <code>java.lang.Long</code> and its long value is set
    * with the PreparedStatement <code>setLong</code> method.  Otherwise the
    * PreparedStatement <code>setObject</code> method is called with the SQL
    * type.<p>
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

        // DISTINCT values are bound as their BIGINT base value.
        if(sqlType == Types.BIGINT || sqlType == Types.DISTINCT) {
            if(trace) {
                log = table.getLogWriter();
                log.println(this + ".setFieldObject()");
                log.println("\tCalling PreparedStatement.setLong(" + index +
                ", " + object + ")");
            }
            // object must be a non-null Long. An Integer throws ClassCastException, and null
            // throws NullPointerException on longValue().
            statement.setLong(index, ((Long)object).longValue());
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
