/*
 * A form with two spinners picks a route type for the map's renderer. Both spinners start at their
 * first item. Command 2 passes both chosen positions to the renderer, reselects its anchor marker
 * and returns to the page that opened the form. Command 1 returns without changing anything.
 */
package bookmap.pages;

import bookmap.menu.MapRenderer;

import graphics.BitmapImage;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ComponentList;
import sama.framework.model.PortletMenuItem;
import sama.framework.text.TextEncoder;

public class RouteTypePage extends TransparentFormPortlet {

	private SpinnerControl primaryTypes;

	private SpinnerControl secondaryTypes;

	private Portlet returnPage;

	private MapRenderer routeTypeStore;

	public RouteTypePage() {
	}

	/** Opened by the map page, which it returns to; the route type goes to the map's renderer. */
	public RouteTypePage(Portlet page, MapRenderer store) {
		returnPage = page;
		routeTypeStore = store;
	}

	@Override
	protected final void buildComponents(final ComponentList controlContainer) {
		// set primaryTypes
		final BitmapImage background = graphicalUtils == null ? null
				: graphicalUtils.background;
		// Each element is one glyph array shown as one choice, and a spinner's position is that
		// element's index, so here 0 or 1.
		final Vector primaryItems = new Vector();
		primaryItems.addElement(new short[] { 79, 130, 169, 91, 48, 82, 50 });
		primaryItems.addElement(new short[] { 71, 156, 66, 50 });

		primaryTypes = new SpinnerControl(null,
				new short[] { 67, 70, 168, 49, 120, -2, 71, 122, 48, 130 },
				primaryItems, 0, background);

		// set secondaryTypes
		final Vector secondaryItems = new Vector();
		// Three secondary choices, so this spinner's position ranges from 0 to 2.
		secondaryItems.addElement(new short[] { 99, 70, 64, 71, 50 });
		secondaryItems.addElement(new short[] { 175, 87, 168, 49, 168, 69 });
		secondaryItems.addElement(new short[] { 165, 168, 67, 64, 169, 69 });

		secondaryTypes = new SpinnerControl(null,
				new short[] { 67, 64, 101, -2, 71, 122, 48, 130, -2, 59, 168 },
				secondaryItems, 0, background);

		// add them to controlContainer
		controlContainer.addControl(primaryTypes);
		controlContainer.addControl(secondaryTypes);

	}

	@Override
	protected final void createCommands() {
		// set key events
		PortletMenuItem backCommand = new PortletMenuItem(1, TextEncoder.ShortArrays.get(13));
		final PortletMenuItem okCommand = new PortletMenuItem(2, new short[] { 169, 135,
				169, 71, 60, 23, 23, 23 });
		// Back goes in slot 0 and OK in slot 1.
		addCommand(
				backCommand, 0);
		addCommand(okCommand, 1);

	}

	@Override
	public final void onPortletMenuItem(final PortletMenuItem c) {
		switch (c.getId()) {
		case 1:
			viewer.show(returnPage);
			break;
		case 2:
			// The secondary position goes first, then the primary one. For example, secondary item
			// 2 with primary item 0 gives setRoute(2, 0).
			routeTypeStore.setRoute(secondaryTypes.getSelectedPosition(),
					primaryTypes.getSelectedPosition());
			// Runs after setRoute, so the anchor marker is selected again once the new route type
			// is stored, before the form closes.
			routeTypeStore.select(routeTypeStore.anchorMarker);
			viewer.show(returnPage);
			break;
		default:
			break;
		}
	}
}
