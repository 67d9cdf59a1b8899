/*
 * Interprets a block of command nodes: execute walks the block's children in order, and
 * executeCommand dispatches on each node's name to assignment, XML, datasource, navigation, web
 * and flow commands. Each executor has its own VariableScope, which contains the caller's scope
 * plus the block's "vars". If branches get a child executor through createChild, sharing the page,
 * owner and outer scope, while loops and function calls are handed this executor. Attributes that
 * name variables are read with a null context, and values are read with this executor as the
 * context. An exception from any command ends the rest of the block.
 */
package exir.command;

import exir.base.Page;
import exir.condition.ConditionEvaluator;
import exir.context.ExpressionContext;
import exir.data.DataRow;
import exir.data.DataSource;
import exir.data.Properties;
import exir.flow.FlowCommands;
import exir.function.FunctionCall;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.pageManager.FormPageBase;
import exir.system.SystemCommandRunner;
import exir.util.ExpressionParser;
import exir.logging.Logger;
import exir.util.XmlParser;
import exir.variables.Variable;
import exir.variables.VariableScope;
import exir.webserviceManager.DatasourceWebService;
import exir.webserviceManager.WebRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.util.StringUtils;

/**
 * The page field, the variables field and getVariable come from ExpressionContext; the constructor
 * replaces variables with this executor's own scope.
 */
public final class CommandExecutor extends ExpressionContext {

    /**
     * The block whose children execute runs; its "vars" child is read once, in the constructor.
     */
    private final CommandNode commandNode;
    /**
     * Null when built through the three-argument constructor; createChild hands it on unchanged to
     * every nested executor.
     */
    private final PageContext owner;

    /**
     * Same as the four-argument constructor with no page context, so getOwner returns null.
     */
    public CommandExecutor(CommandNode commandNode, VariableScope variables, Page page) {
        this(commandNode, variables, null, page);
    }

    public CommandExecutor(CommandNode commandNode, VariableScope variables,
                           PageContext context, Page page) {
        super(page);

        this.commandNode = commandNode;
        this.owner = context;

        // A new scope is made for each executor and the caller's scope is added to it; the block's
        // "vars" are then added to this new scope, not to the caller's.
        this.variables = new VariableScope();
        this.variables.addScope(variables);

        CommandNode varsNode = commandNode.getChild("vars");
        this.variables.addVariables(varsNode);
    }

    /**
     * Copies the id of every row in the named variable's datasource into that datasource's
     * selection, then commits. Batch mode is off while the ids are added and committed, and is
     * switched back on afterwards. An empty datasource still commits, with no ids added.
     */
    private void deleteSelectedRows(CommandNode commandNode) {
        page.getProperties();

        String rowVarName = commandNode.getAttribute(null, "selectedRowsDataSourceName");
        Variable rowVar = getVariable(rowVarName);
        DataSource inputDS = rowVar.getDataSource();
        DataSource selectionDS = rowVar.getDataSource().getSelection();
        Vector rows = inputDS.getRows();
        int count = rows.size();
        selectionDS.setBatch(false);
        for (int i = 0; i < count; i++) {
            DataRow row = (DataRow) rows.elementAt(i);
            selectionDS.addRowId(row.getId());
        }
        selectionDS.commit();
        selectionDS.setBatch(true);
    }

    /**
     * For each child node, reads the field it names from the row held in the "rowVariable"
     * variable and stores it in the variable its "toVariable" names. For example, a child with
     * name "title" and toVariable "t" sets t to row.getField("title"). The row is looked up once,
     * before the loop.
     */
    private void assignRowFields(CommandNode commandNode) {
        page.getProperties();

        String rowName = commandNode.getAttribute(null, "rowVariable");
        DataRow row = getVariable(rowName).getRow();
        int len = commandNode.children.size();
        for (int i = 0; i < len; i++) {
            CommandNode setNode = (CommandNode) commandNode.children
                    .elementAt(i);
            String fieldName = setNode.getAttribute(this, "name");
            String toVariable = setNode.getAttribute(null, "toVariable");
            String fieldValue = row.getField(fieldName);
            Variable var = getVariable(toVariable);
            var.setValue(fieldValue);
            Logger.log("variable: " + fieldName + ", variableValue: "
                    + var.getValue() + ", resultValue: " + fieldValue);
        }
    }

