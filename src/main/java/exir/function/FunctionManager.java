package exir.function;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.variables.VariableScope;

import java.util.Hashtable;

public final class FunctionManager {
  private Page page;
  private Hashtable functions;
  
  /**
   * Fills the function table from the "functions" child of the service's view XML (w&lt;id&gt;.x),
   * keyed by the "name" of each function; without it the table is empty.
   */
  public FunctionManager(Page page, CommandNode viewRoot) {
    this.page = page;
    this.functions = new Hashtable();
    CommandNode definitions = viewRoot.getChild("functions");
    for (int i = 0; definitions != null && i < definitions.children.size(); i++) {
      CommandNode function = (CommandNode)definitions.children.elementAt(i);
      functions.put(function.getAttribute(null, "name"), function);
    }
  }
  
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
