/*
 * Runs the database beans end to end against an in-memory HSQLDB database, with one connection
 * spec shared by every statement the helper builds. It creates a table, inserts three rows through
 * one reused parameterized statement, and prints the rows below a price. It then creates and calls
 * a procedure whose OUT parameter is read back, and shows how a DBException reports a bad
 * parameter number. Each parameterized statement goes the same way: define parameters in its
 * metadata, set values, execute, then read results.
 */
import com.ibm.db.beans.DBConnectionSpec;
import com.ibm.db.beans.DBException;
import com.ibm.db.beans.DBParameterMetaData;
import com.ibm.db.beans.DBStatement;
import com.ibm.db.db.base.DatabaseResultTable;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.Types;

/** Uses the library on an HSQLDB database in memory. */
public class Example {

    static DBStatement statement(DBConnectionSpec spec, String sql) {
        DBStatement stmt = new DBStatement();
        stmt.setConnectionSpec(spec);
        stmt.setCommand(sql);
        return stmt;
    }

    public static void main(String[] args) throws Exception {
        DBConnectionSpec spec = new DBConnectionSpec();
        spec.setDriverName("org.hsqldb.jdbc.JDBCDriver");
        spec.setUrl("jdbc:hsqldb:mem:example");
        spec.setUsername("SA");
        spec.setPassword("secret", true);
        int in = ParameterMetaData.parameterModeIn;

        DBStatement create = statement(spec, "CREATE TABLE book (id INTEGER, title VARCHAR(40), price DECIMAL(6,2), published DATE)");
        create.execute();

        DBStatement insert = statement(spec, "INSERT INTO book VALUES (?, ?, ?, ?)");
        DBParameterMetaData md = insert.getParameterMetaData();
        md.setParameter(1, "id", in, Types.INTEGER, null);
        md.setParameter(2, "title", in, Types.VARCHAR, null);
        md.setParameter(3, "price", in, Types.DECIMAL, null);
        md.setParameter(4, "published", in, Types.DATE, null);
        Object[][] books = {
            {1, "Dune", new BigDecimal("9.99"), Date.valueOf("1965-08-01")},
            {2, "Solaris", new BigDecimal("12.50"), Date.valueOf("1961-06-01")},
            {3, "Neuromancer", new BigDecimal("15.00"), Date.valueOf("1984-07-01")}};
        // One insert statement serves all rows, and each pass replaces all four values before
        // executing; since parameters count from 1, n = 3 takes book[2], the price.
        for (Object[] book : books) {
            for (int n = 1; n <= book.length; n++) {
                insert.setParameter(n, book[n - 1]);
            }
            insert.execute();
        }

        DBStatement select = statement(spec, "SELECT * FROM book WHERE price < ? ORDER BY id");
        select.getParameterMetaData().setParameter(1, "maxPrice", in, Types.DECIMAL, null);
        // Of the prices 9.99, 12.50 and 15.00, only the first two are below 13.00, so the rows
        // with ids 1 and 2 are printed.
        select.setParameter(1, new BigDecimal("13.00"));
        select.execute();
        DatabaseResultTable table = select.getResultTable();
        for (int row = 1; row <= table.getRowCount(); row++) {
            System.out.println(table.getValueAt(row, 1) + " | " + table.getValueAt(row, 2) + " | "
                + table.getValueAt(row, 3) + " | " + table.getValueAt(row, 4));
        }

        DBStatement procedure = statement(spec, "CREATE PROCEDURE book_count(IN maxPrice DECIMAL(6,2), OUT n INTEGER)"
            + " READS SQL DATA BEGIN ATOMIC SELECT COUNT(*) INTO n FROM book WHERE price < maxPrice; END");
        procedure.execute();
        DBStatement call = statement(spec, "CALL book_count(?, ?)");
        call.getParameterMetaData().setParameter(1, "maxPrice", in, Types.DECIMAL, null);
        call.getParameterMetaData().setParameter(2, "n", ParameterMetaData.parameterModeOut, Types.INTEGER, null);
        // All three prices are below 20.00, so the OUT parameter n comes back as 3.
        call.setParameter(1, new BigDecimal("20.00"));
        call.execute();
        System.out.println("books under 20.00: " + call.getParameter(2));

        try {
            // Only parameter 1 is defined for select, so number 2 makes the catch print the
            // exception's error code and message.
            select.setParameter(2, new BigDecimal("1.00"));
        } catch (DBException e) {
            System.out.println("DBException " + e.getErrorCode() + ": " + e.getMessage());
        }

        create.close();
        insert.close();
        select.close();
        procedure.close();
        call.close();
    }
}
