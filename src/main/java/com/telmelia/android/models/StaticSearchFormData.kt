/*
 * Holds the option lists for a search form: age, caste, income, location, mother tongue, religion,
 * religion-caste dependency and height. Each list stays null until deserialization fills it,
 * because setters are private. The unannotated property names serve as the JSON keys.
 */
package com.telmelia.android.models

class StaticSearchFormData {
	var age: List<SearchAge>? = null
		private set

	var caste: List<SearchCaste>? = null
		private set

	var income: List<SearchIncome>? = null
		private set

	var location: List<SearchLocation>? = null
		private set

	var mtongue: List<SearchMotherTongue>? = null
		private set

	var religion: List<SearchReligion>? = null
		private set

	var religionCasteDependency: List<SearchReligionCasteDependency>? = null
		private set

	var searchHeightList: List<SearchHeight>? = null
		private set


	override fun toString(): String {
		return "StaticSearchFormData [age=" + age + ", caste=" + caste + ", religion=" + religion + ", mtongue=" + mtongue + ", location=" + location + ", religionCasteDependency=" + religionCasteDependency + ", religionCasteDependency=" + searchHeightList + "]"
	}
}
