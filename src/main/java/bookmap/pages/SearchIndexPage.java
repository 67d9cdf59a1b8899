package bookmap.pages;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sama.R;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.controls.transparent.cotainer.ControlContainer;
import sama.framework.util.Viewport;
import sama.framework.model.PortletMenuItem;
import sama.framework.text.TextCodec;
import sama.framework.text.TextEncoder;

/**
 * Base search page. Subclasses override onPortletMenuItem and reuse the commands built here. The list
 * shows the subclass's rows (getRows) whose title holds the text typed in the field (labelled
 * labelData) at its head; a tapped row is selected and the default command placed.
 */
public class SearchIndexPage extends TransparentListPortlet {
	protected ControlContainer container;
	protected ContainerStyle listView;
	protected short[] labelData;
	protected PortletMenuItem searchCommand;
	protected PortletMenuItem showMapCommand;
	protected EditText searchField;

	public SearchIndexPage() {
		super(TextEncoder.ShortArrays.get(79));
		paused = false;
		// Default label text. Subclasses may replace it after this constructor runs.
		labelData = TextEncoder.ShortArrays.get(41);
	}

	@Override
	public final void refreshLists() {
	}

	/** The rows to search in. */
	protected Vector getRows() {
		return new Vector();
	}

	@Override
	protected final void onAdapterReady(ContainerStyle adapter) {
		if (searchField == null) {
			searchField = new EditText(this);
			searchField.setHint(TextCodec.toText(labelData).toString());
			searchField.addTextChangedListener(new SearchTextWatcher(this));
			((ListView) findViewById(R.id.list_view)).addHeaderView(searchField);
		}
		listView = adapter;
		Vector rows = getRows();
		for (int i = 0; i < rows.size(); i++)
			if (((ListItem) rows.elementAt(i)).title.indexOf(searchField.getText().toString()) >= 0)
				adapter.addItem((ListItem) rows.elementAt(i));
	}

	/** The field's text changed: the list is filled again. */
	final void showMatches() {
		listAdapter = new ContainerStyle((ListView) findViewById(R.id.list_view));
		onAdapterReady(listAdapter);
		bindAdapter(null);
	}

	/** The field heads the list, so the rows' positions count from 1. */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position - 1, id);
	}

	@Override
	public final boolean onPointerPressed(int x, int y) {

		if (super.onPointerPressed(x, y))
			return true;

		// The list fills the page, so the bounds are the screen's.
		if (new Viewport(0, 0, AppViewer.getScreenWidth(), AppViewer.getScreenHeight()).contains(x, y)) {
			if (super.onPointerPressed(x, y))
				return true;

			listView.getCount();
		}

		return false;

	}

	@Override
	public final boolean onPointerAction(int x, int y) {
		if (super.onPointerAction(x, y))
			return true;

		// The list fills the page, so the bounds are the screen's.
		new Viewport(0, 0, AppViewer.getScreenWidth(), AppViewer.getScreenHeight()).contains(x, y);
		return true;

	}

	@Override
	public void onPortletMenuItem(PortletMenuItem c) {
		switch (c.getId()) {
		case 1:
			refreshLists();
			break;
		case 2:
			// With an empty list, id 2 does nothing.
			if (listView.getCount() != 0) {
				refreshLists();
			}
			break;
		}
	}

	@Override
	protected final void createCommands() {
		// The header (the page's title glyphs) is cleared before the commands are added.
		titleChars = null;
		short[] bkBuffer = TextEncoder.ShortArrays.get(13);
		short[] okBuffer = TextEncoder.ShortArrays.get(38);
		addCommand(new PortletMenuItem(1, bkBuffer), 0);
		searchCommand = new PortletMenuItem(2, okBuffer);
		// This command shares id 2 with searchCommand, so both reach the same case in onPortletMenuItem.
		showMapCommand = new PortletMenuItem(2, TextEncoder.ShortArrays.get(33));
		addCommand(searchCommand, 1);
		// The search command is both the soft key at position 1 and the default.
		setDefaultCommand(searchCommand);
	}

}
