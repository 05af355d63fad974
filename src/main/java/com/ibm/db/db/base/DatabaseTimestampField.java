/*
 * Converts TIMESTAMP column values to and from java.sql.Timestamp. Reads take the value from the
 * current result set row or from a callable statement's output parameter. Writes bind a Timestamp
 * into the owning table's prepared statement. When the owning table has tracing on, each JDBC call
 * is logged to its log writer before and after it runs.
 */
package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class DatabaseTimestampField extends DatabaseTypeField {

	private static final long serialVersionUID = 3355008598068232408L;
	private static final String copyright = "(c) Copyright Example Vendor 2001"; 
	/**
	 * Class object for Timestamp, loaded on the first getFieldClass call and then shared by every
	 * instance of this class.
	 */
	static Class fieldClass;

	/**
	 * Constructor for DatabaseTimestampField
	 */
	public DatabaseTimestampField() {
		super();
	}

	/**
	 * Constructor for DatabaseTimestampField
	 */
	public DatabaseTimestampField(String fieldName) {
		super(fieldName);
	}

	public Class getFieldClass() {
		if (fieldClass == null) {
			try {
				fieldClass = Class.forName("java.sql.Timestamp");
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
				log.println("\tCalling ResultSet.getTimestamp(" + column + ")");
				}
				// getTimestamp returns null for SQL NULL, so the returned object may be null.
				Timestamp o = resultSet.getTimestamp(column);
				// Testing log instead of trace gives the same result, because log is assigned only
				// when trace is true.
				if (log != null) {
					log.println(this + ".getObjectFromResultSet()");
					log.println("\tResultSet.getTimestamp() returned " + o);
				}
				return o;
	}

	public Object getObjectFromStatement(DatabaseResultTableParent databaseResultSet,int parameterIndex)
		throws SQLException {
			PrintWriter log = null;
			boolean trace = databaseResultSet.getTrace();
			// Precondition: the argument must be a DatabaseResultTable whose statement is a
			// CallableStatement, or these casts throw ClassCastException.
			CallableStatement statement = (CallableStatement) ((DatabaseResultTable) databaseResultSet).getStatement();
			if (trace) {
				log = databaseResultSet.getLogWriter();
				log.println(this + ".getObjectFromStatement()");
				log.println("\tCalling CallableStatement.getTimestamp(" + parameterIndex + ")");
				}
				Timestamp o = statement.getTimestamp(parameterIndex);
			if (trace) {
				log.println(this + ".getObjectFromStatement()");
				log.println("\tCallableStatement.getTimestamp() returned " + o);
			}
			return o;
	}

	public int getRegisterType() {
		// TIMESTAMP matches the getTimestamp and setTimestamp calls this class makes.
		return java.sql.Types.TIMESTAMP;
	}

	public void setFieldObject(Object object, DatabaseResultTable databaseResultTable, int parameter)
		throws SQLException {
			int sqlType = 0;
			PrintWriter log = null;
			boolean trace = databaseResultTable.getTrace();
			PreparedStatement statement = databaseResultTable.getStatement();
			sqlType = getSQLType();
			// TIMESTAMP, DISTINCT and the literal code 11 bind natively with setTimestamp. On this
			// path the object must be a Timestamp or null, because it is cast.
			if(sqlType == java.sql.Types.TIMESTAMP 
			  || sqlType == java.sql.Types.DISTINCT
                                || sqlType == 11){
				if (trace) {
					log = databaseResultTable.getLogWriter();
					log.println(this + ".setFieldObject()");
					log.println("\tCalling PreparedStatement.setTimestamp(" + parameter + ", " + object + ")");
					}
					statement.setTimestamp(parameter, (Timestamp) object);
			} else {
				if (trace) {
					log = databaseResultTable.getLogWriter();
					log.println(this + ".setFieldObject()");
					log.println("\tCalling PreparedStatement.setObject(" + parameter + ", " + object + ", " + sqlType + ")");
				}
				// Any other declared type goes through setObject with that type code, so the
				// driver converts the value.
				statement.setObject(parameter, object, sqlType);
			}
	}
}
