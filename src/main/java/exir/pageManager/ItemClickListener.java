/*
 * A click listener for a row view of the multi-language list. It finds the row's position in the
 * page's list and hands it to the page's onItemClick.
 */
package exir.pageManager;

import android.view.View;
import android.widget.ListView;

import com.saba.R;

/**
 * A tap on a row view of the multi-language list: the page takes it as a click on that row.
 */
final class ItemClickListener implements View.OnClickListener {
    private final ExirMultiLanguageListPage page;

    ItemClickListener(ExirMultiLanguageListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // getPositionForView gives INVALID_POSITION for a view that is not inside the list, and
        // such clicks are ignored.
        int position = ((ListView) page.findViewById(R.id.list)).getPositionForView(v);
        // onItemClick gets a null parent and id 0, so it must not rely on either.
        if (position != ListView.INVALID_POSITION)
            page.onItemClick(null, v, position, 0);
    }
}
