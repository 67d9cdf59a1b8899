package com.ralvivik.mobile.portal.update.services;

import android.content.Intent;

import com.saba.DefaultApp;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.utils.net.HttpRequester;

import exir.commands.CommandNode;
import exir.util.XmlParser;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.webserviceManager.ResultCallback;
import exir.webserviceManager.SoapRequest;
import exir.webserviceManager.WebServiceRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import sama.framework.app.AppViewer;
import sama.framework.util.StringUtils;
import sama.framework.util.text.TextReplacer;
import utils.registry.ObjectStore;

/**
 * After the first response, fetches a service's content XML, data zip and two texts one after
 * another, then hands them to listPage.
 */
public final class ServiceDetailLoader implements WebServiceRequestManager, ResultCallback
{
	private NewOrUpdatedServicesPage listPage;
	private int serviceId;
	private boolean isUpdate;
	private ExirWebServiceWaitPage waitPage;
	private CommandNode contentXml;
	private String primaryText;
	private boolean cancelled = false;

	private SoapRequest request;
	private String zipPath;
	private String secondaryText;
	
	/**
	 * Fetches the service's content XML: contentType is 0, e.g. service 12 -> "contentType=0&id=12".
	 * Returns null if there is no response or parsing fails.
	 */
	private CommandNode fetchContent(int serviceId)
	{
		StringBuffer res;
    	HttpRequester httpRequester;
		httpRequester = new HttpRequester();
    	
        final String URL = AppConfig.getInstance().appToken;
        final String params = "contentType=" + 0 + "&id=" + serviceId;
        res = httpRequester.send(URL, params, waitPage);
        CommandNode root = null;
        
    	if(res != null)
    	{
			String textResult = res.toString();
			byte[] bytes = null;
			try
			{
				bytes = textResult.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
			InputStreamReader inputStreamReader = null;
			try
			{
				inputStreamReader = new InputStreamReader(byteArrayInputStream, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
			root = XmlParser.parse(inputStreamReader);
			
			if(root == null)
				System.out.println("خطا در پردازش اطلاعات دريافتي");
    	}
    	
    	return root;
	}
	
	private String fetchText(int type, int serviceId)
	{
		StringBuffer res;
    	HttpRequester httpRequester;
		httpRequester = new HttpRequester();
    	
        final String URL = AppConfig.getInstance().appToken;
        // onResult passes types 2 and 3 for primary and secondary text. No response yields "".
        final String params = "contentType=" + type + "&id=" + serviceId;
        httpRequester.reset();
        res = httpRequester.send(URL, params, waitPage);
        return res == null ? "" : res.toString();
	}
	
	public final CommandNode getContentXml() 
	{
		return contentXml;
	}

	public final void start(NewOrUpdatedServicesPage listPage, final int serviceId, final boolean isUpdate)
	{
    	String baseUrl = AppConfig.getInstance().appToken;
    	
    	// The response to this request is what triggers the detail fetches in onResult.
    	request = new SoapRequest(
		    	baseUrl,
		        "",//ws method name
		        this,//ws request manager
		        1,//request command
		        null,//serialized object set
		        false,//is it in test mode?
		        null//test xml input stream
		    );

        this.listPage = listPage ;
        this.serviceId = serviceId;
        this.isUpdate = isUpdate;
        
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
		// The fetches below tell the wait page their state.
	}
	
	@Override
	public final void onResult(Object requestSender, StringBuffer methodResult, StringBuffer methodError) 
	{
		// After cancel, a late response is dropped and nothing is fetched.
		if(cancelled)
			return ;
		
		//wait for the waitpage to be initialized
		while(waitPage == null)
		{
			// This always waits until setWaitPage runs, since this loader always opens a wait
			// page.
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		if(methodResult != null)
		{
			if(sama.framework.app.AppConfig.replaceChars)
				TextReplacer.replace(methodResult, "ی", "ي");
		}
		
		if(methodResult == null)
		{
			waitPage.showNetworkError();
			waitPage.finish();
			
			 //call it does not matter the result is an error or true
        	this.listPage.finish();
			
			return;
		}
		
		if(methodResult.toString().compareTo("invalid") == 0)
	    {
	    	
		    waitPage.showError("عدم امکان دسترسي به سرور");
	    	waitPage.finish();
	    	
        	this.listPage.finish();
			
			return;
	    }
		
		if(methodResult.toString().length() == 0)
	    {
	    	
		    waitPage.showError("بروز خطاي داخلي سرور");
		    	
	    	waitPage.finish();
			
        	this.listPage.finish();
			
			return;
	    }
			
		// The fetches block, so they run on a thread of their own (SoapRequest answers on the UI
		// thread, where they would fail).
		new Thread() {
			@Override
			public void run() {
		int contentTypes = 4;
		
		// All four fetches block this thread in the order 0, 1, 2, 3: content XML, zip, primary
		// text, secondary text.
		for(int i=0;i<contentTypes;i++)
		{
			switch(i)
			{
			case 0:
				contentXml = fetchContent(serviceId);
				
				if(getContentXml() == null)
				{
				}
				
				break;
				
			case 2:
				primaryText = fetchText(i, serviceId);
				break;
				
			case 3:
				secondaryText = fetchText(i, serviceId);
				break;
				
			case 1:
				
				int id = serviceId;
				
				HttpRequester fileFtper = new HttpRequester();
				fileFtper.reset();

				String[] pathToUrlSplit = StringUtils.splitBaseUrl(AppConfig.getInstance().appToken); 
				String baseUrl = pathToUrlSplit[0];

				// This ensures exactly one slash, e.g. base "b" and id 7 give
				// "b/Systems/System7/Data7.zip".
				if(!baseUrl.endsWith("/"))
				{
					baseUrl += "/";
				}
				
				String srcZipFileUrl = baseUrl + "Systems/System" + id + "/Data" + id + ".zip";
				
				zipPath = fileFtper.fetchFile(srcZipFileUrl, id);
				
				break;
			}
		}
		
		// This runs even when a fetch failed, so the getters may return null or "".
		NewOrUpdatedServicesPage.onDetailsLoaded(listPage);
		
		waitPage.finish();
			}
		}.start();

	}

	public final String getSecondaryText() {
		return secondaryText;
	}

	public final String getPrimaryText()
	{
		return primaryText;
	}

	public final String getZipPath()
	{
		return zipPath;
	}

	// The wait page's back: a request cannot be stopped, its answer is dropped.
	@Override
	public final void cancel() 
	{
		cancelled = true;
	}

	/**
	 * Sends the first request; the wait page calls it once it is bound.
	 */
	@Override
	public final void start() 
	{
		request.start();
	}

}
