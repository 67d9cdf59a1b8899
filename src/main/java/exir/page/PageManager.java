/*
 * Maps page ids to definition nodes and turns a definition into a page holder whose class is
 * chosen by the node's name. loadPages must run before openPage, because the table is null until
 * then. openPage stores the caller's PageBase in the context field, which createPage passes to the
 * new holder along with owner. History is a Stack filled only on Android.
 */
package exir.page;

import com.ralvivik.mobile.portal.layout.PageBase;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.pageManager.FormBuilder;
import exir.pageManager.FormPageBase;
import exir.pageManager.GalleryController;
import exir.pageManager.ImageController;
import exir.pageManager.ListViewPage;
import exir.pageManager.MapHolder;
import exir.pageManager.MenuHolder;
import exir.pageManager.MultiContentHolder;
import exir.pageManager.MultiLanguageListPage;
import exir.pageManager.PlainPageComponent;
import exir.pageManager.SearchPage;
import exir.pageManager.SplashPageComponent;
import exir.pageManager.TablePageComponent;
import exir.pageManager.TreeviewComponent;
import exir.variables.VariableScope;
import exir.context.PageContext;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import sama.framework.app.AppConfig;

/**
 * Creates new page instances.
 */
public class PageManager {
  public final Page owner;
  private Hashtable pages;
  private Vector history;
  private PageBase context;
  
  public PageManager(Page owner) {
    // A Stack: PageContext.getPageHistory() hands it out to push pages on.
    history = new Stack();
    this.owner = owner;
  }
  
  private FormPageBase createPage(String type, PageContext pc, CommandNode def, VariableScope parent) {
    FormPageBase result = null;
    // The type is the definition node's name, so a node named "gallery" yields a
    // GalleryController.
    if ("menu".equals(type)) {
      result = new MenuHolder(def, pc, parent, context, owner);
    } else if ("splashPage".equals(type)) {
      result = new SplashPageComponent(def, pc, parent, context, owner);
    } else if ("textPage".equals(type)) {
      result = new PlainPageComponent(def, pc, parent, context, owner);
    } else if ("menu".equals(type)) {
      result = new MenuHolder(def, pc, parent, context, owner);
    } else if ("gallery".equals(type)) {
      result = new GalleryController(def, pc, parent, context, owner);
    } else if ("listview".equals(type)) {
      result = new ListViewPage(def, pc, parent, context, owner);
    } else if ("treeview".equals(type)) {
      result = new TreeviewComponent(def, pc, parent, context, owner);
    } else if ("form".equals(type)) {
    	result = new FormBuilder(def, pc, parent, context, owner);
    } else if ("imagePage".equals(type)) {
      result = new ImageController(def, pc, parent, context, owner);
    } else if ("multiContentPage".equals(type)) {
      result = new MultiContentHolder(def, pc, parent, context, owner);
    } else if ("tablePage".equals(type)) {
      result = new TablePageComponent(def, pc, parent, context, owner);
    } else if ("mapPage".equals(type)) {
      result = new MapHolder(def, pc, parent, context, owner);
    } else if ("multiLanguageList".equals(type)) {
      result = new MultiLanguageListPage(def, pc, parent, context, owner);
    } else if ("search".equals(type)) {
	  result = new SearchPage(def, pc, parent, context, owner);
    } else {
      // For an unknown type, the exception is built, caught and printed on the spot, and the
      // method returns null to openPage's caller.
      try{
        throw new Exception("Create page holder error: " + type);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  public final CommandNode getPageDefinition(String key) {
    // This returns null for an unknown key. Before loadPages has run, the table is null and this
    // throws NullPointerException.
    return (CommandNode)pages.get(key);
  }
  
  /**
   * The context is stored before creation so that the new page receives it. An unknown key gives a
   * null definition, and reading its name throws NullPointerException.
   */
  public final FormPageBase openPage(String key, PageContext pc, VariableScope parent, PageBase context) {
    this.context = context;
    CommandNode pageNode = getPageDefinition(key);
    return createPage(pageNode.name, pc, pageNode, parent);
  }

  public final Vector getHistory() {
    return history;
  }
  
  public final void removeFromHistory(int index) {
    // An index at or past the end is ignored, so an empty history stays unchanged.
    if (history.size() > index) {
      history.removeElementAt(index);
    }
  }
  
  protected final void loadPages(CommandNode pagesNode) {
    int pageCount = pagesNode.children.size(); 
    // Each call replaces the whole table, so definitions from an earlier load are dropped.
    pages = new Hashtable();
    for (int i = 0; i < pageCount; i++) {
      CommandNode pdef = (CommandNode)pagesNode.children.elementAt(i);
      String id = pdef.getAttribute(null, "id");
      // A duplicate id is only logged, and the later definition replaces the earlier one: two
      // pages with id "home" leave the second. A null id makes Hashtable throw
      // NullPointerException.
      if (pages.get(id) != null) {
        try {
          throw new Exception("Duplicate page definition: " + id);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      pages.put(id, pdef);
    }
  }

  public final void addToHistory(FormPageBase fp) {
    // On other platforms history stays empty, so removeFromHistory does nothing there.
    if (AppConfig.isAndroid) history.addElement(fp);
  }
}
