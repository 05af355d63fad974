/*
 * Describes the parameters of a DBStatement as fields of a DatabaseCompoundType, addressed by
 * parameter number. Getters fetch the field through getParameterField and fail with DBException
 * 305 when it is absent. setParameter defines a whole parameter at once and refuses to redefine
 * one, while the single-attribute setters edit a field in place or first insert a placeholder
 * DatabaseObjectField. Errors are logged through the owning statement's log writer via
 * Utilities.logMessage before the DBException is thrown.
 */
package com.ibm.db.beans;

import com.ibm.db.db.base.DataRuntimeException;
import com.ibm.db.db.base.DatabaseCompoundType;
import com.ibm.db.db.base.DatabaseObjectField;
import com.ibm.db.db.base.DatabaseTypeField;

import java.io.PrintWriter;
import java.io.Serializable;

public class DBParameterMetaData
implements Serializable {
    /**
     * Owning statement; its log writer receives every error message built here.
     */
    protected DBStatement instStatement;
    /**
     * Holds one field per defined parameter; clear and setParameters replace it as a whole.
     */
    protected DatabaseCompoundType instParameterShape;
    private static final long serialVersionUID = -784518074483313336L;
    private static final String copyright = "(c) Copyright Example Co. 2001";

    protected DBParameterMetaData(DBStatement stmt) {
        this.instParameterShape = new DatabaseCompoundType();
        this.instStatement = stmt;
    }

    /**
     * Drops all parameter definitions; the link to the statement is kept.
     */
    public void clear() {
        this.instParameterShape = new DatabaseCompoundType();
    }

    protected PrintWriter getLogWriter() {
        return this.instStatement.getLogWriter();
    }

    public Class getParameterClass(int parameterNumber) throws DBException {
        DatabaseTypeField dtf = this.getParameterField(parameterNumber);
        return dtf.getFieldClass();
    }

    public int getParameterCount() {
        return this.instParameterShape.size();
    }

    /**
     * fieldAt yields null for an undefined number, turned here into DBException 305 naming the
     * number; every per-parameter getter relies on this check.
     */
    protected DatabaseTypeField getParameterField(int parameterNumber) throws DBException {
        DatabaseTypeField result = this.instParameterShape.fieldAt(parameterNumber);
        if (result == null) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.parameterNotDefined, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 305);
        }
        return result;
    }

    public int getParameterMode(int parameterNumber) throws DBException {
        DatabaseTypeField dtf = this.getParameterField(parameterNumber);
        return dtf.getMode();
    }

    public String getParameterName(int parameterNumber) throws DBException {
        DatabaseTypeField dtf = this.getParameterField(parameterNumber);
        return dtf.getName();
    }

    public int getParameterNumber(String parameterName) throws DBException {
        int parameterNumber = this.instParameterShape.indexOfColumnName(parameterName);
        // The shape's lookup result of 0 is treated as "no such name", so the error names the
        // parameter instead of its number.
        if (parameterNumber == 0) {
            Object[] msgData = new Object[]{parameterName};
            String msg = Utilities.logMessage(IBMDBBeansMessages.parameterNotDefined, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 305);
        }
        return parameterNumber;
    }

    protected DatabaseCompoundType getParameters() {
        return this.instParameterShape;
    }

    public int getParameterScale(int parameterNumber) throws DBException {
        DatabaseTypeField dtf = this.getParameterField(parameterNumber);
        return dtf.getScale();
    }

    public int getParameterType(int parameterNumber) throws DBException {
        DatabaseTypeField dtf = this.getParameterField(parameterNumber);
        return dtf.getSQLType();
    }

    public DBStatement getStatement() {
        return this.instStatement;
    }

    /**
     * Numbers below 1 fail with 323 and an already defined number fails with 303, so a parameter
     * can be defined only once here; later changes must use the single-attribute setters.
     */
    public synchronized void setParameter(int parameterNumber, String parameterName, int parameterMode, int sqlType, Class parameterClass) throws DBException {
        DatabaseTypeField dtf = null;
        if (parameterNumber < 1) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.invalidParameterNumber, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 323);
        }
        if (this.instParameterShape.fieldAt(parameterNumber) != null) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.parameterAlreadyDefined, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 303);
        }
        // A given Java class decides the field kind; without one the field is built from the SQL
        // type.
        if (parameterClass != null) {
            dtf = DatabaseCompoundType.makeField(parameterClass);
        } else {
            dtf = DatabaseTypeField.makeTypeField(sqlType);
        }
        dtf.setName(parameterName);
        dtf.setLabel(parameterName);
        dtf.setMode(parameterMode);
        // Applied after building the field, so the stored SQL type is always the one passed in,
        // even when the class chose the field kind.
        dtf.setSQLType(sqlType);
        try {
            this.instParameterShape.putFieldAt(parameterNumber, dtf);
        }
        catch (DataRuntimeException exc) {
            Object[] msgData = new Object[]{parameterName};
            String msg = Utilities.logMessage(IBMDBBeansMessages.duplicateParm, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 311);
        }
    }

    /**
     * Only negative numbers are rejected here, so 0 passes, unlike setParameter.
     */
    public synchronized void setParameterClass(int parameterNumber, Class parameterClass) throws DBException {
        DatabaseTypeField dtf = null;
        if (parameterNumber < 0) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.invalidParameterNumber, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 323);
        }
        DatabaseTypeField oldField = this.instParameterShape.fieldAt(parameterNumber);
        if (oldField != null) {
            if (parameterClass == oldField.getFieldClass()) {
                // Marking an Object field explicit keeps setParameterType from morphing it into a
                // type-specific field.
                if (parameterClass == Object.class) {
                    ((DatabaseObjectField)oldField).setExplicit(true);
                }
                return;
            }
            // Clearing the class on a plain DatabaseObjectField just drops the explicit mark and
            // keeps the field.
            if (parameterClass == null) {
                if (oldField.getClass() == DatabaseObjectField.class) {
                    ((DatabaseObjectField)oldField).setExplicit(false);
                    return;
                }
            }
        }
        // Any other change replaces the field with one built for the new class, carrying over the
        // old field's values.
        dtf = DatabaseCompoundType.makeField(parameterClass);
        if (oldField != null) {
            dtf.copyValues(oldField);
        }
        this.instParameterShape.putFieldAt(parameterNumber, dtf);
    }

    public void setParameterMode(int parameterNumber, int parameterMode) throws DBException {
        if (parameterNumber < 0) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.invalidParameterNumber, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 323);
        }
        DatabaseTypeField oldField = this.instParameterShape.fieldAt(parameterNumber);
        // A missing parameter gets a placeholder DatabaseObjectField so the mode has somewhere to
        // live; setParameterType can later morph it.
        if (oldField == null) {
            oldField = new DatabaseObjectField();
            this.instParameterShape.putFieldAt(parameterNumber, oldField);
        }
        oldField.setMode(parameterMode);
    }

    public void setParameterName(int parameterNumber, String parameterName) throws DBException {
        DatabaseTypeField dtf = null;
        if (parameterNumber < 0) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.invalidParameterNumber, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 323);
        }
        DatabaseTypeField oldField = this.instParameterShape.fieldAt(parameterNumber);
        // A new placeholder field takes the name as both name and label.
        if (oldField == null) {
            dtf = new DatabaseObjectField();
            dtf.setName(parameterName);
            dtf.setLabel(parameterName);
            try {
                this.instParameterShape.putFieldAt(parameterNumber, dtf);
            }
            catch (DataRuntimeException exc) {
                Object[] msgData = new Object[]{parameterName};
                String msg = Utilities.logMessage(IBMDBBeansMessages.duplicateParm, msgData, this.getLogWriter());
                throw new DBException(msg, "DBEXC", 311);
            }
        } else {
            try {
                // The shape is renamed first so that, if it rejects the name, the field keeps its
                // old name; the label is not changed on rename.
                this.instParameterShape.renameFieldAt(parameterNumber, parameterName);
            }
            catch (DataRuntimeException exc) {
                Object[] msgData = new Object[]{parameterName};
                String msg = Utilities.logMessage(IBMDBBeansMessages.duplicateParm, msgData, this.getLogWriter());
                throw new DBException(msg, "DBEXC", 311);
            }
            oldField.setName(parameterName);
        }
    }

    /**
     * Stores the given shape as is; later setters change that same object.
     */
    protected void setParameters(DatabaseCompoundType paramShape) {
        this.instParameterShape = paramShape;
    }

    public void setParameterScale(int parameterNumber, int scale) throws DBException {
        if (parameterNumber < 0) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.invalidParameterNumber, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 323);
        }
        DatabaseTypeField oldField = this.instParameterShape.fieldAt(parameterNumber);
        // As in setParameterMode, a missing parameter gets a placeholder field before the scale is
        // set.
        if (oldField == null) {
            oldField = new DatabaseObjectField();
            this.instParameterShape.putFieldAt(parameterNumber, oldField);
        }
        oldField.setScale(scale);
    }

    public void setParameterType(int parameterNumber, int sqlType) throws DBException {
        DatabaseTypeField dtf = null;
        if (parameterNumber < 0) {
            Object[] msgData = new Object[]{new Integer(parameterNumber)};
            String msg = Utilities.logMessage(IBMDBBeansMessages.invalidParameterNumber, msgData, this.getLogWriter());
            throw new DBException(msg, "DBEXC", 323);
        }
        dtf = this.instParameterShape.fieldAt(parameterNumber);
        // With no field yet, one matching the SQL type is created directly.
        if (dtf == null) {
            dtf = DatabaseTypeField.makeTypeField(sqlType);
            this.instParameterShape.putFieldAt(parameterNumber, dtf);
        } else {
            // Only an exact DatabaseObjectField not marked explicit is morphed, e.g. a placeholder
            // made by setParameterMode(2, m) becomes a type-specific field on setParameterType(2,
            // t); typed or explicit fields keep their class.
            if (dtf.getClass() == DatabaseObjectField.class && !((DatabaseObjectField)dtf).isExplicit()) {
                dtf = dtf.morph(sqlType);
                this.instParameterShape.putFieldAt(parameterNumber, dtf);
            }
        }
        // Runs on every path, so the SQL type is updated even when the field kind stays the same.
        dtf.setSQLType(sqlType);
    }
}
