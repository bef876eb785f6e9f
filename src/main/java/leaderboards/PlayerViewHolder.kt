/*
 * Base holder for a leaderboard row that shows a Player's name, rank icon, win and loss counts,
 * avatar, position and crown, and forwards clicks to an optional PlayerItemListener. Subclasses
 * supply the views through the abstract properties. bind fills them, loads the avatar with Glide,
 * picks the background by comparing the player id with the listener's userId, and sets click
 * handlers. Colors and the corner radius are read lazily from application resources, once per
 * holder.
 */
package leaderboards

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import app.ext.logDebug
import app.ext.setOnSafeClickListener

import app.player.mapper.getDisplayName
import app.player.mapper.getProfileImageUrl

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.image.ImageDimension
import ro.cynetor.cards.leaderboards.Crown
import ro.cynetor.cards.players.Player

abstract class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private val TAG = PlayerViewHolder::class.java.simpleName

        private fun cornerRadiusPx() : Int {
            return App.app.resources.getDimensionPixelSize(R.dimen.rounded_corners_user_photo)
        }

        private fun selectedBackgroundColor(): Int {
            return ContextCompat.getColor(App.app, R.color.selected_row_background)
        }

        private fun textColor(): Int {
            return ContextCompat.getColor(App.app, R.color.text_color)
        }

        private fun onPlayerClick(listener: PlayerItemListener?, player: Player, view: View) {
            // Requires a non-null position, as bind does; the listener gets the player together
            // with that position.
            listener?.onPlayerClicked(player, player.position!!)
        }

        private fun onRankClick(listener: PlayerItemListener?, player: Player, view: View) {
            listener?.onUserRankClicked(player.userRank)
        }
    }

    /**
     * Holds the pixel size of the rounded-corner dimension, as passed to RoundedCorners.
     */
    private val cornerRadiusDp: Int by lazy {
        cornerRadiusPx()
    }

    private val textColorRes: Int by lazy {
        textColor()
    }

    private val selectedBackgroundRes: Int by lazy {
        selectedBackgroundColor()
    }

    protected abstract val nameText: TextView
    protected abstract val rankIcon: ImageView
    protected abstract val rankText: TextView
    protected abstract val wonText: TextView
    protected abstract val lostText: TextView
    protected abstract val avatar: ImageView
    protected abstract val crown: ImageView

    /**
     * False whenever listener is null, because null never equals an Int.
     */
    private fun isSelected(id: Int, listener: PlayerItemListener?): Boolean {
        return listener?.userId == id
    }

    private fun loadAvatar(player: Player, context: Context) {
        // Clearing any pending Glide request and resetting to the placeholder keeps a recycled row
        // from showing the previous player's photo. It also leaves the placeholder in place when
        // no URL exists.
        Glide
            .with(context)
            .clear(avatar)
        avatar.setImageResource(R.drawable.left_menu_user_icon)
        val url = player.getProfileImageUrl(ImageDimension.MEDIUM)
        if (null != url) {
            logDebug(TAG, "Loading profile picture: $url")
            val roundedCorner = RoundedCorners(cornerRadiusDp)
            Glide
                .with(context)
                .load(url)
                .transform(CenterCrop(), roundedCorner)
                .into(avatar)
        }
    }

    fun bind(player: Player, listener: PlayerItemListener?) {
        nameText.text = player.getDisplayName()
        rankIcon.setImageResource(player.userRank.drawable)
        wonText.text = player.wonGames.toString()
        lostText.text = player.lostGames.toString()
        val context = itemView.context

        loadAvatar(player, context)
        // bind requires a non-null position; a null value throws NullPointerException here.
        val position = player.position!!
        bindCrown(position)

        val background = if (isSelected(player.id, listener)) selectedBackgroundRes else Color.WHITE
        // The background is set on every bind, so a recycled row loses any earlier highlight.
        itemView.setBackgroundColor(background)

        itemView.setOnSafeClickListener {
            onPlayerClick(listener, player, it)
        }
        rankIcon.setOnSafeClickListener {
            onRankClick(listener, player, it)
        }
    }

    private fun bindCrown(position: Long) {
        rankText.text = position.toString()
        // Visibility depends only on the bronze bound; the image is picked below.
        crown.visibility = if (position <= Crown.BRONZE.max) View.VISIBLE else View.GONE
        rankText.setTextColor(Color.WHITE)
        // Bounds are checked in order gold, silver, bronze, and the first max the position does
        // not exceed picks the crown image. Beyond all three, the text switches from white to the
        // regular text color.
        if (position <= Crown.GOLD.max) {
            crown.setImageResource(R.drawable.crown_gold)
        } else if (position <= Crown.SILVER.max) {
            crown.setImageResource(R.drawable.crown_silver)
        } else if (position <= Crown.BRONZE.max) {
            crown.setImageResource(R.drawable.crown_bronz)
        } else {
            rankText.setTextColor(textColorRes)
        }
    }

}
