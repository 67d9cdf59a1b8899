package com.ralvivik.mobile.portal.citydb;

import sama.framework.app.Portlet;

/**
 * The city guide's place list that the "showCityDB" system command opens (extras id, title); its
 * work belongs to the city guide's issue.
 */
public class CityDBListPage extends Portlet {
}
