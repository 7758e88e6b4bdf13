/*
 * Binds a LinkCellModel to an action so the pair can be passed as a no-argument callback.
 */
package app.feed.cells

class ModelActionWrapper(
    private val action: (LinkCellModel) -> Unit,
    private val model: LinkCellModel
) : () -> Unit {
    override fun invoke() {
        action(model)
    }

}
