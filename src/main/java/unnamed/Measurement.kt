/*
 * Abstract count holder whose companion reports the count of a shared ZERO instance and
 * deserializes back to itself.
 */
package unnamed

import java.io.Serializable

abstract class Measurement {
    abstract val count: Int

    companion object DefaultCompanion : Measurement(), Serializable {
        val ZERO = MeasurementSource.defaultInstance.create()

        private object SerializedHolder : Serializable {
            private const val serialVersionUID = 0L

            @Suppress("unused")
            private fun readResolve(): Any = DefaultCompanion
        }

        /**
         * Serialization writes the holder instead, and its readResolve returns DefaultCompanion,
         * so the single companion instance survives a round trip.
         */
        private fun writeReplace(): Any = SerializedHolder

        override val count: Int get() = ZERO.count
    }

}
