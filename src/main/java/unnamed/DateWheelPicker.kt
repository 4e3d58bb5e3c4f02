/*
 * Shows a bottom dialog date picker made of three NumberPicker wheels. DateWheelBuilder gathers
 * colours, sizes, visible rows and optional start and end bounds, then passes itself to
 * DateWheelPicker, which lays out the views once in init. setDate clamps the opening date into the
 * bounds and seeds the wheels. Every wheel change then calls updateRanges, which narrows the month
 * and day wheels to the bounds and to the month's length. Confirm rebuilds a Calendar from the
 * wheels and reports it through OnDateSelectListener.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar
import java.util.Date

fun interface OnDateSelectListener {
    fun onDateSelect(date: Date, v: View?)
}

/**
 * Collects the look and the date range of a year/month/day wheel picker; build() makes the picker.
 */
class DateWheelBuilder(private val context: Context, private val listener: OnDateSelectListener) {
    @JvmField var cancelColor = Color.GRAY
    @JvmField var submitColor = Color.BLACK
    @JvmField var contentTextSize = 15
    @JvmField var titleSize = 18
    @JvmField var titleColor = Color.BLACK
    @JvmField var titleText: String? = null
    @JvmField var titleBgColor = Color.WHITE
    @JvmField var itemVisibleCount = 5
    /**
     * A null bound leaves that side open: the years then reach 100 beyond the opening year, and
     * months and days are not limited on that side.
     */
    @JvmField var startDate: Calendar? = null
    @JvmField var endDate: Calendar? = null

    fun setCancelColor(color: Int) = apply { cancelColor = color }
    fun setSubmitColor(color: Int) = apply { submitColor = color }
    fun setContentTextSize(sp: Int) = apply { contentTextSize = sp }
    fun setTitleSize(sp: Int) = apply { titleSize = sp }
    fun setTitleColor(color: Int) = apply { titleColor = color }
    fun setTitleText(text: String?) = apply { titleText = text }
    fun setTitleBgColor(color: Int) = apply { titleBgColor = color }
    fun setItemVisibleCount(count: Int) = apply { itemVisibleCount = count }
    /**
     * The builder stores the Calendar references, not copies. The picker reads them each time a
     * wheel moves, so changing them later shifts the range.
     */
    fun setDateRange(start: Calendar?, end: Calendar?) = apply { startDate = start; endDate = end }

    fun build() = DateWheelPicker(context, this, listener)
}

/**
 * A bottom dialog with a title bar (cancel, title, confirm) and three wheels: year, month, day, kept within the
 * builder's date range. Confirm hands the chosen day, with the time of day of the date it was opened on, to the
 * listener.
 */
