/*
 * Gson model for a company payload holding customer, licence and collection lists. A list stays
 * null when its key is missing from the JSON.
 */
package com.zalreza.xycomat.inventory.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Company {

    @SerializedName("Customers")
    @Expose
    var customers: List<Customer>? = null
    @SerializedName("Licences")
    @Expose
    var licences: List<Licence>? = null
    @SerializedName("Collections")
    @Expose
    var collections: List<Collection>? = null

}
