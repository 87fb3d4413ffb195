/*
 * Card holding an image, title and end instant, with an observable countdown string that each
 * updateCountdown call recomputes from the current clock. The constructor computes it once at
 * creation, so endDate must not be null, and a later change to endTime shows only on the next
 * update.
 */
package app.ui.cards;

import com.fenravan.rfdapilib.rfd.model.Image;

import androidx.databinding.ObservableField;

import org.threeten.bp.Instant;


import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CountdownCard extends ClickBroadcaster {
	public Instant endTime;
	public final Image image;
	public String title;

	public final ObservableField<String> countdownText = new ObservableField<>();

	public void updateCountdown() {
		long remainingTime;
		long days = 0, hours = 0, minutes = 0, seconds = 0;

		remainingTime = endTime.toEpochMilli() - Instant.now().toEpochMilli();
		// At or past the end time every field stays zero, giving 00:00:00:00; otherwise each unit
		// is peeled off in turn, so 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
		if (remainingTime > 0) {
			days = TimeUnit.MILLISECONDS.toDays(remainingTime);
			remainingTime -= TimeUnit.DAYS.toMillis(days);
			hours = TimeUnit.MILLISECONDS.toHours(remainingTime);
			remainingTime -= TimeUnit.HOURS.toMillis(hours);
			minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime);
			remainingTime -= TimeUnit.MINUTES.toMillis(minutes);
			seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime);
		}

		// days:hours:minutes:seconds
		String formatted =
			String.format(Locale.US, "%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
		// Store the new text and notify observers only when it changed
		if (formatted != countdownText.get()) {
			countdownText.set(formatted);
		}
	}

	public CountdownCard(Instant endDate, Image image, String title) {
		this.endTime = endDate;
		this.image = image;
		this.title = title;
		updateCountdown();
	}
}
