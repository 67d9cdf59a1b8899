/*
 * Fetches a service list from the server and either stores it as menu groups or sorts it against
 * the locally stored versions into new and updated services, then tells the list page. Each of the
 * three start methods sets the mode flags, builds a SoapRequest, and (except startUpdateLater)
 * opens a wait page that gets this object through ObjectStore. onResult first waits until
 * setWaitPage has run, then closes the pages on an error response. Otherwise it parses the XML and
 * picks parseGroupList or filterServices by useBaseUrl. The two result lists are fields read back
 * through getNewServices and getUpdatedServices.
 */
package com.ralvivik.mobile.portal.update.services;

import android.content.Intent;
import android.util.Base64;

import com.saba.DefaultApp;
import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuEntry;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

import exir.commands.CommandNode;
import exir.logging.Logger;
import exir.util.XmlParser;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.webserviceManager.ResultCallback;
import exir.webserviceManager.SoapRequest;
import exir.webserviceManager.WebServiceRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.util.StringUtils;
import sama.framework.util.text.TextReplacer;
import utils.registry.ObjectStore;

public final class NewOrUpdatedServicesLoader implements WebServiceRequestManager, ResultCallback
{
	/**
	 * Set only by cancel and checked first in onResult; nothing resets it, so a cancelled loader
	 * ignores every later response.
	 */
	private boolean cancelled = false;
	/**
	 * False only in startUpdateLater; guards each waitPage access and the wait loop in onResult.
	 */
	private boolean usesWaitPage = true;
	/**
	 * True only for startFullUpdate; it selects the group-list URL and parseGroupList over
	 * filterServices.
	 */
	private boolean useBaseUrl = false;
	private NewOrUpdatedServicesPage listPage;
	private boolean newServicesOnly;
	private ExirWebServiceWaitPage waitPage;
	private SoapRequest request;
	/**
	 * Holds the raw CommandNode of each listed service whose id has no version info in
	 * ServiceRepository.
	 */
	private LinkedList newServices = new LinkedList();
	/**
	 * Holds the nodes whose server version number is strictly higher than the stored one.
	 */
	private LinkedList updatedServices = new LinkedList();

	// Each dot-separated part takes two decimal digits, e.g. "1.2.3" -> 10203
	private static int versionToNumber(String version)
    {
    	int ret = 0;
    	
    	String[] split = version.split("\\.");
    	
    	// Walks from the last part, each step left multiplying by a further 100, so "2.10" gives
    	// 200 + 10 = 210 and ranks above "2.9" at 209.
    	for(int i=split.length-1;i>=0;i--)
    	{
    		// Parts are not capped at 99, so "1.100" gives 200, the same number as "2.0". The
    		// double from Math.pow is narrowed back to int by +=.
    		// parseInt: a part that is not a number counts 0.
    		ret += StringUtils.parseInt(split[i]) * Math.pow(10, (split.length-i-1)*2);
    	}
    	
    	return ret;
    }

	/**
	 * startFullUpdate passes back the current fields, so a full update keeps whatever listPage and
	 * newServicesOnly an earlier start left, or null and false on a fresh loader.
	 */
	private void configure(NewOrUpdatedServicesPage listPage, boolean newServicesOnly, boolean useBaseUrl)
	{
		this.listPage = listPage;
		this.newServicesOnly = newServicesOnly;
		this.useBaseUrl = useBaseUrl;
		
	}

