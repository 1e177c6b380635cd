/*
 * Shows found stores in a RecyclerView, optionally followed by one "more stores" button row, and
 * forwards taps to a StoreListener. Store rows show a lettered index, name, address, distance in
 * the current country's unit, a pickup-time line, and one-hour and favourite badges. Tapping a row
 * reports its position and makes that store the favourite. highlightSelectedMarkerStore maps a map
 * marker back to a row, shades it and scrolls to it; the scroll needs onAttachedToRecyclerView to
 * have run first.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemStoreBinding;
import com.zenvatia.printicularandroid.databinding.ItemStoreMoreBinding;
import com.zenvatia.printicularandroid.settings.CountryInfo;
import com.zenvatia.printicularandroid.util.AddressUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter for showing the found stores from store search
 */
class StoreRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
  /**
   * View types from getItemViewType: positions below the store count are stores, and the single
   * extra position is the more-stores button.
   */
  private static final int STORE_ITEM_VIEW = 0;
  private static final int MORE_STORE_VIEW = 1;

  /**
   * Callback for more store option and "item view" clicked
   */
  interface StoreListener {
    /**
     * the user wants to show more stores
     */
    void confirmToShowMoreStores();

    /**
     * the user selected a store
     * @param position selected store's position
     */
    void storeSelected(int position);
  }

  static class StoreViewHolder extends RecyclerView.ViewHolder {
    TextView mTvLetterHeader;

    TextView mTvStoreName;

    TextView mTvPickupEta;

    TextView mTvDistance;

    TextView mTvAddress;

    TextView mTvCityStatePostcode;

    View mViewDivider;

    LinearLayout mLlItem;

    ImageView mIvArrow;

    View mViewOneHourBadge;

    View mViewFavourBadge;

    StoreViewHolder(ItemStoreBinding binding) {
      super(binding.getRoot());
      this.mTvLetterHeader = binding.tvLetterHeader;
      this.mTvStoreName = binding.tvStoreName;
      this.mTvPickupEta = binding.tvPickupEta;
      this.mTvDistance = binding.tvDistance;
      this.mTvAddress = binding.tvAddress;
      this.mTvCityStatePostcode = binding.tvCityStatePostcode;
      this.mViewDivider = binding.viewDivider;
      this.mLlItem = binding.llItem;
      this.mIvArrow = binding.ivArrow;
      this.mViewOneHourBadge = binding.viewOneHourBadge.getRoot();
      this.mViewFavourBadge = binding.viewFavourBadge.getRoot();
    }
  }


  static class MoreStoreViewHolder extends RecyclerView.ViewHolder {
     Button mBtnMoreStore;
      MoreStoreViewHolder(ItemStoreMoreBinding binding) {
        super(binding.getRoot());
        this.mBtnMoreStore = binding.btnMoreStore;
      }
  }

  /**
   * Lists of stores to display
   */
  private List<Store> mStores;

  /**
   * Favorite store
   */
  private Store mFavStore;

  /**
   * A flag to check if the button for showing the more store options be displayed
   */
  private boolean mShowMoreStoreOption;

  /**
   * Receives both row taps and the more-stores tap; it is called without a null check, so it must
   * not be null.
   */
  private StoreListener mStoreListener;

  @SuppressWarnings("CanBeFinal")
  private String[] mIndexStrings = {
    "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P",
    "Q","R","S","T","U","V","W","X","Y","Z"
  };

  /**
   * Held weakly so the adapter does not keep a RecyclerView alive; it is used only to scroll to a
   * highlighted row.
   */
  private WeakReference<RecyclerView> mAttachedRv;

  /**
   * Row shaded after a marker selection; -1 matches no position, so nothing is shaded.
   */
  private int mSelectedMarkerStorePosition = -1;

  StoreRvAdapter(List<Store> stores, Store favStore, boolean showMoreStoreOption, StoreListener l) {
    this.mStores = stores;
    this.mFavStore = favStore;
    this.mShowMoreStoreOption = showMoreStoreOption;
    this.mStoreListener = l;
  }

  @Override
  public int getItemCount() {
    // The button row counts only when the flag is set; getItemViewType treats that extra position,
    // mStores.size(), as the button.
    return mShowMoreStoreOption ? mStores.size() + 1 : mStores.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (position < mStores.size()) {
      return STORE_ITEM_VIEW;
    } else {
      return MORE_STORE_VIEW;
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    mAttachedRv = new WeakReference<>(recyclerView);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == STORE_ITEM_VIEW) {
      return new StoreViewHolder(ItemStoreBinding.inflate(inflater, parent, false));
    } else {
      return new MoreStoreViewHolder(ItemStoreMoreBinding.inflate(inflater, parent, false));
    }
  }

  private String getIndexHeaderString(int position) {
    // Positions 0 to 25 get A to Z, and later ones count from 1: position 26 gives "1" and 27
    // gives "2".
    return position < 26 ? mIndexStrings[position] : Integer.toString(position - 25);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof StoreViewHolder) {
      bindStoreViewHolder((StoreViewHolder) holder, position);
    } else if (holder instanceof MoreStoreViewHolder) {
      bindMoreStoreViewHolder((MoreStoreViewHolder) holder);
    }
  }

  private void bindStoreViewHolder(@NonNull StoreViewHolder holder, int position) {
    Store store = mStores.get(position);
    holder.mTvLetterHeader.setText(getIndexHeaderString(position));
    holder.mTvStoreName.setText(store.getName());
    holder.mTvAddress.setText(store.getAddress());
    holder.mTvCityStatePostcode.setText(AddressUtils.INSTANCE.getStoreCityStatePostCodeString(store));
    setStoreItemViewDistance(store, holder);
    setStoreItemViewEta(store, holder);
    setStoreItemViewBadge(store, holder);
    // Rows are recycled, so the tag must be rewritten on every bind; onClick reads this bound
    // position back from it.
    holder.mLlItem.setOnClickListener(this);
    holder.mLlItem.setTag(position);
    // The divider is hidden only on the very last row. When the more-stores row is present, the
    // last store keeps its divider because the button follows it.
    holder.mViewDivider.setVisibility(getItemCount() == position + 1 ? View.GONE : View.VISIBLE);

    // The else branch clears the background because a recycled view may still carry the shade from
    // another position.
    if (position == mSelectedMarkerStorePosition) {
      holder.mLlItem.setBackgroundColor(ContextCompat.getColor(holder.mLlItem.getContext(), R.color.material_grey_200));
    } else {
      holder.mLlItem.setBackground(null);
    }
    //we want to show the arrow icon only when there is only ONE store found
    holder.mIvArrow.setVisibility(mStores.size() == 1 ? View.VISIBLE : View.GONE);
  }

  private void setStoreItemViewEta(Store store, StoreViewHolder holder) {
    String pickUpTimeString = getPickUpTimeString(holder.itemView.getContext(), store);
    if (TextUtils.isEmpty(pickUpTimeString)) {
      holder.mTvPickupEta.setVisibility(View.GONE);
    } else {
      holder.mTvPickupEta.setVisibility(View.VISIBLE);
      holder.mTvPickupEta.setText(pickUpTimeString);
    }
  }

  private String getPickUpTimeString(Context ctx, Store store) {
    Store.FulfillmentType type = store.getFulfillmentType();
    String etaInString;
    if (type != null) {
      switch (type) {
        case QUICK:
          etaInString = ctx.getString(R.string.store_pick_up_info_quick);
          break;
        case SLOW:
          etaInString = ctx.getString(R.string.store_pick_up_info_slow);
          break;
        // Any other fulfillment type yields an empty string, which setStoreItemViewEta turns into
        // a hidden pickup line.
        default:
          etaInString = "";
          break;
      }
    } else {
      //if the server doesn't send this, we calculate this ourselves
      etaInString = GeneralUtils.pickupParse(ctx, store).toString();
    }

    return etaInString;
  }

  /**
   * The store distance is taken as miles and converted only for kilometre countries. It is
   * formatted to two decimals in the current locale: 1.5 becomes "1.50", or "1,50" in
   * comma-decimal locales. A space then joins it to the unit suffix.
   */
  private void setStoreItemViewDistance(Store store, StoreViewHolder holder) {
    CountryInfo.DistanceUnit distanceUnit = GeneralUtils.getCurrentCountry(holder.itemView.getContext()).getCountryInfo().getDistanceUnit();
    Double distanceValue = store.getDistance();
    String distanceSuffix = holder.itemView.getContext().getString(R.string.distance_away_from_store_mile);
    if (distanceUnit == CountryInfo.DistanceUnit.KILOMETER) {
      distanceValue = GeneralUtils.mileToKM(distanceValue);
      distanceSuffix = holder.itemView.getContext().getString(R.string.distance_away_from_store_km);
    }

    String formattedDistanceValue = String.format(GeneralUtils.getCurrentLocale(holder.itemView.getContext()), "%.2f", distanceValue);
    holder.mTvDistance.setText(String.format("%s %s", formattedDistanceValue, distanceSuffix));
  }

  /**
   * Set the visibility of the one-hour and favourite badges
   * @param store store data
   * @param holder holder that handles the view
   */
  private void setStoreItemViewBadge(Store store, StoreViewHolder holder) {
    // Only a print service id of exactly 15 shows the one-hour badge.
    if (store.getPrintServiceId() == 15) {
      holder.mViewOneHourBadge.setVisibility(View.VISIBLE);
    } else {
      holder.mViewOneHourBadge.setVisibility(View.GONE);
    }
    // The favourite is matched by id, so a different Store object for the same store still gets
    // the badge; with no favourite, the badge stays hidden.
    if (mFavStore != null && store.getId().equals(mFavStore.getId())) {
      holder.mViewFavourBadge.setVisibility(View.VISIBLE);
    } else {
      holder.mViewFavourBadge.setVisibility(View.GONE);
    }
  }

  private void bindMoreStoreViewHolder(@NonNull MoreStoreViewHolder holder) {
    // The button row carries no position, so the listener only asks to show more stores.
    holder.mBtnMoreStore.setOnClickListener(v -> mStoreListener.confirmToShowMoreStores());
  }

  @Override
  public void onClick(View view) {
    int position = (int) view.getTag();
    mStoreListener.storeSelected(position);
    // The clicked store becomes the favourite, but no rows are refreshed here, so its badge moves
    // only when rows are next bound.
    mFavStore = mStores.get((int) view.getTag());
  }

  /**
   * Compares the marker snippet with each store address and keeps the first match; with no match,
   * the previous selection stays. notifyDataSetChanged rebinds every row, which clears the old
   * shade and draws the new one.
   */
  void highlightSelectedMarkerStore(Marker marker) {
    String address = marker.getSnippet();
    for (Store store : mStores) {
      if (store.getAddress().equals(address)) {
        mSelectedMarkerStorePosition = mStores.indexOf(store);
        break;
      }
    }

    notifyDataSetChanged();
    if (mAttachedRv != null && mAttachedRv.get() != null) {
      mAttachedRv.get().smoothScrollToPosition(mSelectedMarkerStorePosition);
    }
  }
}
