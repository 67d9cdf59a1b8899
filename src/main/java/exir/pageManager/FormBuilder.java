/*
 * Builds a form page, reads its values and checks them before its commands run. createPage makes
 * the ExirFormPage activity and showPage launches it with this builder stored in ObjectStore;
 * attachPage then binds the running portlet and calls populateForm. populateForm does one of three
 * things: renders a textProfile through the page's formRenderer, builds native views from the
 * "elements" children through addElements, or, when the layout has no form container, wires the
 * fixed login screen. Every built control is stored in elementViews under its element name.
 * handleCommand's formGetElementValue and formSetElementValue, validateForm and submit all reach
 * controls through that table, falling back to formRenderer when the table is empty.
 */
package exir.pageManager;

import com.ralvivik.mobile.portal.layout.PageBase;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.saba.DefaultApp;
import com.saba.ViewIds;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import graphics.BitmapImage;
import exir.command.CommandExecutor;
import exir.context.PageContext;
import exir.data.DataItem;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.context.ExpressionContext;
import exir.lang.Language;
import exir.logging.Logger;
import exir.commands.CommandNode;
import exir.base.Page;
import exir.variables.Variable;
import exir.variables.VariableScope;
import sama.framework.app.AppConfig;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.BaseControl;
import sama.framework.controls.transparent.DatePickerButton;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.controls.transparent.cotainer.ComponentList;
import sama.framework.date.DateValidator;
import sama.framework.date.PersianDate;
import sama.framework.date.PersianTime;
import sama.framework.graphics.ImageLoader;
import sama.framework.config.LayoutFlags;
import sama.framework.util.StringUtils;
import sama.framework.util.text.TextReplacer;
import utils.ThemeManager;
import utils.registry.ObjectStore;
import utils.transparent.controls.FilePathSelector;
import utils.transparent.controls.TransparentBufferControl;
import utils.transparent.controls.TransparentImageControl;
import utils.transparent.controls.TransparentIndexedControl;
import utils.transparent.controls.TransparentListControl;
import utils.transparent.controls.TransparentStyledControl;
import utils.transparent.controls.TransparentTextControl;

/**
 * Builds a form page's controls from its "elements" definition. With AppConfig.useAndroidViews it
 * uses Android views (populateForm, addElements); otherwise it uses transparent portlet controls
 * (buildFormElements). It also reads, writes and validates the values of those controls.
 */
public class FormBuilder extends FormPageBase { 
	/**
	 * Maps each element's name to its control. In native mode the values are Views, otherwise
	 * BaseControls. handleCommand, validateForm and setFormValues find controls only through
	 * this table. Hashtable refuses null keys, so an element without a usable name throws at put.
	 */
	private Hashtable elementViews;
	/**
	 * Set only by the login-screen branch of populateForm. When the layout has no form container,
	 * handleCommand reads the "username" and "password" fields from these.
	 */
	private EditText usernameField;
	private EditText passwordField;
	private Button loginButton;
	
	protected boolean skipNextSignal = true;
	
	/**
	 * The running form activity. createPage sets it, and bindPortlet sets it again to the portlet
	 * actually attached, so later view lookups and messages go to the live activity.
	 */
	ExirFormPage formPage;
	// The login page's submit block: the definition's "submit" child, run by the login button.
	CommandNode submitNode;

	
	/**
	 * Passes every argument unchanged to FormPageBase, which keeps the definition node, the
	 * variables and the page context used by the builders below.
	 */
	public FormBuilder(final CommandNode graph, final PageContext context, final VariableScope scope,
			final PageBase layoutDelegate, final Page page) {
		super(graph, context, scope, layoutDelegate, page);
	}

	

	@Override
	protected void createPage() {
		// The same page object serves as both formPage and currentPage.
		formPage=new ExirFormPage(this);
		currentPage=formPage;
		// Null when the definition has no "submit" child. submit then does nothing, not even
		// validation.
		submitNode=node.getChild("submit");
	}

	// The form page is an Activity of its own.
	@Override
	public boolean opensActivity() {
		return true;
	}

	/**
	 * The login button's submit (ClickListener): the form is checked, then the submit block runs.
	 */
	protected void submit(CommandNode submitNode) {
		// The && short-circuits: without a submit block, validation is skipped. A failed
		// validation has already shown its message, so the block simply does not run.
		if(submitNode!=null && validateForm())
			new CommandExecutor(submitNode, variables, pageContext, page).execute();
	}
	
	/**
	 * bindPortlet must run first, so setupView and populateForm work on the new portlet.
	 */
	@Override
	public void attachPage(Portlet c) {

		// The portlet must be an ExirFormPage, because bindPortlet casts it to one. It must also
		// be bound before setupView and populateForm look up views on it.
		bindPortlet((TransparentPortlet) c);
		
		
		setupView();
		// Builds the form in the page.
		populateForm();
	
	}
	
	
	/**
	 * Transparent-mode builder. node must have an "elements" child, since its children are
	 * read without a null check. Each child's tag name picks the control type.
	 */
	public final void buildFormElements(ComponentList cont, BitmapImage btnStyle) {
		// A fresh table on each build, so controls from an earlier build are no longer reachable
		// by name.
		elementViews=new Hashtable();
		
		CommandNode formElements=node.getChild("elements");
		
		int c=formElements.children.size();
		
		for(int index=0;index<c;index++) {
	
			// This local node shadows the definition field node for the rest of the loop body, so
			// every attribute read below comes from the child element, not the form.
			CommandNode node=(CommandNode) formElements.children.elementAt(index);
			
			String nodeName=node.name;
			
			BaseControl theElement=null;
			
			// lookupList gives an indexed control whose options keep their own ids. combobox gives
			// a list control whose selection is a plain position.
			if("lookupList".equals(nodeName)) {	
			    theElement=createSelectElement(node,cont);
			    
			}else if("combobox".equals(nodeName)) {
				theElement=createLookupElement(node,cont,btnStyle);
				
			}else if("textbox".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);
				String iconName=node.getAttribute(this,"iconResourceName");
				// Captions and option titles are turned into glyph arrays before they reach
				// transparent controls.
				short[] label_text =LayoutFlags.toGlyphs(caption);				
				String defaultValue=node.getAttribute(this,"defaultValue");
				if(defaultValue==null) {
					defaultValue="";
				}
				String isPassword=node.getAttribute(this,"isPassword");
				String language=node.getAttribute(this,"language");
				String str_MaxLength=node.getAttribute(this,"maxLength");
				// The second argument of parseInt is the fallback, so an absent value leaves the
				// length unbounded at Integer.MAX_VALUE.
				int max_Length=StringUtils.parseInt(str_MaxLength, Integer.MAX_VALUE);
				String str_MinLength=node.getAttribute(this,"minLength");
				// An absent minLength becomes 0, which no text length can fall below.
				int min_Length=StringUtils.parseInt(str_MinLength, 0);
				TransparentStyledControl textbox=null;
				if(language==null) {
					StringBuffer sbuff=new StringBuffer(defaultValue);
					textbox=new TransparentStyledControl(iconName,label_text,sbuff,btnStyle);
				}else {
					// the comparison results are not used
					if("farsi".compareTo(language)!=0 && "arabic".compareTo(language)!=0) {
						"english".compareTo(language);
					}
					StringBuffer sbuff=new StringBuffer(defaultValue);
					// The byte-argument constructor is used whenever a language attribute is
					// present, whatever its value.
					textbox=new TransparentStyledControl(iconName,label_text,sbuff,btnStyle,(byte)0);
					
				}
				textbox.setMaxLength(max_Length);
				textbox.setMinLength(min_Length);
				// Only the exact string "true" counts. Any other value, including "TRUE", leaves
				// the control as it is.
				if("true".equals(isPassword)) {
					textbox.reset();
				}
				
				cont.addControl(textbox);
				theElement=textbox;
				
			}else if("numberbox".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);
				String iconName=node.getAttribute(this,"iconResourceName");
				short[] label_text =LayoutFlags.toGlyphs(caption);				
				
				String defaultValue=node.getAttribute(this,"defaultValue");
				String isCurrency=node.getAttribute(this,"displayAsMoney");
				// displayAsMoney is passed to TransparentTextControl as its currency flag, and
				// only the exact value "true" turns it on.
				boolean currency = isCurrency==null?false:(isCurrency.equals("true"));
				String allowZeroStart=node.getAttribute(this,"supportZeroFirst");
				boolean zeroFirst = allowZeroStart==null?false:(allowZeroStart.equals("true"));
				if(defaultValue==null) {
					defaultValue="";
				}
				String str_MaxValue=node.getAttribute(this,"maximum");
				// The bounds default to the extremes of long, so a numberbox without maximum or
				// minimum never fails a range check in validateForm.
				long max_Value=StringUtils.toLong(str_MaxValue, Long.MAX_VALUE);
				String str_MinValue=node.getAttribute(this,"minimum");
				long min_Value=StringUtils.toLong(str_MinValue, Long.MIN_VALUE);
				StringBuffer sbuff=new StringBuffer(defaultValue);
				TransparentTextControl numberbox=new TransparentTextControl(iconName,label_text,sbuff,btnStyle,currency);
				if(zeroFirst)
					numberbox.allowLeadingZero=true;
				numberbox.setMaxValue(max_Value);
				numberbox.setMinValue(min_Value);
				cont.addControl(numberbox);
				theElement=numberbox;
			}else if("datebox".equals(nodeName)) {
				
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);
				String iconName=node.getAttribute(this,"iconResourceName");
				short[] label_text =LayoutFlags.toGlyphs(caption);				
				