class DateWheelPicker(context: Context, private val builder: DateWheelBuilder, private val listener: OnDateSelectListener) {
    private val dialog = Dialog(context)
    private val year = NumberPicker(context)
    private val month = NumberPicker(context)
    private val day = NumberPicker(context)
    private var date: Calendar = Calendar.getInstance()

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val bar = LinearLayout(context)
        bar.setBackgroundColor(builder.titleBgColor)
        bar.gravity = Gravity.CENTER_VERTICAL
        val cancel = barText(context, context.getString(android.R.string.cancel), builder.cancelColor, 15f)
        val title = barText(context, builder.titleText ?: "", builder.titleColor, builder.titleSize.toFloat())
        title.gravity = Gravity.CENTER
        val submit = barText(context, context.getString(android.R.string.ok), builder.submitColor, 15f)
        bar.addView(cancel)
        bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(submit)
        root.addView(bar)
        val wheels = LinearLayout(context)
        // One row is 2.4 times the content text size. For example, 15 sp gives 36 sp, which is 72
        // px at 2 px per sp, so five visible rows make a 360 px wheel.
        val rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize * 2.4f, context.resources.displayMetrics)
        // The wheels get the height of the visible item count's rows.
        val wheelHeight = (rowHeight * builder.itemVisibleCount).toInt()
        for (wheel in arrayOf(year, month, day)) {
            // NumberPicker's text size setter takes pixels, hence the sp conversion. Blocking
            // descendant focus keeps the inner text field from taking focus and opening the
            // keyboard.
            wheel.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize.toFloat(), context.resources.displayMetrics)
            wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // Any wheel change re-limits month and day, so changing the year or month cannot leave
            // an invalid day.
            wheel.setOnValueChangedListener { _, _, _ -> updateRanges() }
            wheels.addView(wheel, LinearLayout.LayoutParams(0, wheelHeight, 1f))
        }
        root.addView(wheels)
        cancel.setOnClickListener { dialog.dismiss() }
        submit.setOnClickListener {
            // Cloning date keeps its time of day. The wheel month is 1-based, so wheel 3 becomes
            // Calendar month 2. The day is already within the month's length, so nothing rolls
            // over.
            val chosen = date.clone() as Calendar
            chosen.set(year.value, month.value - 1, 1)
            chosen.set(Calendar.DAY_OF_MONTH, day.value)
            dialog.dismiss()
            listener.onDateSelect(chosen.time, it)
        }
        dialog.setContentView(root)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun barText(context: Context, text: String, color: Int, sp: Float): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        view.setPadding(pad, pad, pad, pad)
        return view
    }

    /** Opens on this date (moved into the range). */
    fun setDate(calendar: Calendar) {
        // The Calendar is copied so the caller's object is not moved. A date before start or after
        // end takes that bound's instant.
        date = calendar.clone() as Calendar
        builder.startDate?.let { if (date.before(it)) date.timeInMillis = it.timeInMillis }
        builder.endDate?.let { if (date.after(it)) date.timeInMillis = it.timeInMillis }
        range(year, builder.startDate?.get(Calendar.YEAR) ?: (date.get(Calendar.YEAR) - 100),
            builder.endDate?.get(Calendar.YEAR) ?: (date.get(Calendar.YEAR) + 100))
        year.value = date.get(Calendar.YEAR)
        range(month, 1, 12)
        month.value = date.get(Calendar.MONTH) + 1
        range(day, 1, 31)
        day.value = date.get(Calendar.DAY_OF_MONTH)
        updateRanges()
    }

    /** Limits the month and day wheels to the range and to the days of the chosen month. */
    private fun updateRanges() {
        val start = builder.startDate
        val end = builder.endDate
        // The month is saved because narrowing the wheel clamps it. For example, with an end in
        // month 6 of the end year, a wheel on 9 moves to 6.
        val m = month.value
        range(month, if (start != null && year.value == start.get(Calendar.YEAR)) start.get(Calendar.MONTH) + 1 else 1,
            if (end != null && year.value == end.get(Calendar.YEAR)) end.get(Calendar.MONTH) + 1 else 12)
        month.value = m.coerceIn(month.minValue, month.maxValue)
        // Setting day 1, rather than keeping today's day, avoids rollover: a current day of 31 in
        // a 30-day month would jump to the next month. February of a leap year gives 29.
        val first = Calendar.getInstance()
        first.set(year.value, month.value - 1, 1)
        val d = day.value
        // The start day limits the wheel only in the start year and month, and the end day only in
        // the end year and month. Elsewhere days run from 1 to the month's length, so a wheel on
        // 31 falls to 30 in a 30-day month.
        range(day, if (start != null && year.value == start.get(Calendar.YEAR) && month.value == start.get(Calendar.MONTH) + 1)
            start.get(Calendar.DAY_OF_MONTH) else 1,
            if (end != null && year.value == end.get(Calendar.YEAR) && month.value == end.get(Calendar.MONTH) + 1)
            end.get(Calendar.DAY_OF_MONTH) else first.getActualMaximum(Calendar.DAY_OF_MONTH))
        day.value = d.coerceIn(day.minValue, day.maxValue)
    }

    private fun range(wheel: NumberPicker, min: Int, max: Int) {
        // Widened first, so min never passes the old max on the way.
        wheel.minValue = 0
        wheel.maxValue = max
        // For example, going from 1..12 to 3..6: min is set to 0, then max to 6, which clamps a
        // value of 9 to 6, then min to 3.
        wheel.minValue = min
    }

    fun show() {
        // A new NumberPicker has a max of 0, so the picker opens on the current time only when
        // setDate was never called. Later opens keep the wheels where they were left.
        if (year.maxValue == 0) setDate(date)
        dialog.show()
    }
}
