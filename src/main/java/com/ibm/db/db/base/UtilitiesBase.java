package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.text.MessageFormat;

/**
 * Helper methods for the base database classes.
 */

public class UtilitiesBase {

    /**
     * Returns the IBMDBBaseMessages text for key, formatted with parms, and
     * prints it on log where log is not null.
     *
     * @param   key message key from IBMDBBaseMessages
     * @param   parms values for the message's placeholders
     * @param   log log writer, or null
     */

    public static String logMessage(String key, Object[] parms, PrintWriter log) {
        String message = MessageFormat.format(IBMDBBaseMessages.getText(key), parms);
        if(log != null) {
            log.println(message);
        }
        return message;
    }
}
