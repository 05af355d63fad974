package com.ibm.db.beans;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Runs an SQL command with parameters described by its DBParameterMetaData,
 * on the connection described by its DBConnectionSpec.
 */

public class DBStatement
implements Serializable {
    private static final long serialVersionUID = 1L;
    protected DBParameterMetaData instParameterMetaData;
    protected DBConnectionSpec instConnectionSpec;

    public DBStatement() {
        this.instParameterMetaData = new DBParameterMetaData(this);
        this.instConnectionSpec = null;
    }

    public DBConnectionSpec getConnectionSpec() {
        return this.instConnectionSpec;
    }

    public PrintWriter getLogWriter() {
        if (this.instConnectionSpec == null) {
            return null;
        }
        return this.instConnectionSpec.getLogWriter();
    }

    public DBParameterMetaData getParameterMetaData() {
        return this.instParameterMetaData;
    }

    public void setConnectionSpec(DBConnectionSpec spec) {
        this.instConnectionSpec = spec;
    }
}
