/*
 * Keeps one process-wide map from a root key to its list of tags, and builds three things from it:
 * a flat SearchTag list, a comma-joined value string with one tag left out, and SuggestionItem
 * copies of recent-search entities. removeTagAndJoin edits the cached lists in place, so a later
 * getAllTagItems call no longer returns the tag it removed.
 */
package com.telmelia.android.FreeTextSearch.ui.search.suggestion

import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel

object SuggestionTagCache {
    @JvmStatic
    var tagsResult:LinkedHashMap<String, MutableList<SearchTagModel>>? = null

    fun toSuggestionItems(list:List<SuggestionRecentSearchEntity?>?):ArrayList<SuggestionItem>{
        val resulList = arrayListOf<SuggestionItem>()
        // A null list or a null entry throws.
        list!!.forEach{
            resulList.add(SuggestionItem(it!!.suggestionType,it.suggestion))
        }
        return resulList
    }

    /**
     * Returns an empty string when the map is null or empty, or when the root key's list is empty;
     * a root key that is absent from the map throws. Only the first tag whose key matches the tag
     * name, ignoring case, is removed. Example: values a, b and c with b removed give "a,c".
     */
    fun removeTagAndJoin(searchTag: SearchTag?): String {
        val map = tagsResult
        if (map == null || map.isEmpty()) {
            return ""
        }
        val searchTagList = map[searchTag!!.rootKey]!!
        if (searchTagList.isEmpty()) {
            return ""
        }
        // Modify the list in place
        val iter = searchTagList.iterator()
        while (iter.hasNext()) {
            val tag = iter.next()
            if (tag.tagKey.equals(searchTag.tagName, ignoreCase = true)) {
                iter.remove()
                break
            }
        }
        val buff = StringBuilder()
        for (tag in searchTagList) {
            buff.append(tag.tagValue).append(",")
        }
        val index = buff.lastIndexOf(",")
        if (index > 0) {
            buff.deleteCharAt(index)
        }
        return buff.toString()
    }

    /**
     * Builds a new list on each call, with tags in map insertion order, and returns it empty when
     * nothing is cached.
     */
    fun getAllTagItems():ArrayList<SearchTag?>{
        val tagList = arrayListOf<SearchTag?>()
        return  tagList.also{
            tagsResult?.let {
                if(it.isNotEmpty()){
                    it.forEach {
                       val rootKey =  it.key
                        it.value.forEach{
                            tagList.add(SearchTag(rootKey,it.tagKey,it.tagValue))
                        }
                    }
                }
            }
        }
    }
}
