/*
 * Each constant bundles the Android resource ids for a pickup and delivery button pair: a logo
 * drawable, a pickup label, a pickup background colour, a pickup text colour and a delivery
 * colour, plus whether to show the store name. Getters expose these values unchanged.
 * getNameOfLogo turns the logo id into a fixed lowercase name.
 */
package com.zenvatia.printicularandroid.settings;

import com.zenvatia.printicularandroid.R;

public enum PickupDeliveryBtnSettings {
    /**
     * A 0 in the logo slot gives the constant no logo id, and getNameOfLogo maps that to
     * "no_logo".
     */
    DEFAULT(0, R.string.local_pickup, R.color.colorPickUp, R.color.colorDeliveryBlue, false),
    WALGREENS(R.drawable.ic_logo_walgreens, R.string.print_to, R.color.colorWalgreens, R.color.colorDeliveryBlue, false),
    DUANE_READE(R.drawable.ic_logo_duane_reade, R.string.print_to, R.color.colorWalgreens, R.color.colorDeliveryBlue, false),
    CVS(R.drawable.ic_logo_cvs, R.string.print_to, R.color.colorWalgreens, R.color.colorDeliveryBlue, false),
    NAVARRO(R.drawable.ic_logo_navarro, R.string.print_to, R.color.colorNavarro, R.color.colorDeliveryBlue, false),
    BARTELL(R.drawable.ic_logo_bartell, R.string.print_to, R.color.colorBartell, R.color.colorDeliveryBlue, false),
    WALMART(R.drawable.ic_logo_walmart, R.string.print_to, R.color.colorWalmart, R.color.colorDeliveryBlue, false),
    SAMSCLUB(R.drawable.ic_logo_sams_club, R.string.print_to, R.color.colorSamsClub, R.color.colorDeliveryBlue, false),
    DEFAULT_NZ(0, R.string.local_pickup, R.color.colorWarehouseStationary, R.color.colorDeliveryPink, false),
    DEFAULT_GB(0, R.string.local_pickup, R.color.colorBoots, R.color.colorDeliveryBlue, false),
    WAREHOUSE(R.drawable.ic_logo_warehouse_stationary, R.string.print_to, R.color.colorWarehouseStationary, R.color.colorDeliveryPink, false),
    TIMPSON(R.drawable.ic_logo_max, R.string.print_to, R.color.colorBoots, R.color.colorDeliveryBlue, false),
    SNAPPY(R.drawable.ic_logo_snappy, R.string.print_to, R.color.colorSnappy, R.color.colorDeliveryBlue, false),
    /**
     * FUJIUK and FUJIAFRICA are the only constants that pass true for showing the store name.
     */
    FUJIUK(0, R.string.print_to, R.color.colorBoots, R.color.colorDeliveryBlue, true),
    /**
     * TEDS and FOTOFIRST are the only constants using the six-argument constructor, with an
     * explicit pickup text colour. All the others get light white.
     */
    TEDS(R.drawable.ic_logo_teds_cameras, R.string.print_to, R.color.colorTeds, R.color.material_light_black, R.color.colorDeliveryBlue, false),
    FOTOFIRST(R.drawable.ic_logo_fotofirst, R.string.print_to, R.color.colorFotoFirstButtonBackground, R.color.colorFotoFirstAccent, R.color.colorDeliveryBlue, false),
    FUJIAFRICA(0, R.string.print_to, R.color.colorFujiBlack, R.color.colorFujiRed, true),
    KITAMURA(R.drawable.ic_logo_kitamura, R.string.print_to, R.color.colorKitamuraRed, R.color.colorDeliveryBlue, false),
    /**
     * STAPLES, LOBLAWS, KIOSK, GETPIX and FUJICA share the same blue and pink colour pair. KIOSK
     * is the only one among them with no logo, and it has its own kiosk label.
     */
    STAPLES(R.drawable.ic_logo_staples, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    LOBLAWS(R.drawable.ic_logo_loblaws, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    KIOSK(0, R.string.send_to_kiosk, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    GETPIX(R.drawable.ic_logo_getpix, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    FUJICA(R.drawable.ic_logo_fujifilm, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false);

    /**
     * Every field holds a resource id except mShowStoreName.
     */
    private final int mPickupStringRes;
    private final int mPickupColorRes;
    private final int mPickupTextColorRes;
    private final int mDeliveryColorRes;
    private final int mLogoRes;
    private final boolean mShowStoreName;

    /**
     * The logo comes first here, unlike the field order. The pickup text colour is not a parameter
     * and is fixed to light white.
     */
    PickupDeliveryBtnSettings(int logoRes, int pickupStringRes, int pickupColor, int deliveryColor, boolean showStoreName) {
        mPickupStringRes = pickupStringRes;
        mPickupColorRes = pickupColor;
        mDeliveryColorRes = deliveryColor;
        mLogoRes = logoRes;
        mShowStoreName = showStoreName;
        mPickupTextColorRes = R.color.material_light_white;
    }

    /**
     * The pickup text colour sits between the pickup colour and the delivery colour. Swapping
     * those arguments would compile and still give wrong colours.
     */
    PickupDeliveryBtnSettings(int logoRes, int pickupStringRes, int pickupColor, int pickupTextColor, int deliveryColor, boolean showStoreName) {
        mPickupStringRes = pickupStringRes;
        mPickupColorRes = pickupColor;
        mPickupTextColorRes = pickupTextColor;
        mDeliveryColorRes = deliveryColor;
        mLogoRes = logoRes;
        mShowStoreName = showStoreName;
    }

    public int getPickupColorRes() {
        return mPickupColorRes;
    }

    public int getDeliveryColorRes() {
        return mDeliveryColorRes;
    }

    public int getLogoRes() {
        return mLogoRes;
    }

    public int getPickupStringRes() {
        return mPickupStringRes;
    }

    public int getPickupTextColorRes() {
        return mPickupTextColorRes;
    }

    public boolean doesShowStoreName() {
        return mShowStoreName;
    }

    /**
     * Switch cases must be constant expressions, so this compiles only while the R.drawable ids
     * are constants. Only the twelve listed drawables get a name. Any other id, including 0 and
     * the logos of KITAMURA, STAPLES, LOBLAWS, GETPIX and FUJICA, gives "no_logo".
     */
    public String getNameOfLogo(){
        switch(mLogoRes){
            case R.drawable.ic_logo_walgreens: return "walgreens";
            case R.drawable.ic_logo_duane_reade: return "duane_reade";
            case R.drawable.ic_logo_cvs: return "cvs";
            case R.drawable.ic_logo_navarro: return "navarro";
            case R.drawable.ic_logo_bartell: return "bartell";
            case R.drawable.ic_logo_walmart: return "walmart";
            case R.drawable.ic_logo_sams_club: return "sams_club";
            case R.drawable.ic_logo_warehouse_stationary: return "warehouse_stationary";
            // TIMPSON uses this drawable, and its name is "max_photo" rather than the drawable's
            // own suffix.
            case R.drawable.ic_logo_max: return "max_photo";
            case R.drawable.ic_logo_snappy: return "snappy";
            case R.drawable.ic_logo_teds_cameras: return "teds_cameras";
            case R.drawable.ic_logo_fotofirst: return "foto_first";
            default: return "no_logo";
        }
    }

}
