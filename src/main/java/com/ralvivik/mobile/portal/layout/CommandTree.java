/*
 * Each CommandTree wraps one CommandNode. init copies the node's attributes into the ViewNode
 * fields and builds one child CommandTree for each element child, so the whole popup definition
 * becomes a tree of this one type. Lookups by id and key go through root to ViewNode's getNodeById
 * and getNodeByKey.
 */
package com.ralvivik.mobile.portal.layout;

import exir.commands.CommandNode;

import java.util.Vector;

import sama.framework.app.ViewNode;
import sama.framework.parser.NodeParser;

/**
 * A page's popup command tree (PageBase.commands), read from its definition's "popups" element:
 * each child element is a node with id, caption (label), activateOn (the key findByName looks up, e.g.
 * pageClick, pageLongClick), style (hint), orientation, text ("bottomCenter" shows the popup at
 * the bottom), icon and hidden. A tapped leaf runs the page command with its id.
 */
public final class CommandTree extends ViewNode {
    /** The top of the tree. */
    public CommandTree root;

    public CommandTree(CommandNode node) {
        super(null, node);
        // Children are built with this same constructor, so every node, children included, starts
        // with itself as root.
        root = this;
    }

    @Override
    protected void init(NodeParser parser, Object data) {
        CommandNode node = (CommandNode) data;
        // -1 is the fallback value handed to parseInt for the id attribute.
        id = sama.framework.util.StringUtils.parseInt(node.getRawAttribute("id"), -1);
        label = node.getRawAttribute("caption") == null ? "" : node.getRawAttribute("caption");
        key = node.getRawAttribute("activateOn");
        hint = node.getRawAttribute("style");
        orientation = node.getRawAttribute("orientation");
        // label and text become empty strings when their attribute is absent, while key, hint,
        // orientation and imagePath stay null.
        text = node.getRawAttribute("text") == null ? "" : node.getRawAttribute("text");
        imagePath = node.getRawAttribute("icon");
        // Only the exact lower-case "true" hides a node; any other value or a missing attribute
        // leaves it shown.
        hidden = "true".equals(node.getRawAttribute("hidden"));
        children = new Vector();
        // Only children of kind ELEMENT become nodes; all other kinds are skipped.
        for (int i = 0; i < node.children.size(); i++)
            if (((CommandNode) node.children.elementAt(i)).kind == CommandNode.ELEMENT)
                children.addElement(new CommandTree((CommandNode) node.children.elementAt(i)));
    }

    public ViewNode findById(int id) {
        return root.getNodeById(id);
    }

    public ViewNode findByName(String name) {
        return root.getNodeByKey(name);
    }

    public ViewNode findNode(int id) {
        return getNodeById(id);
    }
}
