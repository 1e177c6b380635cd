/*
 * Turns product templates fetched page by page through PrinticularSDK into a single "All" album of
 * photos. loadAlbums seeds that album; loadPhotos starts the first request, and page asks for the
 * next one using the link saved from the previous response. Every response goes through
 * getSubscriber into handleResponse, which filters templates by templateType, builds one photo per
 * single-page variant, adds the first photo of each template to the album and stores the paging
 * links. Each emission is the album's whole photo list so far, not just the new page.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.model.Links;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.PagedPhotoSource;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;

import io.reactivex.Completable;
import io.reactivex.Emitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ApiPhotoSource extends PagedPhotoSource {

    /**
     * Prepended to each template id to form the photo id; getTemplateId strips it again.
     */
    public final String prefix;
    /**
     * Sent with the first page request and also checked against each template in handleResponse,
     * so templates of any other type are dropped.
     */
    public final String templateType;
    /**
     * Only the "All" key is ever read or written; the LinkedHashMap keeps insertion order for the
     * list loadAlbums emits.
     */
    Map<String, PhotoAlbum> albumMap = new LinkedHashMap<>();

    public ApiPhotoSource(String prefix, String templateType) {
        this.prefix = prefix;
        this.templateType = templateType;
    }

    @Override
    public Completable login(Activity activity) {
        return Completable.complete();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return true;
    }

    @Override
    public void logOut(Context context) {

    }

    @Override
    public boolean isPagedSource() {
        return true;
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.API_PHOTO;
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        // Runs when loadAlbums is called, not on subscription, and put replaces any earlier "All"
        // album, so a reload starts from an empty album and drops photos collected before.
        albumMap.put("All", new PhotoAlbum("All", "All"));
        return Observable.create(e -> {
            e.onNext(new ArrayList(albumMap.values()));
            e.onComplete();
        });
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        return Observable.create(e -> {
            // A non-empty album is re-emitted as it stands; otherwise the first page is requested
            // and the subscriber fills the album before emitting.
            if (album.getInternalPhotos() != null && album.getPhotosCount() != 0) {
                e.onNext(album.getInternalPhotos());
            }
            else {
                // Asks for up to NUMBER_OF_INITIAL_ITEMS (1000) templates from offset 0 in one
                // request; later pages come through page().
                PrinticularSDK.shared(context).getPagedTemplates(
                        NUMBER_OF_INITIAL_ITEMS,
                        0,
                        templateType,
                        getSubscriber(e, album)
                );
            }
        });
    }

    @Override
    public Observable<List<Photo>> page(Context context) {
        // Returns null rather than an empty Observable when the last response had no next link, so
        // callers must check before subscribing.
        if (getNext() == null) {
            return null;
        }

        return Observable.create(e -> {
            // Follows the stored next link, and the results always go into the "All" album,
            // whatever album loadPhotos was given.
            PrinticularSDK.shared(context).getPagedTemplates(
                    getNext(),
                    getSubscriber(e, albumMap.get("All"))
            );
        });
    }

    /**
     * Builds a photo only for a variant with exactly one page that carries a template URL: the
     * photo URI is that page's template URL, the thumbnail is the template's thumbnail or null,
     * and the width and height come from the page, truncated to int by intValue. Any other variant
     * yields null, which handleResponse skips.
     */
    private DesignerPrintsPhoto generatePhotoFromTemplateAndVariant(final ProductTemplate productTemplate,
                                                                    final ProductTemplateVariant productTemplateVariant) {
        if (productTemplateVariant.getPages() != null
                && productTemplateVariant.getPages().size() != 0
                && productTemplateVariant.getPages().size() <= 1
                && productTemplateVariant.getPages().get(0).getProductTemplateTemplates() != null
                && productTemplateVariant.getPages().get(0).getProductTemplateTemplates().getUrl() != null) {

            ProductTemplatePage productTemplatePage = productTemplateVariant.getPages().get(0);

            Uri uri = null;
            if (productTemplate.getThumbnail() != null
                    && productTemplate.getThumbnail().getUrl() != null) {
                uri = Uri.parse(productTemplate.getThumbnail().getUrl());
            }

            DesignerPrintsPhoto photo = new DesignerPrintsPhoto(
                    prefix + productTemplate.getId(),
                    Uri.parse(productTemplatePage.getProductTemplateTemplates().getUrl()),
                    uri,
                    productTemplate.getId(),
                    getSourceType()
            );
            if (productTemplate.getPreview() != null
                    && productTemplate.getPreview().getUrl() != null) {
                photo.setPreviewUrlString(productTemplate.getPreview().getUrl());
            }

            if (productTemplatePage.getWidth() != null) {
                photo.setWidth(productTemplatePage.getWidth().intValue());
            }
            if (productTemplatePage.getHeight() != null) {
                photo.setHeight(productTemplatePage.getHeight().intValue());
            }
            photo.setTemplateCategories(productTemplate.getCategories());
            return photo;
        }

        return null;
    }

    /**
     * Returns the photo id with the prefix removed, or null when the photo is null, comes from
     * another source type, or has no id; replace drops every occurrence of the prefix, so with
     * prefix "tpl-" the id "tpl-42" becomes "42".
     */
    public static String getTemplateId(Photo photo, String prefix, SourceTypeEnum sourceType) {
        if (photo == null || photo.getSourceTypeEnum() != sourceType) {
            return null;
        }
        else if (photo.getId() != null) {
            return photo.getId().replace(prefix, "");
        }

        return null;
    }

    /**
     * Bridges the SDK's Reactive Streams callbacks to the Observable emitter: each response is
     * parsed into the album first, then the album's full accumulated list is emitted.
     */
    private Subscriber<PagedProductTemplateResponse> getSubscriber(final Emitter<List<Photo>> e, final PhotoAlbum photoAlbum) {
        return new Subscriber<PagedProductTemplateResponse>() {
            @Override
            public void onSubscribe(Subscription s) {

            }

            @Override
            public void onNext(PagedProductTemplateResponse pagedProductTemplateResponse) {
                handleResponse(pagedProductTemplateResponse);
                e.onNext(photoAlbum.getInternalPhotos());
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                e.onError(t);
            }

            @Override
            public void onComplete() {
                e.onComplete();
            }
        };
    }

    private void handleResponse(PagedProductTemplateResponse pagedProductTemplateResponse) {
        // parse the templates/variants
        for (final ProductTemplate productTemplate : pagedProductTemplateResponse.getProductTemplateList()) {
            // A template qualifies only when its type equals templateType and it has at least one
            // variant whose first entry has a non-null page list of at most one page.
            if (productTemplate.getTemplateType() != null
                    && productTemplate.getTemplateType().equals(templateType)
                    && productTemplate.getVariants() != null
                    && productTemplate.getVariants().size() != 0) {
                // make sure the product variant is single page
                if (productTemplate.getVariants().get(0).getPages() != null
                        && productTemplate.getVariants().get(0).getPages().size() <= 1) {
                    DesignerPrintsPhoto firstPhoto = null;

                    List<DesignerPrintsPhoto> relatedPhotos = new ArrayList<>();

                    // For example, three variants where the second has two pages give two photos;
                    // both hold the same two-item related list, and only the first one is added to
                    // the album.
                    for (int i = 0; i < productTemplate.getVariants().size(); i++) {
                        DesignerPrintsPhoto photo = generatePhotoFromTemplateAndVariant(
                                productTemplate, productTemplate.getVariants().get(i)
                        );

                        if (photo != null) {
                            relatedPhotos.add(photo);
                            if (firstPhoto == null) {
                                firstPhoto = photo;
                            }
                        }
                    }

                    // Every photo from the same template shares this one list object, so each can
                    // reach its sibling variants.
                    for (DesignerPrintsPhoto p : relatedPhotos) {
                        p.setRelatedPhotos(relatedPhotos);
                    }

                    if (firstPhoto != null) {
                        PhotoAlbum photoAlbum = albumMap.get("All");

                        if (photoAlbum != null) {
                            photoAlbum.addPhoto(firstPhoto);
                            albumMap.put("All", photoAlbum);
                        }
                    }
                }
            }
        }

        // Paging links are replaced on every response, so page() always follows the link from the
        // latest reply.
        Links links = pagedProductTemplateResponse.getLinks();
        setNext(links.getNext());
        setPrev(links.getPrev());
        setFirst(links.getFirst());
        setLast(links.getLast());
    }
}
