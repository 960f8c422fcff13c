package zz5scratch;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class Scratch5Test {
    public static class Bean { int id; String name; boolean on; int merchant_id; }

    @Test
    public void all() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        final RecyclerView rv = new RecyclerView(a);
        root.addView(rv, new FrameLayout.LayoutParams(400, 300));
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) items.add("item " + i);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                TextView tv = new TextView(p.getContext()); tv.setHeight(50);
                return new RecyclerView.ViewHolder(tv) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) { ((TextView) h.itemView).setText(items.get(pos)); }
            public int getItemCount() { return items.size(); }
        };
        LinearLayoutManager lm = new LinearLayoutManager(a);
        rv.setLayoutManager(lm);
        rv.setAdapter(ad);
        ShadowLooper.idleMainLooper();
        System.out.println("rv " + rv.getWidth() + "x" + rv.getHeight() + " children " + rv.getChildCount() + " first " + lm.l() + " last " + lm.m());
        assertEquals(20, rv.getChildCount());
        assertEquals(0, lm.l());
        rv.scrollToPosition(10);
        System.out.println("after scroll first " + lm.l() + " last " + lm.m() + " child10 top " + rv.getChildAt(10).getTop() + " scrollY " + rv.getScrollY());
        items.remove(0); ad.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(19, rv.getChildCount());
        assertEquals("item 1", ((TextView) rv.getChildAt(0)).getText().toString());
        rv.setLayoutManager(new GridLayoutManager(a, 3));
        ShadowLooper.idleMainLooper();
        System.out.println("grid child4 " + rv.getChildAt(4).getLeft() + "," + rv.getChildAt(4).getTop() + " w " + rv.getChildAt(4).getWidth());

        ViewPager vp = new ViewPager(a);
        root.addView(vp, new FrameLayout.LayoutParams(400, 300));
        vp.setAdapter(new PagerAdapter() {
            public int getCount() { return 5; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { TextView t = new TextView(c.getContext()); t.setText("p" + p); c.addView(t); return t; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        final int[] sel = {-1};
        vp.addOnPageChangeListener(new ViewPager.i() { public void onPageSelected(int p) { sel[0] = p; } });
        ShadowLooper.idleMainLooper();
        vp.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        System.out.println("vp children " + vp.getChildCount() + " scrollX " + vp.getScrollX() + " sel " + sel[0]);
        assertEquals(3, sel[0]);

        android.support.v7.app.AlertDialog d = new android.support.v7.app.AlertDialog.Builder(a).a("T").b("M").a("OK", null).b("No", null).b();
        d.show();
        assertTrue(d.isShowing());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());

        DbUtils db = DbUtils.create(a, "t5", 1, null);
        assertNull(db.findAll(Bean.class));
        Bean b = new Bean(); b.name = "x'; drop"; b.on = true; b.merchant_id = 7; db.save(b);
        Bean c = new Bean(); c.name = "y"; c.merchant_id = 8; db.save(c);
        assertEquals(2, c.id);
        assertEquals(1, db.findAll(Selector.from(Bean.class).where("merchant_id", "=", 7).and("on", "=", true)).size());
        assertEquals(2, db.count(Selector.from(Bean.class)));
        b.name = "z"; db.update(b, WhereBuilder.b("id", "=", b.id));
        Bean f = db.findFirst(Selector.from(Bean.class).orderBy("id"));
        assertEquals("z", f.name);
        assertTrue(f.on);
        db.delete(Bean.class, WhereBuilder.b("merchant_id", "=", 8));
        assertEquals(1, db.findAll(Bean.class).size());
        db.dropTable(Bean.class);
        assertNull(db.findAll(Bean.class));
    }
}
