/*
 * Loads the bundled city list by reading cities.json from the app assets and parsing it with
 * Moshi. It returns an empty CitiesResponse when reading fails or parsing yields null.
 */
package app.location.cities

import android.content.Context
import com.squareup.moshi.Moshi
import com.fenravan.rfd.model.location.CitiesResponse
import com.fenravan.rfdapilib.forums.NullAdapter
import java.io.IOException

class CityRepository {

    companion object {
        /**
         * Synchronized on the companion, so concurrent callers read the file one at a time.
         */
        @Synchronized
        fun loadCities(context: Context): CitiesResponse {
            return readCitiesFromAssets(context)
        }

        fun readCitiesFromAssets(context: Context): CitiesResponse {
            return try {
                val data = context.assets.open("cities.json").bufferedReader().use {
                    it.readText()
                }

                return Moshi.Builder()
                    .add(NullAdapter())
                    .build().adapter(CitiesResponse::class.java).fromJson(data) ?: CitiesResponse()
            } catch (e: IOException) {
                CitiesResponse()
            }
        }
    }
}
