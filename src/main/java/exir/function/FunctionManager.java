package exir.function;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.node.CommandNode;
import exir.variable.VariableScope;

import java.util.Hashtable;

public final class FunctionManager {
  private Page page;
  private Hashtable functions;
  
  private CommandNode findFunction(String key) {
    return (CommandNode)functions.get(key);
  }
  
  /**
   * Looks up the definition by the resolved "function" attribute. An unknown name gives a null
   * definition, which fails in FunctionCall when its name is read.
   */
  public final FunctionCall createFunction(CommandNode node, VariableScope scope, CommandExecutor parent) {
    CommandNode function = findFunction(node.getAttribute(parent, "function"));
    return new FunctionCall(function, scope, page);
  }
  
  /**
   * An unknown name throws NullPointerException, because findFunction returns null.
   */
  public final CommandNode getInputParams(String name) {
    return findFunction(name).getChild("inputParams");
  }
}
