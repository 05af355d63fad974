package com.ibm.db.beans;

import com.ibm.db.db.base.IBMDBBaseMessages;
import com.ibm.db.db.base.UtilitiesBase;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Base64;

/**
 * Helper methods for the database beans.
 */

public class Utilities {

    /**
     * Returns the IBMDBBeansMessages text for key, formatted with msgData,
     * and prints it on log where log is not null.
     *
     * @param   key message key from IBMDBBeansMessages
     * @param   msgData values for the message's placeholders
     * @param   log log writer, or null
     */

    public static String logMessage(String key, Object[] msgData, PrintWriter log) {
        String message = MessageFormat.format(IBMDBBeansMessages.getText(key), msgData);
        if (log != null) {
            log.println(message);
        }
        return message;
    }

    /**
     * Returns the encrypted form of a plain password, as DBConnectionSpec
     * keeps it; null stays null.
     *
     * @param   p plain password
     * @param   log log writer, or null
     */

    public static String password(String p, PrintWriter log) throws DBException {
        if (p == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(p.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the plain password of an encrypted form made by
     * {@link #password(String, PrintWriter) password}; null stays null.
     *
     * @param   p encrypted password
     * @param   log log writer, or null
     * @exception   DBException p is no valid encrypted form
     */

    public static String decodePassword(String p, PrintWriter log) throws DBException {
        if (p == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(p), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException exc) {
            Object[] msgData = new Object[]{p};
            String msg = UtilitiesBase.logMessage(IBMDBBaseMessages.decodeError, msgData, log);
            throw new DBException(msg, "DBEXC", 341);
        }
    }
}
