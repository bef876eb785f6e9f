package repository

import country.CountryDao
import ro.cynetor.cards.screens.region.country.Country
import ro.cynetor.cards.screens.region.country.CountryEnum

/**
 * The countries table holds only ids; each row's name comes from CountryEnum.
 */
class CountryRepository(private val countryDao: CountryDao) {

    fun getAll(): List<Country> = countryDao.getAll().mapNotNull { toCountry(it.id) }

    fun getById(id: Int): Country = toCountry(countryDao.getById(id).id)!!

    fun getCountry(id: Int): Country? = toCountry(id)

    private fun toCountry(id: Int): Country? =
        CountryEnum.fromId(id)?.let { Country(it.id, it.nameStringRes, false) }
}
