// Stand-in for the Bezier view pager library, which no registry serves: only the members this app calls.
package qdx.bezierviewpager_compile.vPage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** One page per image URL, each loaded into an ImageView with Glide. */
public class CardPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Object> imgUrls = new ArrayList<>();

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    public void addImgUrlList(List<?> urls) {
        imgUrls.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(imgUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
