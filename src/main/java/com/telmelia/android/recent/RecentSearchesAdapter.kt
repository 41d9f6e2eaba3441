/*
 * Shows recent search strings in a list, collapsed to three lines with a dots icon when the text
 * is longer. onBindViewHolder sets the text and then waits for layout to learn the real line count
 * before truncating. Tapping the dots expands the row and records that on the model, and tapping
 * the row container hands the position to the fragment.
 */
package com.telmelia.android.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.models.RecentSearchesModel

/**
 * Rows read searches by position. Each model's isExpanded flag survives rebinding, so an expanded
 * row stays expanded when it is recycled back into view.
 */
class RecentSearchesAdapter(private val searches: List<RecentSearchesModel>, private val fragment: RecentSearchesFragment) : RecyclerView.Adapter<RecentSearchesAdapter.ViewHolder>() {

    inner class ViewHolder     // View instantiations


        (itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val nextArrow: ImageView
        val searchText: TextView
        val expandDots : ImageView

        init {
            searchText = itemView.findViewById<TextView>(R.id.tv_search_value)!!
            nextArrow = itemView.findViewById<ImageView>(R.id.im_next_arrow)!!
            searchText.setLineSpacing(0f, 1.3f)
            expandDots = itemView.findViewById<ImageView>(R.id.im_expand_dots)!!
            expandDots.setOnClickListener(this)
            // The container may be missing from the layout, hence the safe call; the other three
            // views are required.
            itemView.findViewById<View>(R.id.ll_container)?.setOnClickListener(this)

        }

        override fun onClick(view: View) {
            var mSearchModel:RecentSearchesModel
            try {
                 // layoutPosition is the row's position in the current layout. Any failure here,
                 // such as an out-of-range index, is caught and ignored.
                 mSearchModel = searches[layoutPosition]
                when (view.id) {
                    // Expanding restores the full string, lifts the line limit and hides the dots;
                    // the dots cannot be tapped again because they are gone.
                    R.id.im_expand_dots -> if (!mSearchModel.isExpanded) {
                        mSearchModel.isExpanded = true
                        searchText.setText(mSearchModel.searchString)
                        searchText.setMaxLines(Int.MAX_VALUE)
                        expandDots.visibility = View.GONE
                    }
                    R.id.ll_container -> {
                        fragment.onSearchItemClick(view, layoutPosition)

                    }
                    else -> {
                    }
                }
            }catch (e: Exception){}


        }
    }

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val searchView = inflater.inflate(R.layout.item_recent_saved_search, parent, false)
        return ViewHolder(searchView)
    }

     override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         var model:RecentSearchesModel
         try {
             model = searches[position]
             if (model.isExpanded) {
                 holder.searchText.setMaxLines(Int.MAX_VALUE);
             } else {
                 holder.searchText.setMaxLines(3);
             }
             holder.searchText.setText(model.searchString)
             // Line counts exist only after layout, so truncation waits for the next global
             // layout. The listener removes itself first so it runs once per bind.
             holder.searchText.getViewTreeObserver().addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                 override fun onGlobalLayout() {
                     holder.searchText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                     // Expanded items keep their full text
                     if (!model.isExpanded && holder.searchText.getLineCount() > 3) {
                         // Worked example: if the third line ends at index 120, characters 0 to
                         // 116 are kept and three dots are added, so the row still fits in three
                         // lines.
                         val lineEndIndex = holder.searchText.getLayout().getLineEnd(2);
                         val displayedText = holder.searchText.getText().subSequence(0, lineEndIndex - 3).toString() + ("...");
                         holder.searchText.setText(displayedText);
                         holder.expandDots.setVisibility(View.VISIBLE);
                     } else {
                         holder.expandDots.setVisibility(View.GONE);
                     }
                 }
             })
             holder.searchText.tag = model.searchID
             holder.nextArrow.tag = position
         }catch (e: Exception){}


    }

     override fun getItemCount(): Int {
        return searches.size
    }

    companion object


}
