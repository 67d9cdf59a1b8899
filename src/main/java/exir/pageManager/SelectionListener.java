/*
 * A base listener for item-selected events, so a subclass only implements onIndexSelected and
 * receives the selected position; clearing the selection is ignored.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

public abstract class SelectionListener implements AdapterView.OnItemSelectedListener {
    
    public abstract void onIndexSelected(int index);
    
    @Override
    public void onItemSelected(AdapterView arg0, View arg1, int index, long arg3) {
        onIndexSelected(index);
    }
    
    @Override
    public void onNothingSelected(AdapterView arg0) {
    }
}
