package com.ralvivik.mobile.portal.engine;

/**
 * The screen a portal dialog was shown on; its dialog listeners keep it as their owner.
 */
public class PortalScreen {
}
