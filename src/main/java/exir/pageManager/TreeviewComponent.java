/*
 * Backs a tree view page whose nodes come either from an in-memory DataTable or from a named data
 * source queried one level at a time. loadDatasource or the treeviewSetDatasource command picks
 * the source and calls loadFromPath, which loads the root level and builds a TreeviewAdapter over
 * the page's item list. As a node is expanded, the adapter calls loadNodes to insert that node's
 * children. The treeviewGetSelected commands copy the page's selection into variables, and
 * treeviewClean tears the tree down.
 */
package exir.pageManager;

import android.content.Intent;
import android.widget.ScrollView;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;
import com.saba.ViewIds;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.data.DataField;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.command.CommandExecutor;
import exir.logging.Logger;
import exir.base.Page;
import exir.variables.Variable;
import exir.variables.VariableScope;
import sama.framework.controls.transparent.FormListPanel;
import sama.framework.controls.transparent.anchor.TaggedControl;
import sama.framework.util.StringUtils;
import utils.registry.ObjectStore;

public final class TreeviewComponent extends PageComponent {

	ExirTreeviewPage treeviewPage;
	public FormListPanel treeView;
	/**
	 * Holds the in-memory table when datasourceName is empty, otherwise the result of the latest
	 * query.
	 */
	private DataTable dataSet;
	/**
	 * Null or empty selects the in-memory table; otherwise it is the name of the data source to
	 * query.
	 */
	private String datasourceName;
	private String itemProfile;
	String noneExpandedProfile;
	String expandedProfile;
	private int indentStep;

	public TreeviewComponent(CommandNode node,PageContext pageContext,VariableScope scope, PageBase layoutDelegate, Page page) {
		super(node,pageContext, scope, layoutDelegate,page);
	}

	// Loads the children of parentId and adds them to the page's item list, starting at index
	void loadNodes(int parentId,int index,String sdcardPath) {
		String displayField = node.getAttribute(this,"displayField");
		String subTitleField = node.getAttribute(this,"subTitleField");
		String valueField = node.getAttribute(this,"valueField");
		String parentField = node.getAttribute(this,"parentField");
		String hasChildField = node.getAttribute(this,"hasChildField");
		// The attributes are re-read on every call; indentStep defaults to 40 dp converted to
		// pixels, and loadFromPath relies on it being set here before the adapter is built.
		indentStep = StringUtils.dpToPx(StringUtils.parseInt(node.getAttribute(this,"indentStep"),40));
		itemProfile = node.getAttribute(this,"itemProfile");
		expandedProfile = node.getAttribute(this,"expandedProfile");
		noneExpandedProfile = node.getAttribute(this,"noneExpandedProfile");
		DataTable newDataSet;
		if (datasourceName == null || datasourceName.length() <= 0) {
			DataField[] fields = dataSet.getFields();
			// The parent field in the field list is set to parentId and handed to dataSet.filter,
			// which yields this level's rows.
			DataTable.setFieldValue(fields, parentField,String.valueOf(parentId));
			newDataSet = dataSet.filter(-1, fields);
		} else {
			// The query gets one argument node, whose name is the parent field and whose value is
			// parentId.
			CommandNode commandNode = new CommandNode(1);
            commandNode.attributes = new Hashtable<>();
            commandNode.children = new Vector<>();
			
			CommandNode tempArg = new CommandNode(1);
			tempArg.attributes = new Hashtable<>();
			tempArg.attributes.put("name", parentField);
			tempArg.attributes.put("value", String.valueOf(parentId));
			commandNode.children.addElement(tempArg);

			// The query result also becomes dataSet, so the column lookups below and treeviewClean
			// use it.
			// The query is the service's data source select.
			newDataSet = dataSet = page.getProperties().select(this, commandNode, datasourceName, null, sdcardPath).getTable();
		}
		
		int iDisplay = dataSet.getColumnIndex(displayField);
		int iSubTitle = dataSet.getColumnIndex(subTitleField);
		int iValue = dataSet.getColumnIndex(valueField);
		int iParent = dataSet.getColumnIndex(parentField);
		int iHasChild = dataSet.getColumnIndex(hasChildField);
		
		Enumeration<?> en = newDataSet.rows();
		while (en.hasMoreElements()) {
			DataRow eRow = (DataRow) en.nextElement();

			// Value and parent must be integer strings, or NumberFormatException is thrown; only
			// the exact text "true" marks a row as having children.
			int value = Integer.valueOf(eRow.getValue(iValue));
			int parent = Integer.valueOf(eRow.getValue(iParent));
			boolean hasChild = eRow.getValue(iHasChild).compareTo("true") == 0;
			String display =eRow.getValue(iDisplay);
			String subTitle = eRow.getValue(iSubTitle);
			// Items with children start with the collapsed profile; leaves use itemProfile.
			// Every node is selectable.
			TaggedControl item=new TaggedControl(DefaultApp.context,hasChild,value,parent,display,subTitle,true,(hasChild)?noneExpandedProfile:itemProfile,eRow);
			if(treeviewPage.items == null)
				treeviewPage.items = new Vector<>();
			
			// Root items (parentId 0) are appended. Children are inserted from index upward so
			// they keep the query's order; with index 3, two rows land at 3 and 4.
			if (parentId == 0)
				treeviewPage.items.addElement(item);
			else
				treeviewPage.items.insertElementAt(item, index++);
		}
		newDataSet.close();
	}

