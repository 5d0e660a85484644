/*
 * Shows a fullscreen dialog that plots recent measurements of one type from one sensor slot as a
 * line chart, with the current thresholds drawn as limit lines. When the dialog is attached it
 * loads the measurement frequencies, draws once, and then redraws whenever a successful result for
 * the same sensor arrives. draw() reads measurements, threshold and sensor on the DB dispatcher
 * and groups points into segments, starting a new segment wherever readings are missing. It then
 * pushes the data and axis settings to the chart on the main dispatcher. The chart's X values are
 * seconds counted from the first measurement, and the date formatter converts them back to time.
 */
package pl.miberen.miberen.ui.main.details.pages.chart.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.soywiz.klock.DateTime
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.FrequencyNormalizer
import pl.miberen.miberen.domain.formatLocal
import pl.miberen.miberen.domain.launchWithTry
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.measurement.GetLatestMeasurementsOnSlotUseCase
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase
import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdUseCase
import pl.miberen.miberen.observable.BoundSensorResultObservable
import pl.miberen.miberen.observable.SensorResult
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.details.pages.chart.utils.AlarmChartProvider
import pl.miberen.miberen.ui.main.details.pages.chart.utils.ChartProvider
import pl.miberen.miberen.ui.main.details.pages.chart.utils.DifferentialPressureChartProvider
import pl.miberen.miberen.ui.main.details.pages.chart.utils.HumidityChartProvider
import pl.miberen.miberen.ui.main.details.pages.chart.utils.InternalAirQualityChartProvider
import pl.miberen.miberen.ui.main.details.pages.chart.utils.LeakageChartProvider
import pl.miberen.miberen.ui.main.details.pages.chart.utils.PressureChartProvider
import pl.miberen.miberen.ui.main.details.pages.chart.utils.TemperatureChartProvider
import pl.miberen.miberen.utils.extensions.makeFullscreen
import timber.log.Timber

/**
 * Needed because the layout below is inflated with a null parent.
 */
@SuppressLint("InflateParams")
class ChartDialog(val activity: MainActivity, private val sensorId: Long, private val slot: Int, private val type: Measurement.Type) : Dialog(activity, R.style.Theme_Miberen), CoroutineScope {

    /**
     * The injected fields are filled by injectFields() from init and must not be read before that
     * call.
     */
    @Inject
    lateinit var dbDispatcherProvider: DbDispatcherProvider

    @Inject
    lateinit var mainDispatcherProvider: MainDispatcherProvider

    @Inject
    lateinit var sensorResultObservable: BoundSensorResultObservable

    @Inject
    lateinit var getLatestMeasurementsOnSlotUseCase: GetLatestMeasurementsOnSlotUseCase

    @Inject
    lateinit var getAllMeasurementFrequenciesUseCase: GetAllMeasurementFrequenciesUseCase

    @Inject
    lateinit var getSensorById: GetSensorByIdUseCase

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var statisticsManager: StatisticsManager

    @Inject
    lateinit var getCurrentThresholdUseCase: GetCurrentThresholdUseCase

    /**
     * Set in onAttachedToWindow before the first draw, because getFrequency reads it for
     * non-binary sensors. The list is read as if sorted by ascending date: first is the earliest
     * and last the newest.
     */
    private lateinit var measurementFrequencies: List<MeasurementFrequency>
    /**
     * A new Job is made on each attach and cancelled on detach, so launch() must not be called
     * before attach, while coroutineContext has no job yet.
     */
    private lateinit var job: Job

    private var isSensorBinary = false

    private val minTimeInterval = 1000 // X values are counted in seconds

