/*
 * Supplies three fixed pager pages with Dutch tab titles: user, business and overall scores. The
 * constructor creates each fragment once. getItem and getTitle index two parallel lists by the
 * same position, and getCount takes the size of the fragment list, so both lists must grow
 * together.
 */
package nl.velleza.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;

import nl.velleza.pages.business;
import nl.velleza.pages.overall;
import nl.velleza.pages.user;

public class PagerAdapter extends FragmentPagerAdapter implements TitleProvider
{	
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	ArrayList<String> fragmentTitles = new ArrayList<String>();
	FragmentManager fm;
	Context context;
	public PagerAdapter(FragmentManager fm,Context context) {
		super(fm);
		this.fm = fm;
		this.context = context;
		fragmentTitles.add("Mijn score");
		// Fragment.instantiate creates each page once here; getItem returns these same instances
		// rather than building new ones.
		fragments.add(Fragment.instantiate(context, user.class.getName()));
		fragmentTitles.add("Bedrijfs score");
		fragments.add(Fragment.instantiate(context, business.class.getName()));
		fragmentTitles.add("Totaal score");
		fragments.add(Fragment.instantiate(context, overall.class.getName()));
	}
    
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public int getCount() {
		return fragments.size();
	}
	
	public String getTitle(int position) {
		return fragmentTitles.get(position);
	}
}
