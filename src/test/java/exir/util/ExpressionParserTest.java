/*
 * Checks the expression parser, the condition evaluator and $variable handling against one
 * VariableScope, filled from XML in the constructor: $n is an int 10, $s holds 9 and $t holds ab.
 * One test evaluates expressions and conditions in a row; the other resolves $names in attributes
 * and builds parameter scopes by copy and by reference.
 */
package exir.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import exir.commands.CommandNode;
import exir.condition.ConditionEvaluator;
import exir.context.ExpressionContext;
import exir.variables.VariableScope;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules set, if and while rest on: expressions, conditions and $variable names.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {
    private final ExpressionContext context = new ExpressionContext(null);

    public ExpressionParserTest() {
        // JUnit builds a new instance for each test, so every test starts from these values, and a
        // write to $t in one test cannot leak into another.
        context.variables = new VariableScope();
        context.variables.addVariables(node("<vars><var name='$n' type='int' value='10'/>"
                + "<var name='$s' value='9'/><var name='$t' value='ab'/></vars>"));
    }

    private static CommandNode node(String xml) {
        return XmlParser.parse(new StringReader(xml));
    }

    @Test
    public void expressionsAndConditions() {
        StringBuilder results = new StringBuilder();
        // Results are joined by spaces. Precedence gives 14 and 20, 10 / 3 gives 3, and
        // comparisons and logic give 1 or 0. $t + 1 gives ab1 because ab is not a number.
        for (String e : new String[] { "2 + 3 * 4", "(2 + 3) * 4", "$n / 3", "$n % 3", "$s - $n", "$t + 1",
                "$n > $s", "$t == 'abc'", "$n >= 10 && $s != 10", "0 || $n < 9" })
            results.append(new ExpressionParser(null).parse(context, e).getValue()).append(' ');
        assertEquals("14 20 3 1 -1 ab1 1 0 1 0", results.toString().trim());
        ConditionEvaluator evaluator = new ConditionEvaluator();
        assertTrue(evaluator.evaluate(context, node("<condition expression='$n == 10'/>")));
        // A quoted 'TRUE' is true, while the text ab of $t counts as false.
        assertTrue(evaluator.evaluate(context, node("<condition expression=\"'TRUE'\"/>")));
        assertFalse(evaluator.evaluate(context, node("<condition expression=\"$t\"/>")));
    }

    @Test
    public void dollarNamesResolveAndPassByReferenceOrCopy() {
        CommandNode a = node("<a v='$t' w='x$t'/>");
        assertEquals("ab", a.getAttribute(context, "v"));
        // Without a context the attribute comes back as its raw text.
        assertEquals("$t", a.getAttribute((ExpressionContext) null, "v"));
        // Only a value that is a whole $name resolves; x$t stays as written.
        assertEquals("x$t", a.getAttribute(context, "w"));
        CommandNode params = node("<p><param name='$a' value='$t'/><param name='$b' value='lit'/></p>");
        // With true, $a gets a copy of $t, so the write leaves $t as ab. The call without it binds
        // $a to $t itself, so the write shows through $t, while $b keeps its literal.
        VariableScope copy = XmlParser.buildParams(params, context.variables, true, null);
        copy.getVariable("$a").setValue("copied");
        assertEquals("ab", context.getVariable("$t").getValue());
        VariableScope reference = XmlParser.buildParams(params, context.variables, null);
        reference.getVariable("$a").setValue("written");
        assertEquals("written $t lit", context.getVariable("$t").getValue() + " "
                + reference.getVariable("$a").asString() + " " + reference.getVariable("$b").getValue());
    }
}
