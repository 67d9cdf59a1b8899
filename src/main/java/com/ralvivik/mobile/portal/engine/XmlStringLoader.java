/*
 * Builds a PageManager from an XML string. The text is turned into a UTF-8 reader and parsed into
 * a CommandNode tree, and its pages are loaded into a new manager owned by the given page.
 */
package com.ralvivik.mobile.portal.engine;

import exir.base.Page;
import exir.page.PageManager;
import exir.util.XmlParser;
import exir.commands.CommandNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class XmlStringLoader extends PageManager {
    private XmlStringLoader(final Page thisPage) {
        super(thisPage);
    }

    /**
     * convert string to pageManager.
     * @param xml contents
     * @param ownerPage ownerPage
     * @return PageManager
     */
    public static PageManager fromXml(final String xml, final Page ownerPage) {
        final XmlStringLoader me = new XmlStringLoader(ownerPage);
        InputStreamReader reader = null;
        try {
            // The byte round trip only yields a Reader. Every Java platform supports UTF-8, so the
            // catch is not expected to run.
            final byte[] arr = xml.getBytes("UTF-8");
            final ByteArrayInputStream s1 = new ByteArrayInputStream(arr);
            reader = new InputStreamReader(s1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final CommandNode node = XmlParser.parse(reader);
        me.loadPages(node);
        return me;
    }
}
