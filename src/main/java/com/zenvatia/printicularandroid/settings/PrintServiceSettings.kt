package com.zenvatia.printicularandroid.settings

enum class PrintServiceSettings(
    // Can either be true for a single retailer, or false for a list to pick from
    override val isSingleRetailer: Boolean,
    override val isPickupAvailable: Boolean,
    override val preferredPickupPrintServiceId: Int?,
    override val isDeliveryAvailable: Boolean,
    override val deliveryPrintServiceId: Int?,
    private val alwaysUsePreferredPrintServiceButton: Boolean = false
) : IPrintServiceSettings {

    /**
     * Offers both pickup and delivery from a list of retailers, with fixed service ids 24 and 39.
     */
    ZA(
        isSingleRetailer = false,
        isPickupAvailable = true,
        preferredPickupPrintServiceId = 24,
        isDeliveryAvailable = true,
        deliveryPrintServiceId = 39,
        alwaysUsePreferredPrintServiceButton = true
    );
    /**
     * Returns the constructor flag instead of the interface default of false.
     */
    override fun doesAlwaysUsePreferredPrintServiceButton(): Boolean { return alwaysUsePreferredPrintServiceButton }
}
