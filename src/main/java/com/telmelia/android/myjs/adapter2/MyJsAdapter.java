/*
 * Keeps a list of sections and drives a RecyclerView from it. Callers address sections by their
 * order value, which indexOfOrder turns into an adapter position before each change is reported
 * with the matching notify call. Whole-section changes go through upsertItem, replaceItem,
 * moveItem and the remove methods. Changes inside a section (curated template items, recent
 * searches, OCB timer items, profiles, text, flags) edit the stored model in place and post a
 * payload object, which the payload overload of onBindViewHolder passes to the holder's
 * bindPayloads. A section whose data has an unexpected class is not edited; it is serialized with
 * Gson into an exception for the crash reporter.
 */
package com.telmelia.android.myjs.adapter2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telmelia.android.activities.JS;
import com.telmelia.android.models.RecentSearchesModel;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.models.newmodel.MyJsNewModel;
import com.telmelia.android.models.newmodel.MyJsTemplateItems;
import com.telmelia.android.models.newmodel.OCBModel;
import com.telmelia.android.models.newmodel.Template;
import com.telmelia.android.myjs.MyJsSection;
import com.telmelia.android.myjs.MyJsSectionList;
import com.telmelia.android.myjs.actions.TopSectionAddedAction;
import com.telmelia.android.myjs.component.MyJsBaseComponent;
import com.telmelia.android.myjs.recentsearches.RecentSearchesSection;
import com.telmelia.android.myjs.viewholder.BandViewHolder;
import com.telmelia.android.myjs.viewholder.MyJsComponentViewHolder;
import com.telmelia.android.myjs.viewholder.MyJsViewHolderFactory;
import com.telmelia.android.myjs.viewholder.OcbViewHolder;
import com.telmelia.android.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyJsAdapter extends RecyclerView.Adapter<MyJsComponentViewHolder> {
  private final static String TAG = "d";
  /**
   * Position in this list is the adapter position. New sections are placed by insertSorted, while
   * lookups go by order value.
   */
  private MyJsSectionList items = new MyJsSectionList();
  /**
   * May be null, in which case onBindViewHolder skips the first-bind report for components.
   */
  private DummySectionListener listener;

    public interface DummySectionListener {
        void onDummySection(MyJsBaseComponent component);
    }

    public MyJsAdapter(DummySectionListener listener) {
        this.listener = listener;
    }


    /**
     * position must already be the index for data's order, as addSubsectionData computes it. The
     * template item whose id matches ignoring case receives the new profiles and search fields. On
     * a match the payload carries that item's own order and its index, e.g. a match at the third
     * item with order 7 gives InsertPayload(7, 2); otherwise the whole row is rebound.
     */
    private void addSubsection(MyJsNewModel.MyJsComponent data, String id, int position) {
        Logger2.log("curated", "add subsection " + id + " index " + position);
        MyJsNewModel.MyJsComponent older = (MyJsNewModel.MyJsComponent)items.getSectionByOrder(data.orderInList());
        if (older.getData() instanceof Template) {
            // index starts at -1 and is incremented before the test, so at the break it equals the
            // matched item's index.
            int index = -1;
            int order = -1;
            for (MyJsTemplateItems item : ((Template)older.getData()).getItems()) {
                index++;
                if (item.getId().equalsIgnoreCase(id)) {
                    item.profiles = data.profiles;
                    item.stype = data.stype;
                    item.impressionTracking = data.impressionTracking;
                    item.searchBasedParam = data.searchBasedParam;
                    item.newProfileAdded = data.newProfileAdded;
                    item.noOfResults = data.noOfResults;
                    order = item.orderInList();
                    break;
                }
            }
            if (order > -1) {
                notifyItemChanged(position, new InsertPayload(order, index));
            } else {
                notifyItemChanged(position);
            }
        } else {
            Exception exception = new Exception("add curated sub " + new Gson().toJson(older));
            JS.requireInstance().factory.getCrashReporter().logException(exception);
        }
    }

    /**
     * id must parse as an int, or Integer.parseInt throws NumberFormatException. itemIndex counts
     * the searches before the one whose tableId matches; when none matches it ends equal to the
     * list size.
     */
    private void updateRecentSearchProfiles(MyJsNewModel.MyJsComponent data, String id, int position) {
        MyJsSection older = items.getSectionByOrder(data.orderInList());
        if (older instanceof RecentSearchesSection) {
            List<RecentSearchesModel> searches = ((RecentSearchesSection)older).getSearches();
            int itemIndex = 0;
            for (RecentSearchesModel search : searches) {
                if (search.tableId == Integer.parseInt(id)) {
                    search.profiles = data.profiles;
                    search.totalProfiles = data.noOfResults;
                    break;
                }
                itemIndex++;
            }
            notifyItemChanged(position, new InsertPayload(itemIndex));
        } else {
            Exception exception = new Exception("recent search " + new Gson().toJson(older));
            JS.requireInstance().factory.getCrashReporter().logException(exception);
        }
    }

    /**
     * Takes out the first OCB item whose type is MEMBERSHIP and whose title type is timer, both
     * compared ignoring case. If the list is then empty the whole row is removed; otherwise
     * RemovePayload names the removed index, e.g. a timer at index 1 of three items gives
     * RemovePayload(1). Nothing is notified when no item matched or the list was null or empty.
     */
    private void removeTimerItem(int position, MyJsNewModel.MyJsComponent data) {
        // This local list shadows the adapter's items field, so removal edits the OCB model's own
        // list and not the section list.
        ArrayList<OCBModel.OCBItem> items = ((OCBModel)data.getData()).getItems();
        if (items != null && items.size() > 0) {
            Iterator<OCBModel.OCBItem> it = items.iterator();
            int removedIndex = -1;
            boolean removed = false;
            while (it.hasNext()) {
                removedIndex++;
                OCBModel.OCBItem item = it.next();
                if ("MEMBERSHIP".equalsIgnoreCase(item.getType())) {
                    if (item.getTitle() != null && "timer".equalsIgnoreCase(item.getTitle().getType())) {
                        // Removing through the iterator is what lets the list shrink while it is
                        // being traversed.
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }

            if (items.isEmpty()) {
                removeAt(position);
            } else if (removed) {
                notifyItemChanged(position, new RemovePayload(removedIndex));
            }
        }

    }

    /**
     * Looks for the template item whose id matches ignoring case and notes its order, which stays
     * -1 when nothing matched. If no sub-items remain afterwards the whole row goes; otherwise
     * RemovePayload(order, itemIndex) tells the holder which child to drop.
     */
    private void removeCuratedSubsection(String id, int position, MyJsNewModel.MyJsComponent older) {
        if (older.getData() instanceof Template) {
            ArrayList<MyJsTemplateItems> subSections = ((Template)older.getData()).getItems();
            int itemIndex = -1;
            int order = -1;
            for (MyJsTemplateItems item : subSections) {
                itemIndex++;
                if (item.getId().equalsIgnoreCase(id)) {
                    order = item.orderInList();
                    break;
                }
            }

            // Emptiness is tested on the list after the matched item is taken out.
            if (itemIndex >= 0) {
                subSections.remove(itemIndex);
            }
            if (subSections.isEmpty()) {
                removeAt(position);
            } else {
                if (itemIndex >= 0) {
                    Logger2.log("curated", "notify " + itemIndex + " index " + position + " order " + order);
                    notifyItemChanged(position, new RemovePayload(order, itemIndex));
                } else {
                    notifyItemChanged(position);
                }
            }
        } else {
            Exception exception = new Exception("remove curated sub " + new Gson().toJson(older));
            JS.requireInstance().factory.getCrashReporter().logException(exception);
        }
    }

    /**
     * The matched search, found by tableId equal to the parsed id, has its API-hit flag cleared
     * before it is removed. The child RemovePayload is posted first, and only then is the row
     * itself removed if no searches remain.
     */
    private void removeRecentSearch(String id, int position, MyJsNewModel.MyJsComponent older) {
        if (older instanceof RecentSearchesSection) {
            List<RecentSearchesModel> searches = ((RecentSearchesSection)older).getSearches();
            Iterator<RecentSearchesModel> it = searches.iterator();
            int itemIndex = 0;
            while (it.hasNext()) {
                RecentSearchesModel item = it.next();
                if (item.tableId == Integer.parseInt(id)) {
                    item.setApiHit(false);
                    it.remove();
                    break;
                }
                itemIndex++;
            }
            notifyItemChanged(position, new RemovePayload(itemIndex));
            if (searches.isEmpty()) {
                removeAt(position);
            }
        } else {
            Exception exception = new Exception("remove recent search " + new Gson().toJson(older));
            JS.requireInstance().factory.getCrashReporter().logException(exception);
        }
    }


    /**
     * Sets the no-profile UI flag on the search whose tableId equals the parsed id, then posts
     * InsertPayload with the number of searches that came before it.
     */
    private void setRecentSearchNoProfileUI(MyJsNewModel.MyJsComponent data, String id, int position) {
        MyJsSection older = items.getSectionByOrder(data.orderInList());
        if (older instanceof RecentSearchesSection) {
            List<RecentSearchesModel> searches = ((RecentSearchesSection)older).getSearches();
            int itemIndex = 0;
            for (RecentSearchesModel item : searches) {
                if (item.tableId == Integer.parseInt(id)) {
                    item.setNoProfileUIUpdate(true);
                    break;
                }
                itemIndex++;
            }
            notifyItemChanged(position, new InsertPayload(itemIndex));
        } else {
            Exception exception = new Exception("recent search update " + new Gson().toJson(older));
            JS.requireInstance().factory.getCrashReporter().logException(exception);
        }
    }

    /**
     * Acts only when a section with this order exists and its key is LSTSRCH_AA; any other key is
     * ignored.
     */
    public void updateRecentSearch(MyJsNewModel.MyJsComponent data, String id) {
        int position = items.indexOfOrder(data.orderInList());
        if (position != -1 && data.getKey().contentEquals("LSTSRCH_AA")) {
            setRecentSearchNoProfileUI(data, id, position);
        }
    }



    /**
     * A section with the same order is replaced in place and its row rebound; otherwise the
     * section is inserted at its sorted index. Only an insert landing at index 0 also dispatches
     * TopSectionAddedAction to the model store, which is the one difference from replaceItem.
     */
    public void upsertItem(MyJsSection item) {
    int oldIndex = items.indexOfOrder(item.orderInList());
        if (oldIndex != -1) {
            items.set(oldIndex, item);
            notifyItemChanged(oldIndex);
        } else {
            int index = items.insertSorted(item);
            notifyItemInserted(index);
            if (index == 0) { // the new item was inserted at the top
                JS.requireInstance().factory.getModelStore().dispatch(new TopSectionAddedAction());
            }
        }
    }

    /**
     * Leaves the list unchanged and only posts the given section's profiles to the row that has
     * the same order. Nothing happens when no row has that order.
     */
    public void refreshProfiles(MyJsSection item) {
        int oldIndex = items.indexOfOrder(item.orderInList());
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex, new ProfilesPayload(item.profiles));
        }
    }

    public void replaceItem(MyJsSection item) {
        int oldIndex = items.indexOfOrder(item.orderInList());
        if (oldIndex != -1) {
            items.set(oldIndex, item);
            notifyItemChanged(oldIndex);
        } else {
            int index = items.insertSorted(item);
            notifyItemInserted(index);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section's type() is the viewType that onCreateViewHolder hands to
        // MyJsViewHolderFactory.
        return items.get(position).type();
    }

    /**
     * Routes by key: listWidget goes to the curated template items and LSTSRCH_AA to the recent
     * searches. Other keys, and orders with no section, are ignored.
     */
    public void addSubsectionData(MyJsNewModel.MyJsComponent data, String id) {
        int position = items.indexOfOrder(data.orderInList());
        if (position != -1) {
            String type = data.getKey();
            if (type.contentEquals("listWidget")) {
                addSubsection(data, id, position);
            } else if (type.contentEquals("LSTSRCH_AA")) {
                updateRecentSearchProfiles(data, id, position);
            }
        }
    }

    /**
     * Takes an order value, not a position, and returns null when no section has it.
     */
    public MyJsSection getItemAt(int orderID) {
        int position = items.indexOfOrder(orderID);
        if (position != -1)
            return items.get(position);
        return null;
    }


    @Override
    public void onBindViewHolder(MyJsComponentViewHolder viewHolder, int position) {
        // With a listener set, an unflagged MyJsBaseComponent is reported to the listener and
        // flagged. Every full bind then binds the component.
        if (listener != null && items.get(position) instanceof MyJsBaseComponent) {
            MyJsBaseComponent component = (MyJsBaseComponent)items.get(position);
            if (!component.getFlagged()) {
                Logger2.debug(TAG, "onBindViewHolder : DUMMY_SECTION");
                listener.onDummySection(component);
                component.markFlagged();
            }
            viewHolder.bind(component);
        } else {

            Logger2.debug(TAG, "onBindViewHolder : " + viewHolder.getClass().getSimpleName());
            viewHolder.bind(items.get(position));
        }
    }

    /**
     * An empty payload list means a full rebind, which super routes to the two-argument
     * onBindViewHolder. Otherwise the pending payloads go to bindPayloads together with the
     * section at that index.
     */
    @Override
    public void onBindViewHolder(MyJsComponentViewHolder viewHolder, int index, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            Logger2.log("addSubsection parentBind", index + "");
            viewHolder.bindPayloads(items.get(index), payloads);
        } else {
            super.onBindViewHolder(viewHolder, index, payloads);
        }
    }

    @Override
    public MyJsComponentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyJsViewHolderFactory.createViewHolder(parent, viewType);
    }

    /**
     * OCB rows start auto-scrolling with the argument 8000 each time they attach, and band rows
     * advance one page. The OCB scroll is stopped again in onViewDetachedFromWindow.
     */
    @Override
    public void onViewAttachedToWindow(MyJsComponentViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        String tag = "onViewAttachedToWindow: " + holder.getAdapterPosition();
        if (holder instanceof OcbViewHolder) {
            ((OcbViewHolder)holder).startAutoScroll(8000);
        } else if (holder instanceof BandViewHolder) {
            ((BandViewHolder)holder).scrollToNextPage();
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyJsComponentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        String tag = "onViewDetachedFromWindow: " + holder.getAdapterPosition();
        if (holder instanceof OcbViewHolder) {
            ((OcbViewHolder)holder).stopAutoScroll();
        }
    }

    /**
     * Walks the sections in list order and hands only the first one whose data is an OCBModel to
     * removeTimerItem, along with its position. Every section visited before it must be a
     * MyJsNewModel.MyJsComponent for the cast to succeed.
     */
    public void removeTimerFromOcb() {
        int position = -1;
        for (MyJsSection itm : items) { // only the first OCB component is handled
            position++;
            MyJsNewModel.MyJsComponent data = (MyJsNewModel.MyJsComponent) itm;
            if (data.getData() instanceof OCBModel) {
                removeTimerItem(position, data);
                return;
            }
        }
    }

    /**
     * Leaves the list unchanged and only posts a TextPayload to the row whose order matches.
     */
    public void updateText(int order, String text) {
        int index = items.indexOfOrder(order);
        if (index != -1) {
            notifyItemChanged(index, new TextPayload(text));
        }
    }

    /**
     * The argument is an order value, resolved to a position first. removeAt below takes an
     * adapter position directly and ignores -1.
     */
    public void removeItemAt(int orderID) {
        int position = items.indexOfOrder(orderID);
        if (position != -1) {
            items.takeSectionAt(position);
            notifyItemRemoved(position);
        }
    }

    public void removeAt(int position) {
        if (position != -1) {
            items.takeSectionAt(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The curated branch is chosen by getComponentType() equal to listWidget, while the
     * recent-search branch checks getKey(), unlike addSubsectionData, which checks the key for
     * both. The stored section for this order is passed on as older.
     */
    public void removeSubsection(MyJsNewModel.MyJsComponent data, String id) {
        Logger2.log("curated", "removeSubsection" + id);
        int position = items.indexOfOrder(data.orderInList());
        if (position != -1) {
            MyJsNewModel.MyJsComponent older = (MyJsNewModel.MyJsComponent)items.getSectionByOrder(data.orderInList());
            if (data.getComponentType().contentEquals("listWidget")) {
                removeCuratedSubsection(id, position, older);
            } else if (data.getKey().contentEquals("LSTSRCH_AA")) {
                removeRecentSearch(id, position, older);
            }
        }
    }



    /**
     * Ignores null. An order not yet present is inserted at its sorted place. An existing one is
     * taken out and inserted again, so the change is reported as a remove at the old index and an
     * insert at the new one, e.g. notifyItemRemoved(5) followed by notifyItemInserted(2).
     */
    public void moveItem(MyJsSection item) {
        if (item != null) {
            int oldIndex = items.indexOfOrder(item.orderInList());
            if (oldIndex == -1) {
                notifyItemInserted(items.insertSorted(item));
            } else {
                items.takeSectionAt(oldIndex);
                notifyItemRemoved(oldIndex);
                int newIndex = items.insertSorted(item);
                notifyItemInserted(newIndex);
            }
        }
    }

    /**
     * After the list is emptied, every row is invalidated at once instead of being reported per
     * item.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    /**
     * Payload for an update inside a section. position is a curated item's order or a recent
     * search's index, and subPosition is the curated item's index; it stays 0 when the
     * one-argument constructor is used.
     */
    public static class InsertPayload {
        private int position;
        private int subPosition;

        public int getPosition() {
            return position;
        }
        public int getSubPosition() {
            return subPosition;
        }
        InsertPayload(int position) {
            this.position = position;
        }
        InsertPayload(int position, int subPosition) {
            this.position = position;
            this.subPosition = subPosition;
        }
    }
    /**
     * Payload for a removal inside a section, with the same meaning as InsertPayload: a curated
     * item's order plus its index, or just the index for searches and OCB items.
     */
    public static class RemovePayload {
        private int position;
        private int subPosition;

        public int getPosition() {
            return position;
        }
        public int getSubPosition() {
            return subPosition;
        }
        RemovePayload(int position) {
            this.position = position;
        }
        RemovePayload(int position, int subPosition) {
            this.position = position;
            this.subPosition = subPosition;
        }
    }

    /**
     * Carries the new profile list that refreshProfiles posts for a row, without changing the
     * stored section.
     */
    public static class ProfilesPayload {
        private List<TemplateProfile> profiles = null;

        public List<TemplateProfile> getProfiles() {
            return profiles;
        }

        ProfilesPayload(List<TemplateProfile> profiles) { this.profiles = profiles;        }
    }

    public static class TextPayload {
        private String text;


        TextPayload(String aText) { text = aText;        }

        public  String getText(){
            return text;
        }
    }

    /**
     * The flag argument is not stored, so a holder can only tell this payload apart by its class.
     */
    public static class FlagPayload {


        FlagPayload(boolean flag) {        }

    }

    /**
     * id is an order value. Only a row with that order receives the FlagPayload, and the list
     * itself is not changed.
     */
    public void setItemFlag(int id, boolean flag) {
        int position = items.indexOfOrder(id);
        if (position != -1) {
            notifyItemChanged(position, new FlagPayload(flag));
        }
    }
}
