/*
 * Lists the product categories shown as tiles on the size screen, each pairing a numeric category
 * id with a string resource for its name and a drawable resource for its image.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.model

import com.zenvatia.printicularandroid.R

/**
 * displayName holds a string resource id rather than text, so it must be resolved through
 * resources before it can be displayed.
 */
enum class ProductCategory(
        val categoryId: Int,
        val displayName: Int,
        val drawableRes: Int) {

    PRINT_PANEL(11,
            R.string.product_category_print_panel,
            R.drawable.img_print_panel),
    CANVAS(2,
            R.string.product_category_canvas,
            R.drawable.img_canvas),
    POSTER(5,
            R.string.product_category_poster,
            R.drawable.img_posters),
    MAGNETS(10,
            R.string.product_category_magnets,
            R.drawable.img_magnets),
    CARD(3,
            R.string.product_category_card,
            R.drawable.img_cards),
    BAMBOO_ORNAMENTS(19,
            R.string.product_category_bamboo_ornaments,
            R.drawable.img_bamboo_ornament),
    PUZZLE(25,
            R.string.product_category_puzzle,
            R.drawable.img_puzzles)
}