    /**
     * Joins the "value" attribute of every child in order, so children "ab", "-", "c" give "ab-c".
     * No children give an empty string, and StringBuffer appends a null value as the text "null".
     */
    private void setStringValue(CommandNode commandNode) {
        StringBuffer value = new StringBuffer();
        int len = commandNode.children.size();
        for (int i = 0; i < len; i++) {
            CommandNode textValueNode = (CommandNode) commandNode.children
                    .elementAt(i);
            String s = textValueNode.getAttribute(this, "value");
            value.append(s);
        }
        String variableName = commandNode.getAttribute(null, "variable");
        getVariable(variableName).setValue(value.toString());
        Logger.log("variable= " + variableName + ", value= " + value);
    }

    /**
     * Static, so it needs no executor; the message goes to the current portlet of the AppViewer
     * singleton.
     */
    private static void showError(String message) {
        AppViewer.getInstance().getCurrentPortlet().showMessageOnUiThread(message);
    }

    /**
     * Builds the parameter scope from "outputParams" and has the page's function factory create
     * the call for this node, with this executor as its context. The output is bound to this scope
     * before run, so the binding is in place while the function runs.
     */
    private void callCommand(CommandNode commandNode) {
        VariableScope params = XmlParser.buildParams(commandNode
                .getChild("outputParams"), variables, true, page);

        FunctionCall curFunction = page.getFunctionFactory().createFunction(commandNode,
                params, this);

        curFunction.setOutput(variables, params, curFunction.getFunction());
        curFunction.run();
    }

    /**
     * Opens the module with the given id and key and shows the given state on that module's
     * navigator, with the animation id "none" and parameters from "outputParams".
     */
    private void gotoModule(CommandNode commandNode) {
        VariableScope params = XmlParser.buildParams(commandNode.getChild("outputParams"), variables, true, page);
        // Integer.parseInt throws on a missing or non-numeric id, and execute then stops the
        // remaining commands.
        int moduleId = Integer.parseInt(commandNode.getAttribute(this, "moduleId"));
        // parseInt gives 0 for a missing or non-numeric state id.
        int stateId = StringUtils.parseInt(commandNode.getAttribute(this, "stateId"));
        Logger.log("moduleId : " + moduleId);
        String key = commandNode.getAttribute(this, "key");
        // A missing key is passed to Page.create as an empty string rather than null.
        if (key == null)
            key = "";
        // Page.create gives the module of that id.
        page.create(moduleId, key).getNavigator().show(stateId, params, "none");
    }

    /**
     * Hands the named command and its parameters to the FormPageBase held as the state of the
     * "page" variable. Unlike call and gotoModule, it builds the parameters with the flag false.
     */
    private void pageCommand(CommandNode commandNode) {
        String variableName = commandNode.getAttribute(null, "page");
        String commandName = commandNode.getAttribute(this, "commandName");
        VariableScope params = XmlParser.buildParams(commandNode
                .getChild("outputParams"), variables, false, page);
        // Looked up directly in this scope rather than through getVariable.
        Variable variable = variables.getVariable(variableName);
        // The named variable must hold a page holder as its state, or this cast throws.
        FormPageBase pageData = (FormPageBase) variable.getState();
        pageData.handleCommand(this, commandName, params);
    }


    /**
     * Runs the "doCommand" child when the condition is true; otherwise runs the "doCommand" inside
     * "else" if there is one. With no "else", a false condition does nothing. Each branch runs in
     * a child executor, so its "vars" stay in that child's scope.
     */
    private void ifCommand(CommandNode commandNode) {
        //executes conditional statement
        ConditionEvaluator evaluator = new ConditionEvaluator();
        CommandNode nodeCondition = commandNode.getChild("condition");
        if (evaluator.evaluate(this, nodeCondition) == true)//conditional statement is true
        {
            CommandExecutor cExec = createChild(commandNode.getChild("doCommand"));
            cExec.execute();
        } else {//conditional statement is false
            CommandNode elseNode = commandNode.getChild("else");
            if (elseNode != null) {//else statement specified
                CommandExecutor cExec = createChild(elseNode.getChild("doCommand"));
                cExec.execute();
            }
        }
    }

