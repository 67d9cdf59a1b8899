package com.ralvivik.mobile.portal.membership;

import sama.framework.app.Portlet;

/**
 * The membership screen a web service call opens when membership is required and the user is not
 * logged in; its work belongs to the membership issue.
 */
public class Membership2 extends Portlet {
}
