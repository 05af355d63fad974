package com.ibm.db.db.base;

import com.ibm.db.beans.DBException;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Field type whose Java value is a java.net.URL, carried to and from the database as a string.
 */
public class DatabaseDataLinkField extends DatabaseTypeField
{

	private final static long serialVersionUID = -6744009786629109577L;
	/**
	 * Each field class declares its own cache, so this one never holds another type's class.
	 */
	static Class fieldClassCache;
	private final static String copyright = "(c) Copyright Example Corporation 2001";

	/** Constructor.  
	 * Creates a DatabaseDataLinkField. 
	 */
	public DatabaseDataLinkField() {
		super();
	}

	/** Constructor.  
	 * Create a DatabaseDataLinkField with the given name. 
	 */
	public DatabaseDataLinkField(String name) {
		super(name);
	}

	/** Get the object class which represents this type.
	 * This is a sub-class of Object.
	 */
	public Class getFieldClass() {
		// Filled on first call. Concurrent first calls each look up the same class, so the worst
		// case is a repeated lookup.
		if (fieldClassCache == null) {
			try {
				fieldClassCache = Class.forName("java.net.URL");
			} catch (ClassNotFoundException e) {
				// Rethrown as an error so callers need not handle a checked exception for a core
				// class.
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
			log.println("	Calling ResultSet.getString(" + column + ")");
		}
		// SQL NULL gives a null string, which is returned as null rather than passed to the URL
		// constructor.
		String objectString = resultSet.getString(column);
		if (trace) {
			log.println(this + ".getObjectFromResultSet()");
			log.println("	ResultSet.getString() returned " + objectString);
			log.println(this + ".getObjectFromResultSet()");
			log.println("	Calling constructor java.net.URL("+objectString+")");
		}
		Object object = null;
		try {
			object =
				objectString == null ? null : new URL(objectString);
		} catch (MalformedURLException e) {
			// A string that is not a valid URL fails the whole read with code 315. The message
			// carries the string and the column.
			Object[] msgParms = { objectString, new Integer(column) };
			String message =
				UtilitiesBase.logMessage(
					IBMDBBaseMessages.malformedUrl,
					msgParms,
					parent.getLogWriter());
			throw new DBException(message,"DBEXC",315);
		}
		// log is set only when tracing was on.
		if (log != null) {
			log.println(this + ".getObjectFromResultSet()");
			log.println("	Constructor returned " + object);
		}
		return object;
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
			log.println("	Calling CallableStatement.getString(" + column + ")");
		}
		String objectString = statement.getString(column);
		if (trace) {
			log.println(this + ".getObjectFromStatement()");
			log.println("	CallableStatement.getString() returned " + objectString);
			log.println(this + ".getObjectFromStatement()");
			log.println("	Calling constructor java.net.URL("+objectString+")");
		}
		Object object = null;
		try {
			object =
				objectString == null ? null : new URL(objectString);
		} catch (MalformedURLException e) {
			Object[] msgParms = { objectString, new Integer(column) };
			String message =
				UtilitiesBase.logMessage(
					IBMDBBaseMessages.malformedUrl,
					msgParms,
					parent.getLogWriter());
			throw new DBException(message,"DBEXC",315);
		}
		if (log != null) {
			log.println(this + ".getObjectFromStatement()");
			log.println("	Constructor returned " + object);
		}
		return object;
	}
	
	/** Get the Java.sql.Type constant for the register type used to register the type.
	 * <p>For example, this might return java.sql.Types.VARCHAR.
	 */
	public int getRegisterType() {
		return java.sql.Types.VARCHAR; // 12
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
		// value must not be null, because toString() is taken before anything is bound.
		String objectString = value.toString();
		if (trace) {
			PrintWriter log = parent.getLogWriter();
			log.println(this + ".setFieldObject()");
			log.println(
				"	Calling PreparedStatement.setString(" + column + ", " + value + ")");
		}
		// Always bound as a string, whatever getSQLType() says, to match the VARCHAR register
		// type.
		statement.setString(column, objectString);
	}
}
