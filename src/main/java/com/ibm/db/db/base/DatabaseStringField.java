/*
 * Converts character-typed column values to and from java.lang.String. Values are read as strings
 * from a result set row or from a callable statement's output parameter. They can be compared
 * against a submitted form value and are bound into the owning table's prepared statement.
 * Comparing and binding both depend on the field's SQL type code, not on the Java value. When
 * tracing is enabled on the owning table, each JDBC call is logged before and after.
 */
package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabaseStringField extends DatabaseTypeField {

	private static final long serialVersionUID = -7252678593816384993L;
	private static final String copyright = "(c) Copyright Example Vendor 2001"; 
	/**
	 * Class object for String, loaded lazily and shared by every instance of this class.
	 */
	static Class fieldClass;

	/**
	 * Constructor for DatabaseStringField
	 */
	public DatabaseStringField() {
		super();
	}

    /**
     * Constructor for DatabaseStringField
     */
    public DatabaseStringField(String fieldName) {
        super(fieldName);
    }

    /**
     * compare - Compares two values; for FLOAT, REAL and DOUBLE columns the strings are compared as numbers.
     * @return boolean
     */
	public boolean compare(Object dbValue, Object formValue, PrintWriter out, boolean useEncoding) {
		// Two nulls count as equal and exactly one null as unequal, so the branches below see only
		// non-null values.
		if ((dbValue == null) && (formValue == null)) {
			return true;
		} else if ((dbValue == null) || (formValue == null)) {
			return false;
		} else {
			// Floating-point columns compare by numeric value. For example, "1.50" and "1.5e0"
			// both parse to 1.5 and match, where plain string equality would fail.
			if (sqlType == java.sql.Types.FLOAT || sqlType == java.sql.Types.DOUBLE || sqlType == java.sql.Types.REAL) {
				try {
					Double d1 = new Double((String) dbValue);
					Double d2 = new Double((String) formValue);
					return d1.equals(d2);
				} catch (NumberFormatException e) {
					return false;
				}
			} else {
				// All other types compare exactly, including case and whitespace, so "abc" and
				// "abc " differ.
				return (dbValue.equals(formValue));
			}
		}
	}

	public Class getFieldClass() {
		if (fieldClass == null) {
			try {
				fieldClass = Class.forName("java.lang.String");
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
				log.println("\tCalling ResultSet.getString(" + column + ")");
			}
			// Unlike the primitive getters, getString returns null for SQL NULL, so the result may
			// be null.
			String o = resultSet.getString(column);
			if (trace) {
				log.println(this + ".getObjectFromResultSet()");
				log.println("\tResultSet.getString() returned " + o);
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
			// CallableStatement, or these casts fail.
			CallableStatement statement = (CallableStatement) ((DatabaseResultTable) databaseResultSet).getStatement();
			if (trace) {
				log = databaseResultSet.getLogWriter();
				log.println(this + ".getObjectFromStatement()");
				log.println("\tCalling CallableStatement.getString(" + parameterIndex + ")");
				}
				String o = statement.getString(parameterIndex);
			if (trace) {
				log.println(this + ".getObjectFromStatement()");
				log.println("\tCallableStatement.getString() returned " + o);
			}
			return o;
	}

	public int getRegisterType() {
		return java.sql.Types.VARCHAR;
	}

	public void setFieldObject(Object object, DatabaseResultTable databaseResultTable, int parameter)
		throws SQLException {
			int sqlType = 0;
			PrintWriter log = null;
			boolean trace = databaseResultTable.getTrace();
			PreparedStatement statement = databaseResultTable.getStatement();
			// This local sqlType shadows the inherited field and is read through getSQLType. It
			// chooses one of three bindings below.
			sqlType = getSQLType();
			try {
				// Character, binary, DATALINK and DISTINCT codes bind the string directly with
				// setString.
				if (sqlType == java.sql.Types.CHAR
					|| sqlType == java.sql.Types.VARCHAR
					|| sqlType == java.sql.Types.BINARY
					|| sqlType == java.sql.Types.VARBINARY
					|| sqlType == java.sql.Types.LONGVARCHAR || sqlType == java.sql.Types.LONGVARBINARY
					|| sqlType == java.sql.Types.DATALINK
					|| sqlType == java.sql.Types.DISTINCT) {
					if (trace) {
						log = databaseResultTable.getLogWriter();
						log.println(this + ".setFieldObject()");
						log.println("\tCalling PreparedStatement.setString(" + parameter + ", " + object + ")");
					}
					statement.setString(parameter, (String) object);
				} else if (sqlType == java.sql.Types.DECIMAL || sqlType == java.sql.Types.NUMERIC) {
					if (trace) {
						log = databaseResultTable.getLogWriter();
						log.println(this + ".setFieldObject()");
						log.println(
							"\tCalling PreparedStatement.setObject("
								+ parameter
								+ ", "
								+ object
								+ ", "
								+ sqlType
								+ ", "
								+ this.getScale()
								+ ")");
					}
					// DECIMAL and NUMERIC pass the field's scale to the driver along with the type
					// code.
					statement.setObject(parameter, object, sqlType, this.getScale());
				} else {
					if (trace) {
						log = databaseResultTable.getLogWriter();
						log.println(this + ".setFieldObject()");
						log.println(
							"\tCalling PreparedStatement.setObject(" + parameter + ", " + object + ", " + sqlType + ")");
					}
					statement.setObject(parameter, object, sqlType);
				}
			} catch (SQLException e) {
				String sqlState = e.getSQLState();
				if (sqlState != null && sqlState.equals("S1104")) {
					if (trace) {
						log = databaseResultTable.getLogWriter();
						log.println(this + ".setFieldObject()");
						log.println("\tCalling PreparedStatement.setObject(" + parameter + ", " + object + ", " + sqlType + ")");
					}
					statement.setObject(parameter, object, sqlType);
				} else {
					throw e;
				}
			}
	}
}
