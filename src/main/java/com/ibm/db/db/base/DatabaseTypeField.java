package com.ibm.db.db.base;

import java.io.Serializable;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The base of the Database*Field classes.  A DatabaseTypeField describes one
 * column of a result or one parameter of a statement (name, label, mode,
 * SQL type and scale) and moves its values between JDBC and Java objects.
 */

public abstract class DatabaseTypeField implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String name;

    protected String label;

    protected int mode;

    /**
     * The java.sql.Types code of this field.
     */

    protected int sqlType;

    protected int scale;

    /**
     * Constructs an unnamed field whose mode is IN and whose SQL type is its
     * register type.
     */

    public DatabaseTypeField() {
        mode = ParameterMetaData.parameterModeIn;
        sqlType = getRegisterType();
    }

    /**
     * Constructs a field with the given name.
     *
     * @param   name field name
     */

    public DatabaseTypeField(String name) {
        this();
        this.name = name;
    }

    /**
     * Returns a new field of the class that suits the given java.sql.Types
     * code, with that SQL type.
     *
     * @param   sqlType java.sql.Types code
     */

    public static DatabaseTypeField makeTypeField(int sqlType) {
        DatabaseTypeField field;
        switch(sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
                field = new DatabaseStringField();
                break;
            case Types.LONGVARCHAR:
                field = new DatabaseLongStringField();
                break;
            case Types.TINYINT:
            case Types.SMALLINT:
                field = new DatabaseShortIntegerField();
                break;
            case Types.INTEGER:
                field = new DatabaseIntegerField();
                break;
            case Types.BIGINT:
                field = new DatabaseLongIntegerField();
                break;
            case Types.REAL:
                field = new DatabaseFloatField();
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                field = new DatabaseDoubleField();
                break;
            case Types.DECIMAL:
            case Types.NUMERIC:
                field = new DatabaseDecimalField();
                break;
            case Types.DATE:
                field = new DatabaseDateField();
                break;
            case Types.TIME:
                field = new DatabaseTimeField();
                break;
            case Types.TIMESTAMP:
                field = new DatabaseTimestampField();
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                field = new DatabaseLongBinaryField();
                break;
            case Types.DATALINK:
                field = new DatabaseDataLinkField();
                break;
            default:
                field = new DatabaseObjectField();
        }
        field.setSQLType(sqlType);
        return field;
    }

    /**
     * Takes the name, label, mode, SQL type and scale of the given field.
     *
     * @param   field field to copy from
     */

    public void copyValues(DatabaseTypeField field) {
        name = field.getName();
        label = field.label;
        mode = field.getMode();
        sqlType = field.getSQLType();
        scale = field.getScale();
    }

    /**
     * Returns a new field of the class that makeTypeField picks for the given
     * SQL type, carrying the values of this field.
     *
     * @param   sqlType java.sql.Types code
     */

    public DatabaseTypeField morph(int sqlType) {
        DatabaseTypeField field = makeTypeField(sqlType);
        field.copyValues(this);
        return field;
    }

    /**
     * Returns the name of this field.
     */

    public String getName() {
        return name;
    }

    /**
     * Sets the name of this field.
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the label of this field.
     */

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the parameter mode, a java.sql.ParameterMetaData constant.
     */

    public int getMode() {
        return mode;
    }

    /**
     * Sets the parameter mode, a java.sql.ParameterMetaData constant.
     */

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the java.sql.Types code of this field.
     */

    public int getSQLType() {
        return sqlType;
    }

    /**
     * Sets the java.sql.Types code of this field.
     */

    public void setSQLType(int sqlType) {
        this.sqlType = sqlType;
    }

    /**
     * Returns the scale of this field.
     */

    public int getScale() {
        return scale;
    }

    /**
     * Sets the scale of this field.
     */

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Returns the JDBC type code with which an output parameter of this
     * field is registered: here the SQL type of the field.
     */

    public int getRegisterType() {
        return getSQLType();
    }

    /**
     * Returns the Java class of the values of this field.
     */

    public abstract Class getFieldClass();

    /**
     * Returns the value of the given column of the current row of the
     * parent's result set.
     */

    public abstract Object getObjectFromResultSet(DatabaseResultTableParent parent,
    int column) throws SQLException;

    /**
     * Returns the value of the given output parameter of the parent's
     * statement.
     */

    public abstract Object getObjectFromStatement(DatabaseResultTableParent parent,
    int index) throws SQLException;

    /**
     * Sets the given parameter of the table's statement to the object.
     */

    public abstract void setFieldObject(Object object, DatabaseResultTable table,
    int index) throws SQLException;
}
