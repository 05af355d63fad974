package com.ibm.db.beans;

import java.sql.SQLException;

/**
 * The exception thrown by the database beans.
 */

public class DBException extends SQLException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a DBException.
     *
     * @param   reason message text
     * @param   sqlState SQL state
     * @param   vendorCode error code
     */

    public DBException(String reason, String sqlState, int vendorCode) {
        super(reason, sqlState, vendorCode);
    }
}
