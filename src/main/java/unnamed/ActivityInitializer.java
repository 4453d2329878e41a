package unnamed;

/**
 * Marks a screen that sets up its title, views and listeners in steps of its own.
 */
public interface ActivityInitializer {
}
