/*
 * Base fragment for one help page: each subclass passes a fixed title and text to the constructor,
 * and onCreateView inflates info_layout and writes them into its title and body text views.
 */
package nl.velleza.infofragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.velleza.R;

/**
 * One help page of the info screen: a title and a text in layout info_layout.
 */
public abstract class InfoPage extends Fragment {
	private final String title;
	private final String text;

	protected InfoPage(String title, String text) {
		this.title = title;
		this.text = text;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.info_layout, container, false);
		((TextView) v.findViewById(R.id.title)).setText(title);
		((TextView) v.findViewById(R.id.body)).setText(text);
		return v;
	}
}
