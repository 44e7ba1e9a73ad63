package unnamed;

/**
 * Empty subclass that behaves exactly like `BaseMenu`.
 */
public class Placeholder
    extends BaseMenu
{
}
