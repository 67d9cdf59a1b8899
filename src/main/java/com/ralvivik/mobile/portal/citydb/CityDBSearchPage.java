package com.ralvivik.mobile.portal.citydb;

import sama.framework.app.Portlet;

/**
 * The city guide's search screen that the "showCityDBSearch" system command opens; its work
 * belongs to the city guide's issue.
 */
public class CityDBSearchPage extends Portlet {
}
