/*
 * Shows either the current user's name, email and photo or a login prompt, and passes clicks on to
 * AccountViewModel. onCreate takes the host activity as an AccountMenuListener, and onViewCreated
 * starts observing the user, wires the click listeners, then hands the listener to the view model.
 * Each onResume asks the view model to reload the user, and the result arrives through
 * userLiveData to drive updateUser.
 */
package account

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.fragment.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import databinding.AccountBinding
import app.ext.logDebug
import app.ext.logInfo
import app.ext.setOnSafeClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import ro.cynetor.cards.R
import ro.cynetor.cards.image.ImageDimension
import ro.cynetor.cards.user.User
import rank.RankCalculator

class AccountFragment : BaseFragment<AccountBinding, AccountViewModel>() {

    companion object {
        private val TAG = AccountFragment::class.java.simpleName
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): AccountBinding = AccountBinding.inflate(layoutInflater, container, false)

    override val viewModel: AccountViewModel by viewModel()

    /**
     * Host activity seen as its menu callback: set in onCreate, cleared in onDestroy, and read
     * only in onViewCreated to pass it to the view model.
     */
    private var listener: AccountMenuListener? = null

    /**
     * Bound to viewLifecycleOwner so updates stop with the view, and a recreated view gets a new
     * observer that receives the latest value.
     */
    private fun observeUser() {
        viewModel.userLiveData.observe(viewLifecycleOwner) { updateUser(it) }
    }

    fun showUserData(it: User) {
        binding.llUserData.isVisible = true
        binding.tvMyAccount.isVisible = false
        binding.tvUserName.text = RankCalculator.displayName(it)
        binding.tvUserEmail.text = it.email
        // Same action as the login prompt; onAccountClick opens the profile here because a user is
        // loaded.
        binding.llUserData.setOnSafeClickListener {
            viewModel.onAccountClick()
        }
    }

    fun showLoginPrompt() {
        binding.llUserData.isVisible = false
        binding.tvMyAccount.isVisible = true
        binding.tvMyAccount.setOnSafeClickListener {
            viewModel.onAccountClick()
        }
    }

    /**
     * A null user shows the login prompt, and loadUserPhoto then sets the default icon.
     */
    fun updateUser(it: User?) {
        if (it != null) {
            showUserData(it)
        } else {
            showLoginPrompt()
        }

        loadUserPhoto(it)
    }

    /**
     * url stays null when there is no user or RankCalculator returns no photo URL; in both cases
     * the default drawable is set and no Glide request starts.
     */
    private fun loadUserPhoto(user: User?) {
        var url: String? = null

        if (user != null) {
            url = RankCalculator.photoUrl(user, ImageDimension.BIG)
            if (url != null) {
                logDebug(TAG, "Loading user photo: $url")

                // The radius is in pixels and applies after CenterCrop, so the cropped image is
                // the one that gets rounded corners.
                val roundedCorners = RoundedCorners(viewModel.photoSize)

                Glide.with(binding.ivUserIcon)
                    .load(url)
                    .transform(CenterCrop(), roundedCorners)
                    .listener(object : RequestListener<Drawable> {
                        // Both callbacks return false so Glide keeps its default handling of the
                        // target; a failure is only logged.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            logInfo(TAG, "onResourceFailed: " + e?.localizedMessage)
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // The icon is made visible only after a photo loads; the
                            // default-drawable path leaves visibility as it is.
                            binding.ivUserIcon.isVisible = true
                            return false
                        }
                    })
                    .into(binding.ivUserIcon)
            }
        }

        if (url == null) {
            binding.ivUserIcon.setImageResource(R.drawable.left_menu_user_icon)
        }
    }

    private fun setupClickListeners() {
        binding.ivUserIcon.setOnSafeClickListener {
            viewModel.onAccountClick()
        }

        // Set up menu item click listeners
        val menuItems = listOf(
            binding.tvMenuItem1, binding.tvMenuItem2, binding.tvMenuItem3,
            binding.tvMenuItem4, binding.tvMenuItem5
        )

        // The view model forwards each item's view id to the host listener.
        for (item in menuItems) {
            item.setOnSafeClickListener {
                viewModel.onItemClick(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(TAG, "onCreate()")
        // The cast throws if the host activity does not implement AccountMenuListener; a null
        // activity gives a null listener.
        listener = activity as AccountMenuListener?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var root: View? = null

        root = super.onCreateView(inflater, container, savedInstanceState)
        if (root != null) {
            logDebug(TAG, "onCreateView()")
        }

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a user stored while this screen was hidden appears on
        // return.
        if (activity != null) viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUser()
        setupClickListeners()
        // Relies on onCreate having set listener first; if it is null, the view model cannot
        // notify the host.
        viewModel.setListener(listener)
    }

}
