/*
 * Passes a property's visibility, name and source to the superclass constructor, deriving the
 * setter flag from whether setterDescriptor is non-null.
 */
package descriptors

class DeserializedPropertyDescriptor(
    ownerDescriptor: xp.e,
    @JvmField val propertyDescriptor: xp.s0_2,
    @JvmField val setterDescriptor: xp.s0_2?,
    @JvmField val propertyName: xp.n0_2
) : iq.f(
    ownerDescriptor,
    yp.f.a_2.a,
    propertyDescriptor.n(),
    propertyDescriptor.visibility,
    setterDescriptor != null,
    propertyName.name,
    propertyDescriptor.source,
    null,
    xp.b_2.a_2.DECLARATION,
    false,
    null
)
