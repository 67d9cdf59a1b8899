/*
 * Collects the text to search the map's points for and hands it to AndroidSResultPage. The form
 * holds one text field with an empty buffer. Command 1 starts the result page with this page and
 * the field's text as extras, and the result page finishes this page once a point is picked.
 */
package bookmap.pages;

import android.os.Bundle;
import android.view.Menu;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.IntentExtra;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.controls.transparent.TextControl;
import sama.framework.controls.transparent.cotainer.ComponentList;
import sama.framework.text.TextEncoder;

public class AndroidSearchPage extends TransparentFormPortlet {

	private TextControl searchInput;

	public AndroidSearchPage() {
		super(null);
	}
	
	public AndroidSearchPage(short[] id) {
		super(id);
	}

	@Override
	protected final void buildComponents(ComponentList comps)
	{
		short[] caption = TextEncoder.getInstance().encode("جستجوی نقطه : ");
		StringBuffer text  = new StringBuffer("");
		
		searchInput = new TextControl(null, caption, text, null, (byte)0);
    	comps.addControl(searchInput);
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem ins) {
		switch (ins.getId())
		{
			case 1 : {
				Vector extras = new Vector();
				
            	// The result page finishes this page through the lastPage extra, so these key
            	// names must match the ones its onCreate reads.
            	extras.addElement(new IntentExtra("lastPage", this));
            	extras.addElement(new IntentExtra("searchText", searchInput.getText().toString()));

            	AppViewer.startPortlet(new AndroidSResultPage(), this, extras);
            	
            	break;
            }
		}
	}
	
	@Override
    public void onBackPressed()
    {
		// The map's renderer was stopped when this page was opened from its menu; going back
		// restarts it before the page closes.
		ExirMapPage.getInstance().resumeMap();
    	super.onBackPressed();
    }
	
	@Override
    protected void onCreate(Bundle b) {
        // Android views: TransparentPortlet's canvasMode off.
        canvasMode = false;
        initForm(b);
        setTitleText("جستجوی نقطه");
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item id 1 mirrors case 1 in onPortletMenuItem.
    	menu.add(0, 1, 0, "جستجو");
    	return super.onCreateOptionsMenu(menu);
    }
}
