/*
 * Resolves time zone IDs to Joda zones and derives offset labels, shifted instants and date
 * strings from them. Each method that takes an ID goes through getZone, so an unknown ID falls
 * back to the default zone. Offsets are read at call time, so daylight saving changes the results.
 */
package app.callbacks

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Date
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * 时区与日期格式化工具
 */
class DateTimeUtils{
    companion object {

        @JvmStatic
        fun getTimeFormatter():DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")

        @JvmStatic
        fun getFullFormatter():DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH-mm-ss.SSS")

        @JvmStatic
        fun getZone(tz:String?):DateTimeZone{

          try{
             // US/Pacific-New is mapped to US/Pacific before lookup; any failure is logged and
             // answered with the default zone.
             return DateTimeZone.forID(if(tz == "US/Pacific-New") "US/Pacific" else tz)
          }catch(e:Exception){
             e.printStackTrace()
             println("Does not exist zone identifier: $tz")
             return DateTimeZone.getDefault()
          }
        }

        @JvmStatic
        fun hasSameOffset(tz:String?):Boolean{
          val time = System.currentTimeMillis()
          val zone = getZone(tz)
          //系统默认时区
          val uDate = DateTime(time)
          val zDate = DateTime(time).withZone(zone)

          // Offsets are compared as text such as +08:00 at the current instant.
          return uDate.toString("ZZ") == zDate.toString("ZZ")
        }

        //获取时区偏移(一般为整数小时)
        @JvmStatic
        fun getOffsetHours(tz:String?):Int{
          val time = System.currentTimeMillis()
          val zone = getZone(tz)
          val zDate = DateTime(time).withZone(zone)
          val format = zDate.toString("ZZ")//-07:00
          // Sign and hours fill the first three characters, so -07:00 gives -7 and +05:30 gives 5,
          // dropping the minutes.
          return format.substring(0,3).toInt()
        }

        /**
         * 返回时区偏移格式化描述
         * UTC+8
         * UTC+0:30
         * UTC+6
         * UTC+9
         * UTC-4
         * UTC-5:30
         */
        @JvmStatic
        fun formatUtcOffset(tz:String?):String{
          val time = System.currentTimeMillis()
          val zone = getZone(tz)
          val zDate = DateTime(time).withZone(zone)
          val offset = zDate.toString("ZZ")
          val sign = offset.substring(0,1)
          //HH:mm
          val hoursAndMinutes = offset.substring(1,offset.length).split(":")

          val hours = hoursAndMinutes[0].toInt()
          val minutes = hoursAndMinutes[1].toInt()

          // Hours lose their leading zero and minutes appear only when nonzero: +05:30 becomes
          // UTC+5:30 and -04:00 becomes UTC-4.
          return  "UTC" + if(minutes != 0) {
                           "${sign}${hours}:$minutes"
                        }else{
                           "${sign}$hours"
                        }
        }
        //本地时区(Date)
        @JvmStatic
        fun convertToZone(date:Date,tz:String?):Date{

           val zone = getZone(tz)

           val zDate = DateTime(date.getTime()).withZone(zone)

           // Rebuilds the target zone's wall-clock fields in the default zone, which shifts the
           // instant: with a UTC default, 12:00 UTC for a UTC+8 zone becomes 20:00 UTC.
           // Milliseconds become zero.
           val newDate = DateTime(zDate.getYear(), 
                             zDate.getMonthOfYear(),
                             zDate.getDayOfMonth(),
                             zDate.getHourOfDay(),zDate.getMinuteOfHour(),zDate.getSecondOfMinute())  
           return Date(newDate.getMillis())
        }

        //时区毫秒数
        @JvmStatic
        fun toZoneMillis(millis:Long,tz:String?):Long{

           val zone = getZone(tz)

           val zDate = DateTime(millis).withZone(zone)

           // Same field copy as convertToZone, applied to epoch milliseconds.
           val newDate = DateTime(zDate.getYear(), 
                             zDate.getMonthOfYear(),
                             zDate.getDayOfMonth(),
                             zDate.getHourOfDay(),zDate.getMinuteOfHour(),zDate.getSecondOfMinute())          
           return newDate.getMillis()
        }

        //与系统时区偏移相同时不附加UTC偏移
        @JvmStatic
        fun formatHttpDate(tz:String?, millis:Long):String{
          val zone = getZone(tz)
          val hasSame = hasSameOffset(tz)

          // Weekday and month names use the default locale; a suffix such as UTC+08:00 is added
          // only when the offsets differ.
          return if(hasSame) {
             DateTime(millis).withZone(zone)
                 .toString("EEE, dd MMM yyyy HH:mm:ss")
          }else{
             DateTime(millis).withZone(zone)
                 .toString("EEE, dd MMM yyyy HH:mm:ss 'UTC'ZZ")
          }
        }
     }
}
