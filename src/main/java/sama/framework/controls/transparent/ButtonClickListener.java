package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.event.CommandEvent;

final class ButtonClickListener implements View.OnClickListener
{
    final ButtonControl owner;
    private final TransparentFormPortlet portlet;

    ButtonClickListener(final ButtonControl _owner, final TransparentFormPortlet p)
    {
        owner = _owner;
        portlet = p;
    }

    @Override
    public final void onClick(final View v)
    {
        // The clicked control must be selected first, because the command and name below are read
        // from the portlet's componentList.selected.
        int id = v.getId();
        portlet.componentList.selectById(id);
        portlet.handleAction(new CommandEvent(((ButtonControl) portlet.componentList.selected).action,
                portlet.componentList.selected.getLabel()));
    }
}
