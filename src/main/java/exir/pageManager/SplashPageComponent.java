/*
 * Drives a splash screen. createPage builds an ExirSplashPage and gives it one Entry read from the
 * command node. showPage starts the page's activity, passing this component's ObjectStore key as
 * the "holder" extra, and attachPage lets the started page take over. showSplash therefore runs
 * once for the preliminary page and once more for the started one.
 */
package exir.pageManager;

import android.content.Intent;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;

import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.command.CommandExecutor;
import exir.base.Page;
import exir.variables.VariableScope;
import sama.framework.controls.model.Entry;
import utils.registry.ObjectStore;

public final class SplashPageComponent extends PageComponent{
	private ExirSplashPage splashPage;
	public SplashPageComponent(CommandNode node,PageContext pageContext,VariableScope scope, PageBase layoutDelegate, Page page) {
		super(node,pageContext,scope,layoutDelegate,page);
	}

	
	private void showSplash(CommandNode node){
		try{
			// A missing or non-numeric nextState or waitingTime throws here; the catch below
			// prints the exception, and no entry is added.
			int nextState = Integer.parseInt(node.getAttribute(this,"nextState"));
			int waitingTime = Integer.parseInt(node.getAttribute(this,"waitingTime"));

			// background color is given with a two character prefix before the hex digits
			long color = 0;
			if (node.getAttribute(this,"backgroundColor") != "" && node.getAttribute(this,"backgroundColor").length() > 2)
				color = Long.parseLong(node.getAttribute(this,"backgroundColor").substring(2), 16);

			String caption = node.getAttribute(this,"caption");
			String src =node.getAttribute(this,"src");
			Entry entry = new Entry(src,(int)color, caption, nextState, waitingTime);
			splashPage.addItem(entry);

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected final void readProperties(CommandNode node) {
	}
	
	@Override
	protected final void createPage() {
		splashPage= new ExirSplashPage(this);
		this.currentPage = splashPage;
		showSplash(node);
	}

	@Override
	public final boolean opensActivity() {
		return true;
	}


	@Override
	public final boolean handleCommand(CommandExecutor executor, String command, VariableScope scope) {
		return super.handleCommand(executor, command, scope);
	}
	
	@Override
	protected final void showPage() {
		Intent intent = new Intent(DefaultApp.context, ExirSplashPage.class);
		intent.putExtra("holder", ObjectStore.getInstance().put(this));
		startPage(intent);
	}

	/**
	 * Takes the page instance that was actually started, replacing the one from createPage. The
	 * entry is then set again before setupView and onPageCreated run.
	 */
	public final void attachPage(ExirSplashPage page) {
		currentPage = page;
		splashPage= (ExirSplashPage)currentPage;	
		showSplash(node);
		setupView();
		onPageCreated();
	}

}