	/**
	 * Every child of root must have "id" and "version" nodes with a text child; a non-numeric id
	 * makes Integer.parseInt throw. Services whose server version is equal or lower go in neither
	 * list.
	 */
	private void filterServices(CommandNode root)
	{
		int size = root.children.size();
		
		for(int i=0;i<size;i++)
		{
			CommandNode n = (CommandNode) root.children.elementAt(i);
			
			CommandNode serviceIdNode = (CommandNode) n.getChild("id").children.elementAt(0);
			CommandNode version = (CommandNode) n.getChild("version").children.elementAt(0);
			
			int serviceId = Integer.parseInt(serviceIdNode.value);
			
			ServiceRepository serviceRepo = new ServiceRepository();
			
			String[] versionInfo = serviceRepo.getVersionInfo(serviceId);
			
			if(versionInfo == null)
			{
				newServices.add(n);
			}
			else
			{
				String serverVersionStr = version.value;
				// The first element of the stored version info is compared as the client's version
				// string.
				String clientVersionStr = versionInfo[0];
				
				int serverVersion = versionToNumber(serverVersionStr);
				int clientVersion = versionToNumber(clientVersionStr);
				
				boolean newerVersionOnServer = serverVersion > clientVersion;
				
				if(newerVersionOnServer)
					updatedServices.add(n);
			}
		}
	}

	/**
	 * Each entry needs id, title and pic, and pic is Base64 text decoded to image bytes. After
	 * saving, the list is reloaded from the repository, so the menu shows every stored entry, not
	 * just this response.
	 */
	private static void parseGroupList(CommandNode root)
	{
		int size = root.children.size();
		Vector items = new Vector(size);
		for(int i=0;i<size;i++)
		{
			CommandNode entryNode = (CommandNode)root.children.elementAt(i);
			CommandNode idNode = (CommandNode)entryNode.getChild("id").children.elementAt(0);
			CommandNode titleNode = (CommandNode)entryNode.getChild("title").children.elementAt(0);
			CommandNode picNode = (CommandNode)entryNode.getChild("pic").children.elementAt(0);

			int id = Integer.parseInt(idNode.value);
			String title = titleNode.value;
			byte[] pic = Base64.decode(picNode.value, Base64.DEFAULT);
			MenuEntry menuEntry = new MenuEntry(id, title, pic);
			items.add(menuEntry);
		}
    	
		ServiceRepository serviceRepo = new ServiceRepository();
		serviceRepo.save(items);
		
		items = serviceRepo.getAll();
		
		if(items != null && items.size() > 0)
			MenuEntry.setItems(items);

		// Set even when the reload gave null or an empty list, unlike the menu items above.
		AppConfig.getInstance().pendingItems = items;
	}

	private void requestServiceList()
	{
		// For plain updates appToken itself is the request URL; a full update keeps only the base
		// part from splitBaseUrl.
		String stringUrl = AppConfig.getInstance().appToken;
		
		if(useBaseUrl)
		{
			String[] splitBaseUrl = StringUtils.splitBaseUrl(stringUrl);
			stringUrl = splitBaseUrl[0] + "/Systems/AndroidGroupsList.xml";
		}

		Logger.log("stringURL : " + stringUrl);
		
		// Only built here; nothing is sent until start() runs.
		request = new SoapRequest(
				stringUrl,//ws base reference
                "",//ws method name
                this,//ws request manager
                1,//request command
                null,//serialized object set
                false,//is it in test mode?
                null//test xml input stream
            );
	}

	public final void startFullUpdate() 
	{
		usesWaitPage = true;
		useBaseUrl = true;
		
		configure(listPage, newServicesOnly, useBaseUrl);
		
		openWaitPage();
		
		requestServiceList();
	}
	
	public final void startUpdate(NewOrUpdatedServicesPage listPage, boolean newServicesOnly)
	{
		usesWaitPage = true;
		useBaseUrl = false;
		
		configure(listPage, newServicesOnly, useBaseUrl);
		
		openWaitPage();
		
		requestServiceList();
	}

	public final void startUpdateLater(NewOrUpdatedServicesPage listPage, boolean newServicesOnly)
	{
		// No wait page is opened, and onResult skips every waitPage call in this mode.
		usesWaitPage = false;
		useBaseUrl = false;
		
		configure(listPage, newServicesOnly, useBaseUrl);
		
		requestServiceList();
		// No wait page starts it here.
		start();
	}

