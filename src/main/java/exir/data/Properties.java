/*
 * Bridges a service's declared data sources to SQLite. The declarations are parsed lazily from the
 * configured source and cached by name; every select or insert first makes sure the declared table
 * exists through prepare, creating and seeding it when missing. select returns rows as a
 * DataSource inside a Variable, carrying the database path so later updates and deletions reach
 * the same file. Connections are cached in the static databases table keyed by file and shared by
 * all instances. configure must run before the other methods, since getDataSources reads the
 * source it sets.
 */
package exir.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivik.mobile.portal.database.PortalDatabaseHelper;
import com.sama.StringHelper;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.util.XmlParser;
import exir.variables.Variable;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A service's data sources on SQLite: select, insert and update as the service's XML asks.
 * <p>
 * The service's d&lt;id&gt;.x declares them as children of its root:
 * {@code <dataSource name="notes" table="notes"><field name="title"/><row title="..."/></dataSource>}
 * ("table" defaults to the name).
 * A table the database lacks is created from its fields (with an "id" primary key) and filled
 * with its rows. The tables live in the portal database, or in the SQLite file of the
 * sdcardPath form.
 */
public class Properties {
    /** Open databases by file. */
    static final Hashtable databases = new Hashtable();

    protected final Page page;
    /**
     * The d<id>.x path or its XML text, as set by configure.
     */
    private String source;
    /**
     * Name to declaration node; null until first needed, and reset by configure so a new source is
     * parsed again.
     */
    private Hashtable dataSources;

    public Properties(Page page) {
        this.page = page;
    }

    /**
     * @param source the d&lt;id&gt;.x path, or its XML text
     * @param serviceId the service id, which the tables do not need
     */
    public final void configure(String source, String serviceId) {
        this.source = source;
        dataSources = null;
    }

    /** Reads the declared data sources and creates the tables the portal database lacks. */
    public final void execute() {
        // Only the portal database is prepared here; tables in an sdcardPath file are created on
        // their first select or insert.
        Enumeration e = getDataSources().elements();
        while (e.hasMoreElements())
            prepare(openDatabase(""), (CommandNode) e.nextElement());
    }

    /**
     * Selects the rows of a declared data source into a new variable: those whose columns equal
     * the "value" of each child named by its "name" (the tree passes its parent field), and with
     * a sampleId only the row of that id.
     */
    public final Variable select(ExpressionContext context, CommandNode node, String dataSourceName,
                                 String sampleId, String sdcardPath) {
        // An undeclared name throws before any database is opened.
        CommandNode declaration = getDeclaration(dataSourceName);
        String path = sdcardPath == null ? "" : sdcardPath;
        SQLiteDatabase db = openDatabase(path);
        // Creating a missing table first means a select on a fresh database returns the seeded
        // rows instead of failing.
        prepare(db, declaration);

        String table = tableOf(declaration);
        StringBuffer where = new StringBuffer();
        Vector args = new Vector();
        // Each condition starts with " AND " so they join uniformly; the first prefix is cut when
        // the SQL is built.
        if (sampleId != null && sampleId.length() > 0) {
            where.append(" AND rowid = ?");
            args.addElement(sampleId);
        }
        for (int i = 0; i < node.children.size(); i++) {
            CommandNode arg = (CommandNode) node.children.elementAt(i);
            String name = arg.getAttribute(context, "name");
            // Children without a name attribute, such as text nodes, add no condition.
            if (name != null) {
                where.append(" AND ").append(quote(name)).append(" = ?");
                args.addElement(arg.getAttribute(context, "value"));
            }
        }
        // substring(4) drops the leading " AND" but keeps the space after it; e.g. " AND rowid = ?
        // AND \"a\" = ?" becomes " WHERE rowid = ? AND \"a\" = ?".
        String sql = "SELECT rowid, * FROM " + quote(table)
                + (where.length() > 0 ? " WHERE" + where.substring(4) : "") + " ORDER BY rowid";
        String[] selectionArgs = new String[args.size()];
        args.copyInto(selectionArgs);

        // Values travel as bound arguments; only the table and column names enter the SQL text,
        // each quoted.
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        DataSource result;
        try {
            String[] names = cursor.getColumnNames();
            // Column 0 is the selected rowid, so it is left out of the names and kept as the row's
            // id; the table's own columns, id included, follow.
            String[] columns = new String[names.length - 1];
            System.arraycopy(names, 1, columns, 0, columns.length);
            // The result keeps path and table so its rows can later be updated and deleted in the
            // same database.
            result = new DataSource(path, table, columns);
            while (cursor.moveToNext()) {
                String[] values = new String[columns.length];
                for (int i = 0; i < values.length; i++)
                    values[i] = cursor.getString(i + 1);
                result.rows.addElement(new DataRow(result, cursor.getInt(0), values));
            }
        } finally {
            // Closed even when building the result throws.
            cursor.close();
        }
        Variable var = new Variable(Variable.DATA_SOURCE);
        var.setObject(result);
        return var;
    }

    /** Inserts a row into the data source named by "toDataSourceName", its children giving the fields. */
    public final void insert(CommandExecutor executor, CommandNode node) {
        CommandNode declaration = getDeclaration(node.getAttribute(null, "toDataSourceName"));
        // Unlike the data source name, sdcardPath is resolved through the executor, so it can come
        // from a variable.
        String path = node.getAttribute(executor, "sdcardPath");
        SQLiteDatabase db = openDatabase(path == null ? "" : path);
        prepare(db, declaration);
        // insertOrThrow raises SQLException on failure instead of returning -1, which aborts the
        // command.
        db.insertOrThrow(quote(tableOf(declaration)), null,
                fieldValues(executor, node));
    }

