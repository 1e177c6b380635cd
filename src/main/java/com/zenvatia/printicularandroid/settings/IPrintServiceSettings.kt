package com.zenvatia.printicularandroid.settings

interface IPrintServiceSettings {

    // Can either be true for a single retailer, or false for a list to pick from
    val isSingleRetailer: Boolean

    // Whether the preferred print service button is always used; false by default
    fun doesAlwaysUsePreferredPrintServiceButton(): Boolean { return false }

    val isPickupAvailable: Boolean
    /**
     * Null when no preferred pickup service is set.
     */
    val preferredPickupPrintServiceId: Int?

    val isDeliveryAvailable: Boolean
    /**
     * Null when no delivery service is set.
     */
    val deliveryPrintServiceId: Int?

    val isLastNameRequired: Boolean get() = false

    val isUserAddressRequired: Boolean get() = false
    val isUserAddressLineTwoRequired: Boolean get() = false

    val retailerIds: String? get() = null
    val allergenUrl: String? get() = null

    val isNewChooseSizeScreenEnabled: Boolean get() = false
    val isVoucherEnabled: Boolean get() = false
    val isStickerEnabled: Boolean get() = false
    val isGiftEnabled: Boolean get() = false
}
