/*
 * Button handler that dismisses a MessageDialog and always dispatches its signal on the command
 * runner's owner, without checking the name first.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import exir.command.CommandExecutor;

import sama.framework.app.dialog.MessageDialog;

final class DismissAndOpenListener implements View.OnClickListener{

    /**
     * Takes the signal last, unlike DismissAndOpenIfSetListener.
     */
    DismissAndOpenListener(PortalScreen owner, MessageDialog d, CommandExecutor commandRunner,
			String signal) {
    	
    	this.owner = owner;
    	this.dialog = d;
    	this.commandRunner = commandRunner;
    	this.signalName = signal;

    }

	@Override
    public final void onClick(View v) {
    	
    	dialog.dismiss();
    	commandRunner.getOwner().dispatchSignal(signalName);
		
    }

    final PortalScreen owner;
    
    private final MessageDialog dialog;
    
    private final CommandExecutor commandRunner;
    
	private final String signalName;

}
