/*
 * Each call returns a new ConnatixVideoViewHolderPresenter, so callers never share an instance.
 */
package com.velvera.android.detail.buzz

import app.veltador.cells.ConnatixVideoViewHolderPresenter

object ItemStateFactoryLambda : () -> ConnatixVideoViewHolderPresenter {
    override fun invoke(): ConnatixVideoViewHolderPresenter = ConnatixVideoViewHolderPresenter()
}
