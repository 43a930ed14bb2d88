/*
 * Shows help pages in a swipeable ViewPager with a circle page indicator. The adapter creates all
 * seven pages up front and returns those same instances by position. The header returns to Start,
 * and the menu fragment is added on first creation. onSaveInstanceState is overridden without
 * calling super, so this screen saves no state.
 */
package nl.velleza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;

import nl.velleza.fragment.menu;
import nl.velleza.infofragments.Instellingen1;
import nl.velleza.infofragments.Instellingen2;
import nl.velleza.infofragments.OverDezeApp1;
import nl.velleza.infofragments.OverDezeApp2;
import nl.velleza.infofragments.RittenIvoeren1;
import nl.velleza.infofragments.RittenIvoeren2;
import nl.velleza.infofragments.ScoresBekijken;

public class info extends FragmentActivity {
	InfoPagerAdapter adapter;
	ViewPager pager;
	CirclePageIndicator pageindicator;
	RelativeLayout header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		header=(RelativeLayout) findViewById(R.id.header);
		header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(getBaseContext(), Start.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		
		pager=(ViewPager) findViewById(R.id.pager);
		pageindicator=(CirclePageIndicator) findViewById(R.id.pageindicator);
		adapter=new InfoPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// CirclePageIndicator.setViewPager needs the pager's adapter to be set already, which is
		// why it comes after setAdapter.
		pageindicator.setViewPager(pager);
		// Snap makes the filled circle jump on a page change instead of following the swipe;
		// radius and padding are in pixels.
		pageindicator.setSnap(true);
		pageindicator.setRadius(7);
		pageindicator.setFillColor(Color.BLACK);
		pageindicator.setStrokeColor(Color.GRAY);
		pageindicator.setCentered(true);
		pageindicator.setPadding(0, 2, 0, 0);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (savedInstanceState == null) ft.add(R.id.menu_wrapper, new menu());
		// Lets the commit go ahead even when the activity state has already been saved.
		ft.commitAllowingStateLoss();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Pager adapter over a fixed list of help pages; the pager asks it for the page count and for
	 * each page by position.
	 */
	private class InfoPagerAdapter extends FragmentPagerAdapter implements TitleProvider{
		ArrayList<Fragment> fragments=new ArrayList<Fragment>();
		ArrayList<String> fragmentTitles=new ArrayList<String>();
		
		public InfoPagerAdapter(FragmentManager fm) {
			super(fm);
			
			// All seven pages are instantiated here by class name in display order, and getItem
			// returns these same objects rather than new ones.
			fragments.add(Fragment.instantiate(getBaseContext(), OverDezeApp1.class.getName()));
			fragments.add(Fragment.instantiate(getBaseContext(), OverDezeApp2.class.getName()));
			fragments.add(Fragment.instantiate(getBaseContext(), RittenIvoeren1.class.getName()));
			fragments.add(Fragment.instantiate(getBaseContext(), RittenIvoeren2.class.getName()));
			fragments.add(Fragment.instantiate(getBaseContext(), Instellingen1.class.getName()));
			fragments.add(Fragment.instantiate(getBaseContext(), Instellingen2.class.getName()));
			fragments.add(Fragment.instantiate(getBaseContext(), ScoresBekijken.class.getName()));
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public String getTitle(int position) {
			return fragmentTitles.get(position);
		}
		
	}
}
