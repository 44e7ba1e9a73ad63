package unnamed;

/**
 * Common base of the helper objects of the menus and views.
 */
public class BaseMenu {
}
