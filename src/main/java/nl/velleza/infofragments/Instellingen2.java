/*
 * Help page on the tweet message at Instellingen, which is shared with a ride's km and #odfwbkm,
 * and on its 140-character counter.
 */
package nl.velleza.infofragments;

public class Instellingen2 extends InfoPage {
	public Instellingen2() {
		super("Instellingen: tweet bericht",
				"Bij Instellingen staat ook uw tweet bericht. Dit bericht wordt gebruikt als u een rit deelt, samen met het aantal kilometers en #odfwbkm. De teller geeft aan hoeveel van de 140 tekens u nog over heeft; onder 0 wordt hij rood.");
	}
}