    /** Sets the fields its children give on the row held by the variable named "rowVariable". */
    public static void update(CommandExecutor executor, CommandNode node) {
        // The named variable must hold a row whose table is a DataSource, as select builds; a row
        // of a plain DataTable makes the cast below throw ClassCastException.
        DataRow row = executor.getVariable(node.getAttribute(null, "rowVariable")).getRow();
        DataSource source = (DataSource) row.table;
        // No prepare here: the row came from a select, which already made sure the table exists.
        source.getDatabase().update(quote(source.tableName), fieldValues(executor, node), "rowid = ?",
                new String[] { String.valueOf(row.getId()) });
    }

    private static ContentValues fieldValues(CommandExecutor executor, CommandNode node) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < node.children.size(); i++) {
            CommandNode field = (CommandNode) node.children.elementAt(i);
            String name = field.getAttribute(executor, "name");
            // Column names are quoted before being put; values are resolved through the executor.
            if (name != null)
                values.put(quote(name), field.getAttribute(executor, "value"));
        }
        return values;
    }

    private Hashtable getDataSources() {
        if (dataSources == null) {
            dataSources = new Hashtable();
            // Same rule as Resources.load: text starting with '<' is XML, anything else a path
            // read through StringHelper.
            String xml = source.startsWith("<") ? source : StringHelper.readString(source);
            int index = xml.indexOf("<");
            // Only a positive index needs trimming; at 0 the text already starts with '<'.
            if (index > 0)
                xml = xml.substring(index);
            CommandNode root = XmlParser.parse(new StringReader(xml));
            for (int i = 0; i < root.children.size(); i++) {
                CommandNode child = (CommandNode) root.children.elementAt(i);
                // Only direct dataSource children of the root are declarations; a repeated name
                // keeps the last one.
                if ("dataSource".equals(child.name))
                    dataSources.put(child.getAttribute(null, "name"), child);
            }
        }
        return dataSources;
    }

    /** A name the service does not declare throws, which stops the command block. */
    private CommandNode getDeclaration(String name) {
        // A null name is treated the same as an unknown one.
        CommandNode declaration = name == null ? null : (CommandNode) getDataSources().get(name);
        if (declaration == null)
            throw new RuntimeException("dataSource not defined: " + name);
        return declaration;
    }

    /** Creates a declared table that has fields and that the database lacks, with its rows. */
    private static void prepare(SQLiteDatabase db, CommandNode declaration) {
        String table = tableOf(declaration);
        // Checks sqlite_master only by name, so an existing table is used as it is even when its
        // columns differ from the declaration.
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?",
                new String[] { table }) > 0)
            return;
        StringBuffer sql = new StringBuffer();
        for (int i = 0; i < declaration.children.size(); i++) {
            CommandNode child = (CommandNode) declaration.children.elementAt(i);
            if ("field".equals(child.name))
                sql.append(", ").append(quote(child.getAttribute(null, "name")));
        }
        // A declaration without field children creates no table, and its row children are then not
        // inserted either.
        if (sql.length() == 0)
            return;
        // E.g. fields title and body give CREATE TABLE "notes" (id INTEGER PRIMARY KEY, "title",
        // "body"); in SQLite an INTEGER PRIMARY KEY is the rowid, so rowid in select, update and
        // delete is this id.
        db.execSQL("CREATE TABLE " + quote(table) + " (id INTEGER PRIMARY KEY" + sql + ")");
        for (int i = 0; i < declaration.children.size(); i++) {
            CommandNode child = (CommandNode) declaration.children.elementAt(i);
            if ("row".equals(child.name)) {
                ContentValues values = new ContentValues();
                // Each attribute of a row becomes a column value; an attribute naming an
                // undeclared column makes insertOrThrow throw.
                for (Enumeration e = child.attributes.keys(); e.hasMoreElements(); ) {
                    String name = (String) e.nextElement();
                    values.put(quote(name), (String) child.attributes.get(name));
                }
                db.insertOrThrow(quote(table), null, values);
            }
        }
    }

    /** The declared "table", or the data source's name. */
    private static String tableOf(CommandNode declaration) {
        // Read raw, with no context, so declarations are never resolved through variables.
        String table = declaration.getAttribute(null, "table");
        return table != null ? table : declaration.getAttribute(null, "name");
    }

    /** The open database of a path: the sdcardPath form's file, or the portal database for "". */
    static SQLiteDatabase openDatabase(String path) {
        // The portal file is rebuilt from PortalDatabaseHelper's path and name on every call, so
        // the cache key follows their current values.
        String file = path.length() > 0 ? path
                : PortalDatabaseHelper.databasePath + PortalDatabaseHelper.databaseName;
        // Kept by file, not by "": a portal database at a new place (a new app directory) gets a
        // connection of its own.
        SQLiteDatabase db = (SQLiteDatabase) databases.get(file);
        // A cached connection that was closed is replaced by a new read-write one.
        if (db == null || !db.isOpen()) {
            // OPEN_READWRITE carries no create flag, so the file must already exist or opening
            // throws.
            db = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READWRITE);
            databases.put(file, db);
        }
        return db;
    }

    static String quote(String name) {
        // Double quotes inside the name are doubled, as SQL escapes quoted identifiers; e.g.
        // my"col becomes "my""col".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
