/*
 * Runs one SQL command through JDBC and keeps its results and parameter values. Parameters are
 * defined in the DBParameterMetaData and given values with setParameter. execute opens or reuses a
 * connection from the DBConnectionSpec, then lets a DatabaseResultTable bind, run and read the
 * statement. It then stores the table and the values with the outputs filled in. The connection
 * stays open across executions until close is called.
 */
package com.ibm.db.beans;

import com.ibm.db.db.base.DatabaseCompoundType;
import com.ibm.db.db.base.DatabaseResultTable;
import com.ibm.db.db.base.DatabaseTypeField;
import com.ibm.db.db.base.IBMDBBaseMessages;
import com.ibm.db.db.base.UtilitiesBase;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.sql.DataSource;

/**
 * Runs an SQL command with parameters described by its DBParameterMetaData,
 * on the connection described by its DBConnectionSpec.
 */

public class DBStatement
implements Serializable {
    private static final long serialVersionUID = 1L;
    protected DBParameterMetaData instParameterMetaData;
    protected DBConnectionSpec instConnectionSpec;
    protected String instCommand;
    protected boolean instTrace;
    /**
     * Holds the value of position p at index p - 1; gaps hold null.
     */
    protected Vector instParameterValues;
    /**
     * Opened by connect and reused by later executes; it is transient, so a deserialized statement
     * opens a new one.
     */
    protected transient Connection instConnection;
    /**
     * Replaced only when execute succeeds.
     */
    protected transient DatabaseResultTable instResultTable;

    public DBStatement() {
        this.instParameterMetaData = new DBParameterMetaData(this);
        this.instConnectionSpec = null;
        this.instCommand = null;
        this.instTrace = false;
        this.instParameterValues = new Vector();
    }

    /**
     * When the driver's close throws, the error is rewrapped as a DBException and the connection
     * field is kept.
     */
    public void close() throws DBException {
        if (this.instConnection == null) {
            return;
        }
        try {
            this.instConnection.close();
        }
        catch (SQLException exc) {
            throw new DBException(exc.getMessage(), exc.getSQLState(), exc.getErrorCode());
        }
        this.instConnection = null;
    }

    /**
     * Returns the cached connection, or opens one through the spec's DataSource when the spec
     * names one, otherwise through DriverManager with the spec's URL.
     */
    private Connection connect() throws DBException, SQLException {
        if (this.instConnection != null) {
            return this.instConnection;
        }
        DBConnectionSpec spec = this.instConnectionSpec;
        String user = spec.getUsername();
        // The spec stores the password encoded; a value that does not decode ends the call with a
        // DBException.
        String password = Utilities.decodePassword((String)spec.getInternalUseObject(DBConnectionSpec.PASSWORD), this.getLogWriter());
        if (spec.getDataSourceName() != null) {
            DataSource ds = (DataSource)spec.getInternalUseObject(DBConnectionSpec.DATASOURCE);
            if (ds == null) {
                // Only the factory and provider URL set on the spec go into the environment;
                // anything else falls to the InitialContext defaults.
                Hashtable env = new Hashtable();
                if (spec.getInitialContextFactory() != null) {
                    env.put(Context.INITIAL_CONTEXT_FACTORY, spec.getInitialContextFactory());
                }
                if (spec.getProviderUrl() != null) {
                    env.put(Context.PROVIDER_URL, spec.getProviderUrl());
                }
                try {
                    ds = (DataSource)new InitialContext(env).lookup(spec.getDataSourceName());
                }
                catch (NoInitialContextException exc) {
                    Object[] msgData = new Object[]{spec.getInitialContextFactory()};
                    String msg = UtilitiesBase.logMessage(IBMDBBaseMessages.noInitialContext, msgData, this.getLogWriter());
                    throw new DBException(msg, "DBEXC", 342);
                }
                catch (NamingException exc) {
                    Object[] msgData = new Object[]{exc.toString()};
                    String msg = UtilitiesBase.logMessage(IBMDBBaseMessages.unexpectedError, msgData, this.getLogWriter());
                    throw new DBException(msg, "DBEXC", 343);
                }
                // Keeps the DataSource on the spec so that a later connect through the same spec
                // can skip the lookup.
                spec.setInternalUseObject(ds);
            }
            // Without a user name, the decoded password is not passed.
            this.instConnection = user != null ? ds.getConnection(user, password) : ds.getConnection();
        } else {
            if (spec.getDriverName() != null) {
                try {
                    // Loading the class lets older drivers register themselves with DriverManager.
                    Class.forName(spec.getDriverName());
                }
                catch (ClassNotFoundException exc) {
                    Object[] msgData = new Object[]{spec.getDriverName()};
                    String msg = UtilitiesBase.logMessage(IBMDBBaseMessages.driverNotFound, msgData, this.getLogWriter());
                    throw new DBException(msg, "DBEXC", 344);
                }
            }
            Properties props = new Properties();
            if (spec.getProperties() != null) {
                // Copied first so that the user and password put below override any entries under
                // those keys.
                props.putAll(spec.getProperties());
            }
            if (user != null) {
                props.put("user", user);
            }
            if (password != null) {
                props.put("password", password);
            }
            this.instConnection = DriverManager.getConnection(spec.getUrl(), props);
        }
        return this.instConnection;
    }

    public void execute() throws DBException {
        DatabaseCompoundType parameters = this.instParameterMetaData.getParameters();
        Object[] values = new Object[parameters.size()];
        // Any OUT or INOUT parameter switches to prepareCall, since only a CallableStatement
        // registers outputs; for example, modes IN and INOUT give callable = true.
        boolean callable = false;
        // Positions without a value give null, which the table binds as SQL NULL for an IN or
        // INOUT parameter.
        for (int i = 1; i <= values.length; ++i) {
            values[i - 1] = this.getParameter(i);
            DatabaseTypeField field = parameters.fieldAt(i);
            if (field != null && (field.getMode() == ParameterMetaData.parameterModeOut || field.getMode() == ParameterMetaData.parameterModeInOut)) {
                callable = true;
            }
        }
        PreparedStatement statement = null;
        try {
            Connection connection = this.connect();
            statement = callable ? connection.prepareCall(this.instCommand) : connection.prepareStatement(this.instCommand);
            DatabaseResultTable table = new DatabaseResultTable(statement, this.getLogWriter(), this.getTrace());
            table.execute(parameters, values);
            this.instResultTable = table;
            // The table writes outputs into values, so getParameter returns them after execution.
            this.instParameterValues = new Vector(Arrays.asList(values));
        }
        catch (DBException exc) {
            throw exc;
        }
        catch (SQLException exc) {
            throw new DBException(exc.getMessage(), exc.getSQLState(), exc.getErrorCode());
        }
        finally {
            // Closed even on failure; the rows are already copied into the table, and an error
            // from close is dropped.
            if (statement != null) {
                try {
                    statement.close();
                }
                catch (SQLException exc) {
                }
            }
        }
    }

    public String getCommand() {
        return this.instCommand;
    }

    public DBConnectionSpec getConnectionSpec() {
        return this.instConnectionSpec;
    }

    /**
     * Null when no spec is set, in which case messages are built but not printed.
     */
    public PrintWriter getLogWriter() {
        if (this.instConnectionSpec == null) {
            return null;
        }
        return this.instConnectionSpec.getLogWriter();
    }

    /**
     * Out-of-range positions return null rather than throwing.
     */
    public Object getParameter(int parameterNumber) {
        if (parameterNumber < 1 || parameterNumber > this.instParameterValues.size()) {
            return null;
        }
        return this.instParameterValues.elementAt(parameterNumber - 1);
    }

    public DBParameterMetaData getParameterMetaData() {
        return this.instParameterMetaData;
    }

    public DatabaseResultTable getResultTable() {
        return this.instResultTable;
    }

    public boolean getTrace() {
        return this.instTrace;
    }

    public void setCommand(String sql) {
        this.instCommand = sql;
    }

    public void setConnectionSpec(DBConnectionSpec spec) {
        this.instConnectionSpec = spec;
    }

    public void setParameter(int parameterNumber, Object value) throws DBException {
        DatabaseTypeField field = this.instParameterMetaData.getParameterField(parameterNumber);
        // Null passes for any parameter; other values must be instances of the field class.
        if (value != null && !field.getFieldClass().isInstance(value)) {
            Object[] msgData = new Object[]{new Integer(parameterNumber), value.getClass().getName()};
            String msg = UtilitiesBase.logMessage(IBMDBBaseMessages.wrongObjectType, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 313);
        }
        // Grows with null gaps: with two values set, setParameter(5, v) gives size 5 with
        // positions 3 and 4 null.
        if (this.instParameterValues.size() < parameterNumber) {
            this.instParameterValues.setSize(parameterNumber);
        }
        this.instParameterValues.setElementAt(value, parameterNumber - 1);
    }

    public void setTrace(boolean trace) {
        this.instTrace = trace;
    }
}
