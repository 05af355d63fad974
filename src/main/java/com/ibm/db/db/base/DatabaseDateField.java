package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field type whose Java value is a java.sql.Date, registered as DATE for output parameters.
 */
public class DatabaseDateField extends DatabaseTypeField {

	private final static long serialVersionUID = 79327545460415452L;
	/**
	 * Own cache per field class, so it never holds another type's class.
	 */
	static Class fieldClassCache;
	private final static String copyright = "(c) Copyright Example Corporation 2001";

	/** Constructor.  
	 * Creates a DatabaseDateField. 
	 */
	public DatabaseDateField() {
		super();
	}

	/** Constructor.  
	 * Create a DatabaseDateField with the given name. 
	 */
	public DatabaseDateField(String name) {
		super(name);
	}

	/** Get the object class which represents this type.
	 * This is a sub-class of Object.
	 */
	public Class getFieldClass() {
		if (fieldClassCache == null) {
			try {
				fieldClassCache = Class.forName("java.sql.Date");
			} catch (ClassNotFoundException e) {
				// Rethrown as an error so callers need not handle a checked exception.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return fieldClassCache;
	}

	/** Get a value from a result set and convert it to the object type
	 * which represents the field type.
	 */
	public Object getObjectFromResultSet(
		DatabaseResultTableParent parent,
		int column)
		throws SQLException {

		PrintWriter log = null;
		boolean trace = parent.getTrace();
		ResultSet resultSet = parent.getResultSet();
		if (trace) {
			log = parent.getLogWriter();
			log.println(this + ".getObjectFromResultSet()");
			log.println("	Calling ResultSet.getDate(" + column + ")");
		}
		// SQL NULL comes back as null, so unlike the numeric fields a missing date can be told
		// apart from a real value.
		Date date = resultSet.getDate(column);
		if (trace) {
			log.println(this + ".getObjectFromResultSet()");
			log.println("	ResultSet.getDate() returned " + date);
		}
		return date;
	}
	
	/** Get a value from a callable statement and convert it to the object type
	 * which represents the field type.
	 */
	public Object getObjectFromStatement(
		DatabaseResultTableParent parent,
		int column)
		throws SQLException {

		PrintWriter log = null;
		boolean trace = parent.getTrace();
		CallableStatement  statement =
			(CallableStatement) ((DatabaseResultTable) parent).getStatement();
		if (trace) {
			log = parent.getLogWriter();
			log.println(this + ".getObjectFromStatement()");
			log.println("	Calling CallableStatement.getDate(" + column + ")");
		}
		Date date = statement.getDate(column);
		if (trace) {
			log.println(this + ".getObjectFromStatement()");
			log.println("	CallableStatement.getDate() returned " + date);
		}
		return date;
	}
	
	/** Get the Java.sql.Type constant for the register type used to register the type.
	 * <p>For example, this might return java.sql.Types.VARCHAR.
	 */
	public int getRegisterType() {
		return java.sql.Types.DATE; // 91
	}

	/** Set a value in a prepared statement.
	 */
	public void setFieldObject(
		Object value,
		DatabaseResultTable parent,
		int column)
		throws SQLException {
		boolean trace = parent.getTrace();
		PreparedStatement statement = parent.getStatement();
		int sqlType = getSQLType();
		// These types are bound with setDate, so value must then be a java.sql.Date or null. Any
		// other object throws ClassCastException.
		if ((sqlType == Types.DATE)
			|| (sqlType == Types.DISTINCT)
			|| (sqlType == 9)) {
			if (trace) {
				PrintWriter log = parent.getLogWriter();
				log.println(this + ".setFieldObject()");
				log.println(
					"	Calling PreparedStatement.setDate(" + column + ", " + value + ")");
			}
			statement.setDate(column, (Date) value);

		} else {
			if (trace) {
				PrintWriter log = parent.getLogWriter();
				log.println(this + ".setFieldObject()");
				log.println(
					"	Calling PreparedStatement.setObject("
						+ column
						+ ", "
						+ value
						+ ", "
						+ sqlType
						+ ")");
			}
			// Other SQL types are passed with their type code, and the driver does the conversion.
			statement.setObject(column, value, sqlType);
		}
	}
}
