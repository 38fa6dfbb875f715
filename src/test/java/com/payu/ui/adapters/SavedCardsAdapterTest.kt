/*
 * Robolectric tests that lay out SavedCardsAdapter in a real RecyclerView and read its bound rows.
 * They cover card number grouping, bank name, scheme label and offer badge, taps reported to
 * SavedOptionsViewModel, delete mode reporting to the listener, and card icons fetched through
 * SdkUiInitializer.apiLayer. show and layOut must run before row, which only finds laid-out
 * holders.
 */
package com.payu.ui.adapters

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.BaseApiLayer
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.viewmodel.SavedOptionsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SavedCardsAdapterTest {
    private val viewModel = SavedOptionsViewModel()
    /**
     * Records every onCardSelected call so the delete test can count them.
     */
    private val selected = mutableListOf<Pair<Int, SavedCardOption>>()
    private val listener = object : SavedCardsAdapter.SavedOptionsListener {
        override fun onCardSelected(position: Int, savedCardOption: SavedCardOption) {
            selected.add(position to savedCardOption)
        }
    }
    /**
     * The RecyclerView gets the context of an Activity built and set up by Robolectric.
     */
    private val recyclerView = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get())

    /**
     * apiLayer is a global on SdkUiInitializer, so it is cleared to keep the icon test's stub out
     * of other tests.
     */
    @After
    fun resetApiLayer() {
        SdkUiInitializer.apiLayer = null
    }

    /**
     * One saved credit card per PaymentMode, with the given scheme, which may be null.
     */
    private fun card(number: String, bank: String, scheme: CardScheme?, offer: Boolean = false) = PaymentMode().apply {
        type = PaymentType.CARD
        isOfferAvailable = offer
        optionDetail = arrayListOf(SavedCardOption().apply {
            cardNumber = number
            bankName = bank
            cardBinInfo = CardBinInfo().apply { cardType = CardType.CC; cardScheme = scheme }
        })
    }

    /**
     * The layout manager is set before the adapter so the layout pass creates and binds rows.
     */
    private fun show(adapter: SavedCardsAdapter) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        layOut()
    }

    private fun layOut() {
        // Exact 1080 by 1920 specs give the list room to bind every test row. A row that is not
        // laid out has no view holder, and row would fail its cast.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 1920)
    }

    private fun row(position: Int) = recyclerView.findViewHolderForAdapterPosition(position) as SavedCardsAdapter.SavedCardViewHolder

    /**
     * The shadow reports the resource id the drawable was created from, so the arrow icon can be
     * compared with R.drawable ids.
     */
    private fun drawableId(view: android.widget.ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun bindsSavedCardsAndPassesTapsToViewModel() {
        // Number formatting follows the scheme: the VISA number splits 4-4-4-4, the 15-digit AMEX
        // number 4-6-5, and a null scheme leaves the digits ungrouped. A blank bank name hides its
        // view, CardType.CC shows as "Credit Card", and only the card with an offer shows the
        // offer text.
        val cards = arrayListOf(card("4111111111111111", "HDFC Bank", CardScheme.VISA, offer = true), card("378282246310005", " ", CardScheme.AMEX), card("6011000990139424", "Citibank", null))
        show(SavedCardsAdapter(recyclerView.context, viewModel, listener, cards))

        assertEquals("4111 1111 1111 1111", row(0).cardNumber.text.toString())
        assertEquals("3782 822463 10005", row(1).cardNumber.text.toString())
        assertEquals("6011000990139424", row(2).cardNumber.text.toString())
        assertEquals("HDFC Bank", row(0).bankName.text.toString())
        assertEquals(View.GONE, row(1).bankName.visibility)
        assertEquals("Credit Card", row(0).cardScheme.text.toString())
        assertEquals(View.VISIBLE, row(0).offerText.visibility)
        assertEquals(View.GONE, row(1).offerText.visibility)

        // A tap on the row publishes the card's type and option through paymentOptionClicked.
        row(1).otherOptionLayout.performClick()
        assertEquals(PaymentType.CARD to cards[1].optionDetail[0], viewModel.paymentOptionClicked.value)
    }

    @Test
    fun deleteModeHandsTheCardToTheListener() {
        val cards = arrayListOf(card("4111111111111111", "HDFC Bank", CardScheme.VISA))
        val adapter = SavedCardsAdapter(recyclerView.context, viewModel, listener, cards)
        show(adapter)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Before delete mode, an arrow tap reports nothing, and the arrow shows the right-arrow
        // icon.
        row(0).rightArrow.performClick()
        assertTrue(selected.isEmpty())
        assertEquals(R.drawable.payu_arrow_right, drawableId(row(0).rightArrow))

        // setOptionsDisabled(true) needs another layout pass to rebind. The row then shows the
        // delete icon and disables the option layout. After the main looper idles two seconds, two
        // taps in a row give one listener call, at position 0.
        adapter.setOptionsDisabled(true)
        layOut()
        assertEquals(R.drawable.payu_delete, drawableId(row(0).rightArrow))
        assertFalse(row(0).otherOptionLayout.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        row(0).rightArrow.performClick()
        row(0).rightArrow.performClick()
        assertEquals(listOf(0 to cards[0].optionDetail[0]), selected)
    }

    @Test
    fun cardIconComesFromTheApiLayer() {
        val icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val asked = mutableListOf<ImageParam>()
        // The stub records each ImageParam and answers at once with its bitmap. The request
        // carries the card's own option with the placeholder as default drawable, and the bitmap
        // ends up in the issuer icon.
        SdkUiInitializer.apiLayer = object : BaseApiLayer() {
            override fun getImageForPaymentOption(imageParam: ImageParam, listener: OnFetchImageListener) {
                asked.add(imageParam)
                listener.onImageGenerated(icon)
            }
        }
        val cards = arrayListOf(card("4111111111111111", "HDFC Bank", CardScheme.VISA))
        show(SavedCardsAdapter(recyclerView.context, viewModel, listener, cards))

        assertSame(cards[0].optionDetail[0], asked.single().paymentOption)
        assertEquals(R.drawable.payu_cards_placeholder, asked.single().defaultDrawable)
        assertSame(icon, (row(0).cardIssuerIcon.drawable as BitmapDrawable).bitmap)
    }
}