    /**
     * Origin of the X axis in unix millis, taken from the first measurement in draw(). The date
     * formatter adds it back.
     */
    private var firstTimestamp = 0L
    val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_chart, null) as ViewGroup
    val provider: ChartProvider = getProvider(type)


    /**
     * Only successful results for this sensorId trigger a redraw. Results for other sensors are
     * ignored.
     */
    private fun registerSensorResultObservable() {
        sensorResultObservable.register(this) { sensorResult ->
            if (sensorResult is SensorResult.Success && sensorResult.sensor.id == sensorId) {
                launch {
                    draw()
                }
            }
        }
    }

    /**
     * requestWindowFeature has to come before setContentView, and injection has to come before
     * anything that uses the injected fields.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        injectFields()
        makeFullscreen()
        // Reset to portrait in dismiss().
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR // allow orientation changes
        layout.findViewById<LineChart>(R.id.chart).apply {
            description = Description().apply {
                text = ""
            }
            setDrawGridBackground(false)
            axisLeft.apply {
                spaceBottom = 10f
                spaceTop = 10f
                // Y values are labelled with the formatter returned by the type-specific provider.
                valueFormatter = provider.xAxisFormatter(context)
                textSize = resources.getDimension(R.dimen.chart_text_size)
                setDrawGridLines(true)
            }
            axisRight.apply {
                // Right-axis labels are blanked so values appear only on the left.
                valueFormatter = IAxisValueFormatter { _, _ -> "" }
                setDrawGridLines(false)
            }
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = resources.getDimension(R.dimen.chart_text_size)
                setDrawGridLines(true)
            }
        }
        setContentView(layout)
    }

    /**
     * The when is an expression with no else, so a new Measurement.Type will not compile until it
     * is mapped here.
     */
    private fun getProvider(type: Measurement.Type): ChartProvider = when (type) {
        Measurement.Type.TEMPERATURE -> TemperatureChartProvider()
        Measurement.Type.HUMIDITY -> HumidityChartProvider()
        Measurement.Type.DIFFERENTIAL_PRESSURE -> DifferentialPressureChartProvider()
        Measurement.Type.PRESSURE -> PressureChartProvider()
        Measurement.Type.INTERNAL_AIR_QUALITY -> InternalAirQualityChartProvider()
        Measurement.Type.ALARM -> AlarmChartProvider()
        Measurement.Type.LEAKAGE -> LeakageChartProvider()
    }

    private fun createLimitLine(limitValue: Float, @ColorInt color: Int): LimitLine {
        return LimitLine(limitValue, "").apply {
            lineColor = color
            lineWidth = 2f
            textColor = Color.BLACK
            textSize = 12f
            // Dashes of 5 px with 5 px gaps, starting at phase 0.
            enableDashedLine(5f, 5f, 0f)
        }
    }

    /**
     * Coroutines started with launch() here run on Main and are children of job, so cancelling job
     * stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun dismiss() {
        super.dismiss()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // disallow orientation changes
    }

    fun injectFields() {
        activity.activityComponent.inject(this)
    }

    /**
     * The order matters here: job must exist before draw() launches, and frequencies must be
     * loaded before draw(). Registration happens after the first draw. If loading fails, the error
     * is only logged and the chart is neither drawn nor registered for updates.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        job = Job()
        getAllMeasurementFrequenciesUseCase.invoke(
            onComplete = {
                measurementFrequencies = it
                draw()
                registerSensorResultObservable()
            },
            onError = {
                Timber.e(it)
            }
        )
        statisticsManager.logChartDisplayed()
    }

    /**
     * Unregistering stops new redraws, and cancelling job stops pending ones.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sensorResultObservable.unregister(this)
        job.cancel()
    }

    private fun draw() {
        launchWithTry(dbDispatcherProvider.provide()) {
            val params = GetLatestMeasurementsOnSlotUseCase.Params(sensorId, slot, getDuration(), type)
            val measurements = getLatestMeasurementsOnSlotUseCase.invoke(params)
            val threshold = getCurrentThresholdUseCase.invoke(GetCurrentThresholdUseCase.Params(sensorId, slot))
            val sensor = getSensorById.invoke(sensorId)

            // When the sensor is not found, nothing is drawn and the chart keeps its previous
            // content.
            if (sensor != null) {
                isSensorBinary = sensor.isBinary()
                // Each inner list is one segment. It becomes its own LineDataSet, so no line is
                // drawn across a gap.
                val entries = ArrayList<MutableList<Entry>>()
                entries.add(ArrayList())

                if (measurements.isNotEmpty()) {
                    firstTimestamp = measurements[0].date.unixMillisLong
                    var lastMeasurementValue = measurements[0].value.toFloat()
                    val firstMeasurementFrequency = getFrequency(measurements[0].date.unixMillisLong)
                    // Seeded from the first measurement, so the first iteration counts as on time
                    // and does not start a new segment.
                    var lastStartDateNormalized = FrequencyNormalizer.normalize(measurements[0].date.unixMillisLong, firstMeasurementFrequency)
                    measurements.forEach {
                        val currentMeasurementDate = it.date.unixMillisLong
                        val currentMeasurementValue = it.value.toFloat()
                        val currentMeasurementStatus = it.status
                        val currentFrequency = getFrequency(currentMeasurementDate)
                        val currentFrequencyNormalizedStartingDate = FrequencyNormalizer.normalize(currentMeasurementDate, currentFrequency)
                        // Example with a 15 min frequency: if the last normalized start was 10:00,
                        // a value at 10:00 or 10:15 continues the segment, but 10:30 opens a new
                        // one. Triggered measurements never split a segment.
                        if (currentMeasurementStatus != Measurement.Status.TRIGGERED && !isMeasurementOnExpectedTime(lastStartDateNormalized, currentFrequencyNormalizedStartingDate, currentFrequency)) {
                            // if we are here it means that we have missed some measurements
                            entries.add(ArrayList())
                        }
                        if (isSensorBinary) {
                            // Example: values 0 then 1 at x=900 give the points (900,0) and
                            // (900,1), which draws a vertical step.
                            if (currentMeasurementValue != lastMeasurementValue) { // repeat the previous value at the change to draw a step
                                entries.last().add(Entry(convertToXValue(currentMeasurementDate), lastMeasurementValue))
                            }
                            entries.last().add(Entry(convertToXValue(currentMeasurementDate), currentMeasurementValue)) // always add measurement for binary sensor
                        } else {
                            // Only the first non-triggered measurement per normalized value is
                            // plotted. A later one with the same normalized value is skipped.
                            if (entries.flatten().isEmpty() || currentMeasurementStatus == Measurement.Status.TRIGGERED || (currentFrequencyNormalizedStartingDate != lastStartDateNormalized)) { // in case some values are the same on the chart if we don't have triggered status
                                if (currentMeasurementStatus == Measurement.Status.TRIGGERED) {
                                    entries.last().add(Entry(convertToXValue(currentMeasurementDate), currentMeasurementValue)) // put triggered on exact date
                                } else {
                                    entries.last().add(Entry(convertToXValue(currentFrequencyNormalizedStartingDate), currentMeasurementValue)) // put on the normalized period start
                                }
                            } else {
                                // Skipping also leaves lastMeasurementValue as the first value of
                                // that period, and that value is what the closing point below
                                // repeats.
                                return@forEach // a skipped measurement keeps the previous value
                            }
                        }
                        lastStartDateNormalized = currentFrequencyNormalizedStartingDate
                        lastMeasurementValue = currentMeasurementValue
                    }
                    // add last measurement value in X axis for remaining frequency since measurement
                    val lastEntryX = min(lastStartDateNormalized + getFrequency(DateTime.nowUnixLong()), DateTime.nowUnixLong())
                    entries.last().add(Entry(convertToXValue(lastEntryX), lastMeasurementValue))
                }

                val lineDataSets = entries
                    .asSequence()
                    .filter {
                        // Drops the initial empty list when there are no measurements.
                        it.isNotEmpty()
                    }.map {
                        val lineDataSet = LineDataSet(it, provider.title())
                        lineDataSet.apply {
                            setDrawValues(false) // hide numbers
                            if (it.size == 1) {
                                setDrawCircles(true) // a single point has no line, so draw it as a circle
                                setCircleColors(listOf(ContextCompat.getColor(activity, android.R.color.transparent)))
                                setCircleColorHole(ContextCompat.getColor(activity, R.color.miberen_pink))
                                circleHoleRadius = 0.9f
                                circleRadius = 1f
                            } else {
                                setDrawCircles(false)
                            }
                            lineWidth = 1.8f
                            color = ContextCompat.getColor(activity, R.color.miberen_pink)
                        }
                    }.toList()

                // Inverts convertToXValue: for example, x=90 gives firstTimestamp + 90 000 ms.
                val dateFormatter = if (entries.flatten().isNotEmpty()) {
                    IAxisValueFormatter { value, _ ->
                        DateTime((value * minTimeInterval).toLong() + firstTimestamp).formatLocal(getDateFormat(isSensorBinary))
                    }
                } else {
                    IAxisValueFormatter { _, _ -> "" }
                }
                // View updates must run on the main thread.
                launch(mainDispatcherProvider.provide()) {
                    layout.findViewById<LineChart>(R.id.chart).apply {
                        data = LineData(lineDataSets)
                        xAxis.apply {
                            if (!entries.flatten().isEmpty()) {
                                // Pads the axis by 100 s on both sides. entries.first() is not
                                // empty here, because the first measurement is always added to it.
                                axisMinimum = entries.first().first().x - 100f
                                axisMaximum = entries.last().last().x + 100f
                            }
                            valueFormatter = dateFormatter
                            // Range 0 gets 5 forced labels. Any other range, including null, gets
                            // 4.
                            when (getRange()) {
                                0 -> setLabelCount(5, true)
                                else -> setLabelCount(4, true)
                            }
                        }
                        legend.isEnabled = false
                        axisLeft.apply {
                            // Cleared first so repeated redraws do not stack up limit lines.
                            removeAllLimitLines()
                            // The Y range covers both the data and the thresholds, plus a margin
                            // of 1. For example, yMin 18 with low 20 gives a minimum of 17.
                            axisMinimum = (min(findViewById<LineChart>(R.id.chart).yMin.toDouble(), threshold.low) - 1).toFloat()
                            axisMaximum = (max(findViewById<LineChart>(R.id.chart).yMax.toDouble(), threshold.high) + 1).toFloat()

                            // Add threshold limit lines only for non-binary sensors
                            if (!isSensorBinary) {
                                addLimitLine(createLimitLine(threshold.high.toFloat(), Color.RED))
                                addLimitLine(createLimitLine(threshold.low.toFloat(), Color.BLUE))
                            }
                        }
                        setExtraOffsets(5f, 0f, 0f, 0f)
                        invalidate()
                    }
                }
            }
        }
    }

    /**
     * Returns milliseconds. Binary sensors always use 15 min. Otherwise it uses the minutes of the
     * latest frequency dated at or before date, for example 5 gives 300 000 ms, and defaults to 15
     * when the list is empty or date is earlier than all entries.
     */
    fun getFrequency(date: Long): Long {
        return if (isSensorBinary) 15 * 60 * 1000L
        else ((
                when {
                    measurementFrequencies.isEmpty() -> 15 // default frequency value if we didn't log single measurement
                    date < measurementFrequencies.first().date.unixMillisLong -> 15 // default frequency value if measurement is from earlier date before frequency date
                    date >= measurementFrequencies.last().date.unixMillisLong -> measurementFrequencies.last().value // return last added value
                    else -> measurementFrequencies.findLast { it.date.unixMillisLong <= date }?.value
                        ?: throw IllegalStateException()
                }
                ) * 60 * 1000).toLong()
    }

    /**
     * Long division truncates: a measurement 90 500 ms after firstTimestamp maps to x = 90.
     */
    fun convertToXValue(date: Long): Float = ((date - firstTimestamp) / minTimeInterval).toFloat()
    /**
     * True when the normalized start repeats the previous one or is exactly one frequency later.
     */
    fun isMeasurementOnExpectedTime(lastStartDate: Long, currentMeasurementDate: Long, frequency: Long) = currentMeasurementDate == lastStartDate || currentMeasurementDate == lastStartDate + frequency

    fun getDateFormat(isSensorBinary: Boolean): String = activity.resources.getString(
        when {
            // Seconds precision is used only for binary sensors on range 0. Any other range,
            // including null, uses the over-24h format.
            getRange() == 0 && isSensorBinary -> R.string.chart_datetime_seconds_format_24h
            getRange() == 0 && isSensorBinary.not() -> R.string.chart_datetime_format_24h
            else -> R.string.chart_datetime_format_over_24h
        }
    )

    /**
     * The range is stored as a string. A missing key reads as "0", and text that is not numeric
     * gives null.
     */
    fun getRange() = preferences.getString("chart_date_range", "0")?.toIntOrNull()

    /**
     * 0, null and any unknown value all fall back to DAY.
     */
    fun getDuration() = when (getRange()) {
        1 -> GetLatestMeasurementsOnSlotUseCase.Duration.THREE_DAYS
        2 -> GetLatestMeasurementsOnSlotUseCase.Duration.WEEK
        3 -> GetLatestMeasurementsOnSlotUseCase.Duration.MONTH
        else -> GetLatestMeasurementsOnSlotUseCase.Duration.DAY
    }
}
