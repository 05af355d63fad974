/*
 * Converts values of a SMALLINT column to and from java.lang.Short for the database field
 * framework. Reads take the value from the current result set row or from a callable statement's
 * output parameter. Writes bind a Short into the owning table's prepared statement. When tracing
 * is on for the owner, each method logs its JDBC call before and after to the owner's log writer.
 */
package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabaseShortIntegerField extends DatabaseTypeField {

	private static final long serialVersionUID = -8579037988672358065L;
	private static final String copyright = "(c) Copyright Example Vendor 2001"; 
	/**
	 * Class object for Short, loaded on the first getFieldClass call and then shared by every
	 * instance of this class.
	 */
	static Class fieldClass;

	/**
	 * Constructor for DatabaseShortIntegerField
	 */
	public DatabaseShortIntegerField() {
		super();
	}

	/**
	 * Constructor for DatabaseShortIntegerField
	 */
	public DatabaseShortIntegerField(String fieldName) {
		super(fieldName);
	}

	public Class getFieldClass() {
		if (fieldClass == null) {
			try {
				// The class is loaded by name, and a failure is rethrown as an Error, so callers
				// handle no checked exception.
				fieldClass = Class.forName("java.lang.Short");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return fieldClass;
	}

	public Object getObjectFromResultSet(
		DatabaseResultTableParent databaseResultSet,
		int column)
		throws SQLException {
		PrintWriter log = null;
		boolean trace = databaseResultSet.getTrace();
		ResultSet resultSet = databaseResultSet.getResultSet();
		if (trace) {
			log = databaseResultSet.getLogWriter();
			log.println(this + ".getObjectFromResultSet()");
			log.println("\tCalling ResultSet.getShort(" + column + ")");
		}
		// ResultSet.getShort yields 0 for SQL NULL, so a null column comes back as a Short of 0
		// and never as null.
		Short o = new Short(resultSet.getShort(column));
		if (trace) {
			log.println(this + ".getObjectFromResultSet()");
			log.println("\tResultSet.getShort() returned " + o);
		}
		return o;
	}

	public Object getObjectFromStatement(
		DatabaseResultTableParent databaseResultSet,
		int parameterIndex)
		throws SQLException {
		PrintWriter log = null;
		boolean trace = databaseResultSet.getTrace();
		// Precondition: the argument must be a DatabaseResultTable whose statement is a
		// CallableStatement, or these casts throw ClassCastException.
		CallableStatement statement = (CallableStatement) ((DatabaseResultTable) databaseResultSet).getStatement();
		if (trace) {
			log = databaseResultSet.getLogWriter();
			log.println(this + ".getObjectFromStatement()");
			log.println("\tCalling CallableStatement.getShort(" + parameterIndex+ ")");
		}
		Short o = new Short(statement.getShort(parameterIndex));
		if (trace) {
			log.println(this + ".getObjectFromStatement()");
			log.println("\tCallableStatement.getShort() returned " + o);
		}
		return o;
	}

	public int getRegisterType() {
		// SMALLINT matches the getShort and setShort calls used throughout this class.
		return java.sql.Types.SMALLINT;
	}

	public void setFieldObject(
		Object object,
		DatabaseResultTable databaseResultTable,
		int parameter)
		throws SQLException {
		int sqlType = 0;
		PrintWriter log = null;
		boolean trace = databaseResultTable.getTrace();
		PreparedStatement statement = databaseResultTable.getStatement();
		// The binding is chosen by the field's declared SQL type, not by the runtime type of the
		// object. SMALLINT or DISTINCT binds directly with setShort, and any other code goes
		// through setObject so the driver converts.
		sqlType = getSQLType();
		if (sqlType == java.sql.Types.SMALLINT || sqlType == java.sql.Types.DISTINCT) {
			if (trace) {
				log = databaseResultTable.getLogWriter();
				log.println(this + ".setFieldObject()");
				log.println("\tCalling PreparedStatement.setShort(" + parameter + ", " + object + ")");
			}
			// On this path the object must be a non-null Short, because it is cast and unboxed.
			statement.setShort(parameter, ((Short) object).shortValue());
		} else {
			if (trace) {
				log = databaseResultTable.getLogWriter();
				log.println(this + ".setFieldObject()");
				log.println("\tCalling PreparedStatement.setObject(" + parameter + ", " + object + ", " + sqlType + ")");
			}
			statement.setObject(
				parameter,
				object,
				sqlType );
		}
	}
}
