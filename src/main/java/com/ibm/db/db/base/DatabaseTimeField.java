/*
 * Converts TIME column values to and from java.sql.Time. Reads take the value from the current
 * result set row or from a callable statement's output parameter. Writes bind a Time into the
 * owning table's prepared statement. When tracing is on for the owning table, each JDBC call is
 * logged to its log writer before and after it runs.
 */
package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;

public class DatabaseTimeField extends DatabaseTypeField {

	private static final long serialVersionUID = 508709817024295336L;
	private static final String copyright = "(c) Copyright Example Vendor 2001"; 
	/**
	 * Class object for Time, loaded on first use and shared by every instance of this class.
	 */
	static Class fieldClass;

	/**
	 * Constructor for DatabaseTimeField
	 */
	public DatabaseTimeField() {
		super();
	}

	/**
	 * Constructor for DatabaseTimeField
	 */
	public DatabaseTimeField(String fieldName) {
		super(fieldName);
	}

	public Class getFieldClass() {
		if (fieldClass == null) {
			try {
				fieldClass = Class.forName("java.sql.Time");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return fieldClass;
	}

	public Object getObjectFromResultSet(DatabaseResultTableParent databaseResultSet, int column)
		throws SQLException {
			PrintWriter log = null;
			boolean trace = databaseResultSet.getTrace();
			ResultSet resultSet = databaseResultSet.getResultSet();
			if (trace) {
				log = databaseResultSet.getLogWriter();
				log.println(this + ".getObjectFromResultSet()");
				log.println("\tCalling ResultSet.getTime(" + column + ")");
				}
				// getTime returns null for SQL NULL, so the returned object may be null.
				Time o = resultSet.getTime(column);
				if (trace) {
					log.println(this + ".getObjectFromResultSet()");
					log.println("\tResultSet.getTime() returned " + o);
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
				log.println("\tCalling CallableStatement.getTime(" + parameterIndex+ ")");
				}
				Time o = statement.getTime(parameterIndex);
			if (trace) {
				log.println(this + ".getObjectFromStatement()");
				log.println("\tCallableStatement.getTime() returned " + o);
			}
			return o;
	}

	public int getRegisterType() {
		// TIME matches the getTime and setTime calls this class makes.
		return java.sql.Types.TIME;
	}

	public void setFieldObject(Object object, DatabaseResultTable databaseResultTable, int parameter)
		throws SQLException {
			int sqlType = 0;
			PrintWriter log = null;
			boolean trace = databaseResultTable.getTrace();
			PreparedStatement statement = databaseResultTable.getStatement();
			sqlType = getSQLType();
			// TIME, DISTINCT and the literal code 10 all bind natively with setTime. On this path
			// the object must be a Time or null, because it is cast.
			if(sqlType == java.sql.Types.TIME 
			  || sqlType == java.sql.Types.DISTINCT 
			  || sqlType == 10){
				if (trace) {
					log = databaseResultTable.getLogWriter();
					log.println(this + ".setFieldObject()");
					log.println("\tCalling PreparedStatement.setTime(" + parameter + ", " + object + ")");
					}
					statement.setTime(parameter, (Time) object);
			} else {
				if (trace) {
					log = databaseResultTable.getLogWriter();
					log.println(this + ".setFieldObject()");
					log.println("\tCalling PreparedStatement.setObject("	+ parameter + ", " + object + ", " + sqlType + ")");
				}
				// Any other declared type hands the value to the driver through setObject with
				// that type code, and the driver does the conversion.
				statement.setObject(parameter, object, sqlType);
			}
	}
}
