package com.ralvivik.mobile.portal.engine;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.FormTheme;

import sama.framework.app.Portlet;

import utils.registry.ObjectStore;

/**
 * Page showing one TextPair: its title and its body text.
 */
public class AboutShahrdar extends Portlet {

	private TextPair content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		// Set before super.onCreate runs.
		layoutDelegate = new FormTheme();
		super.onCreate(savedInstanceState);

		int index = ((Integer) ObjectStore.getInstance().get(
				getIntent().getExtras().getInt("id"))).intValue();
		// The settings give the municipality's name as the title and the portal's title as the text.
		content = new TextPair();
		content.title = AppConfig.getInstance().deviceName;
		content.text = AppConfig.getInstance().title;
		setTitleText(content.title);
		setContentView(LayoutRes.simplePage);

		StringBuffer sb = new StringBuffer();
		sb.append(content.text);

		TextView tv = (TextView) findViewById(IdRes.aboutText);
		tv.setText(sb);
	}

}
