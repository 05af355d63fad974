package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field type whose Java value is a java.lang.Integer, registered as INTEGER for output parameters.
 */
public class DatabaseIntegerField extends DatabaseTypeField 
{

	private final static long serialVersionUID = 4724129573725213452L;
	static Class fieldClassCache;
	private final static String copyright = "(c) Copyright Example Corporation 2001";

	/** Constructor.  
	 * Creates a DatabaseIntegerField. 
	 */
	public DatabaseIntegerField() {
		super();
	}

	/** Constructor.  
	 * Create a DatabaseIntegerField with the given name. 
	 */
	public DatabaseIntegerField(String name) {
		super(name);
	}

	/** Get the object class which represents this type.
	 * This is a sub-class of Object.
	 */
	public Class getFieldClass() {
		// Filled on first use and shared by all instances of this class.
		if (fieldClassCache == null) {
			try {
				fieldClassCache = Class.forName("java.lang.Integer");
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
			log.println("	Calling ResultSet.getInt(" + column + ")");
		}
		// getInt returns 0 for SQL NULL, so a NULL column comes back as 0 and cannot be told apart
		// from a real zero.
		Integer integerValue =
			new Integer( resultSet.getInt(column));
		if (trace) {
			log.println(this + ".getObjectFromResultSet()");
			log.println("	ResultSet.getInt() returned " + integerValue);
		}
		return integerValue;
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
			log.println("	Calling CallableStatement.getInt(" + column + ")");
		}
		// Same rule: SQL NULL reads as 0.
		Integer integerValue =
			new Integer( statement.getInt(column));
		if (trace) {
			log.println(this + ".getObjectFromStatement()");
			log.println("	CallableStatement.getInt() returned " + integerValue);
		}
		return integerValue;
	}
	
	/** Get the Java.sql.Type constant for the register type used to register the type.
	 * <p>For example, this might return java.sql.Types.VARCHAR.
	 */
	public int getRegisterType() {
		return java.sql.Types.INTEGER; // 4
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
		// These types unbox the value, so it must be a non-null Integer. Null throws
		// NullPointerException and other types throw ClassCastException.
		if (   (sqlType == Types.INTEGER)
			|| (sqlType == Types.DISTINCT))
		{
			if (trace) {
				PrintWriter log = parent.getLogWriter();
				log.println(this + ".setFieldObject()");
				log.println(
					"	Calling PreparedStatement.setInt(" + column + ", " + value + ")");
			}
			statement.setInt(column, ((Integer) value).intValue());
						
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
				// Every other type, DECIMAL and NUMERIC included, goes through setObject without a
				// scale, unlike the floating-point fields.
				statement.setObject(column, value, sqlType);
		}
	}
}
