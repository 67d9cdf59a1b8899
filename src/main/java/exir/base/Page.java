/*
 * Abstract base for a record-backed page, holding its display fields, a shared static cache keyed
 * by pageId, and references to its renderer, page manager, resources and function manager. This
 * class never assigns those references itself. getImage prefers inline base64 data over a numbered
 * image file. getNavigator returns the held renderer, or asks the subclass's getRenderer for a
 * view when none is held yet.
 */
package exir.base;

import exir.data.Properties;
import exir.core.Resources;
import exir.function.FunctionManager;
import exir.page.PageManager;
import exir.view.PageView;
import graphics.BitmapImage;

import java.util.Hashtable;

import sama.framework.graphics.ImageLoader;
import sama.framework.storage.Record;

public abstract class Page extends Record {
  public String background;
  public String icon;
  public int width;
  public String pageId;
  public String title;
  public String textValue;
  public String label;
  
  public int imageIndex;
  public int order;
  public int index;
  public int flags;
  public byte[] data;
  public String key;
  protected static Hashtable cache = new Hashtable();
  
  
  public boolean visible;
  
  public String resourcePath;
  
  protected Properties state;
  
  protected PageView renderer;
  protected PageManager pageManager;
  protected Resources resources;
  protected FunctionManager functions;
  
  public Page() {
    super(0);
  }
  
  public static void remove(Page page) {
    try {
      // A null page or null pageId makes this throw NullPointerException; it is caught and
      // printed, so removal never passes an error to the caller.
      cache.remove(page.pageId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public abstract Page create(int index, String key);
  
  public abstract PageView getRenderer();
  
  public final BitmapImage getImage() {
    String imagePath;
    // A non-empty resourcePath is treated as base64 image data and wins. Otherwise the path comes
    // from imageIndex, so index 7 loads "s/i/7.bon".
    if( resourcePath != null && resourcePath.length() > 0 ) {
      return ImageLoader.wrapBase64(resourcePath);
    } else {
      imagePath = "s/i/" + imageIndex + ".bon";
    }
    return ImageLoader.loadImage(imagePath);
  }
  
  public final Properties getProperties() {
    return state;
  }
  
  /**
   * A module opened by gotoModule has not built its view yet: getRenderer builds it.
   */
  public final PageView getNavigator() {
    if (renderer == null)
      return getRenderer();
    return renderer;
  }
  
  public final PageManager getPageManager() {
    return pageManager;
  }
  
  public final Resources getResources() {
    return resources;
  }

  public final FunctionManager getFunctionFactory() {
    return functions;
  }
}
