/*
 * Defines the photo source tabs. Each tab has an icon, an optional photokit source type and, for
 * API-photo sources, an id prefix and a template type. getSourceTypes takes the order from
 * Firebase settings or, failing that, declaration order, then removes the sticker, gift and
 * voucher tabs when they are disabled.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.content.Context;

import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.util.FirebaseSettings;
import com.zenvatia.printicularandroid.util.FixedProductUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum EnumSourceType {

    LOCAL(R.drawable.ic_photosource_local, SourceTypeEnum.LOCAL),
    STICKERS(R.drawable.ic_photosource_sticker),
    GIFTS(R.drawable.ic_photosource_gift),
    FACEBOOK(R.drawable.ic_photosource_facebook, SourceTypeEnum.FACEBOOK),
    INSTAGRAM(R.drawable.ic_photosource_instagram, SourceTypeEnum.INSTAGRAM),
    GOOGLE_PHOTOS(R.drawable.ic_photosource_google_photos, SourceTypeEnum.GOOGLE),
    TWITTER(R.drawable.ic_photosource_twitter, SourceTypeEnum.TWITTER),
    DROPBOX(R.drawable.ic_photosource_dropbox, SourceTypeEnum.DROPBOX),
    WALL_ART(R.drawable.ic_photosource_wall_art, SourceTypeEnum.API_PHOTO, "designer_", "designer-print"),
    VOUCHER(R.drawable.ic_photosource_voucher),
    COOKIE_DESIGNS(R.drawable.ic_cookie, SourceTypeEnum.API_PHOTO, "edible_", "standard");


    int mIcRes;
    SourceTypeEnum mSourceType;
    final String idPrefix;
    final String templateType;

    EnumSourceType(int icRes, SourceTypeEnum sourceType) {
        this.mIcRes = icRes;
        this.mSourceType = sourceType;
        this.idPrefix = null;
        this.templateType = null;
    }

    EnumSourceType(int icRes, SourceTypeEnum sourceType, String idPrefix, String templateType) {
        this.mIcRes = icRes;
        this.mSourceType = sourceType;
        this.idPrefix = idPrefix;
        this.templateType = templateType;
    }

    /**
     * Delegates to the two-argument constructor, so STICKERS, GIFTS and VOUCHER have a null source
     * type, id prefix and template type.
     */
    EnumSourceType(int icRes) {
        this(icRes, null);
    }

    public SourceTypeEnum getSourceType() {
        return this.mSourceType;
    }

    public int getIcRes() {
        return this.mIcRes;
    }

    public String getIdPrefix() {
        return this.idPrefix;
    }

    public String getTemplateType() {
        return this.templateType;
    }

    @Override
    public String toString() {
        // Gives the constant name with underscores as spaces, e.g. GOOGLE_PHOTOS becomes "GOOGLE
        // PHOTOS".
        return super.toString().replace("_", " ");
    }

    /**
     * Returns the order of sources that is returned remotely by firebase.
     * If no order is available, the default order is returned.
     */
    private static List<EnumSourceType> getAllEnumSourceTypesInOrder(Context context) {
        List<String> sources = FirebaseSettings.getOrderOfPhotoSources(context);

        // Return default order
        if (sources == null) {
            // Copying into an ArrayList is required because Arrays.asList is fixed-size, and the
            // removals in getSourceTypes would throw on it.
            return new ArrayList<>(Arrays.asList(EnumSourceType.values()));
        }

        List<EnumSourceType> result = new ArrayList<>();
        for (String sourceAsStr : sources) {

            try {
                // Names are trimmed but still case-sensitive, so " LOCAL" maps to LOCAL while
                // "local" throws and is skipped. Duplicates are kept, and an empty remote list
                // yields no tabs.
                EnumSourceType sourceAsEnum = EnumSourceType.valueOf(sourceAsStr.trim());
                result.add(sourceAsEnum);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static List<EnumSourceType> getSourceTypes(Context context) {
        List<EnumSourceType> sourceTypes = getAllEnumSourceTypesInOrder(context);

        if (!FixedProductUtils.Companion.isStickerTabEnabled(context)) {
            // remove drops only the first occurrence, so a remote list naming STICKERS twice keeps
            // one copy.
            sourceTypes.remove(EnumSourceType.STICKERS);
        }
        if (!FixedProductUtils.Companion.isGiftTabEnabled(context)) {
            sourceTypes.remove(EnumSourceType.GIFTS);
        }
        if (!FixedProductUtils.Companion.isVoucherTabEnabled(context)) {
            sourceTypes.remove(EnumSourceType.VOUCHER);
        }

        return sourceTypes;
    }
}
