/*
 * Records the selected index and its parsed value on the spinner, then fires the configured target
 * page through the portlet's PageHost holder. The portlet must implement PageHost for that cast to
 * succeed.
 */
package com.ralvivik.mobile.portal.spinner;

import exir.pageManager.PageHost;
import exir.pageManager.SelectionListener;
import sama.framework.util.StringUtils;

final class SpinnerSelectionListener extends SelectionListener {
    final DropdownSpinner spinner;
    private final String targetPage;

    SpinnerSelectionListener(DropdownSpinner spinner, String targetPage) {
        this.spinner = spinner;
        this.targetPage = targetPage;
    }

    @Override
    public final void onIndexSelected(int index) {
        spinner.selectedPosition = index;
        // The value is read from the same value column DropdownSpinner used to build its items.
        String valueString = spinner.dataSource.getRow(index).getValue(spinner.valueIndex);
        int valueInt = StringUtils.parseInt(valueString);
        spinner.selectedId = valueInt;

        // run the configured change handler
        ((PageHost) spinner.portlet).getHolder().fireChange(targetPage);
    }
}
