package components

import com.google.firebase.components.ComponentContainer

/** The container a [ComponentProvider] builds its component from (Firebase's component container). */
interface ComponentSource : ComponentContainer
