package com.ralvivik.mobile.portal.layout;

/**
 * Theme of the video page (VideoPage).
 */
public final class VideoTheme extends PageBase {
}
