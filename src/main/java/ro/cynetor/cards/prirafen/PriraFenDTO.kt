package ro.cynetor.cards.prirafen

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ro.cynetor.cards.prirafen.players.AndrewPriraFenDTO
import ro.cynetor.cards.prirafen.players.JohnPriraFenDTO
import ro.cynetor.cards.prirafen.players.LindaPriraFenDTO

/**
 * All three player sections are required; JSON lacking any one or holding null for it fails to
 * parse.
 */
@JsonClass(generateAdapter = true)
@Keep
data class PriraFenDTO(

    @Json(name = "john")
    val johnPriraFenDTO: JohnPriraFenDTO,

    @Json(name = "linda")
    val lindaPriraFenDTO: LindaPriraFenDTO,

    @Json(name = "andrew")
    val andrewPriraFenDTO: AndrewPriraFenDTO
)
