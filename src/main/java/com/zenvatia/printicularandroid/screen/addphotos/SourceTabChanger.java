package com.zenvatia.printicularandroid.screen.addphotos;

/**
 * Switches the photo source tab shown on the add-photos screen.
 */
public interface SourceTabChanger {
    /**
     * Shows the tab of the given source type.
     */
    void changeSource(EnumSourceType enumSourceType);
}
