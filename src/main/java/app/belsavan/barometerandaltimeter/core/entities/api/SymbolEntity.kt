package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model symbol.
 * Attribute id points to a symbol identifier, and the number attribute points to an icon id.
 * Example: <symbol id="storm" number="10" />
 */
@Root(name = "symbol", strict = false)
data class SymbolEntity(
    @param:Attribute(name = "id")
    @field:Attribute(name = "id")
    val name: String? = null,
    @param:Attribute(name = "number")
    @field:Attribute(name = "number")
    val code: Int? = null
)
