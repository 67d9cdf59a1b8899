/*
 * Confirm handler for a PopupDialog selection. It wraps the dialog's selectedIndex and
 * selectedCount in Variables and writes them into the command runner variables whose slots the
 * params entries selectedIndex and selectedCountIndex give. It then dispatches the signal named in
 * callSignallName and dismisses the dialog.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import com.ralvivik.mobile.portal.utils.dialog.PopupDialog;

import exir.command.CommandExecutor;

final class SelectCityClickListener implements View.OnClickListener {

    SelectCityClickListener(PortalScreen owner, PopupDialog dialog,
            CommandExecutor commandRunner, exir.variables.VariableScope params) {

        this.owner = owner;
        this.dialog = dialog;
        this.commandRunner = commandRunner;
        this.params = params;

    }

    @Override
    public final void onClick(View v) {

        exir.variables.Variable selectedIndex = new exir.variables.Variable(0);
        exir.variables.Variable selectedCount = new exir.variables.Variable(0);

        selectedCount.setValue(dialog.selectedCount);
        selectedIndex.setValue(dialog.selectedIndex);

        // The values are stored before the signal, so its handlers can read the current selection.
        commandRunner.selectVariable(params.getVariable("selectedIndex").getInt())
                .setValue(selectedIndex);
        commandRunner.selectVariable(params.getVariable("selectedCountIndex").getInt())
                .setValue(selectedCount);
        commandRunner.getOwner().dispatchSignal(
                params.getVariable("callSignallName").getString());

        dialog.dismiss();

    }

    final PortalScreen owner;

    private final PopupDialog dialog;

    private final CommandExecutor commandRunner;

    private final exir.variables.VariableScope params;

}
