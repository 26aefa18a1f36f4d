/*
 * Supplies rows to a list widget through the Android BaseAdapter contract. The constructor takes a
 * context and a list of maps, gets a LayoutInflater from the context, then calls getList to build
 * the datas list. getCount and getItem read only datas, so the number of rows and their contents
 * are set by what getList adds, not by the list passed in. Each row is a map from string keys to
 * either text or a drawable resource id, and getItem returns that whole map as an Object.
 */
package com.obvovik.yfl.adapter.faxun;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.yfl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Zhuti extends BaseAdapter {
	ListView listview;
	private Context context;

	LayoutInflater inflater = null;
	int type = 0;
	/**
	 * Backing rows for getCount and getItem; it starts null and is set by getList, which the
	 * constructor calls, so it holds a list once construction has finished.
	 */
	private List<Map<String, Object>> datas = null;
	/**
	 * Holds one row's child views; its fields share their names with the map keys that getList
	 * fills in.
	 */
	public class ViewHodler {
		TextView zhuti_title;
		TextView zhuti_zhaiyao;// 插图图片和摘要
		ImageView zhuti_image;//图片
		TextView zhuti_xiaobiaoti1;
		TextView zhuti_zhaiyao1;
		TextView zhuti_xiaobiaoti2;
		TextView zhuti_zhaiyao2;
		TextView zhuti_gengduo;
		LinearLayout zhuti_heng;
		LinearLayout zhuti_shu;
	}

	/**
	 * Adapter-level view fields with the same names as the holder's fields, all starting as null.
	 */
	TextView zhuti_title = null;
	TextView zhuti_zhaiyao = null;// 插图图片和摘要
	ImageView zhuti_image = null;//图片
	TextView zhuti_xiaobiaoti1 = null;
	TextView zhuti_zhaiyao1 = null;
	TextView zhuti_xiaobiaoti2 = null;
	TextView zhuti_zhaiyao2 = null;
	TextView zhuti_gengduo = null;
	LinearLayout zhuti_heng = null;
	LinearLayout zhuti_shu = null;
	
	/**
	 * Keeps the list given to the constructor; the row count and items are taken from datas
	 * instead.
	 */
	List<Map<String, Object>> data;

	public Adapter_Zhuti(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		// The inflater is looked up once here through the context's system service, so the context
		// must not be null or construction throws a NullPointerException.
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This call must stay in the constructor, because getCount and getItem dereference datas,
		// which would otherwise still be null.
		getList();
	}

	// Fills datas with ten fixed sample entries
	public void getList() {
		// A new list replaces any earlier one, so calling getList again resets datas to ten
		// entries instead of adding ten more.
		datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("zhuti_title", "京城十大最美佛塔");
		map1.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		// This value is an int resource id boxed as an Object, unlike the String values under the
		// other keys, so code reading this key must cast it to Integer rather than String.
		map1.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map1.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map1.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map1.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map1.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map1.put("zhuti_gengduo", "更多 》");
		// Each map is added only after all of its keys are put. The nine blocks below repeat the
		// same keys and values, giving ten identical rows at positions 0 to 9.
		datas.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("zhuti_title", "京城十大最美佛塔");
		map2.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map2.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map2.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map2.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map2.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map2.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map2.put("zhuti_gengduo", "更多 》");
		datas.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("zhuti_title", "京城十大最美佛塔");
		map3.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map3.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map3.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map3.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map3.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map3.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map3.put("zhuti_gengduo", "更多 》");
		datas.add(map3);
		
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("zhuti_title", "京城十大最美佛塔");
		map4.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map4.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map4.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map4.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map4.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map4.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map4.put("zhuti_gengduo", "更多 》");
		datas.add(map4);
		
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("zhuti_title", "京城十大最美佛塔");
		map5.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map5.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map5.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map5.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map5.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map5.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map5.put("zhuti_gengduo", "更多 》");
		datas.add(map5);
		
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("zhuti_title", "京城十大最美佛塔");
		map6.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map6.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map6.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map6.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map6.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map6.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map6.put("zhuti_gengduo", "更多 》");
		datas.add(map6);
		
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("zhuti_title", "京城十大最美佛塔");
		map7.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map7.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map7.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map7.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map7.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map7.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map7.put("zhuti_gengduo", "更多 》");
		datas.add(map7);
		
		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("zhuti_title", "京城十大最美佛塔");
		map8.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map8.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map8.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map8.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map8.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map8.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map8.put("zhuti_gengduo", "更多 》");
		datas.add(map8);
		
		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("zhuti_title", "京城十大最美佛塔");
		map9.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map9.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map9.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map9.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map9.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map9.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map9.put("zhuti_gengduo", "更多 》");
		datas.add(map9);
		
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("zhuti_title", "京城十大最美佛塔");
		map10.put("zhuti_zhaiyao",
				"江西九江铁佛寺北京是一个古老的城市，会有很多古代建筑，其中古塔就是一个特色。你知道北京有多少古塔吗？小编今天就先来告诉");

		map10.put("zhuti_image", R.drawable.image5);// 插图图片和摘要
		map10.put("zhuti_xiaobiaoti1", "让人忘掉世间糟粕的佛歌");
		map10.put("zhuti_zhaiyao1",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map10.put("zhuti_xiaobiaoti2", "让人忘掉世间糟粕的佛歌");
		map10.put("zhuti_zhaiyao2",
				"一年四季大自然对于人类都在赠予，每个季节都施予宏大厚重的");
		map10.put("zhuti_gengduo", "更多 》");
		datas.add(map10);

	}

	@Override
	public int getCount() {
		// With the entries built by getList, this returns 10.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// The list widget asks only for positions from 0 to getCount() minus 1; any other index
		// makes the ArrayList throw IndexOutOfBoundsException.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so the sample rows have ids 0 to 9, and an id
		// follows the position rather than the entry at that position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		return convertView;
	}

	protected void startActivity(Intent intent) {
	}

}
