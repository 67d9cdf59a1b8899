/*
 * Activity listing the services of the category passed in the "categoryId" extra; tapping a row
 * reloads that service. When the category has exactly one service, it opens that service at once
 * and finishes, like AdvanceMenu's shortcut.
 */
package com.ralvivik.mobile.portal.services;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.layout.MenuEntry;
import com.ralvivik.mobile.portal.utils.adapters.ServiceListAdapter;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;

public class ServicesListPage extends Portlet implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected ServiceListAdapter adapter;
    protected Vector services;
    protected ServiceRepository repository;
    private int categoryId;
    protected PortalState portalState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        portalState = new PortalState();
        // Sets the static asset manager that AdvanceMenu.showMenu passes to
        // ImageLoader.loadBitmapFrom.
        ImageLoader.assetManager = getAssets();
        super.onCreate(savedInstanceState);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutRes.services_list);

        repository = new ServiceRepository();

        // The intent must carry extras with categoryId, since getExtras is used without a null
        // check.
        categoryId = (getIntent().getExtras()).getInt("categoryId");

        listView = (ListView) findViewById(IdRes.services_list_view);

        services = repository.getServices(categoryId);
        adapter = new ServiceListAdapter(this, services);

        if (services != null && services.size() == 1) {
            // Null views and id 0 are enough here, because onItemClick uses only position.
            // onCreate still runs to the end after finish.
            onItemClick(null, null, 0, 0);
            finish();
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The category's title.
        setPageTitle(MenuEntry.titleAt(categoryId));
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long arg) {
        // The position indexes the same Vector that the adapter displays.
        ServiceItem p = (ServiceItem) services.elementAt(position);
        p.reload();
    }

}