    /**
     * Returns true only when the string parsed to a node and that node was stored in the
     * "toVariable" variable. The do-while(false) is a block that break leaves early. Null input
     * returns false with no message. Empty input, a null parse result or an encoding error each
     * show an error message and return false.
     */
    private boolean parseXmlString(CommandNode commandNode) {
        boolean ret = false;
        String xmlString = commandNode.getAttribute(this, "fromString");

        do {
            if (xmlString == null)
                break;

            if (xmlString.compareTo("") == 0) {
                showError(" \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631");
                break;
            }

            // skip anything before the first '<'
            int x = xmlString.indexOf("<");
            // Only x > 0 trims: an index of 0 already starts with '<' and -1 means there is no
            // '<', and both leave the string unchanged. For example, "OK<a/>" has x = 2 and
            // becomes "<a/>".
            if (x > 0) {
                xmlString = xmlString.substring(x);
            }

            try {
                // Encoding to UTF-8 and reading back through a UTF-8 reader gives XmlParser.parse
                // the Reader it takes, with the same characters.
                byte[] bytes = xmlString.getBytes("UTF-8");
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);

                InputStreamReader reader = new InputStreamReader(byteArrayInputStream, "UTF-8");
                CommandNode node = XmlParser.parse(reader);
                if (node == null) {
                    showError("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
                    break;
                }
                String toVariable = commandNode.getAttribute(
                        null, "toVariable");
                getVariable(toVariable).setValue(node);
                ret = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

                showError("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
                break;
            }
        } while (false);

        return ret;
    }

    /**
     * The child shares page and owner and gets this executor's scope as its outer scope; its own
     * "vars" come from the given node.
     */
    public final CommandExecutor createChild(CommandNode commandNode) {
        return new CommandExecutor(commandNode, variables, this.owner, this.page);
    }

    /**
     * Runs each child command in order. The first exception is logged and stops the rest; it is
     * not rethrown. The false result for an unknown command is ignored, so such commands are
     * skipped.
     */
    // FlowCommands and FunctionCall call execute.
    public final void execute() {
        int len;
        Vector children = commandNode.children;
        len = children.size();

        int i;
        for (i = 0; i < len; i++) {
            try {
                // The cast expects every child to be a CommandNode; a ClassCastException lands in
                // the catch and ends the block like any other failure.
                CommandNode command = (CommandNode) children.elementAt(i);
                String commandName = command.name;
                Logger.log("-----------------executing command: " + commandName);
                executeCommand(commandName, command);
                Logger.log("-----------------end :" + commandName);
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
        }
        // Only logs; an empty block otherwise does nothing.
        if (len <= 0) {
            Logger.log("/NO Commands");
        }
    }

    /**
     * Compares the name against each known command in turn and returns false only for an unknown
     * name. Exceptions raised by a command propagate to the caller, where execute catches them and
     * stops the block.
     */
    public final boolean executeCommand(String commandName, CommandNode commandNode) throws Exception {
        boolean ok = true;

        // Shows another state on this page's navigator; Integer.parseInt throws on a missing or
        // non-numeric "stateId", which stops the block.
        if ("goto".equals(commandName)) {
            CommandNode outputParamsNode = commandNode.getChild("outputParams");
            int destState = Integer.parseInt(commandNode.getAttribute(this, "stateId"));
            Logger.log("state id : " + destState);
            VariableScope params = XmlParser.buildParams(outputParamsNode, variables, page);
            String animationId = commandNode.getAttribute(this, "animationId");
            page.getNavigator().show(destState, params, animationId);
        } else if ("set".equals(commandName)) {
            // Used only on the "expression" path below.
            ExpressionParser parser = new ExpressionParser(page);
            String variableName = commandNode.getAttribute(null, "variable");
            Variable var = getVariable(variableName);
            // Read with a null context, so the text is taken as written before "$" names and plain
            // text are told apart.
            String value = commandNode.getAttribute(null, "value");
            Variable newValue;
            if (value != null) {
                // A value starting with '$' names a variable, e.g. "$count"; any other text, e.g.
                // "5", is wrapped in a new STRING Variable.
                if (value.length() > 0
                        && value.charAt(0) == '$')
                    newValue = getVariable(value);
                else {
                    newValue = new Variable(Variable.STRING);
                    newValue.setValue(value);
                }
            } else {
                // With no "value", the "expression" attribute is parsed instead; the result is
                // converted unless the target variable's type is INT.
                String expression = commandNode.getAttribute(null, "expression");
                if (expression == null)
                    try {
                        throw new Exception("Value for set is not defined.");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                newValue = parser.parse(this, expression);
                if (variables.getVariable(variableName).getType() != Variable.INT)
                    newValue.convert();
            }
            var.setValue(newValue);
        } else if ("setStringValue".equals(commandName)) {
            setStringValue(commandNode);
        } else if ("systemCommand".equals(commandName)) {
            // Runs the named system command with parameters from "outputParams", passing this
            // executor and the page.
            String command = commandNode.getAttribute(this, "commandName");
            Logger.log("command: " + command);
            VariableScope params = XmlParser.buildParams(commandNode
                    .getChild("outputParams"), variables, page);
            SystemCommandRunner.run(command, params, this, this.page);
        } else if ("restore".equals(commandName)) {
            // The variable named by "state" holds the state object whose restore is called.
            String variableName = commandNode.getAttribute(null, "state");
            Variable var = getVariable(variableName);
            if (var == null)
                try {
                    throw new Exception("state not defined: " + variableName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            var.getState().restore();
        } else if ("call".equals(commandName)) {
            callCommand(commandNode);
        } else if ("pageCommand".equals(commandName)) {
            pageCommand(commandNode);
        } else if ("if".equals(commandName)) {
            ifCommand(commandNode);
        } else if ("while".equals(commandName)) {
            // Each loop command gets a fresh FlowCommands that is given this executor.
            FlowCommands flowCommandExecutor = new FlowCommands(this);
            flowCommandExecutor.whileLoop(commandNode);
        } else if ("for".equals(commandName)) {
            FlowCommands flowCommandExecutor = new FlowCommands(this);
            flowCommandExecutor.forLoop(commandNode);
        } else if ("foreach".equals(commandName)) {
            FlowCommands flowCommandExecutor = new FlowCommands(this);
            flowCommandExecutor.forEachParam(commandNode);
        } else if ("dataSourceSelect".equals(commandName)) {
            // Selects from the datasource named by "fromDataSourceName" through the page's
            // Properties, with "sampleId" and "sdcardPath" as extra inputs. The result is stored
            // in the variable named by "toDataSourceName".
            Properties properties = page.getProperties();
            String dataSourceName = commandNode.getAttribute(null, "fromDataSourceName");
            String sampleId = commandNode.getAttribute(this, "sampleId");
            String sdCardPath = commandNode.getAttribute(this, "sdcardPath");
            Logger.log("fromDataSourceName : " + dataSourceName);
            Variable selectResult = properties.select(this, commandNode, dataSourceName, sampleId, sdCardPath);
            String variableName = commandNode.getAttribute(null, "toDataSourceName");
            getVariable(variableName).setValue(selectResult);
        } else if ("dataSourceInsert".equals(commandName)) {
            Properties properties = page.getProperties();
            properties.insert(this, commandNode);
        } else if ("dataSourceDelete".equals(commandName)) {
            deleteSelectedRows(commandNode);
        } else if ("dataSourceUpdate".equals(commandName)) {
            page.getProperties();
            Properties.update(this, commandNode);
        } else if ("dataSourceCount".equals(commandName)) {
            page.getProperties();
            // Stores the row count of the named variable's datasource, as an int, in the
            // "toVariable" variable.
            int count = getVariable(commandNode.getAttribute(null, "dataSource")).getDataSource().getCount();
            String variableName = commandNode.getAttribute(null, "toVariable");
            Variable var = getVariable(variableName);
            var.setValue(count);
        } else if ("dataSourceRowGetFieldValue".equals(commandName)) {
            assignRowFields(commandNode);
        } else if ("dataSourceSelectRow".equals(commandName)) {
            page.getProperties();
            String sourceDataSourceName = commandNode.getAttribute(null, "dataSource");
            DataSource ds = getVariable(sourceDataSourceName).getDataSource();
            String toVariable = commandNode.getAttribute(null, "toVariable");
            // parseInt throws when rowIndex is not a number, and the block stops. The row at that
            // index is stored in "toVariable" and its id logged.
            int rowIndex = Integer.parseInt(commandNode.getAttribute(this, "rowIndex"));
            DataRow row = ds.getRow(rowIndex);
            Variable rowVar = getVariable(toVariable);
            rowVar.setValue(row);
            Logger.log("selected rowId: " + row.getId());
        } else if ("datasourceFromWebServiceCall".equals(commandName)) {
            // The boolean passed to call is true only for webRequestImageCall; webServiceCall uses
            // the one-argument call.
            DatasourceWebService webService = new DatasourceWebService(this);
            webService.call(commandNode, false);
        } else if ("webRequestCall".equals(commandName)) {
            WebRequest webRequest = new WebRequest(this);
            webRequest.call(commandNode, false);
        } else if ("webRequestImageCall".equals(commandName)) {
            WebRequest webRequest = new WebRequest(this);
            webRequest.call(commandNode, true);
        } else if ("webServiceCall".equals(commandName)) {
            WebRequest webRequest = new WebRequest(this);
            webRequest.call(commandNode);
        } else if ("xmlGetChildCount".equals(commandName)) {
            // Counts the children of the node that "path" selects inside the XML held by
            // "fromXML", so a node with three children gives 3. When no node is selected, the
            // exception is caught at once and only printed, so 0 is stored and the block goes on.
            String toVariable = commandNode.getAttribute(null, "toVariable");
            String fromVariable = commandNode.getAttribute(null, "fromXML");
            Variable xmlVar = getVariable(fromVariable);
            CommandNode xmlNode = xmlVar.getNode();
            int count = 0;
            CommandNode pathNode = commandNode.getChild("path");
            pathNode = XmlParser.selectNode(this, xmlNode, pathNode);
            if (pathNode == null)
                try {
                    throw new Exception("xml node count = 0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            else
                count = pathNode.children.size();
            Variable var = getVariable(toVariable);
            var.setValue(count);
        } else if ("xmlGetNodeValue".equals(commandName)) {
            // Stores the value of the first child of the node that "path" selects. An empty string
            // is stored when the node has no children.
            String toVariable = commandNode.getAttribute(null, "toVariable");
            String fromVariable = commandNode.getAttribute(null, "fromXML");
            Variable xmlVar = getVariable(fromVariable);
            CommandNode xmlNode = xmlVar.getNode();
            CommandNode pathNode = commandNode.getChild("path");
            pathNode = XmlParser.selectNode(this, xmlNode, pathNode);
            Variable var = getVariable(toVariable);
            if (pathNode == null) {
                var.setValue("");
                try {
                    throw new Exception("path for variable is invalid: " + toVariable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (pathNode.children.size() == 0) {
                var.setValue("");
            } else {
                CommandNode textNode = (CommandNode) pathNode.children.elementAt(0);
                if (textNode.value == null) {
                    try {
                        throw new Exception("path for variable is empty: " + toVariable);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        var.setValue("");
                    }
                }
                var.setValue(textNode.value);
            }
        } else if ("xmlGetNode".equals(commandName)) {
            // Stores the node that "path" selects inside the XML held by "fromXML" in the
            // "toVariable" variable.
            String toVariable = commandNode.getAttribute(null, "toVariable");
            String fromVariable = commandNode.getAttribute(null, "fromXML");
            Variable xmlVar = getVariable(fromVariable);
            CommandNode xmlNode = xmlVar.getNode();
            CommandNode pathNode = commandNode.getChild("path");
            pathNode = XmlParser.selectNode(this, xmlNode, pathNode);
            if (pathNode == null)
                try {
                    throw new Exception("path for variable is invalid: " + toVariable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            Variable var = getVariable(toVariable);
            var.setValue(pathNode);
        } else if ("xmlGetNodeName".equals(commandName)) {
            // Stores the name of the node held by "nodeVariable", or an empty string when it holds
            // none.
            String toVariable = commandNode.getAttribute(null, "toVariable");
            Variable result = getVariable(toVariable);
            Variable nodeVariable = getVariable(commandNode.getAttribute(null, "nodeVariable"));
            CommandNode node = nodeVariable.getNode();
            if (node != null)
                result.setValue(node.name);
            else {
                result.setValue("");
                try {
                    throw new Exception("node variable is null");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if ("xmlConvertFromXMLString".equals(commandName)) {
            // Thrown so that execute stops the commands that follow a failed parse.
            ok = parseXmlString(commandNode);
            if (ok == false)
                throw new Exception("parse error");
        } else if ("xmlSetPath".equals(commandName)) {
            // The whole command node is handed to setPath of the "toVariable" variable.
            String variableName = commandNode.getAttribute(null, "toVariable");
            Variable var = getVariable(variableName);
            var.setPath(commandNode);
        } else if ("debugVariableValue".equals(commandName)) {
            // The same attribute is read twice, once with a null context and once with this
            // executor as context, and both results are logged as name=value.
            String variableName = commandNode.getAttribute(null, "variable");
            String variableValue = commandNode.getAttribute(this, "variable");
            Logger.log("/////////////////////////////////////");
            Logger.log("" + variableName + "=" + variableValue);
            Logger.log("/////////////////////////////////////");
        } else if ("gotoModule".equals(commandName)) {
            gotoModule(commandNode);
        } else {
            ok = false;
        }

        return ok;
    }

    /**
     * Null unless a page context was given to the constructor or passed down through createChild.
     */
    public final PageContext getOwner() {
        return owner;
    }

    /**
     * The variable in slot index of this block's scope, its variables counted in the order of getNames.
     */
    public final Variable selectVariable(int index) {
        // Indexing the names array throws ArrayIndexOutOfBoundsException for an index below 0 or
        // at or past the number of names.
        return variables.getVariable(variables.getNames()[index]);
    }
}
