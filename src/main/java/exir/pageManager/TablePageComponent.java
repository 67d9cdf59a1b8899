package exir.pageManager;

import android.ActivityHost;
import android.content.Intent;

import com.saba.DefaultApp;

import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.command.CommandExecutor;
import exir.base.Page;
import exir.variables.VariableScope;
import sama.framework.utils.text.TextReplacer;
import utils.registry.ObjectStore;

/**
 * Component of a table in page
 */
public final class TablePageComponent extends PageComponent{
	public String textColor,headerBackgroundColor;
	public String rowBackgroundColor,rowAlterBackgroundColor,firstRowBackgroundColor;
	private ExirTablePage tablePage;
	public TablePageComponent(CommandNode node,PageContext companion,VariableScope regHive,ActivityHost activity, Page page) {
		super(node,companion,regHive,activity,page);
	}

	@Override
	protected final void createPage() {
		tablePage= new ExirTablePage(this);
		this.currentPage=tablePage;
	}
	
	/**
	 * Missing color attributes become empty strings, so after this runs these public fields are
	 * never null.
	 */
	@Override
	protected final void readProperties(CommandNode node) {
		String textColor = node.getAttribute(this,"textColor");
		this.textColor = (textColor == null)?"":textColor;
		
		String 	headerBackgroundColor = node.getAttribute(this, "headerBackgroundColor");
		this.headerBackgroundColor = (headerBackgroundColor==null)?"":headerBackgroundColor;
		
		String rowBackgroundColor = node.getAttribute(this, "rowBackgroundColor");
		this.rowBackgroundColor = (rowBackgroundColor==null)?"":rowBackgroundColor;
					
		String rowAlterBackgroundColor = node.getAttribute(this, "rowAlterBackgroundColor");
		this.rowAlterBackgroundColor = (rowAlterBackgroundColor==null)?"":rowAlterBackgroundColor;

		String firstRowBackgroundColor = node.getAttribute(this, "firstRowBackgroundColor");
		this.firstRowBackgroundColor = (firstRowBackgroundColor==null)?"":firstRowBackgroundColor;

	}
	@Override
	public final boolean opensActivity() {
		return true;
	}

	/**
	 * Points the component at the page instance that was actually started, replacing the one made
	 * in createPage, and initialises it. Unlike the splash component, it does not call
	 * onPageAttached.
	 */
	final void attachPage(ExirTablePage page) {
		this.currentPage = page;
		tablePage = page;
		initPage();
	}
	/**
	 * Returns the "value" attribute of the "content" child. For example, a value holding a, a
	 * literal backslash-n and b comes back as two lines.
	 */
	public final StringBuffer getContent(){
		StringBuffer b = new StringBuffer();
		b.append(this.node.getChild("content").getAttribute(this, "value"));
		// turn escaped line breaks into real ones
		TextReplacer.replaceAll(b,"\\n","\n");
		return b;
	}	
	@Override
	public final boolean executeCommand(CommandExecutor executor, String command, VariableScope scope) {
		return super.executeCommand(executor, command, scope);
	}
	
	@Override
	protected final void showPage() {
		Intent intent = new Intent(DefaultApp.context, ExirTablePage.class);
		// The intent carries only what ObjectStore.put returns, not the component itself.
		intent.putExtra("holder", ObjectStore.getInstance().put(this));
		startPage(intent);
	}
	
}
