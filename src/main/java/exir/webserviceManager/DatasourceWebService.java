/*
 * Parses a web request's XML answer into a DataSource and stores it in the result variable. The
 * columns come from the child element names of the first row, and the rows come from each child of
 * the root.
 */
package exir.webserviceManager;

import java.io.StringReader;

import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.data.DataRow;
import exir.data.DataSource;
import exir.data.DataTable;
import exir.util.XmlParser;
import exir.variables.Variable;

/**
 * The datasourceFromWebServiceCall command: a web request whose XML answer becomes a data source in
 * resultVariable. Each child of the answer's root is a row, and the names of the first row's
 * children are the columns.
 */
public final class DatasourceWebService extends WebRequest {

    public DatasourceWebService(CommandExecutor executor) {
        super(executor);
    }

    @Override
    protected void setResult(Variable result, String answer) {
        CommandNode root = XmlParser.parse(new StringReader(answer));
        if (root == null) {
            // An unparsable answer leaves the result variable as it was.
            return;
        }
        int rowCount = root.children.size();
        // With no rows, the columns come from a new empty element, so the table has neither
        // columns nor rows.
        CommandNode first = rowCount > 0 ? (CommandNode) root.children.elementAt(0) : new CommandNode(CommandNode.ELEMENT);
        String[] columns = new String[first.children.size()];
        for (int c = 0; c < columns.length; c++) {
            columns[c] = ((CommandNode) first.children.elementAt(c)).name;
        }
        // A data source, so the dataSource commands read it as they read a select's.
        DataTable table = new DataSource("", root.name, columns);
        // Example: <r><i><a>1</a><b>x</b></i></r> gives columns a and b and row 1 holding "1" and
        // "x"; rows are numbered from 1.
        for (int r = 0; r < rowCount; r++) {
            CommandNode row = (CommandNode) root.children.elementAt(r);
            String[] values = new String[columns.length];
            for (int c = 0; c < columns.length; c++) {
                CommandNode cell = row.getChild(columns[c]);
                // Cells are looked up by the first row's column names; a missing or childless
                // element gives "", and elements a later row has beyond those columns are dropped.
                values[c] = cell == null || cell.children.isEmpty() ? "" : ((CommandNode) cell.children.elementAt(0)).value;
            }
            table.getRows().addElement(new DataRow(table, r + 1, values));
        }
        result.setObject(table);
    }
}
