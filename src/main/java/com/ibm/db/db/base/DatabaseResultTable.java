package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Runs a PreparedStatement and holds its results; the Database*Field classes
 * bind its parameters and read its rows and output parameters.
 */

public class DatabaseResultTable implements DatabaseResultTableParent {

    protected PreparedStatement statement;

    protected ResultSet resultSet;

    protected PrintWriter log;

    protected boolean trace;

    /**
     * Constructs a DatabaseResultTable for the given statement.
     *
     * @param   statement statement to run
     * @param   log log writer for trace and messages
     * @param   trace whether JDBC calls are traced
     */

    public DatabaseResultTable(PreparedStatement statement, PrintWriter log,
    boolean trace) {
        this.statement = statement;
        this.log = log;
        this.trace = trace;
    }

    /**
     * Returns the statement this table runs.
     */

    public PreparedStatement getStatement() {
        return statement;
    }

    /**
     * Returns the current result set of the statement.
     */

    public ResultSet getResultSet() {
        return resultSet;
    }

    /**
     * Returns whether JDBC calls are traced on the log writer.
     */

    public boolean getTrace() {
        return trace;
    }

    /**
     * Returns the log writer.
     */

    public PrintWriter getLogWriter() {
        return log;
    }
}
