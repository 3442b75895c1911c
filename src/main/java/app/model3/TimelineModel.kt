/*
 * Holds a camera's events and recordings as lists and as timestamp-keyed maps, and derives from
 * them the calendar days that have content plus newest-first lists of day and month starts
 * reaching up to today. Each setter replaces its list, rebuilds its map, registers days through
 * addDay, then passes the last item's time to updateDayStarts, which may rebuild monthStarts. All
 * day arithmetic uses cameraTimeZone.
 */
package app.model3

import app.items.DayItem
import app.items.Timed
import il.CalendarUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class TimelineModel {
	constructor()
	
	constructor(
			eventItems: List<ThumbnailTarget>,
			recordingItems: List<Timed>,
			cameraTimeZone: String) : this() {
		// The zone is assigned before loading, so both setters compute day boundaries in it.
		this.cameraTimeZone = cameraTimeZone
		setEvents(eventItems)
		setRecordings(recordingItems)
	}
	
	/**
	 * Copy-on-write, so callers iterating the list returned by getRecordings see a stable snapshot
	 * while a setter replaces its contents.
	 */
	private val recordings = CopyOnWriteArrayList<Timed>()
	
	private val events = CopyOnWriteArrayList<ThumbnailTarget>()
	
	private val dayStarts = ArrayList<Date>()
	
	private val monthStarts = ArrayList<Date>()
	
	/**
	 * Keyed by timestamp, so events sharing a time keep only the last one in list order.
	 */
	private val eventsByTime = TreeMap<Long, ThumbnailTarget>()
	
	/**
	 * Keyed by startMs, so a later recording with the same start replaces an earlier one.
	 */
	private val recordingsByTime = TreeMap<Long, Timed>()
	
	/**
	 * Keyed by the start-of-day millis that getStartOfDayMillis returns; addDay skips existing
	 * keys, so each day is stored once, and getDays returns them in no set order.
	 */
	private val dayItems = HashMap<Long, DayItem>()
	
	private var cameraTimeZone = "Europe/Amsterdam"
	
	fun addDay(timeMillis: Long) {
		if (!dayItems.containsKey(timeMillis)) {
			dayItems[timeMillis] = DayItem(Date(timeMillis), cameraTimeZone)
		}
	}
	
	fun getDays(): List<DayItem> {
		return dayItems.values.toList()
	}
	
	/**
	 * Delegates to CalendarUtils.startOfDay with a calendar in cameraTimeZone; the setters use the
	 * result as dayItems keys.
	 */
	fun getStartOfDayMillis(timeMillis: Long): Long {
		val timezone = TimeZone.getTimeZone(cameraTimeZone)
		val calendar = CalendarUtils.startOfDay(Calendar.getInstance(timezone), timeMillis)
		return calendar.timeInMillis
	}
	
	/**
	 * Sets 23:59:59.999 on the calendar that startOfDay returns, giving the last millisecond of
	 * that date in cameraTimeZone.
	 */
	fun getEndOfDay(timeMillis: Long): Calendar {
		val timezone = TimeZone.getTimeZone(cameraTimeZone)
		val datetime = CalendarUtils.startOfDay(Calendar.getInstance(timezone), timeMillis)
		datetime[Calendar.HOUR_OF_DAY] = 23
		datetime[Calendar.MINUTE] = 59
		datetime[Calendar.SECOND] = 59
		datetime[Calendar.MILLISECOND] = 999
		return datetime
	}
	
	fun getEvents(): List<ThumbnailTarget> {
		return events
	}
	
	fun getEventsByTime(): TreeMap<Long, ThumbnailTarget> {
		return eventsByTime
	}
	
	fun getMonthStarts(): List<Date> {
		return monthStarts
	}
	
	fun getRecordings(): List<Timed> {
		return recordings
	}
	
	fun getRecordingsByTime(): TreeMap<Long, Timed> {
		return recordingsByTime
	}
	
	fun getDayStarts(): List<Date> {
		return dayStarts
	}
	
	fun setEvents(items: List<ThumbnailTarget>) {
		events.clear()
		events.addAll(items)
		eventsByTime.clear()
		for (v in events) {
			eventsByTime[v.timestamp] = v
		}
		
		for (event in events) {
			addDay(getStartOfDayMillis(event.timestamp))
		}
		
		if (events.isNotEmpty()) {
			// The anchor is the last event in list order, not necessarily the earliest.
			updateDayStarts(events.last().timestamp)
		}
	}
	
	fun setRecordings(items: List<Timed>) {
		recordings.clear()
		recordings.addAll(items)
		recordingsByTime.clear()
		for (v in recordings) {
			recordingsByTime[v.startMs] = v
		}
		
		for (event in recordings) {
			val startOfStartDayMillis = getStartOfDayMillis(event.startMs)
			addDay(startOfStartDayMillis)
			val startOfEndDayMillis = getStartOfDayMillis(event.endMs)
			// Steps by calendar date in the camera's zone, so a 23- or 25-hour day (DST) still lands
			// on midnight.
			val dayCal = Calendar.getInstance(TimeZone.getTimeZone(cameraTimeZone))
			dayCal.timeInMillis = startOfStartDayMillis
			dayCal.add(Calendar.DATE, 1)
			// Example: a recording from 22:00 on the 1st to 02:00 on the 3rd adds the 1st above,
			// the 2nd here, and the 3rd below; if it starts and ends on one day, the loop is
			// skipped.
			while (dayCal.timeInMillis < startOfEndDayMillis) {
				addDay(dayCal.timeInMillis)
				dayCal.add(Calendar.DATE, 1)
			}
			addDay(startOfEndDayMillis)
		}
		
		if (recordings.isNotEmpty()) {
			updateDayStarts(recordings.last().startMs)
		}
	}
	
	/**
	 * Reloads through the setters, so this model's days are rebuilt in its own cameraTimeZone.
	 */
	fun copyFrom(other: TimelineModel) {
		setEvents(other.events)
		setRecordings(other.recordings)
	}
	
	fun updateDayStarts(timeMillis: Long) {
		// Rebuilds only when empty or when timeMillis is before the oldest start; a later anchor
		// keeps the list.
		if (
			dayStarts.isEmpty() ||
			dayStarts.last().time > timeMillis
		) {
			dayStarts.clear()
			val timezone = TimeZone.getTimeZone(cameraTimeZone)
			val cal = Calendar.getInstance(timezone)
			val datetime = CalendarUtils.startOfDay(cal, timeMillis)
			val endOfToday = getEndOfDay(System.currentTimeMillis())
			// A timeMillis later than today leaves dayStarts empty, and updateMonthStarts then
			// returns early.
			while (datetime.timeInMillis <= endOfToday.timeInMillis) {
				dayStarts.add(datetime.time)
				datetime.add(Calendar.DATE, 1)
			}
			// Index 0 becomes today and the last element the oldest day, which the check above
			// reads.
			dayStarts.reverse()
			updateMonthStarts(timeMillis)
		}
	}
	
	fun updateMonthStarts(timeMillis: Long) {
		monthStarts.clear()
		if (dayStarts.isEmpty()) {
			return
		}
		// Months from the one containing timeMillis up to and including the current month
		val endTime = CalendarUtils.startOfDay(Calendar.getInstance(TimeZone.getTimeZone(cameraTimeZone)), System.currentTimeMillis())
		// Every month has a 28th. With today 15 March and timeMillis in January, the loop yields
		// Jan 1, Feb 1 and Mar 1, and stops at Apr 1.
		endTime.set(Calendar.DAY_OF_MONTH, 28)
		val startTime = CalendarUtils.startOfDay(Calendar.getInstance(TimeZone.getTimeZone(cameraTimeZone)), timeMillis)
		startTime.set(Calendar.DAY_OF_MONTH, 1)
		while (startTime.before(endTime)) {
			monthStarts.add(startTime.time)
			startTime.add(Calendar.MONTH, 1)
		}
		monthStarts.reverse()
	}
}
