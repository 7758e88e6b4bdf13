package app.feed4;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import app.bundle.BundleProperty;

@StabilityInferred(parameters = 1)
public abstract class BundleStateHolder extends BundleProperty {
    // Reuses the other holder's bundle when present, otherwise starts with an empty one.
    public BundleStateHolder(BundleStateHolder bundleStateHolder) {
        // A null holder and a holder whose storage is null both get a new empty Bundle.
        super(bundleStateHolder != null && (Bundle) bundleStateHolder.storage != null
                ? (Bundle) bundleStateHolder.storage
                : new Bundle());
    }
}
