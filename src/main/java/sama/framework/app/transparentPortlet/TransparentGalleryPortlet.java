/*
 * Grid page: onCreate loads transparent_gallery, wraps its GridView in a PageSource with a
 * PageAdapter, and listens for taps. A tap selects the item, copies its row and column, and places
 * a call with the state's selected item id and label. The grid's column count follows orientation
 * changes.
 */
package sama.framework.app.transparentPortlet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sama.R;

import sama.framework.call.Data;
import sama.framework.controls.transparent.cotainer.PageAdapter;
import sama.framework.controls.transparent.cotainer.PageSource;
import sama.framework.util.Viewport;

public class TransparentGalleryPortlet extends TransparentPortlet 
									 implements AdapterView.OnItemClickListener {

	protected short[] resourceIds;
	private int selectedCol;
	private int selectedRow;

	public TransparentGalleryPortlet(short[] imageResourcesList) {
		super(imageResourcesList);
	}

	public TransparentGalleryPortlet() {
		super(null);
	}

	/**
	 * Read only once in onCreate for the PageAdapter, so it must be set before then; otherwise it
	 * stays 0.
	 */
	public int columnCount;

	protected PageSource gridAdapter;
	
	
	@Override
	public final int getPortletType() {
		return 0;
	}

	@Override
	protected final Viewport getVisibleArea() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		canvasMode = false;
		super.onCreate(icicle);
		setContentView(R.layout.transparent_gallery);
		GridView grid = ((GridView) this.findViewById(R.id.gallery_grid));
		grid.setOnItemClickListener(this);
		gridAdapter = new PageSource(grid);
		PageAdapter adapter = new PageAdapter(
				this, gridAdapter, columnCount, 0);
		gridAdapter.setAdapter(adapter);
		finishCreate();
		// Runs after finishCreate, and only when a viewBuilder exists.
		if (viewBuilder != null)
			viewBuilder.refresh();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GridView grid = ((GridView) this.findViewById(R.id.gallery_grid));
		// Landscape gives 4 columns, and any other orientation gives 2. The grid is set directly
		// and columnCount is left unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			grid.setNumColumns( 4 );
		} else {
			grid.setNumColumns( 2);
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// state.selectedItem and its label must be non-null when placeCall is built, because the
		// label is converted with toString.
		gridAdapter.select(position);
		selectedRow = gridAdapter.selectedRow;
		selectedCol = gridAdapter.selectedItem;
		// The default command is state.selectedItem.
		placeCall(new Data(state.selectedItem.getId(), state.selectedItem.getLabel()
				.toString()));
	}

}
