package exir.pageManager;

import android.content.Intent;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;

import java.util.Vector;

import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.command.CommandExecutor;
import exir.base.Page;
import exir.variables.VariableScope;
import sama.framework.map.CellStyle;
import sama.framework.util.text.TextReplacer;
import utils.registry.ObjectStore;

/**
 * Component of a table in page
 */
public final class TablePageComponent extends PageComponent{
	public String textColor,headerBackgroundColor;
	public String rowBackgroundColor,rowAlterBackgroundColor,firstRowBackgroundColor;
	/** The table ExirTablePage draws, made from the content and the colours above. */
	public String[] columns;
	public Vector rows;
	public int[] columnWidths;
	public CellStyle headerStyle,rowStyle;
	private ExirTablePage tablePage;
	public TablePageComponent(CommandNode node,PageContext pageContext,VariableScope scope,PageBase layoutDelegate, Page page) {
		super(node,pageContext,scope,layoutDelegate,page);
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

		readTable();
	}

	/**
	 * The content's first line is the header and every other line a row, its cells separated by
	 * "|". A column is as wide as its longest cell.
	 */
	private void readTable() {
		String[] lines = TextReplacer.split(getContent().toString(), "\n");
		columns = TextReplacer.split(lines[0], "|");
		columnWidths = new int[columns.length];
		rows = new Vector();
		for (int i = 0; i < lines.length; i++) {
			String[] cells = TextReplacer.split(lines[i], "|");
			if (i > 0)
				rows.addElement(cells);
			for (int j = 0; j < cells.length && j < columns.length; j++)
				columnWidths[j] = Math.max(columnWidths[j], cells[j].length() + 1);
		}
		headerStyle = new CellStyle();
		headerStyle.textColor = toColor(textColor);
		headerStyle.background = toColor(headerBackgroundColor);
		rowStyle = new CellStyle();
		rowStyle.textColor = headerStyle.textColor;
		rowStyle.background = toColor(rowBackgroundColor);
		rowStyle.alterBackground = toColor(rowAlterBackgroundColor);
		rowStyle.firstBackground = toColor(firstRowBackgroundColor);
	}

	/** Like the splash background: a two character prefix before the hex digits; "" gives 0. */
	private static int toColor(String color) {
		return color.length() > 2 ? (int)Long.parseLong(color.substring(2), 16) : 0;
	}
	@Override
	public final boolean opensActivity() {
		return true;
	}

	/**
	 * Points the component at the page instance that was actually started, replacing the one made
	 * in createPage, and initialises it. Unlike the splash component, it does not call
	 * onPageCreated.
	 */
	final void attachPage(ExirTablePage page) {
		this.currentPage = page;
		tablePage = page;
		setupView();
	}
	/**
	 * Returns the "value" attribute of the "content" child. For example, a value holding a, a
	 * literal backslash-n and b comes back as two lines.
	 */
	public final StringBuffer getContent(){
		StringBuffer b = new StringBuffer();
		b.append(this.node.getChild("content").getAttribute(this, "value"));
		// turn escaped line breaks into real ones
		TextReplacer.replace(b,"\\n","\n");
		return b;
	}	
	@Override
	public final boolean handleCommand(CommandExecutor executor, String command, VariableScope scope) {
		return super.handleCommand(executor, command, scope);
	}
	
	@Override
	protected final void showPage() {
		Intent intent = new Intent(DefaultApp.context, ExirTablePage.class);
		// The intent carries only what ObjectStore.put returns, not the component itself.
		intent.putExtra("holder", ObjectStore.getInstance().put(this));
		startPage(intent);
	}
	
}
