package components

/** Builds a component from its container. */
interface ComponentProvider {
    fun createComponent(component: ComponentSource): Any
}
