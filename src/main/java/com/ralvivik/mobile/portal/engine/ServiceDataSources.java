/*
 * The only constructor passes the page straight to the Properties constructor.
 */
package com.ralvivik.mobile.portal.engine;

import exir.data.Properties;
import exir.base.Page;

/**
 * Properties bound to the given page. It adds no members of its own.
 */
public final class ServiceDataSources extends Properties {
    public ServiceDataSources(final Page p) {
        super(p);
    }
}
