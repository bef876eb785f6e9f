package values2

data class StringValue(
    override val value: String
) : Qualifier {

    /**
     * Renders the raw string alone, not the data-class form with field names.
     */
    override fun toString(): String {
        return value
    }
}
