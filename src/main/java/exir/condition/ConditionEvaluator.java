/*
 * Evaluates the expression attribute of a condition node with an ExpressionParser bound to the
 * context's page, and reduces the resulting Variable to a boolean.
 */
package exir.condition;

import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.util.ExpressionParser;
import exir.variables.Variable;

/**
 * Decides the condition of if and while commands: {@code <condition expression="$i &lt; 5"/>}.
 */
public final class ConditionEvaluator {

    /** True when the expression gives a non-zero number or the text "true". */
    public final boolean evaluate(ExpressionContext context, CommandNode condition) {
        // The raw attribute text is read with a null context and handed to the parser unresolved.
        Variable v = new ExpressionParser(context.page).parse(context,
                condition.getAttribute(null, "expression"));
        // An INT result of 0 is false; any other type is compared as trimmed text, so " True " is
        // true while "yes" is false.
        return v.getType() == Variable.INT ? v.getInt() != 0 : "true".equalsIgnoreCase(v.getValue().trim());
    }
}
