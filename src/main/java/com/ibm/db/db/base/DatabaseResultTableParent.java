package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.ResultSet;

/**
 * The object whose result set the Database*Field classes read, with the
 * trace flag and log writer they trace their JDBC calls on.
 */

public interface DatabaseResultTableParent {

    /**
     * Returns whether JDBC calls are traced on the log writer.
     */

    public boolean getTrace();

    /**
     * Returns the result set positioned on the current row.
     */

    public ResultSet getResultSet();

    /**
     * Returns the log writer for trace and messages.
     */

    public PrintWriter getLogWriter();
}
