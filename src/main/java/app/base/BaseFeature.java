/*
 * Final subclass of CordialBaseRepository that declares nothing and keeps all inherited behaviour.
 */
package app.base;

import app.cordial3.CordialBaseRepository;

public final class BaseFeature extends CordialBaseRepository {
}
