/*
 * Table activity whose content is defined by a TablePageComponent holder. onCreate fetches the
 * holder from ObjectStore by the "holder" extra, sets the style and layoutDelegate, runs the base
 * creation and then attaches itself. applyTableSettings fills the table settings with the holder's
 * columns, rows, widths and styles, and keys, menu choices and Back are passed to the holder.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import saba.portlets.SabaTablePage;
import sama.framework.event.KeyPressEvent;
import sama.framework.map.MapData;
import utils.registry.ObjectStore;

public class ExirTablePage extends SabaTablePage implements PageHost{
    public int position;
    private TablePageComponent holder;

    public ExirTablePage(){
    }

    public ExirTablePage(TablePageComponent aHolder){
        holder = aHolder;
    }

    @Override
    public final void onKeyPressed(KeyPressEvent aEvent){
        holder.handleCommand(aEvent.getCode());
    }

    /**
     * The table is drawn only from the holder's fields; this page keeps none of its own.
     */
    @Override
    protected final void applyTableSettings(MapData settings){
        settings.columns = holder.columns;
        settings.rows = holder.rows;
        settings.columnWidths = holder.columnWidths;
        settings.headerStyle = holder.headerStyle;
        settings.rowStyle = holder.rowStyle;
    }

    @Override
    public final void setPosition(int aPosition){
        position = aPosition;
    }

    @Override
    public final FormPageBase getHolder(){
        return holder;
    }

    @Override
    public final void onHide(){
    }

    @Override
    public final int getPosition(){
        return position;
    }

    @Override
    protected final String getTableTitle(){
        return holder.getCaption().toString();
    }
    @Override
    public void onBackPressed()
    {
        // The activity closes only when the holder's onLeave returns false.
        if (!holder.onLeave()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        holder = (TablePageComponent)ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if (holder == null){//if the ObjectStore has been cleared before reach this line
            recover(savedInstanceState);
            return;
        }
        if(holder != null && holder.style != null){
            holder.style.containerStyle = holder.node.getAttribute(holder, "containerStyle");
            holder.style.pageStyle = holder.node.getAttribute(holder, "pageStyle");
            portletStyle = holder.style;
        }
        // The style and layoutDelegate are set before super.onCreate, and attachPage comes after
        // it.
        layoutDelegate = holder.layoutDelegate;
        super.onCreate(savedInstanceState);
        holder.attachPage(this);
        holder.onPageCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.createOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        holder.handleCommand(aItem.getItemId());
        return true;
    }
}
