/*
 * Shows a splash screen for a SplashPageComponent and then moves on. onCreate fetches the holder
 * from ObjectStore by the "holder" extra, attaches to it, puts the entries' images on splash_image
 * and starts the splash timer. Entries come in through addItem; when the timer fires, the first
 * entry's width is passed to the navigator as the target and the activity finishes.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.sama.R;

import java.util.Vector;

import graphics.BitmapImage;
import exir.logging.Logger;
import sama.framework.app.transparentPortlet.TransparentSplashPortlet;
import sama.framework.controls.model.Entry;
import sama.framework.event.KeyPressEvent;
import utils.registry.ObjectStore;

public class ExirSplashPage extends TransparentSplashPortlet implements PageHost{
    public int position;
    private SplashPageComponent holder;

    public ExirSplashPage(){
        items = new Vector();
    }

    public ExirSplashPage(SplashPageComponent aHolder){
        holder = aHolder;
        items = new Vector();
    }

    /**
     * Every entry is put on the same image view in turn, so with three entries the third one's
     * image is the one that stays on screen.
     */
    private void showItems() {
        if (items != null && items.size() > 0){
            int len = items.size();
            for (int i = 0; i < len; i++){
                Entry eItem = (Entry)items.elementAt(i);
                onItemSelected(eItem);
            }
        }else{
            Logger.log("---------- Splash Items count == 0");
        }
    }

    public final void addItem(Entry item){
            items.addElement(item);
    }

    /**
     * Keys are ignored on the splash screen.
     */
    @Override
    public final void onKeyPressed(KeyPressEvent aEvent){
    }

    @Override
    public final void setPosition(int aPosition){
        position = aPosition;
    }

    @Override
    protected final void onItemSelected(Entry aItem){
	    	// The entry image is put directly on splash_image.
	    	// The entry keeps its image as icon and its target state as width.
	    	BitmapImage bg = aItem.icon;
			((ImageView)findViewById(R.id.splash_image)).setBackgroundDrawable(bg);
    }

    @Override
    public final void onReady(){
        // onReady shows the entries again, as onCreate already does.
        showItems();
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
    protected final void onSplashTimeout()
    {
        // Only the first entry decides where to go; an empty list is logged and the activity is
        // not finished.
        if (items != null && items.size() > 0){
            Entry item = (Entry)items.elementAt(0);
            holder.pageContext.getNavigator().show(item.width, null, null);
            finish();
        }else{
            Logger.log("---------- Splash Items count == 0");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no ObjectStore at all, recover takes over and none of the setup below,
        // super.onCreate included, runs.
        if (ObjectStore.instance == null){
            recover(savedInstanceState);
            return;
        }
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.splash_page);
    	Intent intent = getIntent();
        holder = (SplashPageComponent)ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        holder.attachPage(this);
        holder.onPageCreated();
        // The holder is attached before the items are shown, and the timer is started last.
        showItems();
        super.startSplashTimer();
    } 
}
