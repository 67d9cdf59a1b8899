/*
 * Runs loop commands against a parent CommandExecutor. Each loop builds one child executor for its
 * "doCommand" node and re-executes it, setting a variable from the parent's scope before each
 * pass. The variable name is read without an executor (null), while bounds and param values are
 * resolved through the runner.
 */
package exir.flow;

import exir.command.CommandExecutor;
import exir.condition.ConditionEvaluator;
import exir.commands.CommandNode;
import exir.variables.Variable;

import java.util.Vector;

public final class FlowCommands {
  private final CommandExecutor runner;
  
  public FlowCommands(CommandExecutor runner) {
    this.runner = runner;
  }
  
  public final void forLoop(CommandNode node) {
    String variableName = node.getAttribute(null, "variable");
    
    int start = Integer.parseInt(node.getAttribute(runner, "from"));
    int end = Integer.parseInt(node.getAttribute(runner, "to"));
    
    CommandNode command = node.getChild("doCommand");
    CommandExecutor body = this.runner.createChild(command);
    
    Variable variable = this.runner.getVariable(variableName);
    
    // The upper bound is exclusive: from 2 to 5 runs the body with 2, 3 and 4, and from at or
    // above to runs nothing. Non-numeric bounds throw NumberFormatException when parsed.
    for (int i = start; i < end; i++) {
      variable.setValue(i);
      body.execute();
    }
  }
  public final void whileLoop(CommandNode node) {
    CommandNode command = node.getChild("doCommand");
    CommandExecutor body = this.runner.createChild(command);
    
    CommandNode condition = node.getChild("condition");
    ConditionEvaluator evaluator = new ConditionEvaluator();
    
    // The condition is evaluated against the parent runner before every pass, so the loop ends
    // only once the body changes what the condition reads.
    while ( evaluator.evaluate(this.runner, condition) ) {
      body.execute();
    }
  }
  
  /* iterate through parameters of an item */
  public final void forEachParam(CommandNode node) {
    String variableName = node.getAttribute(null, "variable");
    Vector values = new Vector();
    
    CommandNode prms = node.getChild("params");
    // All values are resolved before the body first runs, so changes the body makes do not alter
    // the list being iterated.
    for (int i = 0, length = prms.children.size(); i < length; i++) {
      values.addElement(((CommandNode)prms.children.elementAt(i)).getAttribute(this.runner, "value"));
    }
    
    CommandNode command = node.getChild("doCommand");
    CommandExecutor body = this.runner.createChild(command);
    
    Variable variable = this.runner.getVariable(variableName);
    
    for (int i = 0, length = values.size(); i < length; i++) {
      variable.setValue(values.elementAt(i).toString());
      body.execute();
    }
  }
  
}
