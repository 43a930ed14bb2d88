/*
 * Shows an HTML notice with a tappable link. The notice is a season-closed message by default, or
 * a welcome message when the launching intent carries the boolean extra "showWelkom" set to true.
 */
package nl.velleza;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class FormClosed extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		// The layout must be set before findViewById, or the body lookup returns null.
		setContentView(R.layout.formclosed);

		TextView link = (TextView) this.findViewById(R.id.body);
        String html = "<b>Seizoen gesloten</b><br/><br/>De Fietsactie 'op de fiets werkt beter' is weer gereden voor dit jaar.<br/>Heeft u toch nog fietskilometers te registreren?<br/>Doe dit dan voor half november op de website <a href='http://www.bikecampaign.example/'>www.bikecampaign.example</a>, dan tellen uw fietskilometers nog mee voor de eindstand en dus ook voor de opbrengst voor de goede doelen.<br/><br/>Wij danken u voor uw deelname.";
        // A missing extra and a false value both keep the default closing text.
        if(getIntent().hasExtra("showWelkom")) {
        	if(getIntent().getBooleanExtra("showWelkom", false)==true) {
        		html = "<b>Welkom</b><br/><br/>Ook dit jaar wordt de Fietsactie 'op de fiets werkt beter' gehouden.<br/>Vanaf half maart kunt u zich als deelnemer aanmelden via die website <a href='http://www.bikecampaign.example/'>www.bikecampaign.example</a>.<br/>Van 1 mei tot en met 31 oktober kunt u uw woon-werk-fietskilometers weer registeren via deze App.<br/><br/>Alvast bedankt voor uw deelname.";
            }
        }

        link.setText(Html.fromHtml(html));
        // Without LinkMovementMethod the anchor spans from Html.fromHtml render but ignore taps.
        link.setMovementMethod(new LinkMovementMethod());

    }
}
