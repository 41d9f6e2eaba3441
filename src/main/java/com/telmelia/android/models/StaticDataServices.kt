/*
 * Groups the static lookup lists the app receives, such as castes, cities, countries, education,
 * income, occupations, religions and states. Each list is wrapped in a ServiceDataTemplate of its
 * item type, except employedInOccMapping, which uses ServiceDataTemplateOccMapping. Every property
 * stays null until deserialization fills it, because setters are private and no constructor
 * assigns them. There are no SerializedName annotations, so under Gson's default naming the JSON
 * keys must equal the property names, including the underscores in occupation_grouping and
 * subcastes_caste_equivalent.
 */
package com.telmelia.android.models

class StaticDataServices {

	var caste: ServiceDataTemplate<Caste>? = null
		private set

	var city: ServiceDataTemplate<City>? = null
		private set

	var cityPincode: ServiceDataTemplate<CityPincode>? = null
		private set

	var country: ServiceDataTemplate<Country>? = null
		private set

	var education: ServiceDataTemplate<Education>? = null
		private set

	var employedIn: ServiceDataTemplate<EmployedIn>? = null
		private set

	var employedInOccMapping: ServiceDataTemplateOccMapping<EmployedInOccMappingModel>? = null
		private set

	var feedbackcall: ServiceDataTemplate<Feedback>? = null
		private set

	var height: ServiceDataTemplate<Height>? = null
		private set

	var hobby: ServiceDataTemplate<Hobby>? = null
		private set

	var income: ServiceDataTemplate<Income>? = null
		private set

	var jamaat: ServiceDataTemplate<Jamaat>? = null
		private set

	var mtongue: ServiceDataTemplate<MotherTongue>? = null
		private set

	var occupation: ServiceDataTemplate<Occupation>? = null
		private set

	var occupation_grouping: ServiceDataTemplate<OccupationGrouping>? = null
		private set

	var religion: ServiceDataTemplate<Religion>? = null
		private set

	var sect: ServiceDataTemplate<Sect>? = null
		private set

	var state: ServiceDataTemplate<State>? = null
		private set

	var subcaste: ServiceDataTemplate<SubCaste>? = null
		private set

	var subcastes_caste_equivalent: ServiceDataTemplate<SubcasteCasteEquivalent>? =
		null
		private set

	var topCityIndia: ServiceDataTemplate<TopCityIndia>? = null
		private set

	/**
	 * Prints twelve of the twenty-one lists; the rest, such as state and jamaat, are left out.
	 */
	override fun toString(): String {
		return "StaticDataServices [religion=" + religion + ", caste=" + caste + ", country=" + country + ", city=" + city + ", mtongue=" + mtongue + ", education=" + education + ", income=" + income + ", occupation=" + occupation + ", height=" + height + ", hobby=" + hobby + ", sect=" + sect + ", subcaste=" + subcaste + "]"
	}

}
