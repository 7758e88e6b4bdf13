package ob;

/**
 * Adds no members; it behaves exactly as kb.a_2.
 */
public final class DefaultComponent extends kb.a_2 {}
