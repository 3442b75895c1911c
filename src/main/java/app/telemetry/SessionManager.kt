/*
 * Declares what a telemetry backend provides: it accepts a session ID, reports whether it is
 * enabled, and names its reporter type.
 */
package app.telemetry

interface SessionManager {

  fun setSession(session: SessionDetails)

  fun isEnabled(): Boolean

  fun getReporterType(): ReporterType

  data class SessionDetails(val sessionId: String)

  enum class ReporterType {
    CRASHLYTICS,
    PERFORMANCE,
    MATT_SAYS_HI

  }
}
