package unnamed;

/**
 * Marks a screen that finds its views, fills them and binds their events in steps of its own.
 */
public interface ViewInitializer {
}
