/*
 * A final subclass that adds nothing to BundleStateHolder, so the abstract holder can be
 * instantiated with a shared or new bundle.
 */
package app.feed4;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class BundleStateImpl extends BundleStateHolder {

    public BundleStateImpl(BundleStateHolder bundleStateHolder) {
        super(bundleStateHolder);
    }
}
