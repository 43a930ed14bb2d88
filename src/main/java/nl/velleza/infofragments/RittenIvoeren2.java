/*
 * Help page on tracking a ride with GPS: once the position is found, the ridden distance is added
 * to today's stored value and saved by tapping the red top bar.
 */
package nl.velleza.infofragments;

public class RittenIvoeren2 extends InfoPage {
	public RittenIvoeren2() {
		super("Ritten invoeren met GPS",
				"Kies Toevoegen in het menu en beantwoord de vraag 'GPS?' met Ja. Wacht tot uw positie is bepaald; daarna houdt de app tijdens het fietsen de afgelegde afstand bij en telt die op bij de eerder opgeslagen waarde van vandaag. Tik na afloop op de rode balk bovenin (stop) om de afstand op te slaan. Staat de GPS uit, dan meldt de app dat.");
	}
}
