package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A DatabaseTypeField object that represents a field whose value is read
 * and written as a generic Java object through <code>getObject</code> and
 * <code>setObject</code>.<p>
 * 
 * The field class defaults to <code>java.lang.Object</code> and can be
 * changed with the <code>setFieldClass</code> method.<p>
 * 
 * @see     DatabaseTypeField
 */

public class DatabaseObjectField extends DatabaseTypeField {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it breaks reading
     * those streams.
     */
    private static final long serialVersionUID = 3495386518784768629L;
    
    private static final String copyright =
    "(c) Copyright IBM Corporation 2001";

    // cachedClass stores a copy of the Class object that represents the
    // Java class of DatabaseObjectField fields, an Object.

    static Class cachedClass = null;

    /**
     * The Java class returned by {@link #getFieldClass() getFieldClass}.
     */

    protected Class fieldClass = null;

    /**
    * Whether the type of this field is set explicitly.
    */

    protected boolean explicit;

    /**
    * Constructs an unnamed DatabaseObjectField object.  The <code>explicit</code>
    * boolean for this field is <i>false</i> by default and can be set with
    * the <code>setExplicit</code> method.
    */

    public DatabaseObjectField() {
        super();
        // Both constructors use the same lazy lookup as getFieldClass in the other field classes.
        // They start fieldClass at Object and explicit at false.
        Class cl = cachedClass;
        if(cl == null) {
            try {
                cl = Class.forName("java.lang.Object");
            } catch (ClassNotFoundException exception) {
                throw new NoClassDefFoundError(exception.getMessage());
            }
            cachedClass = cl;
        }
        // This replaces the null initializer, so getFieldClass returns Object until setFieldClass
        // is called.
        fieldClass = cl;
        explicit = false;
    }
    
    /**
    * Constructs a named DatabaseObjectField object.  The name of this field
    * corresponds to the field name in the relational database.
    *
    * @param   name field name
    */

    public DatabaseObjectField(String name) {
        super(name);
        Class cl = cachedClass;
        if(cl == null) {
            try {
                cl = Class.forName("java.lang.Object");
            } catch(ClassNotFoundException exception) {
                throw new NoClassDefFoundError(exception.getMessage());
            }
            cachedClass = cl;
        }
        fieldClass = cl;
        explicit = false;
    }

    // getFieldClass

    /**
    * Returns the Java class associated with the field represented by this
    * DatabaseObjectField object.<p>
    *
    * The field class for a DatabaseObjectField object is either
    * <code>java.lang.Object</code> or the class set by the
    * <code>setFieldClass</code> method.<p>
    */

    public Class getFieldClass() {
        // Returns whatever setFieldClass last stored, including null. Values read by this class
        // are not converted to it.
        return fieldClass;
    }

    /**
    * Returns the object represented by the current row and specified column
    * of the result set of the DatabaseResultTableParent object passed to the
    * method as an argument.<p>
    * 
    * <code>getObjectFromResultSet</code> calls the ResultSet
    * <code>getObject</code> method to retrieve the value of the field.<p>
    *
    * @param   table DatabaseResultTable parent object.<br>
    * @param   index Index of requested column.<br>
    */

    public Object getObjectFromResultSet(DatabaseResultTableParent table,
    int index) throws SQLException {
    
        boolean trace = table.getTrace();
        ResultSet resultSet = table.getResultSet();
        PrintWriter log = null;
        
        // Use ResultSet to get field represented by this DatabaseObjectField
        // from current row of result set.
        
        Object object;
        
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tCalling ResultSet.getObject(" + index + ")");
        }
        
        // The runtime type of the result follows the driver's mapping for the column, not
        // fieldClass.
        object = resultSet.getObject(index);

        if(trace) {
            log.println(this + ".getObjectFromResultSet()");
            log.println("\tResultSet.getObject() returned " + object);
        }
        return object;
    }

    /**
    * Returns the value of the specified output parameter of the statement of
    * the DatabaseResultTable object passed to the method as an argument.<p>
    * 
    * <code>getObjectFromStatement</code> calls the CallableStatement
    * <code>getObject</code> method to retrieve the value of the field.<p>
    *
    * @param   table DatabaseResultTable parent object.<br>
    * @param   index Index of requested column.<br>
    */

    public Object getObjectFromStatement(DatabaseResultTableParent table,
    int index) throws SQLException {
    
        boolean trace = table.getTrace();
        // The parent must be a DatabaseResultTable whose statement is a CallableStatement, or
        // ClassCastException is thrown.
        DatabaseResultTable resultTable = (DatabaseResultTable)table;
        CallableStatement statement =
        (CallableStatement)resultTable.getStatement();
        PrintWriter log = null;
        
        // Call getObject on statement.
        
        Object object;
        
        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".getObjectFromStatement()");
            log.println("\tCalling CallableStatement.getObject(" + index +
            ")");
        }
        
        // As with the result set, the type returned is chosen by the driver, not by fieldClass.
        object = statement.getObject(index);

        if(trace) {
            log.println(this + ".getObjectFromStatement()");
            log.println("\tCallableStatement.getObject() returned " + object);
        }
        return object;
    }

    /**
    * Returns whether the type of this field is set explicitly.
    *
    * @return   <i>true</i> if the type is set explicitly.<br>
    * <i>false</i> otherwise.<br>
    */

    public boolean isExplicit() {
        return explicit;
    }

    /**
    * Sets whether the type of this field is set explicitly, and resets the
    * field class to <code>java.lang.Object</code>.<p>
    *
    * @param   explicit Explicit field type boolean.<br>
    */

    public void setExplicit(boolean explicit) {
        // Any call, whatever the flag, resets fieldClass to Object. Call setFieldClass after
        // setExplicit, or the class set earlier is lost.
        this.explicit = explicit;
        Class cl = cachedClass;
        if(cl == null) {
            try {
                cl = Class.forName("java.lang.Object");
            } catch(ClassNotFoundException exception) {
                throw new NoClassDefFoundError(exception.getMessage());
            }
            cachedClass = cl;
        }
        setFieldClass(cl);
    }
    
    /**
     * Sets the Java class returned by the <code>getFieldClass</code>
     * method.<p>
     * 
     * @param   fieldClass   Class for this field.<br>
     */

     public void setFieldClass(Class fieldClass) {
         // There is no check on the argument; null is stored and then returned by getFieldClass.
         this.fieldClass = fieldClass;
     }

    /**
    * Sets the value of the parameter at the given index of the statement of
    * the DatabaseResultTable to the object passed to the method as an
    * argument, by calling the PreparedStatement <code>setObject</code>
    * method with the SQL type of this field.<p>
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

        // Set object using the SQL type of this field.

        if(trace) {
            log = table.getLogWriter();
            log.println(this + ".setFieldObject()");
            log.println("\tCalling PreparedStatement.setObject(" + index +
            ", " + object + ", " + sqlType + ")");
        }
        // Unlike the typed fields there is no branch on SQL type; every value goes to setObject,
        // and the driver converts it to sqlType.
        statement.setObject(index, object, sqlType);
    }
}
