package exir.context;

import exir.base.Page;
import exir.variables.Variable;
import exir.variables.VariableScope;

/**
 * Context for expression parsing
 */
public class ExpressionContext {
  public final Page page;
  /**
   * The constructor leaves this null. It must be set before resolve, resolveValue or getVariable
   * is called.
   */
  public VariableScope variables;
  
  public ExpressionContext(Page page) {
    this.page = page;
  }
  
  /**
   * Resolve a string that may name a variable into its value
   * @param s either literal or variable name
   */
  public final String resolve(String s) {
    // Only a leading '$' marks a variable name. An empty string throws
    // StringIndexOutOfBoundsException.
    if (s.charAt(0) == '$') {
      return variables.getVariable(s).getValue();
    } 
    return s;
  }
  
  /**
   * Translate a variable id in it's value, unless the variable is a REFERENCE
   * @param s either literal or variable name
   */
  public final String resolveValue(String s) {
    if (s.charAt(0) == '$') {
      Variable var = variables.getVariable(s);
      // For a REFERENCE variable, the id itself is returned instead of its value.
      if (var.getType() != Variable.REFERENCE) {
        s = var.getValue();
      }
    }
    return s;
  }
  
  public final Variable getVariable(String id) {
    return variables.getVariable(id);
  }

  public final VariableScope getVariables() {
    return variables;
  }
}