				String defaultValue=node.getAttribute(this,"defaultValue");
				if(defaultValue==null) {
					defaultValue="";
				}
				PersianDate date=new PersianDate(defaultValue);
				TransparentBufferControl datebox=new TransparentBufferControl(iconName,label_text,date,btnStyle);
				cont.addControl(datebox);
				theElement=datebox;
			}else if("timebox".equals(nodeName)) {
				
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);
				String iconName=node.getAttribute(this,"iconResourceName");
				short[] label_text =LayoutFlags.toGlyphs(caption);				
				
				String defaultValue=node.getAttribute(this,"defaultValue");
				if(defaultValue==null) {
					defaultValue="";
				}
				// the parsed time is not kept
				new PersianTime(defaultValue);
				TransparentImageControl timetextbox=new TransparentImageControl(label_text);
				cont.addControl(timetextbox);
				theElement=timetextbox;
				
			}else if("filePathSelector".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);
				String iconName=node.getAttribute(this,"iconResourceName");
				short[] label_text =LayoutFlags.toGlyphs(caption);				
				
				String defaultValue=node.getAttribute(this,"defaultValue");
				FilePathSelector pathSel=new FilePathSelector(iconName,label_text);
				cont.addControl(pathSel);
				theElement=pathSel;
			}

		// An unrecognised tag name is reported by printing a stack trace, not by throwing to the
		// caller.
		if(theElement==null)
		{
			try {
				throw new Exception("component name is invalid: "+nodeName);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}

		String required=node.getAttribute(this,"required");
		// Transparent controls have no separate required flag: validateForm reads visible as
		// "required". Only the value "true" sets it here.
		if(required!=null && required.compareTo("true")==0) {
			theElement.visible=true;
		}
		
		String elementId=node.getAttribute(this,"name");
		// Keyed by the name attribute. A later element with the same name replaces the earlier one
		// in the table.
		elementViews.put(elementId,theElement);
		}
		
	}

	
	/**
	 * Options come from the inline children, each with an id and a title attribute, or from the
	 * datasource table through buildOptions when there are no children. With no defaultValue,
	 * selectedIndex stays -1.
	 */
	private TransparentIndexedControl createSelectElement(CommandNode node,ComponentList cont) {
		String caption=node.getAttribute(this,"caption");
		caption=formatCaption(caption);
		String iconName=node.getAttribute(this,"iconResourceName");
		short[] label_text =LayoutFlags.toGlyphs(caption);
		TransparentIndexedControl theElement;
		String defaultValue=node.getAttribute(this,"defaultValue");
		int selectedIndex = -1;
		if(defaultValue!=null) {
			selectedIndex=StringUtils.parseInt(defaultValue);
		}
		Vector options=new Vector();
		if(node.children.size()>0) {

			int c = node.children.size();
			for(int index=0;index<c;index++) {

				CommandNode item_node=(CommandNode) node.children.elementAt(index);			
				
				// The id is parsed from the item's attribute. This is the value getSelectedValue
				// later returns, not the item's position.
				int item_id=StringUtils.parseInt(item_node.getAttribute(this,"id"));
				String item_title=item_node.getAttribute(this,"title");
				
				ListItem item=new ListItem(item_id,item_title);
				options.addElement(item);
			}
			theElement=new TransparentIndexedControl(iconName,label_text,options,selectedIndex);
			cont.addControl(theElement);
		}else {			
			// Unlike the other attributes, datasource is read with a null ExpressionContext. The
			// result names the variable whose table supplies the rows.
			String dataSourceId=node.getAttribute((ExpressionContext)null,"datasource");
			Variable dataSource=variables.getVariable(dataSourceId);
			DataTable srcTable=dataSource.getTable();
			options=buildOptions(node, srcTable);
			theElement=new TransparentIndexedControl(iconName,label_text,options,selectedIndex);
			cont.addControl(theElement);

		}
		return theElement;
		
	}
	
	/**
	 * Builds a position-based list: options are only glyph arrays of titles, and handleCommand
	 * reports getSelectedPosition. The rows come from inline children or from the displayField
	 * column of the datasource table.
	 */
	private TransparentListControl createLookupElement(CommandNode node,ComponentList cont,BitmapImage style) {
		String caption=node.getAttribute(this,"caption");
		caption=formatCaption(caption);
		String iconName=node.getAttribute(this,"iconResourceName");
		short[] label_text =LayoutFlags.toGlyphs(caption);
		TransparentListControl theElement;
		String defaultValue=node.getAttribute(this,"defaultValue");
		int selectedId=0;
		if(defaultValue!=null) {
			selectedId=StringUtils.parseInt(defaultValue);
		}
		// A negative default is clamped to the first entry, so "-3" gives position 0.
		if(selectedId<0) {
			selectedId=0;
		}
		Vector options=new Vector();
		if(node.children.size()>0) {

			int c = node.children.size();
			for(int index=0;index<c;index++) {

				CommandNode item_node=(CommandNode) node.children.elementAt(index);			
				
				String item_title=item_node.getAttribute(this,"title");
				
				options.addElement(LayoutFlags.toGlyphs(item_title));
			}
			theElement=new TransparentListControl(iconName,label_text,options,selectedId,style);
			cont.addControl(theElement);
		}else {			
			String dataSourceId=node.getAttribute((ExpressionContext)null,"datasource");
			String title_key=node.getAttribute(this,"displayField");
			Variable dataSource=variables.getVariable(dataSourceId);
			DataTable srcTable=dataSource.getTable();

			// Only the display column is looked up. Rows carry no id here, because selection is
			// reported by position.
			int titleIndex=srcTable.getColumnIndex(title_key);
			

			for(Enumeration e=srcTable.rows();e.hasMoreElements();) {

				DataRow row=(DataRow) e.nextElement();				
				
				String item_title=row.getValue(titleIndex);
				options.addElement(LayoutFlags.toGlyphs(item_title));
			}
			theElement=new TransparentListControl(iconName,label_text,options,selectedId,style);
			cont.addControl(theElement);

		}
		return theElement;
		
	}
	
	/**
	 * Adds a caption above the next control. Null or empty text adds nothing. Gravity is right
	 * when Language reports enabled and left otherwise, and it is applied to the label, its
	 * params, the container and the container's params.
	 */
	private void addLabel(LinearLayout view,String text) {
		if(text!=null && text.length()>0) { 
			TextView textView=new TextView(formPage);
			LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

			AppViewer.getInstance();
			int gravity=Gravity.LEFT;
			if(Language.getInstance().isEnabled()){
				gravity=Gravity.RIGHT;
			}
			textView.setGravity(gravity);
			params.gravity=gravity;
			// The cast requires the container's layout params to be FrameLayout.LayoutParams, so
			// the form container must sit inside a FrameLayout.
			FrameLayout.LayoutParams p=(FrameLayout.LayoutParams) view.getLayoutParams();
			p.gravity=gravity;
			view.setGravity(gravity);
			textView.setLayoutParams(params);
			// Pads the label 5 pixels on the right and 10 below, keeping it off the edge and away
			// from its control.
			textView.setPadding(0, 0, 5, 10);
			textView.setText(text);
			
			textView.setTextColor(ThemeManager.getInstance().getTextColor());
			textView.setTypeface(ThemeManager.getInstance().getTypeface(formPage.getAssets()));
			view.addView(textView);
		}
	}
		
	/**
	 * Builds native views for each child of domXML, in order. Each branch adds its label first,
	 * then the control. After that, a style attribute can be applied through formRenderer, and the
	 * control is stored by name, or by id when there is no name.
	 */
	private void addElements(LinearLayout view,CommandNode domXML) {

		int c=domXML.children.size();
		
		for(int index=0;index<c;index++) {
			
			
			CommandNode node=(CommandNode) domXML.children.elementAt(index);
			
			String nodeName=node.name;
			
			View theElement=null;

			if("listview".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");				
				caption=formatCaption(caption);
				addLabel(view,caption);
				
				String height=node.getAttribute(this,"height");
				// No height attribute means the list fills its parent. Otherwise the given number
				// goes through StringUtils.dipToPixels.
				int controlHeight=LayoutParams.FILL_PARENT;
				if(height!=null&&height.length()>0) {
					controlHeight=StringUtils.dipToPixels(formPage,StringUtils.parseInt(height));
				}
				
								
				// The list is added to the form before its rows exist. loadListItems fills it
				// afterwards.
				SelectionListView list=new SelectionListView(this,formPage);
				theElement=list;
				list.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,controlHeight));				
				list.setFastScrollEnabled(false);
				list.setBackgroundColor(0);
				list.setCacheColorHint(0);
				list.setScrollingCacheEnabled(false);
				list.setOnTouchListener(new TouchParentListener(this));
				view.addView(theElement);
				
				
				String dataSourceId=node.getAttribute((ExpressionContext)null,"datasource");				
				DataTable mDataSource=null;
				Variable dataSource=null;
				// An absent or empty datasource, or an unknown variable, leaves mDataSource null.
				// loadListItems then returns without loading any rows.
				if(dataSourceId!=null && dataSourceId.length()>0) {
					dataSource=variables.getVariable(dataSourceId);

					if(dataSource!=null)
						mDataSource=dataSource.getTable();
				}
				
				// The definition node is kept on the view so setFormValues can reload rows later
				// with the same displayField, valueField and profile attributes.
				list.setTag(node);
				loadListItems(mDataSource,node,list);


			}else if("lookupList".equals(nodeName)) {
				theElement=createLookupList(node,view);
			}else  if("autoComplete".equals(nodeName)) {
				theElement=createAutoComplete(node,view);
				
			}else  if("combobox".equals(nodeName)) {

				// A default of "0", or no default, leaves the spinner at its own first position,
				// because createComboBox selects only ids above 0.
				String defaultValue=node.getAttribute(this,"defaultValue");
				int selectedId=0;
				if(defaultValue!=null) {
					selectedId=StringUtils.parseInt(defaultValue);
				}
				String caption=node.getAttribute(this,"caption");				
				caption=formatCaption(caption);
				String iconName=node.getAttribute(this,"iconResourceName");
				
				String dataSourceId=node.getAttribute((ExpressionContext)null,"datasource");
				Variable dataSource=variables.getVariable(dataSourceId);
				DataTable srcTable=null;
				if(dataSource!=null)
					srcTable=dataSource.getTable();
				
				// Items get ids equal to their positions, 0 to n-1. Inline children are used when
				// present, otherwise rows of srcTable.
				Vector options=buildLookupItems(node, srcTable);				
				
				addLabel(view,caption);
				
				String comboStyle=node.getAttribute(this,"style");
				String dropdownStyle=node.getAttribute(this,"dropdownStyle");
				
				String selectChangeMethod=node.getAttribute(this,"selectedChangeSignal");
				
				SpinnerField combobox=createComboBox(defaultValue, selectedId, options,comboStyle,selectChangeMethod,dropdownStyle);
				// Tells setFormValues to rebuild this spinner's items with buildLookupItems, which
				// uses positional ids, and not with buildOptions.
				combobox.positionalIds=true;

				combobox.setCaption(caption);
			
				combobox.setTag(node);

				String required=node.getAttribute(this,"required");
				if(required!=null && required.compareTo("true")==0) {
					combobox.setRequired();
				}
				view.addView(combobox);
				theElement=combobox;
				
			}else if("textbox".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);
				String iconName=node.getAttribute(this,"iconResourceName");
				String defaultValue=node.getAttribute(this,"defaultValue");
				if(defaultValue==null) {
					defaultValue="";
				}
				String isPassword=node.getAttribute(this,"isPassword");
				String language=node.getAttribute(this,"language");
				
				String str_MaxLength=node.getAttribute(this,"maxLength");
				// An absent maxLength falls back to Integer.MAX_VALUE.
				int max_Length=StringUtils.parseInt(str_MaxLength, Integer.MAX_VALUE);
				String str_MinLength=node.getAttribute(this,"minLength");
				int min_Length=StringUtils.parseInt(str_MinLength, 0);
				
				addLabel(view,caption);
								
				TextInputField textbox = new TextInputField(formPage);	
				textbox.setMaxLength(max_Length);
				textbox.setMinLength(min_Length);
				textbox.setCaption(caption);
				theElement=textbox;
				textbox.setText(defaultValue);
				String required=node.getAttribute(this,"required");
				if(required!=null && required.compareTo("true")==0) {
					textbox.setRequired();
				}
				if(isPassword!=null && isPassword.compareTo("true")==0) {
					// Masks the typed characters. The value read back by handleCommand is still
					// the plain text.
					textbox.setTransformationMethod(new PasswordTransformationMethod());
				}			
				
				view.addView(theElement);
				
			}else if("numberbox".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);				
				String iconName=node.getAttribute(this,"iconResourceName");
				String defaultValue=node.getAttribute(this,"defaultValue");
				
				if(defaultValue==null) {
					defaultValue="";
				}
				String isCurrency=node.getAttribute(this,"isPassword");
				String language=node.getAttribute(this,"language");
				
				
				String str_MaxValue=node.getAttribute(this,"maximum");
				long max_Value=StringUtils.toLong(str_MaxValue, Long.MAX_VALUE);
				String str_MinValue=node.getAttribute(this,"minimum");
				long min_Value=StringUtils.toLong(str_MinValue, Long.MIN_VALUE);
				
				addLabel(view,caption);
								
				TextInputField numberbox = new TextInputField(formPage);				
				// validateForm compares the parsed text with these bounds. With minimum "10", an
				// entry of "7" is rejected.
				numberbox.setMaxValue(max_Value);
				numberbox.setMinValue(min_Value);
				numberbox.setCaption(caption);
				theElement=numberbox;
				
				String required=node.getAttribute(this,"required");
				if(required!=null && required.compareTo("true")==0) {
					numberbox.setRequired();
				}	
				String allowZeroStart=node.getAttribute(this,"supportZeroFirst");
				boolean zeroFirst = allowZeroStart==null?false:(allowZeroStart.equals("true"));
				if(zeroFirst) {
					// The flag must be set before the call below, which rebuilds the filter with
					// the new flag.
					numberbox.allowLeadingZero=true;
					// The filter copies the flag when it is made, so it is made again.
					numberbox.setMaxValue(max_Value);
				}
				numberbox.setText(defaultValue);
				// Number input type, so the keyboard offers digits.
				numberbox.setInputType(InputType.TYPE_CLASS_NUMBER);
									
				view.addView(theElement);
				
			}else if("datebox".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);				
				String iconName=node.getAttribute(this,"iconResourceName");
				String defaultValue=node.getAttribute(this,"defaultValue");
				
				if(defaultValue==null) {
					defaultValue="";
				}				
				String language=node.getAttribute(this,"language");
				
				addLabel(view,caption);
								
				// A DatePickerButton; handleCommand reads its value through getDate().toString().
				// Because defaultValue was set to "" above when absent, setDate is also called
				// with an empty date string.
				DatePickerButton datebox = new DatePickerButton(formPage);	
				
				theElement=datebox;
				if(defaultValue!=null) {
					datebox.setDate(new PersianDate(defaultValue));
				}
				datebox.setCaption(caption);
				String required=node.getAttribute(this,"required");
				if(required!=null && required.compareTo("true")==0) {
					datebox.setRequired();
				}	
				
				view.addView(theElement);
				
			}else if("timebox".equals(nodeName)) {
				String caption=node.getAttribute(this,"caption");
				caption=formatCaption(caption);				
				String iconName=node.getAttribute(this,"iconResourceName");
				String defaultValue=node.getAttribute(this,"defaultValue");
				
				if(defaultValue==null) {
					defaultValue="";
				}
				String isCurrency=node.getAttribute(this,"isPassword");
				String language=node.getAttribute(this,"language");
				
				
				addLabel(view,caption);
								
				TextInputField timebox = new TextInputField(formPage);	
				
				theElement=timebox;
				timebox.setText(defaultValue);
				timebox.setCaption(caption);
				String required=node.getAttribute(this,"required");
				if(required!=null && required.compareTo("true")==0) {
					timebox.setRequired();
				}			
				
				// The time variation bit makes getInputType() differ from plain
				// TYPE_CLASS_DATETIME, so validateForm's DateValidator check, which tests for
				// equality, does not run for this field.
				timebox.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
				timebox.setOnFocusChangeListener(new FocusTrimListener(this, timebox));
								
				view.addView(theElement);

			}else if("filePathSelector".equals(nodeName)) {
				TextInputField pathsel = new TextInputField(formPage);
				pathsel.setText("FilePathSelector not implemented...");
				view.addView(pathsel);
				theElement=pathsel;
			}
				


		if(theElement==null)
		{
			try {
				throw new Exception("component name is invalid: "+nodeName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Styles are applied only to views that are TextViews or subclasses, and only when the
		// page has a formRenderer.
		if((TextView.class.isAssignableFrom(theElement.getClass())) && formPage.formRenderer!=null) {
			String style=node.getAttribute(this,"style");
			if(style!=null && style.length()>0) {				
				formPage.formRenderer.applyStyle((TextView) theElement, style);
			}
		}		
		
		String elementId=node.getAttribute(this,"name");
		if(elementId==null)
			elementId=node.getAttribute(this,"id");
		elementViews.put(elementId,theElement);
		}
		
	}
	

	/**
	 * Chooses the build path by layout. A form container means the form is either rendered from a
	 * textProfile or built from elements. Without one, the login screen's fixed views are set up
	 * and the login button is wired.
	 */
	public final void populateForm() {
		elementViews=new Hashtable();
		
			if(formPage.findViewById(ViewIds.formLayout)!=null) {
				LinearLayout form=(LinearLayout)formPage.findViewById(ViewIds.formLayout);
				   				
				// A textProfile build leaves elementViews empty. handleCommand and setFormValues
				// test for an empty table and then go to formRenderer instead.
				String profile=node.getAttribute(this,"textProfile");
				if(profile!=null && profile.length()>0) {
					formPage.formRenderer.render(profile, form, variables, null);
				}else {					
					CommandNode formElements=node.getChild("elements");
					// With neither a profile nor elements, the method returns before refreshForm.
					if(formElements==null)
						return;				
					addElements(form,formElements);

					
				}
				// Runs after every control has been added, so the refresh sees the finished form.
				formPage.refreshForm();
		}else {
			
			
			/*<!-- Login Page -->*/
			{
				
				 
				// Backgrounds are loaded from assets by file name. Sizes and padding go through
				// StringUtils.scaledHeight and scaledWidth with formPage, not fixed pixel counts.
				RelativeLayout root=(RelativeLayout)formPage.findViewById(ViewIds.loginRoot);
				root.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmapFrom("background_Login.jpg", ImageLoader.assetManager)));
				root.setPadding(0, StringUtils.scaledHeight(formPage, 40), 0, StringUtils.scaledHeight(formPage, 10));
				RelativeLayout rlLogin=(RelativeLayout)formPage.findViewById(ViewIds.loginBox);
				rlLogin.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmapFrom("login-box.png", ImageLoader.assetManager)));
				ViewGroup.LayoutParams rllayoutParam=rlLogin.getLayoutParams();
				rllayoutParam.height=StringUtils.scaledHeight(formPage, 39);
				rllayoutParam.width=StringUtils.scaledWidth(formPage, 85);
				
				LinearLayout llHead=(LinearLayout)formPage.findViewById(ViewIds.loginHeader);
				ViewGroup.LayoutParams llayoutParam=llHead.getLayoutParams();
				llayoutParam.height=StringUtils.scaledHeight(formPage, 8);
				
				LinearLayout llTail=(LinearLayout)formPage.findViewById(ViewIds.loginFooter);
				ViewGroup.LayoutParams llayoutParam2=llTail.getLayoutParams();
				llayoutParam2.height=StringUtils.scaledHeight(formPage, 8);
				
				// Kept in fields because handleCommand reads these two inputs directly when the
				// layout has no form container.
				usernameField=(EditText) formPage.findViewById(ViewIds.usernameInput);
				passwordField=(EditText) formPage.findViewById(ViewIds.passwordInput);
				
				loginButton=(Button) formPage.findViewById(ViewIds.loginButton);
				loginButton.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmapFrom("btn.png", ImageLoader.assetManager)));
				
				loginButton.setOnClickListener(new ClickListener(this));
				
			}
			/*<!-- ! Login Page -->*/
		}
		
	}

	
	/**
	 * Wraps the options in a DropDownAdapter. The default is selected only when defaultValue is
	 * non-null and selectedId is above 0, so "2" calls setSelection(2) and "0" leaves the first
	 * entry. A listener is attached only for a non-empty method name.
	 */
	private SpinnerField createComboBox(final String defaultValue,int selectedId,Vector options,
		final String comboboxStyle,final String eventMethod,String dropdownStyle) {
		
		
		SpinnerField combobox=new SpinnerField(formPage);
		combobox.setAdapter(new DropDownAdapter(this,formPage,options,comboboxStyle,dropdownStyle));
		if(defaultValue!=null) {
			if(selectedId>0)
				combobox.setSelection(selectedId);
		}
		if(eventMethod!=null && eventMethod.length()>0) {
			combobox.setOnItemSelectedListener(createSelectionListener(eventMethod));
		}

		return combobox;
		
		
	}
	
	/**
	 * One ListItem per row, taking its id from the valueField column and its title from the
	 * displayField column. A row with "7" and "Tehran" becomes ListItem(7, "Tehran"). A
	 * non-numeric id makes Integer.valueOf throw, and the exception reaches the caller.
	 */
	private Vector buildOptions(CommandNode node,DataTable srcTable) {
		Vector options=new Vector();
		
		String title_key=node.getAttribute(this,"displayField");
		String id_key=node.getAttribute(this,"valueField");
		
		int titleIndex=srcTable.getColumnIndex(title_key);
		int idIndex=srcTable.getColumnIndex(id_key);
		

		for(Enumeration e=srcTable.rows();e.hasMoreElements();) {

			DataRow row=(DataRow) e.nextElement();				
			
			int item_id=Integer.valueOf(row.getValue(idIndex));
			String item_title=row.getValue(titleIndex);
			ListItem item =new ListItem(item_id,item_title);
			options.addElement(item);
		}			

		
		return options;
	}
	
	/**
	 * Ids are positions, not data values. Three inline items or three rows become ids 0, 1 and 2.
	 * When the node has no children, srcTable must be non-null, because its column index is read
	 * directly.
	 */
	private Vector buildLookupItems(CommandNode node,DataTable srcTable) {
		Vector options=new Vector();
		
		if(node.children.size()>0) {
		
			int c = node.children.size();
			for(int index=0;index<c;index++) {
			
				CommandNode item_node=(CommandNode) node.children.elementAt(index);			
			
				String item_title=item_node.getAttribute(this,"title");


				ListItem item =new ListItem(index,item_title);
				options.addElement(item);
			}
		
		}else {
		
			String title_key=node.getAttribute(this,"displayField");
	
			int titleIndex=srcTable.getColumnIndex(title_key);
		
			int id=0;
			for(Enumeration e=srcTable.rows();e.hasMoreElements();) {

				DataRow row=(DataRow) e.nextElement();				
			
				String item_title=row.getValue(titleIndex);
				ListItem item =new ListItem(id,item_title);
				options.addElement(item);
				id++;
			}			
		}
		
		return options;
	}

	/**
	 * Trims the caption and adds a colon when one is missing: " Name " becomes "Name:", "Age:"
	 * stays as it is, and blank text becomes "". The caption must not be null, since trim is
	 * called on it directly.
	 */
	private static String formatCaption(String caption) {
		String text=caption.trim();
		if(text.length()<=0) {
			text="";
		}else if(text.charAt(text.length()-1)!=':') {
			text=text+":";
		}
		return text;
	}

	/**
	 * The listener is given this builder and the signal name from the selectedChangeSignal
	 * attribute.
	 */
	private AdapterView.OnItemSelectedListener createSelectionListener(String method) {
		return new ChangeListener(this,method);
	}

    /**
     * Reads the display attributes from the node; absent start and length become -1. It then hands
     * the rows to an AdapterLoader run through runOnUiThread, which runs at once when already on
     * the UI thread and is queued otherwise.
     */
    private void loadListItems(DataTable dataSource,CommandNode node,SelectableListView list) {
		if(dataSource==null)
			return;
		String titleKey=node.getAttribute(this,"displayField");
		String idKey=node.getAttribute(this,"valueField");
		
		String textProfile=node.getAttribute(this,"textProfile");
		String textProfileAlter=node.getAttribute(this,"textProfileAlter");
        int selectedTextStart=StringUtils.parseInt(node.getAttribute(this,"selectedTextStart"),-1);
        int selectedTextLength=StringUtils.parseInt(node.getAttribute(this,"selectedTextLength"),-1);
        String colorText=node.getAttribute(this,"selectedTextColor");
        // An absent colour becomes -1 too.
        int selectedColor=colorText==null?-1:StringUtils.parseColor(colorText);
        formPage.runOnUiThread(new AdapterLoader(this,dataSource,titleKey,idKey,textProfile,list,textProfileAlter,selectedTextStart,selectedTextLength,selectedColor,node));
	}

	/**
	 * Colons in the label become spaces, so "Name:" reads as "Name " inside the fixed message text
	 * around it. The buffer passed in is changed in place.
	 */
	private void showRequiredError(StringBuffer fieldName) {
		TextReplacer.replace(fieldName,":"," ");

		formPage.showMessage("\u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646  "+fieldName.toString()
				+"\u0627\u0644\u0632\u0627\u0645\u06cc \u0627\u0633\u062a .");
	}
	
	/**
	 * Transparent controls keep their caption as a label, so the message uses getLabel.
	 */
	private void showRequiredError(BaseControl field) {
		StringBuffer fieldName=new StringBuffer(field.getLabel());
		showRequiredError(fieldName);
		
	}
	/**
	 * Native lookupList: options keep the ids from their "id" attributes, and the selection is
	 * turned into a position. With default "5" and items with ids 3, 5 and 9, selectedId becomes 1
	 * and createComboBox selects position 1. Without a match, the parsed default itself is used as
	 * the position.
	 */
	private View createLookupList(CommandNode node,LinearLayout view) {
		String caption=node.getAttribute(this,"caption");
		caption=formatCaption(caption);
		String iconName=node.getAttribute(this,"iconResourceName");
		short[] label_text =LayoutFlags.toGlyphs(caption);
		String defaultValue=node.getAttribute(this,"defaultValue");
		int selectedId=0;
		if(defaultValue!=null) {
			selectedId=StringUtils.parseInt(defaultValue);
		}
		Vector options=new Vector();
		if(node.children.size()>0) {

			int c = node.children.size();
			for(int index=0;index<c;index++) {

				CommandNode item_node=(CommandNode) node.children.elementAt(index);			
				
				String item_title=item_node.getAttribute(this,"title");
				
				int item_id=StringUtils.parseInt(item_node.getAttribute(this,"id"));
				
				ListItem item=new ListItem(item_id,item_title);
				
				selectedId=StringUtils.parseInt(defaultValue)==item_id?index:selectedId;
				options.addElement(item);
			}
		}else {			
			String dataSourceId=node.getAttribute((ExpressionContext)null,"datasource");
			Variable dataSource=variables.getVariable(dataSourceId);
			DataTable srcTable=dataSource.getTable();
			options=buildOptions(node, srcTable);

		}
		addLabel(view,caption);
		
		String style=node.getAttribute(this,"style");
		
		String dropdownStyle=node.getAttribute(this,"dropdownStyle");
		
		String selectChangeMethod=node.getAttribute(this,"selectedChangeSignal");
		
		SpinnerField combobox=createComboBox(defaultValue, selectedId, options,style,selectChangeMethod,dropdownStyle);
		// Tells setFormValues to rebuild items with buildOptions, which keeps the ids from the
		// data, not positions.
		combobox.positionalIds=false;
		combobox.setCaption(caption);
		combobox.setTag(node);
		
		String required=node.getAttribute(this,"required");
		if(required!=null && required.compareTo("true")==0) {
			combobox.setRequired();
		}
		view.addView(combobox);
		return combobox;
		
	}
	
	/**
	 * Items are built as in createLookupList, but the default is applied with selectById using the
	 * id itself. selectedId only decides whether to select: with default "5" matching the item at
	 * index 2, selectedId is 2 and selectById(5) runs.
	 */
	private View createAutoComplete(CommandNode node,LinearLayout view) {
		
		
		String caption=node.getAttribute(this,"caption");
		caption=formatCaption(caption);
		
		String defaultValue=node.getAttribute(this,"defaultValue");
		
		// selectedField keeps the parsed default id for selectById below, while selectedId is
		// moved to the matching item's index.
		int selectedField=StringUtils.parseInt(defaultValue);
		// starts as the default value and becomes the index of the item whose id matches it
		int selectedId=defaultValue==null?0:selectedField;
		Vector options=new Vector();
		if(node.children.size()>0) {

			int c = node.children.size();
			for(int index=0;index<c;index++) {

				CommandNode item_node=(CommandNode) node.children.elementAt(index);			
				
				String item_title=item_node.getAttribute(this,"title");
				
				int item_id=StringUtils.parseInt(item_node.getAttribute(this,"id"));
				
				ListItem item=new ListItem(item_id,item_title);
				
				selectedId=selectedField==item_id?index:selectedId;
				options.addElement(item);
			}
		}else {

			String dataSourceId=node.getAttribute((ExpressionContext)null,"datasource");
			Variable dataSource=variables.getVariable(dataSourceId);
			DataTable srcTable=dataSource.getTable();
			options=buildOptions(node, srcTable);
		}

		addLabel(view,caption);
		
		String comboboxStyle=node.getAttribute(this,"style");		
		node.getAttribute(this,"dropdownStyle");
		String selectChangeMethod=node.getAttribute(this,"selectedChangeSignal");
		
		AutoCompleteField autoComplete=new StyledAutoCompleteField(this, this.formPage, options, comboboxStyle, selectChangeMethod);
		autoComplete.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		if(defaultValue!=null) {
			if(selectedId>0)
				// Selects the default item.
				autoComplete.selectById(selectedField);
		}
		if(selectChangeMethod!=null && selectChangeMethod.length()>0) {
			autoComplete.setOnItemSelectedListener(createSelectionListener(selectChangeMethod));
		}

		autoComplete.setCaption(caption);

		String required=node.getAttribute(this,"required");
		if(required!=null && required.compareTo("true")==0) {
			autoComplete.setRequired();
		}
		view.addView(autoComplete);
		
		return autoComplete;
		
		
	}

	/**
	 * Only the parent's handling sets success, so the form commands here return false even after
	 * they run. Each argument's name is a form field, and its value names the variable to fill. An
	 * error in one field is logged and the loop goes on to the next.
	 */
	@Override
	public boolean handleCommand(CommandExecutor executor,String aCommand,VariableScope commandArgs) {
		boolean success=false;
		
		if(super.handleCommand(executor, aCommand, commandArgs)) {
			success=true;
		}else if("formGetElementValue".equals(aCommand)) {

			if(AppConfig.useAndroidViews) {
				String[] names=commandArgs.getNames();
				for(int index=0;index<names.length;index++) {
					try {
						String fieldID=names[index];
						String fieldValue="";
						DataItem selectedObj=null;
	
						// Without a form container, only the login inputs can be read: any other
						// name leaves the value empty.
						if(formPage.findViewById(ViewIds.formLayout)==null){
							if (fieldID.equals("username")) {
								fieldValue= usernameField.getText().toString();
							}
							if (fieldID.equals("password")) {
								fieldValue= passwordField.getText().toString();
							}
						}else {
							if(elementViews!=null && elementViews.size()>0) {
						
								View theField= (View) elementViews.get(fieldID);
								if(theField==null) 
									throw new Exception("form element name not found: "+fieldID);
								// Exact class tests, so only TextInputField and SpinnerField
								// themselves match here. Autocomplete and list views are matched
								// with isAssignableFrom, which also accepts subclasses.
								if(theField.getClass()==TextInputField.class) {
									fieldValue=((TextInputField) theField).getText().toString();
								}else if(theField.getClass()==SpinnerField.class) {
									fieldValue=String.valueOf(((SpinnerField) theField).getSelectedItemId());
								}else if((AutoCompleteField.class.isAssignableFrom(theField.getClass()))) {
									fieldValue=String.valueOf(((AutoCompleteField) theField).getSelectedItem().type);
										
								}else if(theField.getClass()==DatePickerButton.class) {
									fieldValue=((DatePickerButton) theField).getDate().toString();
								}else if(SelectableListView.class.isAssignableFrom(theField.getClass())) {
									// A list view reports its selectedValue field, which is set
									// when a row is chosen.
									fieldValue=String.valueOf(((SelectableListView) theField).selectedValue);
								}
							}else if(formPage.formRenderer!=null) {
								FormControl theField=formPage.formRenderer.findWidget(fieldID);
								if(theField!=null) {
									fieldValue=theField.getValue();
								}else {
									Logger.log("form element name not found: "+fieldID);
								}
							}
						}
						// The argument's value is the name of the variable to write, which is then
						// looked up through the executor.
						String varName = commandArgs.getVariable(fieldID).asString();
						
						
						
						Variable element_var=executor.getVariable(varName);
						if(element_var==null) {
							throw new Exception("element variable not defined: "+varName);
						}
						// In native mode an empty value is not written, so the variable keeps its
						// old value. The transparent branch below writes even "".
						if(fieldValue!=null && fieldValue.length()>0) {
							element_var.setValue(fieldValue);
							Logger.log("selected Value :"+fieldValue);
						}
						if(selectedObj!=null) {
							element_var.setObject(selectedObj);
						}
					
					} catch (Exception e) {
						
						// Logs the class of the failing control. This is nested in its own try
						// because the name may not be in the table at all.
						try {
								Logger.log("component class:"
								+ elementViews.get(names[index]).getClass()
										.toString());
							} catch (Exception ignored) {
	
							}
						e.printStackTrace();
	
						}
				}
			}else {			
				String[] names=commandArgs.getNames();
				for(int index=0;index<names.length;index++) {
					try {
						String fieldID=names[index];
						String fieldValue="";
	
						BaseControl theField= (BaseControl) elementViews.get(fieldID);
						if(theField==null) 
							throw new Exception("form element name not found: "+fieldID);
						if(theField.getClass()==TransparentStyledControl.class) {
							fieldValue=((TransparentStyledControl) theField).getText().toString();
						}else if(theField.getClass()==TransparentListControl.class) {
							// A list control reports its position. An indexed control reports the
							// selected option's id, set from the "id" attributes or from
							// valueField.
							fieldValue=String.valueOf(((TransparentListControl) theField).getSelectedPosition());
						}else if(theField.getClass()==TransparentIndexedControl.class) {
							fieldValue=String.valueOf(((TransparentIndexedControl) theField).getSelectedValue());
						}else if(theField.getClass()==TransparentTextControl.class) {
							fieldValue=((TransparentTextControl) theField).getText().toString();
						}else if(theField.getClass()==TransparentBufferControl.class) {
							fieldValue=((TransparentBufferControl) theField).getText().toString();
						}else if(theField.getClass()==FilePathSelector.class) {
							// buildLabels is static, so its result does not depend on which
							// FilePathSelector is asked.
							fieldValue=FilePathSelector.buildLabels();
						}
	
						String varName = commandArgs.getVariable(fieldID).asString();
						
						
						
						Variable element_var=executor.getVariable(varName);
						if(element_var==null) {
							throw new Exception("element variable not defined: "+varName);
						}
						element_var.setValue(fieldValue);
	
					}catch (Exception e) {
						try {
							Logger.log("component class:"
									+ elementViews.get(names[index]).getClass()
											.toString());
						} catch (Exception ignored) {

						}
						e.printStackTrace();
					}
				}
			}
		}else if("changeCommandStyle".equals(aCommand)) {
			
			// Both arguments name variables, and the style name and command id are read from those
			// variables.
			String styleName=executor.getVariable(commandArgs.getVariable("styleName").asString()).getString();
			int commandId=executor.getVariable(commandArgs.getVariable("commandId").asString()).getInt();
			// No command bar in this build: the page's commands are its options menu, which has
			// no styles, so the style is only logged.
			Logger.log("changeCommandStyle: "+styleName+" "+commandId);
		}else if("formSetElementValue".equals(aCommand)) {
			// In transparent mode the command is accepted but changes nothing.
			if(AppConfig.useAndroidViews)
				setFormValues(executor,commandArgs);
		}
		
		return success;
	}



	@Override
	protected void showPage() {
		// The builder is stored in ObjectStore and the returned key is passed as the "holder"
		// extra, so the new ExirFormPage activity can find this builder again.
		Intent theActivity = new Intent(DefaultApp.context,
				ExirFormPage.class);
		theActivity.putExtra("holder", ObjectStore.getInstance().put(this));
		startPage(theActivity);
	}
	
	/**
	 * currentPage and formPage refer to the same object. The cast requires the portlet to be an
	 * ExirFormPage.
	 */
	protected void bindPortlet(TransparentPortlet p) {
		currentPage=p;
		formPage=(ExirFormPage) currentPage;
	}
	
	//form validation and posting handler
	@Override
	public final boolean validateForm() {
		
		// Stops at the first failing field and shows one message for it. Hashtable enumeration
		// order is not the order the fields were added, so when several fields fail, which message
		// appears follows the table's order. An empty table passes.
		if(AppConfig.useAndroidViews) {
			for(Enumeration e=elementViews.elements();e.hasMoreElements();) {
				View theField= (View) e.nextElement();
				if(theField.getClass()==TextInputField.class) {
					
					TextInputField textbox=(TextInputField) theField;
					String value = textbox.getText().toString();
	
					// An empty field fails only when required. An empty optional field skips the
					// length and range checks below.
					if(value.length()<=0 && textbox.isRequired()) {
						showRequiredError(new StringBuffer(textbox.getCaption()));
						return false;
					}
	
					if(value.length()>0){
						if(value.length()<textbox.getMinLength()){
							StringBuffer label=new StringBuffer(textbox.getCaption());
							TextReplacer.replace(label,":"," ");
							formPage.showMessage("\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "
									+label.toString()+" "+textbox.getMinLength()+" \u0627\u0633\u062a ");
							return false;
						}
					}
					
					if(value.length()>0){
						// Non-numeric text falls back to Long.MIN_VALUE for the lower bound and to
						// Long.MAX_VALUE for the upper bound. For a numberbox with minimum "10",
						// "7" parses to 7 and is rejected.
						long minVal=StringUtils.toLong(value, Long.MIN_VALUE);
						if(minVal<textbox.minValue){
							StringBuffer label=new StringBuffer(textbox.getCaption());
							TextReplacer.replace(label,":"," ");
							formPage.showMessage("\u062d\u062f \u0627\u0642\u0644 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
									+label.toString()+" "+textbox.minValue+" \u0627\u0633\u062a ");
							return false;
						}
					}
					
					if(value.length()>0){
						long maxVal=StringUtils.toLong(value, Long.MAX_VALUE);
						if(maxVal>textbox.maxValue){
							StringBuffer label=new StringBuffer(textbox.getCaption());
							TextReplacer.replace(label,":"," ");
							formPage.showMessage("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
									+label.toString()+" "+textbox.maxValue+" \u0627\u0633\u062a ");
							return false;
						}
					}
					
					// Only fields whose input type equals TYPE_CLASS_DATETIME exactly are checked
					// with DateValidator.
					if(textbox.getInputType()==InputType.TYPE_CLASS_DATETIME){
						if(!DateValidator.isValid(value)) {
							StringBuffer label=new StringBuffer(textbox.getCaption());
							TextReplacer.replace(label,":"," ");
							formPage.showMessage(label.toString()
									+"\u0631\u0627 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f .");
							return false;
						}

					}
					
				}else if(theField.getClass()==SpinnerField.class) {
					
					SpinnerField combo = (SpinnerField) theField;
					
					// A negative position means the spinner has nothing selected, as with
					// AdapterView.INVALID_POSITION. This fails only when the field is required.
					if (combo.getSelectedItemPosition() < 0 ) {
						if(combo.isRequired()) {
							showRequiredError(new StringBuffer(combo.getCaption()));
							return false;
						}
					}
					
				}else if(AutoCompleteField.class.isAssignableFrom(theField.getClass())) {
					// Subclasses too: the form's autoComplete is a StyledAutoCompleteField.
					
					AutoCompleteField combo = (AutoCompleteField) theField;
					
					// A negative type on the selected item counts as no selection. getSelectedItem
					// must return an item, since its field is read directly.
					if (combo.getSelectedItem().type < 0 ) {
						if(combo.isRequired()) {
							showRequiredError(new StringBuffer(combo.getCaption()));
							return false;
						}
					}
					
				}else if(theField.getClass()==DatePickerButton.class){
					
					DatePickerButton datebox = (DatePickerButton) theField;
					
					// A picker with no date fails only when required.
					if(datebox.hasDate()==false && datebox.isRequired()){
						showRequiredError(new StringBuffer(datebox.getCaption()));
						return false;
					}

				}
			}
		}else {
		// Transparent controls: visible acts as the required flag. minLength and maxLength
		// bound text length, and minValue and maxValue bound numeric values.
		for(Enumeration e=elementViews.elements();e.hasMoreElements();) {
			BaseControl theField= (BaseControl) e.nextElement();
			if(theField.getClass()==TransparentStyledControl.class) {
				
				TransparentStyledControl textbox=(TransparentStyledControl) theField;
				String value = textbox.getText().toString();

				if(value.length()<=0 && textbox.visible) {
					showRequiredError(textbox);
					return false;
				}

				// A value shorter than minLength is rejected, and minLength is shown as
				// the minimum length. Unlike the native branch, this also applies to an empty
				// value on a control that is not required.
				if(value.length()<textbox.minLength){
					StringBuffer label=new StringBuffer(textbox.getLabel());
					TextReplacer.replace(label,":"," ");
					formPage.showMessage("\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "
							+label.toString()+" "+textbox.minLength+" \u0627\u0633\u062a ");
					return false;
				}
				
				// Text longer than maxLength is rejected. When maxLength was absent it is
				// Integer.MAX_VALUE, which no text exceeds.
				if(value.length()>textbox.maxLength){
					StringBuffer label=new StringBuffer(textbox.getLabel());
					TextReplacer.replace(label,":"," ");
					formPage.showMessage("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "
							+label.toString()+" "+textbox.maxLength+" \u0627\u0633\u062a ");
					return false;
				}

				
			}else if(theField.getClass()==TransparentListControl.class) {
				TransparentListControl combo=(TransparentListControl) theField;

				if (combo.getSelectedPosition() < 0 && combo.visible) {
					showRequiredError(combo);
					return false;
					
				}
				
			}else if(theField.getClass()==TransparentIndexedControl.class) {
				TransparentIndexedControl combo=(TransparentIndexedControl) theField;

				if (combo.getSelectedValue() < 0 && combo.visible) {
					showRequiredError(combo);
					return false;
					
				}
				
			}else if(theField.getClass()==TransparentTextControl.class) {
				TransparentTextControl numbox=(TransparentTextControl) theField;
				
				
				// A null buffer is treated as empty, so a required numberbox with no text fails
				// the check below.
				StringBuffer content=numbox.getText();
				if(content==null)
					content=new StringBuffer("");
				
				
				
				if(content.length()<=0 && numbox.visible) {
					showRequiredError(numbox);
					return false;
				}
				// The range checks use the control's numeric value and run only for non-empty
				// content. With minimum 10 and maximum 100, "150" is rejected by the upper bound.
				long value = numbox.getNumericValue();

					if(content.length()>0)
					if(value<numbox.minValue){
						StringBuffer label=new StringBuffer(numbox.getLabel());
						TextReplacer.replace(label,":"," ");
						formPage.showMessage("\u062d\u062f \u0627\u0642\u0644 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
								+label.toString()+" "+numbox.minValue+" \u0627\u0633\u062a ");
						return false;
					}
					
					if(content.length()>0)
					if(value>numbox.maxValue){
						StringBuffer label=new StringBuffer(numbox.getLabel());
						TextReplacer.replace(label,":"," ");
						formPage.showMessage("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
								+label.toString()+" "+numbox.maxValue+" \u0627\u0633\u062a ");
						return false;
					}
				
			}else if(theField.getClass()==TransparentBufferControl.class){
				
				TransparentBufferControl datebox = (TransparentBufferControl) theField;
				// A null date passes when not required. A non-null date must also pass
				// DateValidator on its string form.
				PersianDate value = datebox.getValue();

				if(datebox.visible && value == null) {
					showRequiredError(datebox);
					return false;
				}
				
				String strDate=value==null?null:value.toString();
				if(strDate!=null && !DateValidator.isValid(strDate)) {
					StringBuffer label=new StringBuffer(datebox.getLabel());
					TextReplacer.replace(label,":"," ");
					formPage.showMessage(label.toString()
							+" \u0631\u0627 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f ");
					return false;
				}
				
			}else if(theField.getClass()==FilePathSelector.class){
				
				// The static label list stands for the selected path. An empty or null result
				// fails only when the control is required.
				String value = FilePathSelector.buildLabels();

				if(theField.visible && (value == null || value.length()<=0)) {
					showRequiredError(theField);
					return false;
				}

				
			}
		}
		}
		// Reached only when no field failed. An empty form is valid.
		return true;
	}
	
	
	/**
	 * Each argument's name is a form element, and its value names the variable that holds the new
	 * data. Spinners and list views are reloaded from the variable's table, using the definition
	 * node kept in their tag. When elementViews is empty, formRenderer's widgets are set with the
	 * table, or else with the string.
	 */
	private void setFormValues(CommandExecutor executor,VariableScope args) {
		String[] argNames=args.getNames();
		for(int index=0;index<argNames.length;index++) {
			try {
				String varName=argNames[index];
				String elementName = args.getVariable(varName).asString();
	
				Variable element_var=executor.getVariable(elementName);
				if(element_var==null) {
					throw new Exception("element variable not defined: "+elementName);
				}
				if(elementViews!=null && elementViews.size()>0) {
			
					// Looked up by the argument name, which is the element's name attribute, or
					// its id when it had no name.
					View theElement= (View) elementViews.get(varName);
					if(theElement==null) 
						throw new Exception("form element name not found: "+varName);
					if(theElement.getClass()==TextInputField.class) {
						((TextInputField) theElement).setText(element_var.getString());				
					}else if(theElement.getClass()==SpinnerField.class) {
						SpinnerField combobox=(SpinnerField) theElement;
						DropDownAdapter adapter=(DropDownAdapter) combobox.getAdapter();
						
						// positionalIds was set when the spinner was built: true for combobox,
						// false for lookupList. The rebuilt items use the same id scheme as the
						// original ones.
						if(combobox.positionalIds) {
							Vector items=buildLookupItems((CommandNode) combobox.getTag(), element_var.getTable());
							adapter.setItems(items);
						}
						else {
							Vector items=buildOptions((CommandNode) combobox.getTag(), element_var.getTable());
							adapter.setItems(items);
						}
					}else if(AutoCompleteField.class.isAssignableFrom(theElement.getClass())) {
						String selectedEntry = element_var.getString();
						AutoCompleteField autoComplete=(AutoCompleteField) theElement;
						// A non-empty value is read as an integer id and selected. An empty value
						// clears the text.
						if(selectedEntry!=null && selectedEntry.length()>0) {
							autoComplete.selectById(element_var.getInt());
						}else {
							autoComplete.setText("");
						}
												
					}else if(theElement.getClass()==DatePickerButton.class) {
						((DatePickerButton) theElement).setText(element_var.getString());				
					}else if(SelectableListView.class.isAssignableFrom(theElement.getClass())) {
						
						SelectableListView listView=(SelectableListView) theElement;
						DataTable dataSource=element_var.getTable();
						CommandNode node=(CommandNode) listView.getTag();
						// Reloads through the same path as the first build: an empty table leaves
						// the list as it is, and otherwise the AdapterLoader runs on the UI
						// thread.
						loadListItems(dataSource, node, listView);
					}
				}else if(formPage.formRenderer!=null ){
					FormControl theField=formPage.formRenderer.findWidget(varName);
					DataTable objSet=element_var.getTable();
					// A variable holding a table replaces the widget's data. Otherwise its string
					// value is set.
					if(objSet!=null) {
						theField.setValue(objSet);
					}else {
						theField.setValue(element_var.getString());
					}
				}
	
				}catch (Exception e) {
					
					// Logs the class of the failing control if the name is in the table. The
					// nested try keeps a missing entry from raising a second exception.
					try {
						Logger.log("component class:"
								+ elementViews.get(argNames[index]).getClass()
							.toString());
					} catch (Exception ignored) {
	
				}
				e.printStackTrace();
				}

				
			
		}
	}
	
}
