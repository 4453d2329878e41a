package unnamed;

/**
 * Marks a list screen; BaseListFragment's subclasses fill in its list work.
 */
public interface ListCallback {
}
