package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field type whose Java value is a java.lang.Float, registered as REAL for output parameters.
 */
public class DatabaseFloatField extends DatabaseTypeField 
{

	private final static long serialVersionUID = 5344178129306974506L;
	static Class fieldClassCache;
	private final static String copyright = "(c) Copyright Example Corporation 2001";

	/** Constructor.  
	 * Creates a DatabaseFloatField. 
	 */
	public DatabaseFloatField() {
		super();
	}

	/** Constructor.  
	 * Create a DatabaseFloatField with the given name. 
	 */
	public DatabaseFloatField(String name) {
		super(name);
	}

	/** Get the object class which represents this type.
	 * This is a sub-class of Object.
	 */
	public Class getFieldClass() {
		if (fieldClassCache == null) {
			try {
				fieldClassCache = Class.forName("java.lang.Float");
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
			log.println("	Calling ResultSet.getFloat(" + column + ")");
		}
		// getFloat returns 0 for SQL NULL, so a NULL column comes back as 0.0 and cannot be told
		// apart from a real zero.
		Float floatValue = new Float( resultSet.getFloat(column));
		if (trace) {
			log.println(this + ".getObjectFromResultSet()");
			log.println("	ResultSet.getFloat() returned " + floatValue);
		}
		return floatValue;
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
			log.println("	Calling CallableStatement.getFloat(" + column + ")");
		}
		// Same rule: SQL NULL reads as 0.0.
		Float floatValue = new Float( statement.getFloat(column));
		if (trace) {
			log.println(this + ".getObjectFromStatement()");
			log.println("	CallableStatement.getFloat() returned " + floatValue);
		}
		return floatValue;
	}
	
	/** Get the Java.sql.Type constant for the register type used to register the type.
	 * <p>For example, this might return java.sql.Types.VARCHAR.
	 */
	public int getRegisterType() {
		return java.sql.Types.REAL; // 7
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
		// Only REAL and DISTINCT unbox the value, which must then be a non-null Float. Types.FLOAT
		// is not listed, so a FLOAT column goes through setObject below.
		if (   (sqlType == Types.REAL)
			|| (sqlType == Types.DISTINCT))
		{
			if (trace) {
				PrintWriter log = parent.getLogWriter();
				log.println(this + ".setFieldObject()");
				log.println(
					"	Calling PreparedStatement.setFloat(" + column + ", " + value + ")");
			}
			statement.setFloat(column, ((Float) value).floatValue());
						
		} else {
			// Exact numeric columns pass getScale() as the number of digits after the decimal
			// point. For example, with scale 2 the value 2.5 goes to the driver as 2.50.
			if ((sqlType == Types.DECIMAL)
			|| (sqlType == Types.NUMERIC))
			{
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
							+ ", "
							+ getScale()
							+ ")");
				}
				statement.setObject(
					column,
					value,
					sqlType,
					getScale());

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
				// Other types are left to the driver's conversion from the Float.
				statement.setObject(column, value, sqlType);
			}
		}
	}
}
