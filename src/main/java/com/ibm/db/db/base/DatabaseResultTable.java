package com.ibm.db.db.base;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Runs a PreparedStatement and holds its results; the Database*Field classes
 * bind its parameters and read its rows and output parameters.
 */

public class DatabaseResultTable implements DatabaseResultTableParent {

    protected PreparedStatement statement;

    protected ResultSet resultSet;

    protected PrintWriter log;

    protected boolean trace;

    protected DatabaseCompoundType resultShape;

    /**
     * One Object[] per row, holding one value per column.
     */
    protected Vector rows = new Vector();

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
     * Binds the parameters, runs the statement, reads the rows of its result
     * set, if any, and puts the values of the output parameters into values.
     *
     * @param   parameters the parameters' fields, by position from 1
     * @param   values the parameters' values; values[i - 1] for position i
     */

    public void execute(DatabaseCompoundType parameters, Object[] values)
    throws SQLException {
        // Cleared at the start, so running again replaces the rows instead of adding to them.
        rows.removeAllElements();
        resultShape = null;
        for(int i = 1; i <= parameters.size(); i++) {
            DatabaseTypeField field = parameters.fieldAt(i);
            // Positions with no field are neither bound nor registered.
            if(field == null) continue;
            // IN and INOUT values are bound; a null value is bound with the field's SQL type.
            if(field.getMode() != ParameterMetaData.parameterModeOut) {
                if(values[i - 1] == null) {
                    statement.setNull(i, field.getSQLType());
                } else {
                    field.setFieldObject(values[i - 1], this, i);
                }
            }
            // The cast fails for a plain PreparedStatement, so any OUT or INOUT parameter requires
            // a statement made by prepareCall.
            if(isOutput(field)) {
                ((CallableStatement)statement).registerOutParameter(i,
                field.getRegisterType());
            }
        }
        // True only when the first result is a result set; for an update count, rows stay empty
        // and resultShape stays null.
        if(statement.execute()) {
            // Assigned before the rows are read, because the fields read the current row through
            // getResultSet.
            resultSet = statement.getResultSet();
            ResultSetMetaData metaData = resultSet.getMetaData();
            int columns = metaData.getColumnCount();
            resultShape = new DatabaseCompoundType();
            for(int c = 1; c <= columns; c++) {
                DatabaseTypeField field =
                DatabaseTypeField.makeTypeField(metaData.getColumnType(c));
                if(resultShape.indexOfColumnName(metaData.getColumnLabel(c)) == 0) {
                    field.setName(metaData.getColumnLabel(c));
                }
                field.setLabel(metaData.getColumnLabel(c));
                field.setScale(metaData.getScale(c));
                resultShape.putFieldAt(c, field);
            }
            // The result set is closed even when reading a row fails.
            try {
                while(resultSet.next()) {
                    Object[] row = new Object[columns];
                    for(int c = 1; c <= columns; c++) {
                        row[c - 1] = resultShape.fieldAt(c).getObjectFromResultSet(this, c);
                    }
                    rows.addElement(row);
                }
            } finally {
                resultSet.close();
            }
        }
        // The output values are read after the rows and written into the caller's array.
        for(int i = 1; i <= parameters.size(); i++) {
            DatabaseTypeField field = parameters.fieldAt(i);
            if(field != null && isOutput(field)) {
                values[i - 1] = field.getObjectFromStatement(this, i);
            }
        }
    }

    private static boolean isOutput(DatabaseTypeField field) {
        return field.getMode() == ParameterMetaData.parameterModeOut
        || field.getMode() == ParameterMetaData.parameterModeInOut;
    }

    /**
     * Returns the fields of the result's columns, or null where the
     * statement gave no result set.
     */

    public DatabaseCompoundType getResultShape() {
        return resultShape;
    }

    /**
     * Returns the number of rows read.
     */

    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns the value at the given row and column, both from 1.
     */

    public Object getValueAt(int row, int column) {
        // Both row and column start at 1; an index out of range throws
        // ArrayIndexOutOfBoundsException.
        return ((Object[])rows.elementAt(row - 1))[column - 1];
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
