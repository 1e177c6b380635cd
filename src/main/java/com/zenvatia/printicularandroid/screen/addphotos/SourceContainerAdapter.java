/*
 * Supplies one page fragment per EnumSourceType for a ViewPager2. Item ids are the enum ordinals,
 * so FragmentStateAdapter can keep or drop page fragments by source type when setEnumSourceTypes
 * changes the list. The list given to the constructor is held and later cleared and refilled in
 * place, so the caller's list object changes along with the adapter.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

class SourceContainerAdapter extends FragmentStateAdapter {

    private List<EnumSourceType> mEnumSourceTypes;
    /**
     * Holds the last index createFragment was called for, which need not be the page on screen.
     */
    private int position;

    SourceContainerAdapter(FragmentActivity fa, List<EnumSourceType> sourceTypes) {
        super(fa);
        mEnumSourceTypes = sourceTypes;
    }

    @Override
    public Fragment createFragment(int pos) {
        EnumSourceType sourceType = mEnumSourceTypes.get(pos);
        position = pos;
        return getFragmentFromSourceType(sourceType);
    }

    @Override
    public int getItemCount() {
        return mEnumSourceTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the enum constant, not the position, so moving a source type to another page
        // keeps its fragment; containsItem must use the same mapping.
        return mEnumSourceTypes.get(position).ordinal();
    }

    @Override
    public boolean containsItem(long itemId) {
        // Returning false for an id tells FragmentStateAdapter that the source type is gone, so
        // its saved fragment is removed.
        for (EnumSourceType sourceType : mEnumSourceTypes) {
            if ((long) sourceType.ordinal() == itemId) {
                return true;
            }
        }
        return false;
    }

    public CharSequence getPageTitle(int position) {
        return mEnumSourceTypes.get(position).toString();
    }

    private Fragment getFragmentFromSourceType(EnumSourceType type) {
        // Most network sources share PhotoGridNetAlbumFragment and differ only in the argument;
        // STICKERS and GIFTS use ProductGridFragment with a product string, and any other type
        // gets an empty Fragment.
        switch (type) {
            case LOCAL:
                return PhotoGridLocalAlbumFragment.newInstance(EnumSourceType.LOCAL);
            case FACEBOOK:
                return PhotoGridNetAlbumFragment.newInstance(EnumSourceType.FACEBOOK);
            case INSTAGRAM:
                return PhotoGridNetAlbumFragment.newInstance(EnumSourceType.INSTAGRAM);
            case GOOGLE_PHOTOS:
                return PhotoGridNetAlbumFragment.newInstance(EnumSourceType.GOOGLE_PHOTOS);
            case TWITTER:
                return PhotoGridNetAlbumFragment.newInstance(EnumSourceType.TWITTER);
            case STICKERS:
                return ProductGridFragment.Companion.newInstance(EnumSourceType.STICKERS, "stickers");
            case GIFTS:
                return ProductGridFragment.Companion.newInstance(EnumSourceType.GIFTS, "gift");
            case COOKIE_DESIGNS:
                return PhotoGridNetAlbumFragment.newInstance(EnumSourceType.COOKIE_DESIGNS);
            case WALL_ART:
                return PhotoGridNetAlbumFragment.newInstance(EnumSourceType.WALL_ART);
            default:
                return new Fragment();
        }
    }

    public List<EnumSourceType> getEnumSourceTypes() {
        return mEnumSourceTypes;
    }

    public void setEnumSourceTypes(List<EnumSourceType> enumSourceTypes) {

        // Moves are detected. Items and contents both compare by enum constant, so the diff yields
        // only inserts, removes and moves, never content changes.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mEnumSourceTypes.size();
            }

            @Override
            public int getNewListSize() {
                return enumSourceTypes.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return mEnumSourceTypes.get(oldItemPosition) == enumSourceTypes.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return mEnumSourceTypes.get(oldItemPosition) == enumSourceTypes.get(newItemPosition);
            }
        }, true);

        // The diff has already read the old contents, so the list can now be refilled in place;
        // clearing it first would have made the old list appear empty.
        mEnumSourceTypes.clear();
        mEnumSourceTypes.addAll(enumSourceTypes);

        diffResult.dispatchUpdatesTo(this);

        notifyDataSetChanged();
    }

    public int getPosition() {
        return this.position;
    }
}
