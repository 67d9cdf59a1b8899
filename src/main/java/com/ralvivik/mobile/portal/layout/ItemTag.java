/*
 * Tag on page controls that holds the list position, numeric id and owning portlet for click
 * listeners.
 */
package com.ralvivik.mobile.portal.layout;

import sama.framework.app.Portlet;

public final class ItemTag {
        public int position;
        public int id;
        public Portlet portlet;

        @Override
        public final String toString() {
                return String.valueOf(position);
        }
}
