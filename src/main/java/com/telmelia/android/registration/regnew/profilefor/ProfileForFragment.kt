/*
 * Shows the relationship options in a two-column grid and forwards taps to the presenter.
 * onCreateView builds the RecyclerView, then onViewCreated asks the presenter to loadOptions. The
 * presenter answers through showOptions, which installs a new adapter, so this order matters:
 * showOptions dereferences the RecyclerView. Each option's selected flag drives the selected state
 * of its icon, label and row. A tap sends the option's id and value back to onOptionSelected.
 */
package com.telmelia.android.registration.regnew.profilefor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.models.RegistrationOption
import com.telmelia.android.registration.regnew.BaseRegistrationFragment

class ProfileForFragment : BaseRegistrationFragment<ProfileForView, ProfileForPresenter, ProfileForForm>(1), ProfileForView {

    private var optionsAdapter: OptionsAdapter? = null
    private var optionsRecyclerView: RecyclerView? = null

    /**
     * Replaces the adapter on every call rather than updating it, so the whole grid redraws; it
     * must not run before onCreateView.
     */
    override fun showOptions(options: List<RegistrationOption?>?) {
        optionsAdapter = OptionsAdapter(options)
        optionsRecyclerView!!.adapter = optionsAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looks up the screen name by the page id as a string and sends an empty name when the map
        // has no entry.
        JS.getInstance().factory.eventTracker.trackScreen(
            ScreenNames.screenNames[pageId.toString()].orEmpty()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_profile_for_page, container, false)
        optionsRecyclerView = view.findViewById<View>(R.id.rv_profile_for_options) as RecyclerView
        // Two spans with vertical scrolling, so options fill rows of two, left to right.
        optionsRecyclerView!!.layoutManager = GridLayoutManager(
            context!!.applicationContext,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
        // Adding the decoration in both orientations draws lines between rows and between columns.
        optionsRecyclerView!!.addItemDecoration(ProfileForDivider(context, DividerItemDecoration.VERTICAL))
        optionsRecyclerView!!.addItemDecoration(ProfileForDivider(context, DividerItemDecoration.HORIZONTAL))
        return view
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set optionsRecyclerView, which showOptions needs.
        presenter!!.loadOptions()
    }

    override fun createPresenter(): ProfileForPresenter {
        return ProfileForPresenterImpl(
            pageId,
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.sessionManager
        )
    }

    override fun showFieldErrors(vararg errors: NamedValue?) {}

    private inner class OptionsAdapter(
        private val options: List<RegistrationOption?>?
    ) : RecyclerView.Adapter<OptionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val inflater = parent.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            return OptionViewHolder(inflater.inflate(R.layout.profile_for_option, parent, false))
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.bind(options!![position])
        }

        /**
         * A null list gives an empty grid, so onBindViewHolder is never called and its non-null
         * assertion is not reached.
         */
        override fun getItemCount(): Int = options?.size ?: 0
    }

    private inner class OptionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        private val icon: ImageView = itemView.findViewById(R.id.iv_profile_for_option_icon)!!
        private val nameView: TextView = itemView.findViewById(R.id.tv_profile_for_option_name)!!
        private var option: RegistrationOption? = null

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Keeps the option for onClick and sets the same selected flag on icon, label and row so
         * they show one state. A null option throws.
         */
        fun bind(option: RegistrationOption?) {
            this.option = option
            nameView.text = option!!.label
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    iconResourceFor(option.id)
                )
            )
            icon.isSelected = option.selected
            nameView.isSelected = option.selected
            itemView.isSelected = option.selected
        }

        override fun onClick(v: View) {
            presenter!!.onOptionSelected(option!!.id, option!!.value)
        }

        /**
         * Matches the option id, not its relationship value, so ids "0" to "7" each get their own
         * selector; any other id falls back to R.drawable.self.
         */
        private fun iconResourceFor(value: String?): Int = when (value) {
            "0" -> R.drawable.selector_profile_for_option_self
            "1" -> R.drawable.selector_profile_for_option_family
            "2" -> R.drawable.selector_profile_for_option_son
            "3" -> R.drawable.selector_profile_for_option_daughter
            "4" -> R.drawable.selector_profile_for_option_brother
            "5" -> R.drawable.selector_profile_for_option_sister
            "6" -> R.drawable.selector_profile_for_option_buearu
            "7" -> R.drawable.selector_profile_for_option_friend
            else -> R.drawable.self
        }
    }
}
