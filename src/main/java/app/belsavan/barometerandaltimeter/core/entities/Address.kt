package app.belsavan.barometerandaltimeter.core.entities

/**
 * An address, from the platform geocoder or as the address API's body.
 */
data class Address(
    var locality: String? = null,
    var subLocality: String? = null,
    var thoroughfare: String? = null,
    var subThoroughfare: String? = null,
    var adminArea: String? = null,
    var subAdminArea: String? = null,
    var country: String? = null,
    var countryCode: String? = null,
    var postalCode: String? = null
)
