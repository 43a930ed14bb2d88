/*
 * Help page on filling in the login name or email and password at Instellingen, and on how saving
 * and logging in follow.
 */
package nl.velleza.infofragments;

public class Instellingen1 extends InfoPage {
	public Instellingen1() {
		super("Instellingen: inloggen",
				"Vul bij Instellingen uw inlognaam (of emailadres) en wachtwoord van de Fietsactie in. Druk in het wachtwoord veld op Enter of ga terug om de gegevens op te slaan en in te loggen. Zijn de gegevens onjuist, dan vraagt de app u ze te controleren.");
	}
}
