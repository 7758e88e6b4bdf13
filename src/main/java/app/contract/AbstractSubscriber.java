/*
 * Abstract subclass of BaseSubscriber that adds no members of its own.
 */
package app.contract;

import subscription.BaseSubscriber;

public abstract class AbstractSubscriber extends BaseSubscriber {
}