	private void openWaitPage()
	{
		AppViewer viewer = AppViewer.getInstance();
		
		Intent intent = new Intent(DefaultApp.context, ExirWebServiceWaitPage.class);
		
		intent.putExtra("requestManager", ObjectStore.getInstance().put(this));
		intent.putExtra("lastPage", ObjectStore.getInstance().put(viewer.getCurrentPage()));
		
		// Started from the activity in front.
		viewer.launch(intent);
	}

	@Override
	public final void setWaitPage(ExirWebServiceWaitPage waitPage) 
	{
		this.waitPage = waitPage;
	}
	
	@Override
	public final void onResult(Object requestSender, StringBuffer methodResult, StringBuffer methodError) 
	{
		// After cancel, any late response is dropped.
		if(cancelled)
			return ;
		
		//wait for the waitpage to be initialized
		while(usesWaitPage && waitPage == null)
		{
			try
			{
				// Polls every 100 ms until the wait page has called setWaitPage.
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		if(methodResult != null)
		{
			// The letter replacement runs before the checks below, so they see the replaced text.
			if(sama.framework.app.AppConfig.replaceChars)
				TextReplacer.replace(methodResult, "ی", "ي");
		}
		
		// Three error cases follow: no response, the exact text "invalid", or an empty body. Each
		// closes the wait page if there is one and then the list page.
		if(methodResult == null)
		{
			if(usesWaitPage)
			{
				waitPage.showNetworkError();
				waitPage.finish();
			}
			
			 //call it does not matter the result is an error or true
        	this.listPage.finish();
		}
		else if(methodResult.toString().compareTo("invalid") == 0)
	    {
	    	
			if(usesWaitPage)
			{
		    	waitPage.showError("عدم امکان دسترسي به سرور");
	    		waitPage.finish();
			}
	    	
        	this.listPage.finish();
	    }
		else if(methodResult.toString().length() == 0)
	    {
	    	
			if(usesWaitPage)
			{
		        waitPage.showError("بروز خطاي داخلي سرور");
		    	
	    		waitPage.finish();
			}
			
        	this.listPage.finish();
	    }
		else //in case there wasnt any errors
		{
			CommandNode root;
			
			try
			{
				// Drops any text before the first '<' so the parser starts at the XML, e.g.
				// "ok<list>" becomes "<list>"; with no '<' indexOf gives -1 and nothing is
				// removed.
				int trimStart = methodResult.indexOf("<");
				if (trimStart > 0)
				{
					methodResult.delete(0, trimStart);
				}
				// The text is re-encoded as UTF-8 bytes only to hand XmlParser a Reader.
				byte[] bytes = methodResult.toString().getBytes("UTF-8");
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
				InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream, "UTF-8");
				
				root = XmlParser.parse(inputStreamReader);

				// When parsing gives null, the page callback below still runs after the error.
				if(root == null)
				{
					// Without a wait page there is no one to tell.
					if(usesWaitPage)
						waitPage.showError("بروز خطاي داخلي سرور");
				}
				
				else if(useBaseUrl)
					parseGroupList(root);
				else
					filterServices(root);
				
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
			
			// Each callback receives listPage itself; the filtered lists are read through the
			// getters.
			if(useBaseUrl)
				listPage.onGroupsLoaded();
			else
				if(newServicesOnly)
					this.listPage.onNewServicesLoaded(this.listPage);
				else
					this.listPage.onUpdatedServicesLoaded(this.listPage);
			
			// The wait page closes only after the page callback has returned.
			if(usesWaitPage)
				waitPage.finish();
		}
	}

	/**
	 * Returns the live list, which later runs keep adding to.
	 */
	public final LinkedList getNewServices() {
		return newServices;
	}

	public final LinkedList getUpdatedServices() {
		return updatedServices;
	}

	// The wait page's back: a request cannot be stopped, its answer is dropped.
	@Override
	public final void cancel() 
	{
		cancelled  = true;
	}

	/**
	 * Sends the request; the wait page calls it once it is bound.
	 */
	@Override
	public final void start() 
	{
		// request stays null until a start method has built it, so calling this first throws
		// NullPointerException.
		request.start();
	}

	
}
