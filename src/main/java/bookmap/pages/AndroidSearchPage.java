package bookmap.pages;

import android.c_2;
import android.os.Bundle;
import android.view.Menu;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.command.PlayerState;
import sama.framework.controls.transparent.TextControl;
import sama.framework.controls.transparent.cotainer.ControlContainer;
import sama.framework.resource.LayoutFlags;
import sama.framework.text.codec.DataStore;

/**
 * Native search form with a single text field; command 1 opens AndroidSResultPage with the typed
 * text.
 */
public class AndroidSearchPage extends TransparentFormPortlet {

	private TextControl searchInput;

	public AndroidSearchPage() {
		super(null);
	}
	
	public AndroidSearchPage(short[] id) {
		super(id);
	}

	@Override
	protected final void buildComponents(ControlContainer comps)
	{
		short[] len = DataStore.getInstance().encode("جستجوی نقطه : ");
		StringBuffer titleBuf  = new StringBuffer("");
		
		int hours = LayoutFlags.inputMode;
		
		searchInput = new TextControl(null, len, titleBuf, null, (byte)0);
    	comps.add(searchInput);
	}

	@Override
	public final void commandAction(PlayerState ins) {
		switch (ins.getId())
		{
			case 1 : {
				Vector vec = new Vector();
				
				AppViewer app = viewer;
            	// The form passes itself so the result page can finish it after a pick.
            	vec.addElement(new c_2("lastPage", this));
            	vec.addElement(new c_2("searchText", searchInput.getText().toString()));

            	AppViewer.startPortlet(new AndroidSResultPage(), this, vec);
            	
            	break;
            }
		}
	}
	
	@Override
    public void onBackPressed()
    {
		// Back returns to the map, so map rendering is restarted before the page closes.
		ExirMapPage.getInstance().resumeMap();
    	super.onBackPressed();
    }
	
	@Override
    protected void onCreate(Bundle b) {
        nativeView = true;
        initForm(b);
        setTitleText("جستجوی نقطه");
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item id 1 mirrors case 1 in commandAction.
    	menu.add(0, 1, 0, "جستجو");
    	return super.onCreateOptionsMenu(menu);
    }
}
