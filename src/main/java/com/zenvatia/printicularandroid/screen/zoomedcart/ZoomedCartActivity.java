/*
 * Shows the order's preview photos full size in a horizontal RecyclerView that snaps one page at a
 * time, with a position counter and a delete button. The adapter flattens every order item's
 * preview photos into one list. onClickDeleteBtn and setImageCounterText both map the first
 * visible position back to its order item by summing preview counts. onResume rebuilds the adapter
 * from the shared sPrinticularOrder and finishes when no item has anything to show. Deleting
 * removes the whole order item from that shared order, not just one photo, and gift items also
 * show their product's long description.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityZoomedCartBinding;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.util.FixedProductUtils;

import java.util.Locale;

public class ZoomedCartActivity extends DynamicLinkActivity {

    /**
     * Intent extra holding an index into the flattened preview-photo list, scrolled to on each
     * resume; it defaults to 0.
     */
    public static final String IMAGE_POSITION = "com.galvaren.fotofirst.imagelocation";
    private int orderItemPosition = 0;
    private boolean shouldShowDesignerPrintPreview;

    /**
     * Intent extra passed to the adapter. When true, API photos with a preview load from their
     * preview URL instead of their URI.
     */
    public static final String SHOW_DESIGNER_PRINT_PREVIEW = "com.galvaren.fotofirst.showdesignerprintpreview";

    private ActivityZoomedCartBinding binding; // Declare binding class

    // UI
    RecyclerView mRvZoomedImages;
    Toolbar mToolbar;
    ImageButton mDelete;
    ZoomedCartItemsRvAdapter mZoomedCartItemsRvAdapter;
    TextView mImageCounter;
    TextView longDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app isn't ready this returns before inflating, leaving the binding and view
        // fields null.
        if (!mIsAppReady) {
            return;
        }
        binding = ActivityZoomedCartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // UI
        mRvZoomedImages = binding.rvCartZoomedImage;
        mToolbar = binding.layoutToolbar.cartToolbar;
        mDelete = binding.layoutToolbar.btnDelete;
        mDelete.setOnClickListener(v -> onClickDeleteBtn());
        mImageCounter = binding.tvCartZoomedImageCounter;
        longDescription = binding.textViewLongDescription;
        orderItemPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        shouldShowDesignerPrintPreview = getIntent().getBooleanExtra(SHOW_DESIGNER_PRINT_PREVIEW, false);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Snapping settles on one item, so the first visible position is the page being shown.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRvZoomedImages);

        mRvZoomedImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, keeping the counter and the description in step with
                // the page as it moves.
                setImageCounterText();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An item counts as showable if it isn't a designer print, or if it is one with at least
        // one related photo. A cart holding only designer prints without related photos is treated
        // as empty.
        boolean hasItems = false;
        for (OrderItem orderItem: sPrinticularOrder.getOrderItems()) {
            if (orderItem.isDesignerPrint() && ((DesignerPrintsPhoto)orderItem.getOriginalPhoto()).getRelatedPhotos().size() > 0) {
                hasItems = true;
                break;
            } else if (!orderItem.isDesignerPrint()) {
                hasItems = true;
                break;
            }
        }

        //the case if the last photo is deleted
        if (!hasItems) {
            finish();
            return;
        }

        // The adapter is rebuilt on every resume, so changes made to the shared order elsewhere
        // appear here.
        mZoomedCartItemsRvAdapter = new ZoomedCartItemsRvAdapter(sPrinticularOrder.getOrderItems(), shouldShowDesignerPrintPreview);
        mRvZoomedImages.setAdapter(mZoomedCartItemsRvAdapter);
        // orderItemPosition is set once in onCreate, so each resume scrolls back to the photo the
        // screen was opened on, not the last one viewed.
        mRvZoomedImages.smoothScrollToPosition(orderItemPosition);
        mRvZoomedImages.setHasFixedSize(true);

        // Posted so the counter is computed after layout; before layout,
        // findFirstVisibleItemPosition returns -1.
        mRvZoomedImages.post(() -> {
            setImageCounterText();
        });
    }

    public void onClickDeleteBtn() {
        int itemPositionToDelete = getRecyclerViewPosition();
        OrderItem orderItemToRemove = null;
        int totalOrderItemsSoFar = 0;
        // Maps a flat position to its order item. For example, items with 2 and 3 preview photos
        // cover positions 0-1 and 2-4. Position 3 misses the first range, totalOrderItemsSoFar
        // becomes 2, and the second item matches since 2 <= 3 < 5.
        for (OrderItem orderItem : sPrinticularOrder.getOrderItems()) {
            // find the order item whose preview photos contain the position
            if (itemPositionToDelete >= totalOrderItemsSoFar && itemPositionToDelete < totalOrderItemsSoFar + orderItem.getPreviewPhotos().size()) {
                orderItemToRemove = orderItem;
                break;
            }
            totalOrderItemsSoFar += orderItem.getPreviewPhotos().size();
        }
        // Remove OrderItem
        sPrinticularOrder.getOrderItems().remove(orderItemToRemove);
        // The adapter list is rebuilt from the remaining items before the counter updates, so the
        // counter already reads the new item count.
        if (sPrinticularOrder.getOrderItems() != null && !sPrinticularOrder.getOrderItems().isEmpty()) {
            mZoomedCartItemsRvAdapter.setPreviewPhotos(sPrinticularOrder.getOrderItems());
            setImageCounterText();
            mZoomedCartItemsRvAdapter.notifyDataSetChanged();
        } else {
            // if no photo left, exit ZoomedCartActivity, too
            onBackPressed();
            finish();
        }
    }

    /**
     * Returns null when the layout manager isn't a LinearLayoutManager; otherwise returns the
     * first visible position, which is -1 when nothing is laid out.
     */
    private Integer getRecyclerViewPosition() {
        final RecyclerView.LayoutManager layoutManager = mRvZoomedImages.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        } else {
            return null;
        }
    }

    private void setImageCounterText() {
        Integer position = getRecyclerViewPosition();
        if (position == null) {
            return;
        }

        final int count = mZoomedCartItemsRvAdapter.getItemCount();
        // position + 1 makes the counter 1-based, and count is the total number of flattened
        // preview photos.
        mImageCounter.setText(String.format(Locale.getDefault(), getString(R.string.image_count), position + 1, count));

        final int itemPositionToDelete = getRecyclerViewPosition();
        OrderItem relatedOrderItem = null;
        int totalOrderItemsSoFar = 0;
        // Uses the same cumulative mapping as onClickDeleteBtn to find the order item that owns
        // the visible preview photo.
        for (OrderItem orderItem : sPrinticularOrder.getOrderItems()) {
            // find the order item whose preview photos contain the position
            if (itemPositionToDelete >= totalOrderItemsSoFar && itemPositionToDelete < totalOrderItemsSoFar + orderItem.getPreviewPhotos().size()) {
                relatedOrderItem = orderItem;
                break;
            }
            totalOrderItemsSoFar += orderItem.getPreviewPhotos().size();
        }
        // Only gift items show a description, taken from the first line item's product and
        // rendered from HTML. Any other item, or no match, hides the view.
        if (relatedOrderItem != null && FixedProductUtils.Companion.isGiftOrderItem(relatedOrderItem)) {
            this.longDescription.setVisibility(View.VISIBLE);
            this.longDescription.setText(Html.fromHtml(relatedOrderItem.getLineItems().get(0).getProduct().getLongDescription()));
        } else {
            this.longDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getAnalyticsName() {
        return "ZoomedCartScreen";
    }
}
