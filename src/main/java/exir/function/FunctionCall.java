/*
 * Wraps one function definition with the scope and page it runs in. Each run builds a fresh
 * CommandExecutor over the "doCommand" child and executes it.
 */
package exir.function;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.logging.Logger;
import exir.commands.CommandNode;
import exir.variables.Variable;
import exir.variables.VariableScope;

public final class FunctionCall {
  private final CommandNode function;
  private final VariableScope variables;
  private final Page page;
  private String name;
  
  private CommandExecutor runner;
  public FunctionCall(CommandNode function, VariableScope scope, Page page) {
    this.function = function;
    this.variables = scope;
    this.page = page;
    this.name = function.getAttribute(null, "name");
  }
  
  public final void run() {
    Logger.log("-----run function = " + name);
    CommandNode node = function.getChild("doCommand");
    runner = new CommandExecutor(node, variables, page);
    runner.execute();
  }
  
  public final void setOutput(VariableScope scope1, VariableScope scope2,
      CommandNode output) {
    String type = output.getAttribute(null, "outputType");
    if (type != null) {
      try {
        Variable outV = new Variable(Variable.parseType(type));
        // A function named "sum" gets the output id "$sum". The same Variable object goes into
        // both scopes, so a value set through one is seen through the other.
        String resultId = "$" + name;
        scope1.put(resultId, outV);
        scope2.put(resultId, outV);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  public final CommandNode getFunction() {
    return function;
  }

  
}
