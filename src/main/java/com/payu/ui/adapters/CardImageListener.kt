/*
 * Puts a fetched image into the issuer icon of the saved-card row it was made for.
 */
package com.payu.ui.adapters

import android.graphics.Bitmap
import com.payu.base.listeners.OnFetchImageListener

class CardImageListener(private val holder: SavedCardsAdapter.SavedCardViewHolder) :
    OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        holder.cardIssuerIcon.setImageBitmap(bitmap)
    }
}
