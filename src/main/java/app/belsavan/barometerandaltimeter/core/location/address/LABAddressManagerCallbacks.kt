/*
 * Delegate contract for receiving a resolved Address from the address manager.
 */
package app.belsavan.barometerandaltimeter.core.location.address

import app.belsavan.barometerandaltimeter.core.entities.Address

interface LABAddressManagerCallbacks {
    fun onAddressUpdated(address: Address)
}
