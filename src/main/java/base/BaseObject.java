package base;

/**
 * Common empty base type for other classes.
 */
public abstract class BaseObject {
}
