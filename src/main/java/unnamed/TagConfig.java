/*
 * One constant holding the default tag list as a single comma-separated string.
 */
package unnamed;

/**
 * The push tags every device is registered under, comma separated.
 */
public class TagConfig {
    public static final String DEFAULT_TAGS = "bravibex,android";
}
