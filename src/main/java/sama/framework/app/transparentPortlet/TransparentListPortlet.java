/*
 * List page: initList loads transparent_list and wraps its ListView in a ContainerStyle.
 * Subclasses adjust it through onAdapterReady, then an AssetPageAdapter is bound and refreshed
 * before finishCreate. A tap selects the row, copies its index and id, and places a call with the
 * state's selected item id and label.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sama.R;

import graphics.CanvasView;
import sama.framework.call.Data;
import sama.framework.controls.transparent.cotainer.AssetPageAdapter;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.util.Viewport;

public class TransparentListPortlet extends TransparentPortlet
									implements AdapterView.OnItemClickListener  {

	protected short[] resourceIds;

	public TransparentListPortlet(short[] imageResourcesList) {
		super(imageResourcesList);
	}

	public TransparentListPortlet() {
		super(null);
	}
	
	/**
	 * canvas may be null, since initList passes null. This method attaches a new AssetPageAdapter
	 * and refreshes, so overriding it changes how rows are filled.
	 */
	protected void bindAdapter(CanvasView canvas) {
		AssetPageAdapter adapter = new AssetPageAdapter(this, listAdapter);
		listAdapter.setAdapter(adapter);
		listAdapter.refresh();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// state.selectedItem and its label must be non-null here, because the label is converted
		// with toString.
		listAdapter.select( position);
		selectedIndex = listAdapter.selectedIndex;
		selectedId =  listAdapter.selectedItem;
		// The default command is state.selectedItem.
		placeCall(new Data( state.selectedItem.getId(), state.selectedItem.getLabel().toString()));
	}

	private int selectedIndex;
	private int selectedId;

	@Override
	public final int getPortletType() {
		return 0;
	}

	/**
	 * Returns null. Unlike the gallery's version it is not final, so subclasses may supply an
	 * area.
	 */
	@Override
	protected Viewport getVisibleArea() {
		return null;
	}

	protected boolean selectable;
	protected ContainerStyle listAdapter;

	/**
	 * Hook called once the list adapter has been created.
	 */
	protected void onAdapterReady(ContainerStyle listAdapter) {
		
	}

	protected final void initList(Bundle managedState) {
		super.onCreate(managedState);
		setContentView(R.layout.transparent_list);
		ListView list = (ListView) findViewById(R.id.list_view);
		list.setOnItemClickListener(this);
		listAdapter = new ContainerStyle(list);
		// Called before bindAdapter, so settings made in the hook are in place when the adapter is
		// attached and first refreshed.
		onAdapterReady(listAdapter);
		bindAdapter(null);
		finishCreate();
	}
	
	@Override
	protected void onCreate(Bundle managedState) {
		// Cleared before initList calls super.onCreate, so base creation runs with canvas mode
		// off.
		canvasMode = false;
		initList(managedState);
	}

}
