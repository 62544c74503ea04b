/*
 * MeasurementFactory whose createMeasurement returns a new DefaultMeasurement on each call.
 */
package unnamed

open class DefaultFactory : MeasurementFactory() {
    override fun createMeasurement(): Measurement {
        return DefaultMeasurement()
    }
}
