package com.ibm.db.db.base;

/**
 * An unchecked exception thrown by the base database classes, for instance
 * when a field name is already used by another field of a
 * DatabaseCompoundType.
 */

public class DataRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a DataRuntimeException with the given message.
     *
     * @param   message message text
     */

    public DataRuntimeException(String message) {
        super(message);
    }
}
