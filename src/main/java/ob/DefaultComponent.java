package ob;

/**
 * Adds no members; it behaves exactly as app.cordial3.CordialBaseRepository.
 */
public final class DefaultComponent extends app.cordial3.CordialBaseRepository {}
