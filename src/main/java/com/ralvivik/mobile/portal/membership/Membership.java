package com.ralvivik.mobile.portal.membership;

import sama.framework.app.Portlet;

/**
 * The membership screen SplashLoader opens when membership is required and the user is not logged
 * in; its work (SMS sign-up) belongs to the membership issue.
 */
public class Membership extends Portlet {
}
