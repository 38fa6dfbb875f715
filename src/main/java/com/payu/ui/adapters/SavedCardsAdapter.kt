/*
 * Shows saved payment modes as rows, filling card rows with a grouped number, bank name, card type
 * and an issuer image fetched through the API layer. Row taps go to the view model, while arrow
 * taps reach the listener only in delete mode, which setOptionsDisabled switches for every row at
 * once. The generic onBindViewHolder casts each holder to SavedCardViewHolder. Each position has
 * its own view type, so a recycled row is only reused for the same position.
 */
package com.payu.ui.adapters

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.viewmodel.SavedOptionsViewModel

class SavedCardsAdapter(
    context: Context?,
    private val viewModel: SavedOptionsViewModel,
    private val listener: SavedOptionsListener,
    savedCardsList: ArrayList<PaymentMode>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list itself rather than a copy.
     */
    private var cards: ArrayList<PaymentMode> = savedCardsList
    /**
     * True means delete mode: arrows show a delete icon and row layouts are disabled.
     */
    private var optionsDisabled = false
    /**
     * Time of the last accepted arrow tap from elapsedRealtime, shared by all rows so the
     * one-second guard covers the whole list.
     */
    private var lastClickTime: Long = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payu_saved_card_item, parent, false)
        return SavedCardViewHolder(view)
    }

    fun onBindViewHolder(holder: SavedCardViewHolder, position: Int) {
        // Only the first option detail of a mode is shown; it is null when optionDetail is null.
        val paymentOption: PaymentOption? = cards[position].optionDetail?.get(0)
        if (cards[position].isOfferAvailable) {
            holder.offerText.visibility = View.VISIBLE
        } else {
            holder.offerText.visibility = View.GONE
        }
        if (optionsDisabled) {
            // A disabled layout does not fire its click listener, so rows can't be chosen while
            // deleting.
            holder.otherOptionLayout.isEnabled = false
            holder.rightArrow.setImageResource(R.drawable.payu_delete)
        } else {
            holder.rightArrow.setImageResource(R.drawable.payu_arrow_right)
            holder.otherOptionLayout.isEnabled = true
            // This replaces the listener set in the holder's init, so an enabled row reports the
            // type and first option rather than the whole payment mode.
            holder.otherOptionLayout.setOnClickListener {
                viewModel.onPaymentOptionClicked(
                    cards[position].type,
                    cards[position].optionDetail?.get(0)
                )
            }
        }

        when (cards[position].type) {
            PaymentType.CARD -> {

                // A CARD mode must carry a CardOption, or this cast throws.
                val cardOption = paymentOption as CardOption

                // Groups the digits: 4-6-5 for AMEX, blocks of four otherwise
                holder.cardNumber.text = cardOption.cardNumber.let {
                    when (cardOption.cardBinInfo?.cardScheme) {
                        null -> it
                        // For 123456789012345 this gives 1234 567890 12345.
                        CardScheme.AMEX -> "${it?.substring(0, 4)} ${it?.substring(4, 10)} ${it?.substring(10)}"
                        else -> it?.replace("....(?!${'$'})".toRegex(), "$0 ")
                    }
                }
                if (cardOption.bankName!!.trim().isNotEmpty()) {
                    holder.bankName.text = cardOption.bankName
                } else {
                    holder.bankName.visibility = View.GONE
                }
                holder.cardScheme.text =
                    cardOption.cardBinInfo?.cardType?.typeName
                holder.cardScheme.visibility = View.VISIBLE

                // CardImageListener sets the icon once the bitmap arrives; the placeholder
                // drawable is passed along with the request.
                val imageParam =
                    ImageParam(paymentOption, true, R.drawable.payu_cards_placeholder)
                SdkUiInitializer.apiLayer
                    ?.getImageForPaymentOption(imageParam, CardImageListener(holder))
                // Returning here keeps the card-type label visible; every non-card mode falls
                // through and hides it.
                return
            }
            else -> {}
        }

        holder.cardScheme.visibility = View.GONE
    }

    override fun getItemCount() = cards.size

    /**
     * Switches delete mode on or off for the screen, rebinding the rows.
     */
    fun setOptionsDisabled(disabled: Boolean) {
        optionsDisabled = disabled
        // Every row rebinds because the mode changes each row's arrow icon and enabled state.
        notifyDataSetChanged()
    }

    /**
     * RecyclerView calls this one; it forwards to the typed overload above, which is not an
     * override.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as SavedCardViewHolder, position)
    }

    interface SavedOptionsListener {
        fun onCardSelected(position: Int, savedCardOption: SavedCardOption)
    }

    /**
     * Ids equal positions, so an id follows the slot rather than the card in it.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getItemViewType(position: Int) = position

    inner class SavedCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardIssuerIcon: ImageView = itemView.findViewById(R.id.ivCardIssuerIcon)
        val bankName: TextView = itemView.findViewById(R.id.tvBankName)
        val cardScheme: TextView = itemView.findViewById(R.id.tvCardScheme)
        val offerText: TextView = itemView.findViewById(R.id.tvOfferText)
        val cardNumber: TextView = itemView.findViewById(R.id.tvCardNumber)
        val rightArrow: ImageView = itemView.findViewById(R.id.ivRightArrow)
        val otherOptionLayout: RelativeLayout = itemView.findViewById(R.id.rlOtherOption)

        init {
            rightArrow.setOnClickListener {
                // Ignores taps within a second of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return@setOnClickListener
                }
                // The time is recorded before the position and mode checks, so even a tap that
                // does nothing starts a new one-second window.
                lastClickTime = SystemClock.elapsedRealtime()
                // adapterPosition is read at tap time and is NO_POSITION while the row is being
                // removed; such a tap is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Outside delete mode an arrow tap does nothing; in delete mode the first option
                // detail is cast to SavedCardOption for the listener.
                if (optionsDisabled) listener.onCardSelected(adapterPosition, (cards[adapterPosition].optionDetail!![0] as SavedCardOption))

            }
            // Row taps here pass the whole payment mode, until a bind replaces this listener on an
            // enabled row.
            otherOptionLayout?.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) viewModel.onPaymentModeClicked(cards[adapterPosition]) }
        }
    }
}
