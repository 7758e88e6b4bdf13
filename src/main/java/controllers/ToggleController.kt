package controllers

/** Something the user switches on and off from a cell (a saved or selected state). */
interface ToggleController {

    fun toggle()

    companion object {
        /** Switches [controller] to its other state. */
        @JvmStatic
        fun onToggle(controller: ToggleController) = controller.toggle()
    }
}
