/*
 * Each call returns a new ContentGateViewHolderPresenter, so callers never share an instance.
 */
package com.velvera.android.detail.buzz

import app.veltador.cells.ContentGateViewHolderPresenter

object MetricsStateFactoryLambda : () -> ContentGateViewHolderPresenter {
    override fun invoke(): ContentGateViewHolderPresenter = ContentGateViewHolderPresenter()
}
