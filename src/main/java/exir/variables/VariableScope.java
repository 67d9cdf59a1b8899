/*
 * Maps names to Variables for one command block and falls back to enclosing scopes when a name is
 * missing here. addVariables creates typed variables from declaration nodes, putArgument binds
 * command arguments either as copies or as references into the caller's scope, and getVariable
 * walks this scope and then each enclosing scope depth first. The same Variable objects are shared
 * by every scope that reaches them, so a write through any scope is seen by all.
 */
package exir.variables;

import exir.commands.CommandNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Named variables of a command block, with the enclosing scopes behind them.
 * <p>
 * A block's variables are declared by the children of its "vars" node:
 * {@code <var name="$count" type="int" value="0"/>} (type defaults to string, value to empty).
 */
public class VariableScope {
    private final Hashtable variables = new Hashtable();
    /** Enclosing scopes, searched in the order they were added. */
    private final Vector scopes = new Vector();

    public VariableScope() {
    }

    /** A null scope adds nothing (a state shown without arguments). */
    public final void addScope(VariableScope scope) {
        if (scope != null) {
            scopes.addElement(scope);
        }
    }

    /** Declares the variables the children of vars describe; a null node declares none. */
    public final void addVariables(CommandNode vars) {
        if (vars == null) {
            return;
        }
        for (int i = 0; i < vars.children.size(); i++) {
            CommandNode declaration = (CommandNode) vars.children.elementAt(i);
            String name = declaration.getAttribute(null, "name");
            String typeName = declaration.getAttribute(null, "type");
            // A missing type gives STRING; an unknown type name makes parseType throw, which stops
            // the remaining declarations.
            Variable var = new Variable(typeName == null ? Variable.STRING : Variable.parseType(typeName));
            String value = declaration.getAttribute(null, "value");
            if (var.getType() == Variable.INT) {
                // An empty or absent int value gives 0, and " 5 " gives 5; types other than int
                // and string start with no value.
                var.setValue(value == null || value.length() == 0 ? 0 : Integer.parseInt(value.trim()));
            } else if (var.getType() == Variable.STRING) {
                var.setValue(value == null ? "" : value);
            }
            // Redeclaring a name in the same block replaces the earlier variable.
            put(name, var);
        }
    }

    public final void put(String name, Variable var) {
        var.setName(name);
        variables.put(name, var);
    }

    /**
     * Puts a command argument (XmlParser.buildParams): a value "$x" stands for the variable $x of
     * from, copied or by reference; any other value is a string.
     */
    public final void putArgument(String name, String value, VariableScope from, boolean byValue) {
        Variable var;
        if (value != null && value.length() > 0 && value.charAt(0) == '$') {
            Variable target = from.getVariable(value);
            // By value, the argument gets the caller's current value under the name "$x"; by
            // reference, writes to the argument go straight to the caller's $x.
            var = byValue ? target.copy(value) : new Variable(value, target);
        } else {
            var = new Variable(Variable.STRING);
            var.setValue(value);
        }
        put(name, var);
    }

    /** This scope's variable of that name, else the first found in the enclosing scopes; or null. */
    public final Variable getVariable(String name) {
        Variable var = (Variable) variables.get(name);
        // Searches this scope, then each enclosing scope in the order added, including that
        // scope's own enclosing scopes, and stops at the first hit, so a local name hides an outer
        // one.
        for (int i = 0; var == null && i < scopes.size(); i++) {
            var = ((VariableScope) scopes.elementAt(i)).getVariable(name);
        }
        return var;
    }

    /** The names declared in this scope itself. */
    public final String[] getNames() {
        // Names come in the Hashtable's own order, not in declaration order.
        String[] names = new String[variables.size()];
        Enumeration e = variables.keys();
        for (int i = 0; e.hasMoreElements(); i++) {
            names[i] = (String) e.nextElement();
        }
        return names;
    }
}
