/*
 * Form page built from a ComponentList: subclasses add controls in buildComponents. initForm
 * attaches each control, in list order, to form_layout of the transparent_form layout before
 * finishCreate. Button presses reach handleAction, which runs the event's command.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.sama.R;

import sama.framework.controls.transparent.BaseControl;
import sama.framework.controls.transparent.cotainer.ComponentList;
import sama.framework.event.CommandEvent;

public abstract class TransparentFormPortlet extends
		TransparentPortlet {


	/**
	 * Static because the no-argument constructor passes it to super(), where instance fields
	 * cannot yet be read.
	 */
	protected static boolean useDefault;
	protected short[] resourceIds;
	public ComponentList componentList;
	protected LinearLayout formLayout;
	protected boolean built = false;


	public TransparentFormPortlet(short[] imageResources) {
		super(imageResources);
	}

	public TransparentFormPortlet() {
		super(useDefault);
	}

	protected abstract void buildComponents(ComponentList components);

	/**
	 * A form button was pressed (ButtonClickListener): runs its command.
	 */
	public void handleAction(CommandEvent event) {
		event.command.perform();
	}


	

	/**
	 * Order matters: the layout must be set before form_layout is looked up, and controls are
	 * attached only after buildComponents has filled the new list.
	 */
	protected final void initForm(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.transparent_form);
		formLayout = (LinearLayout) findViewById(R.id.form_layout);
		componentList = new ComponentList();
		buildComponents(componentList);
		// Attach every component to the form only once.
		if (!built) {
			int count = componentList.getCount();
			for (int i = 0; i < count; i++) {
				BaseControl control = componentList.getComponent(i);
				if (control == null) {
					try {
						throw new Exception("component name is invalid: ");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				control.attachTo(this, formLayout);
			}
			// built stays true on this instance, so a later initForm builds a fresh list but
			// attaches nothing.
			built = true;
		}
		finishCreate();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		canvasMode = false;
		initForm(icicle);
	}

}
