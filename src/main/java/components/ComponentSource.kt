package components

/** The container a [ComponentProvider] builds its component from. */
interface ComponentSource
