/*
 * Maps the add-photos source choice to a PhotoKit Source and classifies API photos by their id
 * prefix. Designer prints are API_PHOTO items whose id starts with "designer_". getTemplateId
 * strips that prefix, or "edible_" for any other photo, through ApiPhotoSource.
 * isPhotoDesignerPrint here is also what GeneralUtils uses to decide how to compare photos.
 */
package com.zenvatia.printicularandroid.util;

import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.Source;
import com.zenvatia.photokit.source.ApiPhotoSource;
import com.zenvatia.photokit.source.FacebookSource;
import com.zenvatia.photokit.source.GooglePhotosSource;
import com.zenvatia.photokit.source.InstagramSource;
import com.zenvatia.photokit.source.LocalSource;
import com.zenvatia.photokit.source.TwitterSource;
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType;

public class PhotoKitUtils {

    /**
     * WALL_ART and COOKIE_DESIGNS share one ApiPhotoSource built from the enum's own id prefix and
     * template type. Any unlisted value returns null.
     */
    public static Source getSource(EnumSourceType enumSourceType) {
        switch (enumSourceType) {
            case LOCAL:
                return new LocalSource();
            case FACEBOOK:
                return new FacebookSource();
            case INSTAGRAM:
                return new InstagramSource();
            case GOOGLE_PHOTOS:
                return new GooglePhotosSource();
            case TWITTER:
                return new TwitterSource();
            case WALL_ART:
            case COOKIE_DESIGNS:
                return new ApiPhotoSource(enumSourceType.getIdPrefix(),enumSourceType.getTemplateType());
            default:
                return null;
        }
    }

    /**
     * True only for API photos with a non-empty preview URL.
     */
    public static boolean isApiPhotoAndHasPreview(Photo photo) {
        return photo.getSourceTypeEnum() == SourceTypeEnum.API_PHOTO
            && photo.getPreviewUrlString() != null
            && !photo.getPreviewUrlString().isEmpty();
    }

    /**
     * Null-safe for the photo itself but not for its id or source type.
     */
    public static boolean isPhotoDesignerPrint(Photo photo) {
        return photo != null
            && photo.getId().startsWith("designer_")
            && photo.getSourceTypeEnum().equals(SourceTypeEnum.API_PHOTO);
    }

    /**
     * Every non-null photo that is not a designer print is treated as an "edible_" API photo. A
     * null photo returns null.
     */
    public static String getTemplateId(Photo photo) {
        if (photo != null) {
            if (isPhotoDesignerPrint(photo)) {
                return ApiPhotoSource.getTemplateId(photo, "designer_", SourceTypeEnum.API_PHOTO);
            } else {
                return ApiPhotoSource.getTemplateId(photo, "edible_", SourceTypeEnum.API_PHOTO);
            }
        }
        return null;
    }

}
