package unnamed

open class CharUtils : StringUtilsBase() {

    companion object {
        /**
         * Test if the characters `c1`
         * and `c2` are equal, including foldcase.
         * @param c1 the first char to compare
         * @param c2 the second char to compare
         * @param foldCase true for case-insensitive foldcase compare, false otherwise
         * @return `true` if the characters are equal according to the collation strategy
         * (case-insensitive or case-sensitive)
         */
        @JvmStatic
        fun charsEqualIgnoreCase(
            c1: Char,
            c2: Char,
            foldCase: Boolean
        ): Boolean {
            // Identical chars match even when foldCase is false.
            if (c1 == c2) return true

            if (!foldCase) return false

            // Some letters match only after their uppercase forms are lowercased again, so both
            // passes are needed.
            var u1 = c1.uppercaseChar()
            var u2 = c2.uppercaseChar()

            if (u1 == u2) return true

            u1 = u1.lowercaseChar()
            u2 = u2.lowercaseChar()

            return u1 == u2
        }
    }


}
