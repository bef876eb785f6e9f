package constants

class SecondKind(kind: Int) : BaseKind(kind) {

    /**
     * create forwards kind unchecked, so it need not be FIRST or SECOND.
     */
    companion object {
        fun create(kind: Int): SecondKind {
            return SecondKind(kind)
        }
    }
}
