/*
 * Converts XML text into CommandNode trees with a pull parser and offers two helpers over such
 * trees. buildParams collects a command's arguments into a VariableScope. selectNode walks a tree
 * by named, indexed steps. The class has only static methods.
 */
package exir.util;

import android.util.Xml;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.variables.VariableScope;

import java.io.Reader;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a service's XML into CommandNode trees, builds command arguments and selects nodes by path.
 */
public final class XmlParser {
    private XmlParser() {
    }

    /**
     * The root element of the document, its text kept as TEXT children (whitespace-only text is
     * dropped); null when the text is not well-formed XML.
     */
    public static CommandNode parse(Reader reader) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            // Holds the elements still open; the top is the parent of whatever comes next.
            Stack open = new Stack();
            CommandNode root = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    CommandNode node = new CommandNode(CommandNode.ELEMENT);
                    node.name = parser.getName();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        // The first start tag becomes the root; every later tag is attached under
                        // the top of the stack.
                        root = node;
                    } else {
                        ((CommandNode) open.peek()).children.addElement(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                } else if (event == XmlPullParser.TEXT && !parser.isWhitespace() && !open.isEmpty()) {
                    CommandNode text = new CommandNode(CommandNode.TEXT);
                    text.value = parser.getText();
                    ((CommandNode) open.peek()).children.addElement(text);
                }
            }
            return root;
        } catch (Exception e) {
            // Any parse or read failure is printed and turned into a null result instead of being
            // thrown.
            e.printStackTrace();
            return null;
        }
    }

    public static VariableScope buildParams(CommandNode params, VariableScope scope, Page page) {
        // Without the flag, arguments are passed by reference.
        return buildParams(params, scope, false, page);
    }

    /**
     * The arguments a command passes: each child of params gives a "name" and a "value". A value
     * "$x" passes the variable $x of scope, as a copy when byValue is set, else by reference (the
     * callee reads and writes $x, and asString() gives "$x"); any other value is a string. A null
     * params node gives an empty scope.
     */
    public static VariableScope buildParams(CommandNode params, VariableScope scope, boolean byValue, Page page) {
        VariableScope result = new VariableScope();
        if (params == null) {
            return result;
        }
        for (int i = 0; i < params.children.size(); i++) {
            CommandNode param = (CommandNode) params.children.elementAt(i);
            String name = param.getAttribute(null, "name");
            String value = param.getAttribute(null, "value");
            result.putArgument(name, value, scope, byValue);
        }
        return result;
    }

    /**
     * Walks from xml down the steps the children of path give: a step's "name" (resolved) is the
     * element name, its "index" (resolved, default 0) which of the elements of that name. Null
     * when a step finds nothing; xml itself when path is null.
     */
    public static CommandNode selectNode(ExpressionContext context, CommandNode xml, CommandNode path) {
        CommandNode node = xml;
        for (int i = 0; path != null && node != null && i < path.children.size(); i++) {
            CommandNode step = (CommandNode) path.children.elementAt(i);
            String name = step.getAttribute(context, "name");
            String index = step.getAttribute(context, "index");
            // A non-numeric index throws NumberFormatException, which is not caught here.
            int skip = index == null ? 0 : Integer.parseInt(index.trim());
            CommandNode found = null;
            for (int j = 0; found == null && j < node.children.size(); j++) {
                CommandNode child = (CommandNode) node.children.elementAt(j);
                // skip-- runs only when the name matches, so index counts same-named children
                // only. With children a, b, a and index 1, the second a is chosen. A null name
                // never matches.
                if (name != null && name.equals(child.name) && skip-- == 0) {
                    found = child;
                }
            }
            // A step that finds nothing sets node to null, which ends the loop and makes the
            // result null.
            node = found;
        }
        return node;
    }
}
