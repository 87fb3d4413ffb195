package app.alerts6

import com.fenravan.rfdapilib.forums.model.Topic

// Falls back to the newest post time when the wrapped comparator sees a tie
class TieBreakComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
	override fun compare(a: T, b: T): Int {
		val comparison = comparator.compare(a, b)
		return if (comparison != 0) {
			comparison
		} else {
			// Arguments are swapped so the later postTime sorts first; non-Topic elements fail the
			// cast.
			compareValues((b as Topic).postTime, (a as Topic).postTime)
		}
	}
}
