/*
 * Holds a service's parsed resource XML tree for its Page; load accepts inline XML or an asset
 * path read through StringHelper.
 */
package exir.core;

import com.sama.StringHelper;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.util.XmlParser;

import java.io.StringReader;

/**
 * A service's resource XML (d&lt;id&gt;.x), read from its asset path or given as XML text.
 */
public final class Resources {
    public final Page page;
    public String id;
    public String source;
    /**
     * The parsed resource XML; null when the service ships none.
     */
    public CommandNode root;

    public Resources(Page page) {
        this.page = page;
    }

    /**
     * Loads src: XML text as it is, anything else as an asset path; text before the first '<' is
     * dropped, as ServiceItem does for the other two files.
     */
    public final void load(String src) {
        // A src already starting with '<' is taken as XML text, so an asset path can never start
        // with '<'.
        String xml = src.startsWith("<") ? src : StringHelper.readString(src);
        int index = xml.indexOf("<");
        // Content without any '<' parses nothing: root keeps its previous value, null on a fresh
        // instance.
        if (index < 0)
            return;
        root = XmlParser.parse(new StringReader(xml.substring(index)));
    }
}
