/*
 * Turns the print service's product list into albums, one per product tag plus an all album that
 * holds every product. The SDK's getProducts call starts when the Observable is subscribed, and
 * its callback fills a map keyed by album name whose insertion order keeps the all album first and
 * tags in the order they are first seen. loadProducts only returns the lists that loadAlbums
 * built.
 */
package com.zenvatia.photokit.source;

import android.content.Context;

import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductTag;
import com.zenvatia.photokit.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.ProductAlbum;
import com.zenvatia.photokit.models.ProductSource;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductCategorySource extends ProductSource {

    /**
     * Passed to getProducts to choose the print service whose products are loaded.
     */
    private final Integer printServiceId;

    private final String[] categories;

    public ProductCategorySource(Integer printServiceId, String[] categories) {
        this.printServiceId = printServiceId;
        this.categories = categories;
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.PRODUCT;
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        // Keyed by album name; a tag whose name equals the localized all label shares the all
        // album, so its products are added there twice.
        final Map<String, ProductAlbum> albumMap = new LinkedHashMap<>();
        final String name_all = context.getString(R.string.album_name_all);
        albumMap.put(name_all, new ProductAlbum(name_all, name_all));

        return Observable.create(emitter ->
                PrinticularSDK.shared(context).getProducts(printServiceId, new PrinticularCallback<Product[]>() {
                    @Override
                    public void onSuccess(Product[] products) {
                        for (Product product : products) {
                            // A product with several tags is added to each tag's album; untagged
                            // products only reach the all album.
                            if (product.getProductTags() != null && !product.getProductTags().isEmpty()) {
                                for (ProductTag tag : product.getProductTags()) {
                                    if (!albumMap.containsKey(tag.getName())) {
                                        albumMap.put(tag.getName(), new ProductAlbum(tag.getName(), tag.getName()));
                                    }
                                    ProductAlbum productAlbum = albumMap.get(tag.getName());
                                    if (productAlbum == null) {
                                        continue;
                                    }
                                    productAlbum.addProduct(product);
                                    albumMap.put(tag.getName(), productAlbum);
                                }
                            }
                            ProductAlbum productAlbum = albumMap.get(name_all);
                            if (productAlbum != null) {
                                productAlbum.addProduct(product);
                                albumMap.put(name_all, productAlbum);
                            }
                        }
                        // Emits a single snapshot of the albums in map order, then completes.
                        emitter.onNext(new ArrayList<>(albumMap.values()));
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(PrinticularSdkError e) {
                        // The failure is printed and forwarded unchanged as the stream error.
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }));
    }

    @Override
    public Observable<List<Product>> loadProducts(Context context, ProductAlbum album) {
        // Runs no request: returns the list built by loadAlbums, or an error when the album or its
        // list is null.
        if (album != null && album.getInternalProducts() != null) {
            return Observable.just(album.getInternalProducts());
        } else {
            return Observable.error(new Throwable("The album is null"));
        }
    }
}
