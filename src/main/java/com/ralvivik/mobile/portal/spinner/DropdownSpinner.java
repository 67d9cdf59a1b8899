/*
 * A spinner bound to the DataTable named by the config's "datasource" attribute. One ListItem is
 * built per row from the "valueField" and "displayField" columns, and the row whose value equals
 * the int in config.valueVariable is preselected. When changeAction is set, a
 * SpinnerSelectionListener is installed. SpinnerAdapter and the listener read dataSource,
 * valueIndex, config, defaultValueId and the selection fields straight from this object.
 */
package com.ralvivik.mobile.portal.spinner;

import exir.data.DataTable;
import exir.layout.ControlBinding;
import exir.logging.Logger;
import exir.pageManager.SpinnerField;
import exir.variables.Variable;
import exir.variables.VariableScope;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.model.ListItem;
import sama.framework.util.StringUtils;

public final class DropdownSpinner extends SpinnerField {
    final Portlet portlet;
    DataTable dataSource;
    ControlBinding config;
    private final VariableScope variables;
    int valueIndex;
    public int selectedId;
    public int selectedPosition;
    /**
     * -1 means no default; SpinnerAdapter sets it back to -1 once the default row is drawn.
     */
    int defaultValueId = -1;
    private Vector items = null;

    public DropdownSpinner(Portlet context, ControlBinding cfg
            , VariableScope vs) {
        super(context);

        this.portlet = context;
        this.config = cfg;
        this.variables = vs;

        // The datasource variable must exist, as its result is used without a check.
        dataSource = variables.getVariable(config.attributes.get("datasource")).getTable();

        // default value comes from the configured variable
        if (config.valueVariable != null) {
            Variable selectedVar = variables.getVariable(config.valueVariable);
            if (selectedVar == null) {
                Logger.log("variable not found : " + config.valueVariable);
            } else {
                defaultValueId = selectedVar.getInt();
            }
        }

        int displayIndex = dataSource.getColumnIndex(config.attributes.get("displayField"));
        valueIndex = dataSource.getColumnIndex(config.attributes.get("valueField"));
        // One ListItem (value, shown text) per row; the row holding the default value is the
        // selected position.
        items = new Vector();
        // If several rows share the default value, the last of them sets selectedPosition.
        for (int i = 0; i < dataSource.getCount(); i++) {
            int value = StringUtils.parseInt(dataSource.getRow(i).getValue(valueIndex));
            if (value == defaultValueId)
                selectedPosition = i;
            items.addElement(new ListItem(value, dataSource.getRow(i).getValue(displayIndex)));
        }
        SpinnerAdapter adapter = new SpinnerAdapter
                (this, portlet, items, displayIndex);
        setAdapter(adapter);

        // A default on row 0, or a default value of 0 or below, is left to the spinner's initial
        // position and to SpinnerAdapter.
        if (defaultValueId > 0 && selectedPosition > 0)
            setSelection(selectedPosition);

        if (config.changeAction != null && config.changeAction.length() > 0) {
            final String targetPage = config.changeAction;
            // The listener fires the same target page on every selection.
            setOnItemSelectedListener(new SpinnerSelectionListener(this, targetPage));
        }
    }
}
