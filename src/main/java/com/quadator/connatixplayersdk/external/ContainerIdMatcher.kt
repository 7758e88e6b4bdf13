package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.imasdk.IMAPlayerController

/**
 * Matches IMA player controllers that belong to the given container id.
 */
internal class ContainerIdMatcher(val containerId: String) : (IMAPlayerController) -> Boolean {

    /**
     * Exact, case-sensitive string equality on the container id.
     */
    override fun invoke(controller: IMAPlayerController) =
        controller.containerId == containerId
}
