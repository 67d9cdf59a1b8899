package sama.framework.app;

/**
 * Marks a portlet whose page is a menu.
 */
public interface MenuPortlet {
}
