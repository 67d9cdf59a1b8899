package com.ralvivik.mobile.portal.services;

/**
 * State of a portal page that lists services; ServicesListPage sets one before it is created.
 */
public final class PortalState {
}
