/*
 * Holds one typed value for a service's commands and lets a REFERENCE variable pass every read and
 * write on to the variable it stands for. Every accessor first goes through target(), so a write
 * through a reference lands in the referred variable; this is how an argument passed by reference
 * changes the caller's variable. The type code is fixed at construction and only steers reference
 * handling and copy. The value slot itself is untyped, and each typed getter casts whatever it
 * holds, throwing ClassCastException when a different kind of value is there.
 */
package exir.variables;

import exir.commands.CommandNode;
import exir.data.DataRow;
import exir.data.DataSource;
import exir.data.DataTable;
import exir.pageManager.FormPageBase;
import graphics.BitmapImage;

/**
 * A service variable: a typed value (text, number, XML node, data row or table, image, state).
 * <p>
 * A variable of type {@link #REFERENCE} stands for another variable (a page command's argument
 * written as "$name"): it reads and writes that variable's value, and {@link #asString()} gives
 * the name it was written with.
 */
public class Variable {
    /**
     * Type codes double as indexes into TYPE_NAMES, so parseType returns the code whose name
     * matches; the two must stay in the same order.
     */
    public static final int OBJECT = 0;
    public static final int STRING = 1;
    public static final int INT = 2;
    public static final int XML = 3;
    public static final int ROW = 4;
    public static final int TABLE = 5;
    public static final int IMAGE = 6;
    public static final int STATE = 7;
    public static final int DATA_SOURCE = 8;
    public static final int REFERENCE = 9;

    /** The type names a service's XML uses, indexed by type. */
    private static final String[] TYPE_NAMES = { "object", "string", "int", "xml", "row", "table",
            "image", "state", "dataSource", "reference" };

    private final int type;
    /** The name the variable was declared or referred to with. */
    private String name;
    /**
     * For a REFERENCE this is the target Variable; for every other type it is the held value
     * itself, or null before anything is set.
     */
    private Object value;

    public Variable(int type) {
        this.type = type;
    }

    /** A reference to target, named as the XML wrote it. */
    Variable(String name, Variable target) {
        this(REFERENCE);
        this.name = name;
        this.value = target;
    }

    public static int parseType(String typeName) {
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            // Names match without regard to case, so "Int" and "INT" both give INT; an unknown
            // name throws instead of falling back to a type.
            if (TYPE_NAMES[i].equalsIgnoreCase(typeName)) {
                return i;
            }
        }
        throw new IllegalArgumentException("unknown variable type: " + typeName);
    }

    public final int getType() {
        return type;
    }

    /** Keeps the first name the variable was put under. */
    final void setName(String name) {
        if (this.name == null) {
            this.name = name;
        }
    }

    /** The variable a reference stands for, else this one. */
    private Variable target() {
        // Follows a chain of references to the first non-reference variable, so a reference to a
        // reference still reaches the final value.
        return type == REFERENCE ? ((Variable) value).target() : this;
    }

    /** The value as text: a string or a number; null when it holds anything else. */
    public final String getValue() {
        Object v = target().value;
        // An Integer 42 comes back as "42"; nodes, rows, tables and images give null.
        return v instanceof String || v instanceof Integer ? v.toString() : null;
    }

    public final String getString() {
        return getValue();
    }

    /** For a reference, the variable name it was written with; else the value as text. */
    public final String asString() {
        return type == REFERENCE ? name : getValue();
    }

    /** Throws NumberFormatException when the text is not a number. */
    public final int getInt() {
        Object v = target().value;
        // A number stored as text is trimmed first: " 12 " gives 12, while "abc" throws.
        return v instanceof Integer ? ((Integer) v).intValue() : Integer.parseInt(((String) v).trim());
    }

    public final void setValue(int i) {
        target().value = Integer.valueOf(i);
    }

    public final void setValue(String s) {
        target().value = s;
    }

    public final void setValue(CommandNode node) {
        target().value = node;
    }

    public final void setValue(DataRow row) {
        target().value = row;
    }

    /** Copies the other variable's value. */
    public final void setValue(Variable v) {
        // Reads through v's own references too, so copying from a reference takes the referred
        // value; the value object is shared, not duplicated.
        target().value = v.target().value;
    }

    /** Holds any object: a data source, a selected item, a page holder (state) or an image. */
    public final void setObject(Object o) {
        target().value = o;
    }

    /** Keeps the command's "path" child, the node path of an xmlSetPath command. */
    public final void setPath(CommandNode command) {
        target().value = command.getChild("path");
    }

    /** Turns a number into its text. */
    public final void convert() {
        Variable t = target();
        if (t.value instanceof Integer) {
            // Integer 7 becomes the String "7"; getValue gives the same text before and after, and
            // getInt parses it back.
            t.value = t.value.toString();
        }
    }

    public final CommandNode getNode() {
        return (CommandNode) target().value;
    }

    public final DataRow getRow() {
        return (DataRow) target().value;
    }

    public final DataTable getTable() {
        return (DataTable) target().value;
    }

    public final DataSource getDataSource() {
        return (DataSource) target().value;
    }

    /** The image held, or decoded from the bytes an image web request stored. */
    public final BitmapImage getDrawable() {
        Object v = target().value;
        return v instanceof byte[] ? BitmapImage.decodeBytes((byte[]) v, ((byte[]) v).length) : (BitmapImage) v;
    }

    /** The page holder kept in this variable. */
    public final FormPageBase getState() {
        return (FormPageBase) target().value;
    }

    /** A copy of this variable's type and value under the given name. */
    final Variable copy(String copyName) {
        // Takes the resolved variable's type, so a copy of a reference is a plain variable of the
        // target's type holding the same value object, and later writes to either one no longer
        // reach the other.
        Variable t = target();
        Variable v = new Variable(t.type);
        v.name = copyName;
        v.value = t.value;
        return v;
    }
}
