package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field type whose Java value is a java.math.BigDecimal, registered as NUMERIC for output
 * parameters.
 */
public class DatabaseDecimalField extends DatabaseTypeField
{

	private final static long serialVersionUID = -1023548049724903440L;
	static Class fieldClassCache;
	private final static String copyright = "(c) Copyright Example Corporation 2001";

	/** Constructor.  
	 * Creates a DatabaseDecimalField. 
	 */
	public DatabaseDecimalField() {
		super();
	}

	/** Constructor.  
	 * Create a DatabaseDecimalField with the given name. 
	 */
	public DatabaseDecimalField(String name) {
		super(name);
	}

	/** Get the object class which represents this type.
	 * This is a sub-class of Object.
	 */
	public Class getFieldClass() {
		if (fieldClassCache == null) {
			try {
				fieldClassCache = Class.forName("java.math.BigDecimal");
			} catch (ClassNotFoundException e) {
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
			log.println("	Calling ResultSet.getBigDecimal(" + column + ")");
		}
		BigDecimal bigDecimal = null;
		try {
			// The one-argument getBigDecimal keeps the column's own scale. A driver built before
			// it existed raises NoSuchMethodError, and the fallback then returns the value at
			// getScale() digits instead.
			bigDecimal = resultSet.getBigDecimal(column);
		} catch ( NoSuchMethodError e ) {
		    // Fall back to the scaled variant.
		    bigDecimal = resultSet.getBigDecimal(column,getScale());
		}
		if (trace) {
			log.println(this + ".getObjectFromResultSet()");
			log.println("	ResultSet.getBigDecimal() returned " + bigDecimal);
		}
		// SQL NULL comes back as null.
		return bigDecimal;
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
			log.println("	Calling CallableStatement.getBigDecimal(" + column + ")");
		}
		BigDecimal bigDecimal = null;
		try {
			// Same fallback as the result-set read, so both paths give the same scale for the same
			// driver.
			bigDecimal = statement.getBigDecimal(column);
		} catch ( NoSuchMethodError e ) {
		    // Fall back to the scaled variant.
		    bigDecimal = statement.getBigDecimal(column,getScale());
		}
		if (trace) {
			log.println(this + ".getObjectFromStatement()");
			log.println("	CallableStatement.getBigDecimal() returned " + bigDecimal);
		}
		return bigDecimal;
	}
	
	/** Get the Java.sql.Type constant for the register type used to register the type.
	 * <p>For example, this might return java.sql.Types.VARCHAR.
	 */
	public int getRegisterType() {
		// NUMERIC is used for output registration even when the column is DECIMAL.
		return java.sql.Types.NUMERIC; // 2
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
		// On these types value must be a BigDecimal or null. Any other object throws
		// ClassCastException.
		if (   (sqlType == Types.DECIMAL)
		    || (sqlType == Types.NUMERIC)
			|| (sqlType == Types.DISTINCT))
		{
			if (trace) {
				PrintWriter log = parent.getLogWriter();
				log.println(this + ".setFieldObject()");
				log.println(
					"	Calling PreparedStatement.setBigDecimal(" + column + ", " + value + ")");
			}
			statement.setBigDecimal(column, (BigDecimal) value);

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
			// Other SQL types pass the value with its type code, and no scale is given here.
			statement.setObject(column, value, sqlType);
		}
	}
}
