package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.mivinix.kimberly.loaiza.keyboard.led.SimpleIME;

import java.util.ArrayList;

/**
 * The emoji pager: one page for each entry of the list, page i showing the code points of
 * RANGES[i]. Tapping an emoji types it into the current editor.
 */
public class CustomPagerAdapter extends PagerAdapter {
    /**
     * First and last code point of each tab's page: faces, hearts, hands, animals, food, places,
     * celebrations, clothes and bags, symbols.
     */
    public static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F493, 0x1F49F}, {0x1F446, 0x1F450},
            {0x1F400, 0x1F43F}, {0x1F345, 0x1F37F}, {0x1F3E0, 0x1F3F0}, {0x1F380, 0x1F393}, {0x1F45A, 0x1F462},
            {0x1F500, 0x1F53D}};
    public Context context;
    public ArrayList<String> list;

    public CustomPagerAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ArrayList<String> emojis = new ArrayList<>();
        for (int code = RANGES[position][0]; code <= RANGES[position][1]; code++) {
            emojis.add(SimpleIME.getEmojiByUnicode(code));
        }
        GridView page = new GridView(context);
        page.setNumColumns(8);
        page.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emojis));
        page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                SimpleIME.input_text(emojis.get(index));
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
