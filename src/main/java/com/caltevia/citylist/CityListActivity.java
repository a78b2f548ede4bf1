/*
 * Lists every city in CommonData.City grouped under its pinyin initial and returns the picked city
 * through JobApplication parameters. onCreate first stores the current search city as the result,
 * so backing out without a choice keeps it. InitView then labels each city with an ICU alphabetic
 * index, sorts the items with ContactItemComparator and binds them to the list. The adapter and
 * the click handler both read the same sorted cities list, so a clicked position matches the row
 * shown. Picking a row overwrites the two parameters with its id and name and finishes the
 * activity.
 */
package com.caltevia.citylist;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevia.activity.BaseActivity;
import com.caltevia.citylist.widget.ContactItemComparator;
import com.caltevia.citylist.widget.ContactItemInterface;
import com.caltevia.data.CommonData;
import com.caltevia.fragment.IndexFragment;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.base.CityList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 城市选择：按首字母列出CommonData.City，选中后写入searchCityID、searchCityName并返回
 */
public class CityListActivity extends BaseActivity {

	private ListView cityList;
	/**
	 * Filled once by InitView and never changed afterwards; the adapter and the click handler both
	 * index into it by list position.
	 */
	private List<CityItem> cities = new ArrayList<CityItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_activity);
		// 未选择就返回时保留当前城市
		JobApplication.getInstance().SetParam("searchCityID", IndexFragment.search_city_code);
		JobApplication.getInstance().SetParam("searchCityName", IndexFragment.search_city_name);
		InitView();
	}

	public void InitView() {
		// 拼音首字母
		AlphabeticIndex.ImmutableIndex<String> index = new AlphabeticIndex<String>(Locale.CHINA).buildImmutableIndex();
		// CommonData.City must already be loaded here, since the loop reads it without a null
		// check.
		for (CityList.Data data : CommonData.City) {
			// getBucketIndex finds the bucket for the name, and that bucket's label becomes the
			// letter shown above the group.
			cities.add(new CityItem(data, index.getBucket(index.getBucketIndex(data.name)).getLabel()));
		}
		// getView shows a letter header whenever a row's letter differs from the row before it, so
		// each letter appears only once if this ordering keeps equal letters next to each other.
		Collections.sort(cities, new ContactItemComparator());

		cityList = (ListView) findViewById(R.id.city_list);
		cityList.setAdapter(new CityListAdapter(this));
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				CityItem item = cities.get(position);
				// The int id is stored as a string, the same type onCreate stored from
				// IndexFragment.search_city_code.
				JobApplication.getInstance().SetParam("searchCityID", item.getDisplayInfoID() + "");
				JobApplication.getInstance().SetParam("searchCityName", item.getDisplayInfo());
				finish();
			}
		});
	}

	/**
	 * Pairs a city record with the index label computed for it in InitView.
	 */
	class CityItem implements ContactItemInterface {
		private CityList.Data data;
		private String letter;

		public CityItem(CityList.Data data, String letter) {
			this.data = data;
			this.letter = letter;
		}

		@Override
		public int getDisplayInfoID() {
			return data.id;
		}

		@Override
		public String getDisplayInfo() {
			return data.name;
		}

		@Override
		public String getItemForIndex() {
			return letter;
		}
	}

	class ItemHolder {
		public TextView Letter;
		public TextView Name;
	}

	class CityListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public CityListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.city_list_item, null);
			}
			// The holder is cached in the view tag, so a recycled row skips the findViewById
			// lookups and only a freshly inflated row builds one.
			ItemHolder holder = (ItemHolder) view.getTag();
			if (holder == null) {
				holder = new ItemHolder();
				holder.Letter = (TextView) view.findViewById(R.id.city_item_letter);
				holder.Name = (TextView) view.findViewById(R.id.city_item_name);
				view.setTag(holder);
			}
			String letter = cities.get(position).getItemForIndex();
			// 每个字母的第一项显示字母标题
			if (position == 0 || !letter.equals(cities.get(position - 1).getItemForIndex())) {
				holder.Letter.setVisibility(View.VISIBLE);
				holder.Letter.setText(letter);
			} else {
				holder.Letter.setVisibility(View.GONE);
			}
			holder.Name.setText(cities.get(position).getDisplayInfo());
			return view;
		}
	}
}
