/*
 * Coroutine exception handler tied to a LaunchPing. handleException only calls getClass on the
 * loader, so reported throwables are neither logged nor rethrown here.
 */
package app.imageloader;

import kotlinx.coroutines.CoroutineExceptionHandler;
import yo.a_2;
import yo.f;

public final class LoaderExceptionHandler extends a_2 implements CoroutineExceptionHandler {
    public final LaunchPing loader;

    public LoaderExceptionHandler(LaunchPing loader) {
        super(CoroutineExceptionHandler.a_2.a);
        this.loader = loader;
    }

    @Override
    public final void handleException(f context, Throwable throwable) {
        this.loader.getClass();
    }
}