	@Override
	protected final void readProperties(CommandNode node) {
	}

	/**
	 * Points the component at the page that was actually started, replacing the one made in
	 * createPage (the holder's tree lives on it), and prepares it.
	 */
	final void attachPage(ExirTreeviewPage page) {
		this.currentPage = page;
		treeviewPage = page;
		setupView();
	}

	@Override
	protected final void createPage() {
		treeviewPage= new ExirTreeviewPage(this);
		this.currentPage = treeviewPage;
	}

	@Override
	public final boolean opensActivity() {
		return true;
	}

	@Override
	public final boolean handleCommand(CommandExecutor executor, String command, VariableScope scope) {
		
		// Returns true only when the base class handled the command; the tree commands below still
		// return false.
		if (super.handleCommand(executor, command, scope)) {
			return true;
		} else if ("treeviewGetSelectedId".equals(command)) {
			// The scope's selectedId variable holds the name of the executor variable that
			// receives the id; selectedTitle below works the same way.
			String destination = scope.getVariable("selectedId").asString();
			int selectedId = treeviewPage.getSelectedId();
			Logger.log("selectedId: " + selectedId);
			executor.getVariable(destination).setValue(selectedId);
		} else if ("treeviewGetSelectedTitle".equals(command)) {
			String destination = scope.getVariable("selectedTitle").asString();
			String selectedTitle = treeviewPage.getSelectedTitle();
			Logger.log("selectedTitle: " + selectedTitle);
			executor.getVariable(destination).setValue(selectedTitle);
		} else if ("treeviewSetDatasource".equals(command)) {
			Logger.log(">>>>> treeviewSetDatasource");
			Variable datasource = scope.getVariable("datasource");
			
			// A non-empty name means nodes are queried by that name, one level at a time;
			// otherwise the variable's table is used directly. The sdcardPath variable is optional
			// and defaults to an empty path, and head sets the page title.
			datasourceName = datasource.getString();

			if (datasourceName == null || datasourceName.length() <= 0)
				dataSet = datasource.getTable();
			Variable sdcardPath = scope.getVariable("sdcardPath");
			loadFromPath((sdcardPath!=null)?sdcardPath.getString():"");
			
			String page = scope.getVariable("head").getString();
			treeviewPage.setPageTitle(page);			
		} else if ("treeviewClean".equals(command)) {
			// dataSet is closed but kept, and the page's items are dropped so the next load starts
			// from an empty list.
			if (dataSet != null)
				dataSet.close();
			treeviewPage.items = null;
			this.clearItems();
			Logger.log(">>>>> treeviewClean");
		}
		return false;
	}


	public final void loadFromPath(String sdcardPath)
	{
		// The root level is loaded first, which fills the page's item list and indentStep, before
		// the adapter that reads them is created; the container's previous tree is then replaced.
		loadNodes(0, 0,sdcardPath);
		treeView = new TreeviewAdapter(this,DefaultApp.context, treeviewPage.items,indentStep,sdcardPath);
        ScrollView holder =(ScrollView) treeviewPage.findViewById(ViewIds.treeviewContainer);
		holder.removeAllViews();
		holder.addView(treeView);
	}

	public final void loadDatasource(){
		// The datasource attribute names a variable of this component; its string or table chooses
		// the source as in treeviewSetDatasource, and the node's sdcardPath attribute is used as
		// the path.
		String defaultDatasource = node.getAttribute(null, "datasource");
		Variable datasource = variables.getVariable(defaultDatasource);
		
		datasourceName = datasource.getString();
		if (datasourceName == null || datasourceName.length() <= 0)
			dataSet = datasource.getTable();
		
		String sdcardPath = node.getAttribute(this,"sdcardPath");
		loadFromPath(sdcardPath);
	}	
	
	public final void reloadSelected(){
		// Re-selects the remembered position only when there is one, -1 meaning none.
		if (treeviewPage.getSelectedPosition() != -1){
        	treeviewPage.selectItem(treeviewPage.getSelectedPosition());
        }
	}
	public final void clearItems(){
		if (treeView != null) {
			treeView.removeAllViews();
		}
	}
	
	@Override
	protected final void showPage() {
		Intent intent = new Intent(DefaultApp.context, ExirTreeviewPage.class);
		intent.putExtra("holder", ObjectStore.getInstance().put(this));
		startPage(intent);
	}
}
