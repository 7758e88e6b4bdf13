/*
 * Final subclass of CordialBaseRepository that adds no members and inherits all its behaviour.
 */
package app.extras;

import app.cordial3.CordialBaseRepository;

public final class KbAdapter extends CordialBaseRepository {
}
